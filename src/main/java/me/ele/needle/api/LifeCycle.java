package me.ele.needle.api;

/**
 * Told when the host page is resumed, paused or destroyed.
 */
public interface LifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
