package me.ele.gandalf;

import android.text.TextUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Encodings of upload bodies.
 */
public interface RequestBodyFactory<T> {

    /**
     * A batch of serialized logs, joined by the ASCII control character 005 (ENQ), which JSON
     * text never holds unescaped.
     */
    RequestBodyFactory<List<String>> ASCII_005 = new RequestBodyFactory<List<String>>() {
        @Override
        public RequestBody createBody(List<String> logs) {
            return RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), TextUtils.join("\u0005", logs));
        }
    };

    /**
     * A JSON text as is.
     */
    RequestBodyFactory<String> JSON = new RequestBodyFactory<String>() {
        @Override
        public RequestBody createBody(String json) {
            return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        }
    };

    RequestBody createBody(T content);
}
