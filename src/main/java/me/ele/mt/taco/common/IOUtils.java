package me.ele.mt.taco.common;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Closing and appending that never throw: the callers (socket teardown, file locks, the log files
 * that L writes) have nothing better to do with a failure, and logging it here would write to the
 * same log files again.
 */
public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /**
     * Appends the bytes of src to the end of dest, creating dest if needed.
     */
    public static void appendFile(File dest, File src) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest, true);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException ignored) {
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Appends text as UTF-8 to the end of file, creating it if needed.
     */
    public static void appendTxt(File file, String text) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write(text.getBytes(Charset.forName("UTF-8")));
        } catch (IOException ignored) {
        } finally {
            closeQuietly(out);
        }
    }
}
