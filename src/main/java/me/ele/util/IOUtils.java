/*
 * Small stream helpers for closing without errors and for reading a whole stream as text.
 */
package me.ele.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed, and a null closeable is skipped.
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps whole any UTF-8 character that is split across two
            // reads.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on failure, so the stream is always closed.
            closeQuietly(in);
        }
    }
}
