/*
 * Holds the five string fields of one bridge message and converts between them and JSON. toJson
 * writes one message as an object, and toArrayList reads a queue of them from an array. Both
 * directions use the same key constants, so a message with plain string fields survives a round
 * trip unchanged.
 */
package me.ele.needle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of the needle:// queue bridge: a call (handlerName, data, callbackId) or a reply
 * (responseId, responseData). Absent fields are left out of the JSON.
 */
public class Message {
    /**
     * Key names shared by toJson and toArrayList; renaming one changes what the page must send and
     * what it receives.
     */
    private static final String CALLBACK_ID = "callbackId";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";
    private static final String RESPONSE_DATA = "responseData";
    private static final String RESPONSE_ID = "responseId";

    private String callbackId;
    private String data;
    private String handlerName;
    private String responseData;
    private String responseId;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips a null value, which is how unset fields stay out of the output; a
            // message with only handlerName and data gives an object with just those two keys.
            json.putOpt(CALLBACK_ID, callbackId);
            json.putOpt(DATA, data);
            json.putOpt(HANDLER_NAME, handlerName);
            json.putOpt(RESPONSE_DATA, responseData);
            json.putOpt(RESPONSE_ID, responseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The messages of a JSON array; an object-valued field comes back as its JSON text. Empty when the
     * text is no JSON array.
     */
    public static List<Message> toArrayList(String jsonStr) {
        List<Message> list = new ArrayList<>();
        try {
            // Parsing can be partial: if element 2 is not an object, getJSONObject throws, the
            // catch logs it, and the list keeps elements 0 and 1.
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Message m = new Message();
                // A missing key gives null rather than an exception, so a reply without callbackId
                // still parses.
                m.setCallbackId(json.has(CALLBACK_ID) ? json.getString(CALLBACK_ID) : null);
                m.setData(json.has(DATA) ? json.getString(DATA) : null);
                m.setHandlerName(json.has(HANDLER_NAME) ? json.getString(HANDLER_NAME) : null);
                m.setResponseData(json.has(RESPONSE_DATA) ? json.getString(RESPONSE_DATA) : null);
                m.setResponseId(json.has(RESPONSE_ID) ? json.getString(RESPONSE_ID) : null);
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
