/*
 * The target is fixed at construction, and each runnable goes to the ArchTaskExecutor singleton,
 * which is fetched again on every call.
 */
package app.arch;

import java.util.concurrent.Executor;

/**
 * Policy 1 runs tasks on ArchTaskExecutor's IO pool; any other on the main thread.
 */
public final class ThreadPolicy implements Executor {
    public final int policy;

    public ThreadPolicy(int policy) {
        this.policy = policy;
    }

    @Override
    public void execute(Runnable runnable) {
        // Only exactly 1 picks the IO pool; 0, 2 and -1 all post to the main thread.
        if (policy == 1) {
            ArchTaskExecutor.getInstance().executeOnDiskIO(runnable);
        } else {
            ArchTaskExecutor.getInstance().postToMainThread(runnable);
        }
    }
}
