/*
 * Base class for collectors that add named values to the tracking map. On the first provide call a
 * subclass registers callables in a LazyValues; every call then runs transform and copies each
 * callable's result into the map. Results are memoised per callable, so each value is computed
 * once per provider instance.
 */
package me.ele.deadpool.collectors2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import me.ele.common.Debuger;
import me.ele.deadpool.StringCipher;

public abstract class AbstractValueProvider implements Collector {
    private LazyValues lazyValues = new LazyValues();

    @Override
    public final Map<String, Object> provide(Map<String, Object> fsTrackData, Context context) {
        // Registration receives the application context and runs only once per instance, guarded
        // by the initialized flag.
        lazyValues.initOnce(this, context.getApplicationContext());
        fsTrackData = transform(fsTrackData, context);
        try {
            // Runtime exceptions from a callable escape to the caller. Checked exceptions are only
            // logged, and any entries already written stay in the map.
            lazyValues.fillInto(fsTrackData);
        } catch (Exception e) {
            if (e instanceof RuntimeException) throw ((RuntimeException) e);
            Debuger.debug(StringCipher.decode(""), getClass().getSimpleName(), e);
        }
        return fsTrackData;
    }

    protected abstract void registerValues(LazyValues lazyValues, Context context);

    public Map<String, Object> transform(Map<String, Object> fsTrackData, Context context) {
        return fsTrackData;
    }

    public static class LazyValues {
        /**
         * A private sentinel lets a callable cache null as a real result, because null cannot then
         * be mistaken for "not yet computed".
         */
        private static Object unsetMarker = new Object();

        private Map<String, Callable<Object>> callables = new HashMap<String, Callable<Object>>();
        private boolean initialized = false;

        public void register(String name, final Callable<Object> callable) {
            callables.put(name, new Callable<Object>() {
                private Object cached = unsetMarker;

                @Override
                public Object call() throws Exception {
                    if (cached != unsetMarker) return cached;
                    return cached = callable.call();
                }
            });
        }

        private void initOnce(AbstractValueProvider provider, Context context) {
            if (!initialized) {
                initialized = true;
                provider.registerValues(this, context);
            }
        }

        private void fillInto(Map<String, Object> fsTrackData) throws Exception {
            for (Map.Entry<String, Callable<Object>> entry : callables.entrySet()) {
                fsTrackData.put(entry.getKey(), entry.getValue().call());
            }
        }
    }
}
