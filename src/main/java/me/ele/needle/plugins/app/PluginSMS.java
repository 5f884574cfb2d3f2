/*
 * Opens the device's messaging app with the recipient and prefilled text from the request. It does
 * this by starting a view intent on an sms: URI from the host activity. No success or failure
 * response is sent.
 */
package me.ele.needle.plugins.app;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import me.ele.needle.api.LifeCycle;
import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;

//发送短信的插件
public class PluginSMS extends NeedlePlugin<PluginSMS.SMSParam> {

    private Needle mNeedle;

    public PluginSMS(Needle needle) {
        super(needle);
        this.mNeedle = needle;
    }

    @Override
    public void execute(SMSParam params) {
        // Each call registers one more listener, and all three of its callbacks do nothing.
        mNeedle.registerLifeCycleListener(new LifeCycle() {
            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onDestroy() {

            }
        });
        // The number is put into the URI as given, so tel 12345 becomes sms:12345 and a null tel
        // becomes sms:null.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + params.getTel()));
        // sms_body is the intent extra that messaging apps read for the prefilled text.
        smsIntent.putExtra("sms_body", params.getMessage());
        mNeedle.getActivity().startActivity(smsIntent);
    }

    @Override
    public String getPluginName() {
        return "needle.app.sms";
    }

    class SMSParam {

        @SerializedName("message")
        private String message;

        @SerializedName("tel")
        private String tel;

        public String getMessage() {
            return message;
        }

        public String getTel() {
            return tel;
        }
    }
}
