/*
 * Static helpers for images and files. They build an OkHttp call for an image URL, save a bitmap
 * to the gallery, check whether external storage is mounted, build a file whose parent directories
 * exist, and turn a file or content URI into a filesystem path.
 */
package me.ele.needle.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import me.ele.needle.framework.R;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class IOUtils {
    private IOUtils() {
    }

    /**
     * Only builds the call, so the caller chooses whether to execute or enqueue it. A malformed
     * URL makes the request builder throw, and a new client is made for each call.
     */
    public static Call downloadImage(String src) {
        final OkHttpClient okHttpClient = new OkHttpClient();
        return okHttpClient
                .newCall(new Request.Builder()
                        .url(src)
                        .build());
    }

    /**
     * Returns true only when both arguments are non-null, the write-storage permission check
     * passes and the media store returns a non-empty location. In that case it also broadcasts a
     * media scan request and shows a success toast on the UI thread.
     */
    public static boolean saveImageToAlbum(final Activity activity, Bitmap bitmap) {
        if (bitmap != null && activity != null) {
            if (PermissionUtil.hasPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, activity, 273, true)) {

                String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                        bitmap,
                        "", "");

                if (!TextUtils.isEmpty(url)) {
                    File file = new File(url);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    activity.sendBroadcast(mediaScanIntent);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, R.string.needle_save_image_success
                                    , Toast.LENGTH_SHORT).show();

                        }
                    });


                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasSDCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Joins the directory and name with exactly one separator. For the directory "/a/b/" and the
     * name "c.png" the result is "/a/b/c.png", and "/a/b" gives the same result.
     */
    public static File getFile(String fileName, File fileDir) {
        return getFile(fileDir.getPath().endsWith(File.separator) ?
                fileDir.getPath() + fileName : fileDir.getPath()
                + File.separator + fileName);
    }


    /**
     * Creates any missing parent directories and returns null if that fails. The file itself is
     * not created.
     */
    private static File getFile(String path) {
        File dir;
        File file;
        file = new File(path);
        dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return file;
    }

    /**
     * A URI with no scheme or a file scheme yields its path part. A content URI yields the DATA
     * column of the first row the content resolver returns. Any other scheme, a null cursor, an
     * empty result or a missing column yields null.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

}
