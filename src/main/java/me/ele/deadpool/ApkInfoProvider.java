/*
 * Registers two lazily computed values with the shared value map: a signature value obtained from
 * native code, and the MD5 hex digest of the installed APK file. Each value is given as a
 * Callable, so its work runs only when the map asks for that key, not at registration time.
 */
package me.ele.deadpool;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import me.ele.deadpool.collectors2.AbstractValueProvider;
import me.ele.util.IOUtils;

import okio.Buffer;
import okio.HashingSource;
import okio.Okio;
import okio.Sink;
import okio.Timeout;

public class ApkInfoProvider extends AbstractValueProvider {

    @Override
    protected void registerValues(LazyValues valueMap, final Context context) {
        valueMap.register(StringCipher.decode("Vx4="), new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The signature value comes entirely from native code; this callable only passes
                // the context through.
                return NativeHelper.getApkSign(context);
            }
        });
        valueMap.register(StringCipher.decode("Vhs="), new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                String sourceDir = context.getPackageResourcePath();
                File apkFile = new File(sourceDir);
                HashingSource source = null;
                try {
                    // Wrapping the file source in a hashing source feeds every byte read through
                    // it to MD5, and readAll pulls the whole file, so the digest covers the full
                    // APK.
                    source = HashingSource.md5(Okio.source(apkFile));
                    Okio.buffer(source).readAll(skipSink());
                    return source.hash().hex();
                } finally {
                    // Runs even when reading throws, so the file handle is released; source is
                    // still null here if opening the file failed before assignment.
                    IOUtils.closeQuietly(source);
                }
            }

            // Discards everything written to it; only the hashing side effect is needed.
            private Sink skipSink() {
                return new Sink() {
                    @Override
                    public void write(Buffer buffer, long byteCount) throws IOException {
                        buffer.skip(byteCount);
                    }

                    @Override
                    public void flush() throws IOException {
                    }

                    @Override
                    public Timeout timeout() {
                        return Timeout.NONE;
                    }

                    @Override
                    public void close() throws IOException {
                    }
                };
            }
        });
    }

}
