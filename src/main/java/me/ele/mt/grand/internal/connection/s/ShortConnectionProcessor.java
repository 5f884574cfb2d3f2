package me.ele.mt.grand.internal.connection.s;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Carries the gateway data on one HTTP call: added to the request, read back from the response.
 */
public interface ShortConnectionProcessor {

    Request onRequestArrive(Request request);

    Response onResponseReceive(Response response);

    interface Factory {
        ShortConnectionProcessor create();
    }
}
