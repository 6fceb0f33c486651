/*
 * Process-wide TaskExecutor that forwards disk-IO work, main-thread posting and the main-thread
 * check to a single DefaultTaskExecutor that it owns.
 */
package app.arch;

import androidx.arch.core.executor.TaskExecutor;

public final class ArchTaskExecutor extends TaskExecutor {
    public static final ThreadPolicy POLICY = new ThreadPolicy(1);
    public final DefaultTaskExecutor defaultExecutor = new DefaultTaskExecutor();
    public static volatile ArchTaskExecutor instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked fast path see a fully built
     * instance. The second null check inside the lock stops two racing threads from each creating
     * one.
     */
    public static ArchTaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ArchTaskExecutor.class) {
            if (instance == null) {
                instance = new ArchTaskExecutor();
            }
        }
        return instance;
    }

    /**
     * Every call goes to one shared DefaultTaskExecutor.
     */
    public final void executeOnDiskIO(Runnable runnable) {
        this.defaultExecutor.executeOnDiskIO(runnable);
    }

    public final void postToMainThread(Runnable runnable) {
        this.defaultExecutor.postToMainThread(runnable);
    }

    public final boolean isMainThread() {
        return this.defaultExecutor.isMainThread();
    }
}
