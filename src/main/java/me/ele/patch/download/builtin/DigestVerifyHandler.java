/*
 * Checks a downloaded file against an expected digest. The constructor fixes a MessageDigest
 * algorithm name, and verify streams the file through that digest in 2 KB chunks. It then compares
 * okio's lowercase hex form of the result with the expected string, ignoring case. An unknown
 * algorithm, a missing file or a read error all yield false rather than an exception.
 */
package me.ele.patch.download.builtin;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

import me.ele.upgrademanager.download.VerifyHandler;

import okhttp3.internal.Util;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

public class DigestVerifyHandler implements VerifyHandler {

    private String algorithm;

    public DigestVerifyHandler(String algorithm) {
        if (TextUtils.isEmpty(algorithm)) {
            throw new IllegalArgumentException("algorithm is empty");
        }
        this.algorithm = algorithm;
    }

    @Override
    public boolean verify(File file, String expect) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (Exception e) {
            return false;
        }

        if (!file.exists()) {
            return false;
        }

        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(file));

            final byte[] buffer = new byte[2 * 1024];

            int read;
            while ((read = source.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }

            ByteString hash = ByteString.of(digest.digest());

            // equalsIgnoreCase returns false for a null expect, so a patch without a verify code
            // never passes.
            if (hash.hex().equalsIgnoreCase(expect)) {
                return true;
            }

        } catch (IOException e) {
            //close in finally
        } finally {
            Util.closeQuietly(source);
        }
        return false;
    }
}
