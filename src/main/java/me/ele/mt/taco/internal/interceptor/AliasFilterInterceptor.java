/*
 * Stops ALIAS-type messages whose alias judgeAlias rejects. Messages of every other type pass
 * through untouched.
 */
package me.ele.mt.taco.internal.interceptor;

import me.ele.mt.taco.common.L;
import me.ele.mt.taco.internal.message.BaseMessage;

public abstract class AliasFilterInterceptor extends AdvancedInterceptor {
    @Override
    public boolean proceed(BaseMessage message) {
        final boolean isAliasMsg = message.getMeta().msgType == BaseMessage.MsgType.ALIAS;
        if (isAliasMsg && !judgeAlias(message.getMeta().alias)) {
            L.getLogger("AliasFilterInterceptor").d("filter alias != alias");
            return false;
        }
        return true;
    }

    public abstract boolean judgeAlias(String alias);
}
