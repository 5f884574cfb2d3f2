/*
 * Tests the "Notification" React Native module from the push side to JavaScript. A message is
 * injected through Taco's private MessageDispatcher, which is reached by reflection. It must show
 * up as a remoteNotificationReceived event. getInitialNotification must then hand the message out
 * once and resolve null afterwards, and a value stored through SpUtils must no longer be returned
 * after Notification.clear. A second test checks that the broadcast receiver copes with a null
 * static event emitter.
 */
package me.ele.android.tms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import me.ele.android.tms.driver.modules.push.PushModule;
import me.ele.android.tms.driver.modules.push.PushPackage;
import me.ele.android.tms.driver.util.SpUtils;
import me.ele.mt.taco.Taco;
import me.ele.mt.taco.internal.message.BaseMessage;
import me.ele.mt.taco.internal.message.MessageDispatcher;

/** The "Notification" module: a pushed message is stored and reaches JavaScript; the initial one is taken once. */
@RunWith(RobolectricTestRunner.class)
public class PushModuleTest {

    @Test
    public void pushedMessageIsStoredAndEmittedThenTakenAsTheInitialNotification() throws Exception {
        JsCalls js = JsCalls.withPackages(new ByteArrayOutputStream(), new PushPackage());
        List<String> messages = js.host().getJSMessages();
        js.dispatch("Notification.getInitialNotification");
        // No push has arrived yet, so the first call resolves null; last() reads the newest
        // message sent to JavaScript.
        assertEquals("Notification.getInitialNotification resolved null", last(messages));

        // the push SDK delivers a message to the handler that MainApplication registered
        Field dispatcher = Taco.getInstance().getClass().getDeclaredField("dispatcher");
        // The field is private, so setAccessible opens it. The System.nanoTime() suffix gives each
        // run's message a different id.
        dispatcher.setAccessible(true);
        ((MessageDispatcher) dispatcher.get(Taco.getInstance())).dispatch(new BaseMessage("m" + System.nanoTime(), false,
                "Taco-Socket", "topic", "{\"waybill\":\"7\"}".getBytes(), false));
        // Pending work is settled before the emitted event is looked for. The expected payload
        // carries the raw message bytes as an escaped JSON string under data.
        js.settle();
        assertTrue(messages.toString(), messages.contains(
                "RCTDeviceEventEmitter.emit [\"remoteNotificationReceived\",{\"data\":\"{\\\"waybill\\\":\\\"7\\\"}\"}]"));

        js.dispatch("Notification.getInitialNotification");
        assertEquals("Notification.getInitialNotification resolved {\"data\":\"{\\\"waybill\\\":\\\"7\\\"}\"}", last(messages));
        // Asking again after the message was taken resolves null, so the stored message is handed
        // out only once.
        js.dispatch("Notification.getInitialNotification");
        assertEquals("Notification.getInitialNotification resolved null", last(messages));

        // A value is written straight through SpUtils to check that Notification.clear removes it
        // before the next read.
        SpUtils.setNotification("x");
        js.dispatch("Notification.clear");
        js.dispatch("Notification.getInitialNotification");
        assertEquals("Notification.getInitialNotification resolved null", last(messages));
    }

    @Test
    public void broadcastBeforeTheModuleExistsDoesNotCrash() throws Exception {
        // The static mEventEmitter is set to null to stand for a broadcast that arrives before any
        // PushModule exists. The test passes as long as onReceive throws nothing.
        Field emitter = PushModule.class.getDeclaredField("mEventEmitter");
        emitter.setAccessible(true);
        emitter.set(null, null);
        new PushModule.NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("me.ele.tms.push.received").putExtra("data", "{\"waybill\":\"8\"}"));
    }

    private static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }
}
