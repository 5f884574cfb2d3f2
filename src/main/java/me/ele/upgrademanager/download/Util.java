/*
 * Static helpers that choose where an upgrade file is stored and open it. External app storage is
 * used when write permission is granted and media is mounted; otherwise the cache dir is used when
 * fallback is allowed. The external folder name is a random UUID-based name kept in the module's
 * SharedPreferences, so later runs reuse the same folder.
 */
package me.ele.upgrademanager.download;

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

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

class Util {

    private static String dirName;

    /**
     * A null parent (a bare file name) counts as not internal; otherwise the parent must equal the
     * cache dir exactly, so files in nested subfolders are not internal.
     */
    public static boolean internal(Context context, File file) {
        if (file.getParent() == null) {
            return false;
        }
        return file.getParentFile().equals(getInternalDir(context));
    }

    @SuppressLint("SetWorldReadable")
    public static DownloadInfo createDownloadInfo(Context context, String url, boolean fallback) throws IOException {
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        fileName = "imf_upgrade_" + (fileName.length() == 0 ? UUID.randomUUID().toString() : fileName);
        File dir;
        final boolean internal;
        if (canWriteToSdcard(context)) {
            dir = getExternalDir(context);
            internal = false;
        } else if (fallback) {
            internal = true;
            dir = getInternalDir(context);
        } else {
            throw new IOException("can't use external and internal storage");
        }
        try {
            File temp = new File(dir, fileName);
            // Internal cache files are created up front and made readable by all, because the
            // cache dir is otherwise private to this app; external files are left for
            // DownloadInfo.create to open.
            if (internal) {
                temp.createNewFile();
                temp.setReadable(true, false);
            }
            return DownloadInfo.create(temp, "rws", false);
        } catch (IOException ignore) {
            if (!internal && fallback) {
                dir = getInternalDir(context);
                File temp = new File(dir, fileName);
                temp.createNewFile();
                temp.setReadable(true, false);
                return DownloadInfo.create(temp, "rws", false);
            } else {
                throw ignore;
            }
        }
    }

    public static File getInternalDir(Context context) {
        return context.getCacheDir();
    }

    public static File getExternalDir(Context context) {
        // When the external files dir is unavailable (null), the path <external storage>/<package
        // name>/<dirName> is built by hand.
        File dir = context.getExternalFilesDir(getDirName(context));
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
            dir = new File(dir, getDirName(context));
        }

        // A plain file occupying the path is deleted so that mkdirs can create the directory; the
        // result of mkdirs is not checked.
        if (dir.exists() && !dir.isDirectory()) {
            dir.delete();
        }

        dir.mkdirs();
        return dir;
    }

    /**
     * Synchronized so that concurrent first calls read or create the name only once; the static
     * value is then reused for the rest of the process.
     */
    private synchronized static String getDirName(Context context) {
        if (dirName == null) {
            SharedPreferences sp = getSp(context);
            dirName = sp.getString("shallow_dir_name", null);
            if (dirName == null) {
                dirName = UUID.randomUUID().toString() + "_upgrade_manager";
                sp.edit().putString("shallow_dir_name", dirName).apply();
            }
        }
        return dirName;
    }

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_upgrade_manager", Context.MODE_PRIVATE);
    }

    public static boolean canWriteToSdcard(Context context) {
        return ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }
}
