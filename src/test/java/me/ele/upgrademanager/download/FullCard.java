/*
 * Runs one blocking upgrade download with MD5 verification through DownloadFactory. Its Cache puts
 * the output file in the external files directory and lets that file take a single write. The
 * request allows internal storage, so the download has to carry on there, and the returned file is
 * the one it ended in.
 */
package me.ele.upgrademanager.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import me.ele.okhttp.OkHttpFactory;
import me.ele.upgrademanager.download.builtin.DigestVerifyHandler;

/** Test helper: an upgrade download onto a card that is full after its first write, so it moves to internal storage. */
public class FullCard {
    public static File download(Context context, String url, String md5) {
        final File card = new File(context.getExternalFilesDir(null), "imf_upgrade_full.apk");
        Cache cache = new Cache(context) {
            @Override
            public DownloadInfo getOutputFile(DownloadRequest request) throws IOException {
                // The "rws" mode makes every write reach the file and its metadata synchronously.
                return new DownloadInfo(new RandomAccessFile(card, "rws") {
                    int writes;

                    @Override
                    public void write(byte[] b, int off, int len) throws IOException {
                        // The first write goes through, and each later one throws.
                        if (++writes > 1) {
                            throw new IOException("no space left on the card");
                        }
                        super.write(b, off, len);
                    }
                }, card, false);
            }
        };
        DownloadRequest request = new DownloadRequest(new DownloadRequest.Builder(null).url(url)
                .client(OkHttpFactory.newClient()).useInternal(true).verifyCode(md5)
                .verifyHandler(new DigestVerifyHandler("md5")));
        // toBlocking().last() waits for the download to end and takes its final emission; an error
        // would be thrown here.
        return new DownloadFactory(context, cache).call(request).toBlocking().last().file();
    }
}
