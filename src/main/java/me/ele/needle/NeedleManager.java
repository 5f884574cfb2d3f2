/*
 * Process-wide singleton holding the WebView pool, a "needle" cache folder under the application
 * cache directory, and two static mode flags. setup must run first: it stores the application,
 * builds and initialises the pool, and initialises Paper storage. Until then getCachePath and
 * getWebViewPool throw IllegalArgumentException. clearCache and getCacheSize both go through
 * getCachePath, so they carry the same precondition.
 */
package me.ele.needle;

import android.app.Application;

import io.paperdb.Paper;

import java.io.File;
import java.io.IOException;

import me.ele.needle.api.utils.L;
import me.ele.needle.preload.NeedleWebViewPool;

public class NeedleManager {


    private final static NeedleManager ourInstance = new NeedleManager();

    private final static String CACHE_DIR = "needle";

    private NeedleWebViewPool mNeedleWebViewPool;

    private Application mApplication;

    /**
     * Static, so shared by all callers whether or not setup has run; false until set.
     */
    private static boolean accelerateMode;

    private static boolean blankCheckerMode;

    public static NeedleManager getInstance() {
        return ourInstance;
    }

    private NeedleManager() {
    }

    public static boolean isAccelerateMode() {
        return accelerateMode;
    }

    public static void setAccelerateMode(boolean accelerateMode) {
        NeedleManager.accelerateMode = accelerateMode;
    }

    public static boolean isBlankCheckerMode() {
        return blankCheckerMode;
    }

    public static void setBlankCheckerMode(boolean blankCheckerMode) {
        NeedleManager.blankCheckerMode = blankCheckerMode;
    }

    public void setup(Application application) {
        mApplication = application;
        mNeedleWebViewPool = new NeedleWebViewPool(mApplication);
        mNeedleWebViewPool.init();
        Paper.init(mApplication);
    }

    public String getCachePath() {
        if (mApplication == null) {
            throw new IllegalArgumentException("you must call init fist");
        }
        // Example: a cache dir of /x/cache gives /x/cache/needle; mkdir creates only that last
        // level, and its result is not checked.
        String cachePath = mApplication.getCacheDir().getAbsolutePath() + File.separator + CACHE_DIR;
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists()) {
            cacheFile.mkdir();
        }
        return cachePath;
    }

    public NeedleWebViewPool getWebViewPool() {
        if (mNeedleWebViewPool == null || mApplication == null) {
            throw new IllegalArgumentException("must call setup first");
        }
        return mNeedleWebViewPool;
    }

    public void clearCache(){
        File cacheFile = new File(getCachePath());
        if (cacheFile.exists()) {
            // Runtime.exec starts rm in a separate process and returns without waiting, so the
            // success log means only that the process started.
            String cmd = "rm -r " + cacheFile;
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(cmd);
                L.d("cache clear", "clear cache succeed");
            } catch (IOException e) {
                e.printStackTrace();
                L.d("cache clear", "clear cache failed");
            }
        }
    }

    public long getCacheSize() {
        long cacheSize = 0;
        File cacheFile = new File(getCachePath());
        if (cacheFile.exists() && cacheFile.isDirectory()) {
            String[] children = cacheFile.list();
            if (children != null) {
                // Adds the length of each direct child; entries inside subdirectories are not
                // walked. The children check only guards against a null listing.
                for (File f : cacheFile.listFiles()) {
                    if (f != null) {
                        cacheSize += f.length();
                    }
                }
            }
        }
        return cacheSize;
    }
}
