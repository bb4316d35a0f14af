/*
 * Holds one process-wide fixed thread pool, created lazily on the first getInstance call, and
 * hands submitted Runnable tasks to it.
 */
package com.dradevel.sdk.milusdk.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private ExecutorService service;
    private static ThreadPoolManager tpm;

    private ThreadPoolManager() {
        // The pool has twice as many threads as the runtime reports processors, so 4 cores give 8
        // threads.
        service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    }

    public static ThreadPoolManager getInstance() {
        if (tpm == null) {
            tpm = new ThreadPoolManager();
        }
        return tpm;
    }

    /**
     * 提交任务的方法
     *
     * @param runnable 线程任务
     */
    public void addTask(Runnable runnable) {
        service.submit(runnable);
    }
}
