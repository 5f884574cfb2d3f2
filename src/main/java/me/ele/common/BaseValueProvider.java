/*
 * Holds process-wide shared values: a random id fixed for the life of the process, a rolling
 * counter, the last stored coordinates, a channel string read once from assets, a single Gson, the
 * TLS socket factory from SSL, and two thread pools built on first use.
 */
package me.ele.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLSocketFactory;

import me.ele.foundation.Application;
import me.ele.util.IOUtils;
import me.ele.util.SharedPreferencesUtils;

public class BaseValueProvider {
    private static final String START_ID = UUID.randomUUID().toString();
    private static final AtomicInteger id = new AtomicInteger();
    private static Gson gson = new Gson();

    public static String startId() {
        return START_ID;
    }

    /**
     * The compare-and-set loop returns the current value and advances it modulo 10001, so ids run
     * from 0 to 10000 and then wrap: a call that returns 10000 stores 0. It retries whenever
     * another thread changed the counter in between.
     */
    public static int nextId() {
        int cv;
        int nv;
        do {
            cv = id.get();
            nv = (cv + 1) % 10001;
        } while (!id.compareAndSet(cv, nv));
        return cv;
    }

    public static float getLastLongitude() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences();
        // Returns 0.0 when the preferences are unavailable or no value was stored.
        return sharedPreferences != null ? sharedPreferences.getFloat("longitude", 0.0F) : 0.0F;
    }

    public static float getLastLatitude() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences();
        return sharedPreferences != null ? sharedPreferences.getFloat("latitude", 0.0F) : 0.0F;
    }

    public static SSLSocketFactory sslSocketFactory() {
        return SSL.get();
    }

    private static boolean initChannel;
    private static String channel;

    /**
     * initChannel is set before the read, so the asset is read at most once; with a null context
     * or a read failure, channel stays null for all later calls.
     */
    synchronized public static String channel() {
        if (!initChannel) {
            initChannel = true;
            Context context = Application.getApplicationContext();
            if (context != null) {
                try {
                    channel = IOUtils.readString(context.getAssets().open("channel"));
                } catch (IOException ignore) {
                }
            }
        }
        return channel;
    }

    public static Gson singleGson() {
        return gson;
    }


    public static ThreadPoolExecutor compute() {
        return ExecutorHolder.COMPUTE;
    }

    public static ThreadPoolExecutor io() {
        return ExecutorHolder.IO;
    }

    /**
     * The pools are created by this holder's class initialization, which happens on the first call
     * to compute() or io().
     */
    static class ExecutorHolder {
        static final ThreadPoolExecutor COMPUTE;
        static final ThreadPoolExecutor IO;

        static {
            int procs = Runtime.getRuntime().availableProcessors();
            // A fixed pool of one thread per processor with an unbounded queue, so extra tasks
            // wait rather than start new threads.
            COMPUTE = new ThreadPoolExecutor(procs, procs, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new FoundationThreadFactory("compute"));
            // No core threads and a SynchronousQueue: each task goes to an idle thread or a newly
            // created one, and idle threads end after 60 seconds.
            IO = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new FoundationThreadFactory("io"));
        }
    }

    static class FoundationThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group = Thread.currentThread().getThreadGroup();
        private final String namePrefix;

        FoundationThreadFactory(String pool) {
            namePrefix = pool + "-foundation-pool-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 1 per factory, e.g. "io-foundation-pool-thread-1". Daemon
            // status and priority are reset so they don't come from the creating thread.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
