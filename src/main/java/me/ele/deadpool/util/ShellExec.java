package me.ele.deadpool.util;

import java.io.IOException;

import me.ele.util.IOUtils;

import okio.BufferedSource;
import okio.Okio;

/**
 * Runs a command and hands its standard output to a callback.
 */
public class ShellExec {

    public abstract static class StreamCallback {
        public abstract void onSource(BufferedSource source);

        /**
         * The command could not run, or reading its output failed (also when onSource throws an IOException).
         */
        public abstract void onError(IOException e);
    }

    public static void execWithCallback(String command, StreamCallback callback) {
        Process process = null;
        BufferedSource source = null;
        try {
            process = Runtime.getRuntime().exec(command);
            source = Okio.buffer(Okio.source(process.getInputStream()));
            callback.onSource(source);
        } catch (IOException e) {
            callback.onError(e);
        } finally {
            IOUtils.closeQuietly(source);
            if (process != null) {
                process.destroy();
            }
        }
    }
}
