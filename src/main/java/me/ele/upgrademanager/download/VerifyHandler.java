/*
 * Contract for checking a downloaded file against an expected verify code, with two constants that
 * accept or reject every file regardless of input.
 */
package me.ele.upgrademanager.download;

import java.io.File;

public interface VerifyHandler {

    VerifyHandler SUCCESS = new VerifyHandler() {
        @Override
        public boolean verify(File file, String verifyCode) {
            return true;
        }
    };

    VerifyHandler FAILURE = new VerifyHandler() {
        @Override
        public boolean verify(File file, String verifyCode) {
            return false;
        }
    };

    boolean verify(File file, String verifyCode);
}
