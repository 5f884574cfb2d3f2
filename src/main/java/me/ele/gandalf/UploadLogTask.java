/*
 * Sends events or logs in one synchronous POST each. The three overloads that are not private all
 * lead into the private upload(url, headers, body): an event supplies its own url, headers and
 * body, while a bare log or body goes to defaultUrl. An event without a body is sent as a batch of
 * one, built by the queue's factory. The HTTP client comes from the queue for each url.
 */
package me.ele.gandalf;

import java.util.Collections;

import me.ele.common.Debuger;
import me.ele.foundation.EnvManager;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One blocking upload through the queue's client. Success is a 2xx answer; any failure returns
 * false and leaves retrying to the caller.
 */
class UploadLogTask {

    private final EventQueue eventQueue;

    private UploadLogTask(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    static UploadLogTask create(EventQueue eventQueue) {
        return new UploadLogTask(eventQueue);
    }

    /**
     * Gandalf's own upload address for the current environment.
     */
    static String defaultUrl() {
        // Chosen at each call, so a change of the environment property takes effect at the next
        // upload.
        return EnvManager.isProduction() ? "https://gandalf.example/batch" : "http://beta.gandalf.example/batch";
    }

    boolean upload(IEvent event) {
        RequestBody body = event.body();
        if (body == null) {
            body = batchOfOne(event.serialize());
        }
        return upload(event.serverUrl(), event.headers(), body);
    }

    boolean upload(String log) {
        return upload(batchOfOne(log));
    }

    boolean upload(RequestBody body) {
        return upload(null, null, body);
    }

    private RequestBody batchOfOne(String log) {
        return eventQueue.getFactory().createBody(Collections.singletonList(log));
    }

    private boolean upload(String url, Headers headers, RequestBody body) {
        if (url == null) {
            url = defaultUrl();
        }
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (headers != null) {
            builder.headers(headers);
        }
        // try-with-resources closes the response, which frees its connection; a status outside 2xx
        // gives false.
        try (Response response = eventQueue.getOkHttpClient(url).newCall(builder.build()).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            Debuger.debug("Gandalf.UploadLogTask", url, e);
            return false;
        }
    }
}
