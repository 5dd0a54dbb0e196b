package app.core.common.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The background pool that the router program runs its requests on. Each request starts its own
 * thread (none is kept idle), so a request handed over counts as running at once: a request given
 * to an idle thread is counted by neither the queue nor the running threads until that thread is
 * scheduled, and whoever waits for the pool to be still (the launcher, after a tap) took the
 * market's sync for done before it began, and showed both plug-in lists empty.
 */
public class ThreadPool {
    private static final ExecutorService executor =
            new ThreadPoolExecutor(0, Integer.MAX_VALUE, 0L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    public static ExecutorService getExecutor() {
        return executor;
    }
}
