package me.ele.patch.manager;

import me.ele.patch.model.PatchInfo;

/**
 * Result of a patch check, called on the main thread.
 */
public interface PatchListener {

    void onNewPatch(PatchInfo info);

    void onNoPatch();
}
