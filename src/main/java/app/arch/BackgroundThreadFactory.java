/*
 * Names every thread it creates "disk_io_" plus a counter, so a pool's threads read disk_io_0,
 * disk_io_1 and onward.
 */
package app.arch;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each IO thread with a running number.
 */
public final class BackgroundThreadFactory implements ThreadFactory {
    public final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        // getAndIncrement returns the old value atomically, so threads created at the same moment
        // never share a number.
        return new Thread(runnable, "disk_io_" + count.getAndIncrement());
    }
}
