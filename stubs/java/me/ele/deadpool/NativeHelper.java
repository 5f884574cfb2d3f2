/*
 * Stand-in: the Java side of the risk report's native library, which is not part of this tree and cannot be had.
 * Not part of the app. What plain Java can do is done here (file checks and reads, the signing certificate's digest);
 * the library's own secrets are not: decrypt would uncover strings that the code hides, and encrypt's key and
 * cipher live only in that library, so both refuse; getHK and getApHash report nothing found.
 */
package me.ele.deadpool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.io.FileInputStream;

import me.ele.util.IOUtils;

import okio.ByteString;

public class NativeHelper {

    /** MD5 of the first signing certificate, in hex; "" when there is none. */
    public static Object getApkSign(Context context) throws Exception {
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        return signatures == null || signatures.length == 0 ? "" : ByteString.of(signatures[0].toByteArray()).md5().hex();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The file's text, or "" when it cannot be read. */
    public static String readFile(String path) {
        try {
            return IOUtils.readString(new FileInputStream(path));
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(Context context, String text) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static String encrypt(Context context, String text) {
        throw new UnsupportedOperationException("the report's cipher is in the native library, which is not here");
    }

    public static Object getHK() {
        return false;
    }

    public static Object getApHash() {
        return "";
    }
}
