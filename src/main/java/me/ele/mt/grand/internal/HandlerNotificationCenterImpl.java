/*
 * Dispatches messages to handlers in registration order on its own background HandlerThread, which
 * the constructor starts. Each message stops at the first handler returning true; if none does,
 * the callback returns false. As an app-state listener it posts message 123 only on foreground
 * transitions and ignores background ones.
 */
package me.ele.mt.grand.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import me.ele.mt.grand.GrandContext;
import me.ele.mt.grand.NotificationCenter;

/**
 * Also listens to the app's state: coming to the foreground reaches the handlers as message 123,
 * which the query submodule answers with a version check.
 */
public class HandlerNotificationCenterImpl implements NotificationCenter, GrandContext.AppStateListener {

    private final List<MessageHandler> handlerList = new ArrayList<>();

    private Handler handler;

    public HandlerNotificationCenterImpl() {
        HandlerThread thread = new HandlerThread("HandlerNotificationCenterImpl", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        this.handler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Holding the list lock during dispatch stops register from changing the list
                // mid-iteration; handler code runs under this lock.
                synchronized (handlerList) {
                    for (MessageHandler h : handlerList) {
                        if (h.onMessage(msg)) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        });
    }

    @Override
    public void register(MessageHandler handler) {
        synchronized (handlerList) {
            handlerList.add(handler);
        }
    }

    @Override
    public void onState(boolean background) {
        if (!background) {
            handler.sendEmptyMessage(123);
        }
    }
}
