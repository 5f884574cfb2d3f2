// Stand-in for SoLoader, which finds the app's native libraries for React Native. Its served AAR fails under
// Robolectric (the app has no native library folder there), and the stand-in React Native host needs no native
// library, so there is nothing to load.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
