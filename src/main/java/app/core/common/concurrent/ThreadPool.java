package app.core.common.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background pool that the router program runs its requests on. */
public class ThreadPool {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return executor;
    }
}
