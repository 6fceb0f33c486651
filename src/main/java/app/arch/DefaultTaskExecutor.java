/*
 * Runs background work on a four-thread pool and posts work to the main thread through a Handler
 * that is created on first use.
 */
package app.arch;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.arch.core.executor.TaskExecutor;

public final class DefaultTaskExecutor extends TaskExecutor {
    public final Object lock = new Object();
    public final ExecutorService diskIO = Executors.newFixedThreadPool(4, new BackgroundThreadFactory());
    public volatile Handler mainHandler;

    public final void executeOnDiskIO(Runnable runnable) {
        this.diskIO.execute(runnable);
    }

    public final boolean isMainThread() {
        // Returns true only when the calling thread is the main looper's thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public final void postToMainThread(Runnable runnable) {
        // The Handler is created lazily under the lock, with a re-check so only one is made;
        // volatile lets other threads see it once set.
        if (this.mainHandler == null) {
            synchronized (this.lock) {
                if (this.mainHandler == null) {
                    // An async Handler's messages are not held back by the looper's
                    // synchronization barriers.
                    this.mainHandler = Handler.createAsync(Looper.getMainLooper());
                }
            }
        }
        this.mainHandler.post(runnable);
    }
}
