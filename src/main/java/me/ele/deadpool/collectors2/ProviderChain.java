/*
 * Runs a list of collectors in order, feeding each one's returned map to the next. plus builds an
 * extended chain without changing the original list.
 */
package me.ele.deadpool.collectors2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import me.ele.common.Debuger;
import me.ele.deadpool.StringCipher;

public class ProviderChain implements Collector {
    private ArrayList<Collector> providers = new ArrayList<Collector>();

    public ProviderChain add(Collector provider) {
        if (provider == null) throw new NullPointerException(StringCipher.decode(""));
        providers.add(provider);
        return this;
    }

    public ProviderChain plus(Collector... more) {
        ProviderChain next = new ProviderChain();
        next.providers.ensureCapacity(providers.size() + more.length);
        next.providers.addAll(providers);
        next.providers.addAll(Arrays.asList(more));
        return next;
    }

    @Override
    public Map<String, Object> provide(Map<String, Object> fsTrackData, Context context) {
        for (Collector provider : providers) {
            try {
                // Each collector's return value replaces the map. An exception from one collector
                // is logged and skipped, so the later collectors still run with the last map.
                fsTrackData = provider.provide(fsTrackData, context);
            } catch (Exception e) {
                Debuger.debug(StringCipher.decode(""), "", e);
            }
        }
        return fsTrackData;
    }
}
