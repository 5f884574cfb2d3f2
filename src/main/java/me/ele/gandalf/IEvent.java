package me.ele.gandalf;

import okhttp3.Headers;
import okhttp3.RequestBody;

/**
 * What the event queue stores and uploads.
 */
public interface IEvent {

    /**
     * Where the event goes; null means Gandalf's own upload address.
     */
    String serverUrl();

    /**
     * True when the event is uploaded at once instead of being stored for the next batch.
     */
    boolean immediate();

    /**
     * The upload body; null means the serialized event encoded as a batch of one.
     */
    RequestBody body();

    /**
     * Extra request headers, or null.
     */
    Headers headers();

    /**
     * The event as one stored log line.
     */
    String serialize();
}
