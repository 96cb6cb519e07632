/*
 * Holds two shared thread pools behind a lazily created singleton: a single-threaded executor that
 * runs submitted tasks one at a time in submission order, and a scheduled pool with five core
 * threads. Both pools get their threads from a factory that names each thread from a prefix and a
 * running count.
 */
package com.ralrilor.app.sleeptheory.network;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

public class AppExecutors {

    public final Executor diskExecutor;

    public static AppExecutors instance;

    public final ScheduledThreadPoolExecutor scheduledExecutor;

    /**
     * Synchronized so that concurrent first calls build only one instance here; the public
     * constructor can still create separate instances, each with its own pools.
     */
    public static synchronized AppExecutors getInstance() {
        if (instance == null) instance = new AppExecutors();
        return instance;
    }

    public AppExecutors() {
        // A single worker thread, so work submitted through diskIO() runs sequentially and never
        // overlaps with other work on this executor.
        diskExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("single"));

        // 核心线程数为5 ，当任务被拒绝时抛弃旧的等待任务
        scheduledExecutor = new ScheduledThreadPoolExecutor(5,
                new NamedThreadFactory("sql"), new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public Executor diskIO() {
        return diskExecutor;
    }

    public ScheduledThreadPoolExecutor schedule() {
        return scheduledExecutor;
    }

    public class NamedThreadFactory implements ThreadFactory {
        public int threadNumber = 0;
        public final String namePrefix;

        public NamedThreadFactory(String prefix) {
            namePrefix = prefix;
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // The count is per factory instance and starts at 1 for the first thread, so the first
            // thread of the "sql" factory is named "sql-1-Thread".
            threadNumber++;
            return new Thread(r, namePrefix + "-" + threadNumber +  "-Thread");
        }
    }
}
