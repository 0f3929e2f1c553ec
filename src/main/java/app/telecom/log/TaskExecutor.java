/*
 * Runs submitted tasks on one shared background thread, one at a time, in submission order.
 */
package app.telecom.log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 异步任务执行
 */
public abstract class TaskExecutor {

    public static Executor executor = Executors.newSingleThreadExecutor();

    /**
     * 执行
     *
     * @param runnable Runnable
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
