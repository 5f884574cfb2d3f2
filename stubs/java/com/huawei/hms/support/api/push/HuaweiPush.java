/*
 * Stand-in for the Huawei HMS push SDK (outside code no registry serves): only the members the app calls.
 * The push API: the switches are remembered, getToken answers with an empty result.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPush {
    public static final Object PUSH_API = new Object();

    public static final PushApi HuaweiPushApi = new PushApi();

    public static class PushApi {
        private boolean notifyMsg;
        private boolean normalMsg;

        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>(new TokenResult());
        }

        public void enableReceiveNotifyMsg(HuaweiApiClient client, boolean enable) {
            notifyMsg = enable;
        }

        public void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
            normalMsg = enable;
        }
    }
}
