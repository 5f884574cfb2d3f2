/*
 * Stores string values for web pages in one private SharedPreferences file. Each key gets the
 * current WebView host appended, so pages on different hosts do not share entries. execute picks
 * set, get, delete or clear from the request's method name, compared case-insensitively, and
 * answers through succeed or fail. Every read and write goes through getSharedPreferences. It
 * yields null when no Needle is held, which turns writes into no-ops and makes reads return the
 * default.
 */
package me.ele.needle.plugins.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;
import me.ele.needle.api.response.ErrorResponse;
import me.ele.needle.api.response.ErrorType;

public class PluginCache extends NeedlePlugin<PluginCache.Param> {

    private static final String SP__FILE_NAME = "sp_eleme_needle";
    private Needle mNeedle;

    public PluginCache(Needle needle) {
        super(needle);
        this.mNeedle = needle;
    }

    @Override
    public void execute(Param param) {
        // Example: key "token" on host "h" is stored as "token_h". A null key becomes "null_h"
        // through string concatenation.
        String host = mNeedle.getWebView().getHost();
        // keys are scoped to the page host
        String key = param.getKey() + "_" + host;
        //set
        if ("set".equalsIgnoreCase(param.getMethod())) {
            setString(key, param.getValue());
            succeed(null);
            return;
        }

        //get
        if ("get".equalsIgnoreCase(param.getMethod())) {
            // A missing entry comes back as an empty string, not null, so get cannot tell a key
            // that was never set from one blanked by clear.
            Response res = new Response(getString(key, ""));
            succeed(res);
            return;
        }

        //delete
        if ("delete".equalsIgnoreCase(param.getMethod())) {
            // Putting null for a key removes it from SharedPreferences, so delete drops the entry,
            // unlike clear.
            setString(key, null);
            succeed(null);
            return;
        }

        //clear
        if ("clear".equalsIgnoreCase(param.getMethod())) {
            if (getSharedPreferences() == null) {
                succeed(null);
                return;
            }
            Map<String, ?> all = getSharedPreferences().getAll();
            if (all == null) {
                succeed(null);
                return;
            }
            // Clear keeps the entries: every key ending in "_" and the host is overwritten with an
            // empty string.
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                if (entry.getKey().endsWith("_" + host)) {
                    setString(entry.getKey(), "");
                }
            }
            succeed(null);
            return;
        }

        // A null or unrecognised method reaches this point, since equalsIgnoreCase returns false
        // for null.
        ErrorResponse errorResponse = new ErrorResponse(ErrorType.ERROR_TYPE_BAD_REQUEST.getErrorType()
                , "unsupported method");
        fail(errorResponse);
    }

    @Override
    public String getPluginName() {
        return "needle.cache";
    }

    private SharedPreferences getSharedPreferences() {
        return mNeedle != null ? mNeedle.getActivity().getApplicationContext().getSharedPreferences(SP__FILE_NAME, Context.MODE_PRIVATE) : null;
    }

    private void setString(String key, String st) {
        SharedPreferences sp = getSharedPreferences();
        if (sp == null) return;
        // commit writes synchronously, so the value is stored before execute calls succeed.
        sp.edit().putString(key, st).commit();
    }

    private String getString(String key, String def) {
        SharedPreferences sp = getSharedPreferences();
        if (sp == null) return def;
        return sp.getString(key, def);
    }

    class Param {
        @SerializedName("key")
        private String key;
        @SerializedName("value")
        private String value;
        @SerializedName("method")
        private String method;

        public String getMethod() {
            return method;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    class Response {
        @SerializedName("value")
        private String value;

        public Response(String value) {
            this.value = value;
        }
    }
}
