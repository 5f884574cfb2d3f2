/*
 * Runs one shell command, parses its output, and stores under one key of the value map a JSON
 * object holding a count and a comma-joined list of names. The callback fills the object that
 * collect created, so the result is whatever the callback wrote by the time execWithCallback
 * returns. If only onError runs, the object is returned with no properties.
 */
package me.ele.deadpool;

import android.content.Context;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

import me.ele.common.Debuger;
import me.ele.deadpool.collectors2.Collector;
import me.ele.deadpool.util.ShellExec;

import okio.BufferedSource;

public class ProcessCollector implements Collector {

    @Override
    public Map<String, Object> provide(Map<String, Object> valueMap, Context context) {
        valueMap.put(StringCipher.decode(""), collect());
        return valueMap;
    }

    private static JsonObject collect() {
        final JsonObject json = new JsonObject();

        ShellExec.execWithCallback(StringCipher.decode(""), new ShellExec.StreamCallback() {
            @Override
            public void onSource(BufferedSource source) {
                try {
                    String line;
                    int count = 0;

                    // the first line is skipped
                    source.readUtf8Line();
                    StringBuilder processNames = new StringBuilder();
                    while ((line = source.readUtf8Line()) != null) {
                        // The text after the last space is taken as the name, and lines without a
                        // space are skipped and not counted; for example "a b proc" adds "proc".
                        int n = line.lastIndexOf(' ');
                        if (n >= 0) {
                            ++count;
                            processNames.append(line.substring(n + 1)).append(',');
                        }
                    }
                    // Removes the trailing comma, so two names give "x,y" rather than "x,y,"; with
                    // no names the builder is empty and nothing is removed.
                    if (count > 0) {
                        processNames.deleteCharAt(processNames.length() - 1);
                    }
                    json.addProperty(StringCipher.decode(""), count);
                    json.addProperty(StringCipher.decode(""), processNames.toString());

                } catch (IOException e) {
                    // A read failure leaves the callback as the original IOException, and the
                    // count and name properties are then never added.
                    throw sneakyThrow(e);
                }
            }

            @Override
            public void onError(IOException e) {
                Debuger.debug(StringCipher.decode(""), StringCipher.decode(""), e);
            }
        });
        return json;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
