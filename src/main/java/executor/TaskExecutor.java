package executor;

public abstract class TaskExecutor {
    public abstract void executeOnIo(Runnable runnable);

    public abstract void postToMainThread(Runnable runnable);
}
