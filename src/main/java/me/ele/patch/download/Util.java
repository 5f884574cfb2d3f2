/*
 * Storage helpers for the download package: choosing and creating the target file, locating the
 * external and internal folders, the shared preferences that Cache persists to, and closing
 * streams without errors. Both folders use one random name, created on first use and then kept in
 * those preferences.
 */
package me.ele.patch.download;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.UUID;

import me.ele.upgrademanager.download.DownloadInfo;

class Util {

    private static String dirName;

    public static boolean internal(Context context, File file) {
        return file.getParent() != null && file.getParentFile().equals(getInternalDir(context));
    }

    @SuppressLint("SetWorldReadable")
    public static DownloadInfo createDownloadInfo(Context context, String url, boolean useInternal) throws IOException {
        // The name is the last URL segment, or a random UUID when the URL ends in '/'.
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.length() == 0) {
            name = UUID.randomUUID().toString();
        }
        File dir;
        boolean internal = false;
        // External storage is used when writable. Otherwise internal storage is used only if the
        // request allows it; if not, the download fails with IOException.
        if (canWriteToSdcard(context)) {
            dir = getExternalDir(context);
        } else {
            if (useInternal) {
                dir = getInternalDir(context);
                internal = true;
            } else {
                throw new IOException("can't use external and internal storage");
            }
        }
        try {
            //使用外部缓存优先
            File file = new File(dir, name);
            if (internal) {
                file.createNewFile();
                // setReadable(true, false) grants read access to all users, not just the owner,
                // for files placed in the app's private directory.
                file.setReadable(true, false);
            }
            return DownloadInfo.create(file, "rws", false);
        } catch (IOException e) {
            // A failure in internal storage is not retried; an external failure falls back to the
            // internal folder when allowed.
            if (internal) {
                throw e;
            }
            if (useInternal) {
                //使用内部缓存
                File internalDir = getInternalDir(context);
                File file = new File(internalDir, name);
                file.createNewFile();
                file.setReadable(true, false);
                return DownloadInfo.create(file, "rws", false);
            } else {
                throw e;
            }
        }
    }

    @SuppressLint("WorldReadableFiles")
    public static File getInternalDir(Context context) {
        String dirName = getDirName(context);
        return context.getDir(dirName, Context.MODE_PRIVATE);
    }

    public static File getExternalDir(Context context) {
        // getExternalFilesDir can return null when shared storage is unavailable, so a folder
        // named after the package under the storage root is used instead. A plain file at that
        // path is deleted so mkdirs can create the folder.
        File dir = context.getExternalFilesDir(getDirName(context));
        if (dir == null) {
            File parent = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
            dir = new File(parent, getDirName(context));
        }
        if (dir.exists() && !dir.isDirectory()) {
            dir.delete();
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * Synchronized and cached in a static field, so each process loads or generates the name once,
     * and later runs reuse the stored one.
     */
    private static synchronized String getDirName(Context context) {
        if (dirName == null) {
            SharedPreferences sp = getSp(context);
            dirName = sp.getString("shallow_dir_name", null);
            if (dirName == null) {
                dirName = UUID.randomUUID().toString() + "_anduril_patch";
                sp.edit().putString("shallow_dir_name", dirName).apply();
            }
        }
        return dirName;
    }

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_anduril_patch", Context.MODE_PRIVATE);
    }


    public static boolean canWriteToSdcard(Context context) {
        // Requires both the write permission and mounted media.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
                // ignore
            }
        }
    }

}
