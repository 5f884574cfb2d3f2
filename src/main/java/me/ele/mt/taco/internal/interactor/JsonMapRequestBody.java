/*
 * A RequestBody whose JSON comes from a subclass's onCollect. The entries it puts are gathered
 * into a map, serialized with the shared Gson and kept as UTF-8 bytes. contentLength and writeTo
 * both read these same bytes, so they always agree.
 */
package me.ele.mt.taco.internal.interactor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import me.ele.mt.taco.common.GsonInstant;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public abstract class JsonMapRequestBody extends RequestBody {
  private static final Charset UTF8 = Charset.forName("UTF-8");
  private static MediaType JSON = MediaType.parse("application/json;charset=utf-8");
  private byte[] bytes;

  public interface EntryCollector {
    EntryCollector put(String key, Object value);
  }

  @Override
  public final MediaType contentType() {
    return JSON;
  }

  @Override
  public final long contentLength() throws IOException {
    return collectEntries().length;
  }

  @Override
  public final void writeTo(BufferedSink sink) throws IOException {
    sink.write(collectEntries());
  }

  /**
   * The cache is built lazily and synchronized, so whichever of contentLength or writeTo runs
   * first builds the bytes and later calls reuse them without running onCollect again. Key order
   * in the JSON follows HashMap iteration rather than the order of put calls, and a repeated key
   * keeps its last value.
   */
  private synchronized byte[] collectEntries() {
    if (bytes == null) {
      final Map<String, Object> map = new HashMap<>();
      onCollect(new EntryCollector() {
        @Override
        public EntryCollector put(String key, Object value) {
          map.put(key, value);
          return this;
        }
      });
      bytes = GsonInstant.getGson().toJson(map).getBytes(UTF8);
    }

    return bytes;
  }

  public abstract void onCollect(EntryCollector collector);

}
