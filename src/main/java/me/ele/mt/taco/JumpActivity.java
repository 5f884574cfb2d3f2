/*
 * Resolves an HMS connection error given in the "code" extra by asking HMS to show its resolution
 * screen with request code 0. When that returns RESULT_OK, it reconnects HWPush, then finishes. A
 * missing or zero code finishes at once.
 */
package me.ele.mt.taco;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.api.HuaweiApiAvailability;

public class JumpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int code = getIntent().getIntExtra("code", 0);
        if(code != 0) {
            HuaweiApiAvailability.getInstance().resolveError(this, code, 0);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK && requestCode == 0) {
            HWPush.getInstance().connect();
        }
        finish();
    }
}
