package me.ele.mt.taco.internal.interceptor;

import me.ele.mt.taco.common.L;
import me.ele.mt.taco.internal.message.BaseMessage;
import me.ele.sdk.taco.TacoSocket;

/*
 * if the channel is not "Taco-Socket", restart the socket service
 * */
public class SocketRestartInterceptor extends AdvancedInterceptor {
    @Override
    public boolean proceed(BaseMessage message) {
        // Any message that arrives on a channel other than "Taco-Socket" restarts the socket,
        // passing whether it is a notification and its id. The message always continues down the
        // chain.
        if (!"Taco-Socket".equals(message.getChannel())) {
            //restart socket
            L.getLogger("third push").d("restart taco ");
            TacoSocket.getInstance().restart(message.isNotification(), message.getId());
        }
        return true;
    }
}
