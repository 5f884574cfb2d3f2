/*
 * Verifies a file by hashing it with a named MessageDigest algorithm and comparing the hex digest
 * to the expected code without regard to case.
 */
package me.ele.upgrademanager.download.builtin;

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
    public boolean verify(File file, String verifyCode) {
        MessageDigest digest;
        try {
            // An unknown algorithm name makes every verification return false instead of throwing.
            digest = MessageDigest.getInstance(algorithm);
        } catch (Exception e) {
            return false;
        }
        // A missing file skips hashing and falls through to false.
        if (file.exists()) {
            BufferedSource source = null;
            try {
                source = Okio.buffer(Okio.source(file));
                // Reads in 2048-byte chunks until read returns -1, feeding only the bytes actually
                // read into the digest.
                byte[] bs = new byte[2048];
                for (;;) {
                    int len = source.read(bs);
                    if (len == -1) {
                        break;
                    }
                    digest.update(bs, 0, len);
                }
                String result = ByteString.of(digest.digest()).hex();

                // The hex output is lowercase, so equalsIgnoreCase lets an uppercase code match; a
                // null code yields false.
                return result.equalsIgnoreCase(verifyCode);
            } catch (IOException e) {
                return false;
            } finally {
                Util.closeQuietly(source);
            }
        }
        return false;
    }
}
