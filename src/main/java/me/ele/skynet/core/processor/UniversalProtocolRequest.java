/*
 * Collects payloads and result callbacks, then sends them all as one body through the owning
 * processor. append and result return this for chaining. Items appended after execute returns are
 * not part of that send.
 */
package me.ele.skynet.core.processor;

import java.util.ArrayList;

import me.ele.skynet.core.util.Logs;

import okio.Source;

/**
 * 一个通用协议的构造request，包含上传一个以上的数据，以及回调结果
 */
public class UniversalProtocolRequest {

    final DataProcessor processor;
    ArrayList<Object> mList = new ArrayList<>();
    ArrayList<RequestResult> mResults = new ArrayList<>();
    String path;

    UniversalProtocolRequest(DataProcessor processor, String path) {
        this.processor = processor;
        this.path = path;
    }

    public UniversalProtocolRequest append(Source source) {
        mList.add(source);
        return this;
    }

    public UniversalProtocolRequest result(RequestResult result) {
        mResults.add(result);
        return this;
    }

    public int bodyCount() {
        return mList.size();
    }

    public boolean execute() {
        // Sending is synchronous. Every callback then receives the same outcome, in the order it
        // was registered.
        boolean success = processor.sendToServer(path, new UniversalProtocolRequestBody(mList));
        for (RequestResult result : mResults) {
            result.onResult(success);
        }
        Logs.debug("【request】post " + mList.size() + " type object " + (success ? "success" : "failed"));
        return success;
    }
}
