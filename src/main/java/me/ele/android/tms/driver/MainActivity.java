package me.ele.android.tms.driver;

import com.reactnativenavigation.controllers.SplashActivity;

/**
 * The launcher: shows the React Native screens.
 */
public class MainActivity extends SplashActivity {
}
