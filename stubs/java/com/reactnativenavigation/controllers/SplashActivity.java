// Stand-in for react-native-navigation's SplashActivity, the base of the app's launcher activity. It shows the
// React root view and, on resume, starts the React host with itself as the current activity.
package com.reactnativenavigation.controllers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;

public abstract class SplashActivity extends Activity {

    private ReactInstanceManager reactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        reactInstanceManager().attachRootView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactInstanceManager().onHostResume(this);
    }
}
