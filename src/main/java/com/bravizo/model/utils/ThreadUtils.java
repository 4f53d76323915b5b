/*
 * Hands tasks to one static cached thread pool, which reuses idle threads and starts new ones on
 * demand.
 */
package com.bravizo.model.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行任务
 */
public class ThreadUtils {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void runOnSubThread(Runnable runnable) {
        executor.execute(runnable);
    }
}
