package me.ele.mt.grand.internal.data;

import java.util.List;
import java.util.Map;

import me.ele.mt.grand.Submodule;

/**
 * Turns the submodules' versions into the gateway header's bytes, and the gateway's answer back
 * into versions for the submodules.
 */
public interface DataProcessor {

    /**
     * An empty array means there is nothing to send.
     */
    byte[] serialize(List<Submodule> needList);

    /**
     * currentVersions maps each registered name to its submodule; readers lock the map itself.
     */
    void onBytesReceive(byte[] bytes, Map<String, Submodule> currentVersions);
}
