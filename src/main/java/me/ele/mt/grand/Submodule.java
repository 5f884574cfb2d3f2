/*
 * Base for a pluggable unit keyed by name, initialized through a coordinator and exposing its
 * version provider.
 */
package me.ele.mt.grand;

import android.content.Context;

/**
 * 子模块
 */
public abstract class Submodule {
    public abstract void init(InitializerCoordinator coordinator);

    public abstract VersionProvider provider();

    public abstract String name();

    public abstract Context context();
}
