/*
 * Contract for supplying and receiving a version value and for deciding per request whether the
 * current value is needed.
 */
package me.ele.mt.grand;

import okhttp3.Request;

public interface VersionProvider {

    /**
     * No-op provider: it has no value, ignores updates and never needs the current value.
     */
    public static final VersionProvider NONE = new VersionProvider() {
        @Override
        public String provideValue() {
            return null;
        }

        @Override
        public void onVersion(String value) {

        }

        @Override
        public boolean needCurrent(Request request) {
            return false;
        }
    };

    String provideValue();

    void onVersion(String value);

    boolean needCurrent(Request request);
}
