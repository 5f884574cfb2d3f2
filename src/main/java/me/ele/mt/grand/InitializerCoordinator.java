package me.ele.mt.grand;

import android.content.Context;

/**
 * Handed to each submodule's init when it is registered with Grand.
 */
public interface InitializerCoordinator {

    /**
     * The Application that Grand reached through the first registered module's context.
     */
    Context appContext();

    GrandContext grandContext();
}
