/*
 * Runs the push SDK end to end under Robolectric against a local stub server that the JVM proxy
 * properties route all HTTP and socket traffic to. Before each test, setUp cancels retrying
 * requests left by earlier tests, resets process-wide statics and starts a fresh stub. Each test
 * then calls Taco.setUp, which drives sign-up, socket sign-in, delivery, acks and reconnects. The
 * app queues service starts and main-looper work instead of running them, so await and settle keep
 * routing queued TacoService intents into the single service instance and idling the main looper
 * while they poll server state. tearDown stops the socket and waits up to five seconds for
 * disconnect broadcasts to catch up with connect broadcasts, so no connection outlives its test.
 */
package me.ele.mt.taco;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;

import me.ele.android.tms.driver.MainApplication;
import me.ele.mt.taco.common.AppStateObservable;
import me.ele.mt.taco.common.FLock;
import me.ele.mt.taco.common.L;
import me.ele.mt.taco.common.MetaData;
import me.ele.mt.taco.internal.RemoteInteractor;
import me.ele.mt.taco.internal.TacoEnv;
import me.ele.mt.taco.internal.cache.ReceivingRecord;
import me.ele.mt.taco.internal.interactor.PersistentInteractor;
import me.ele.mt.taco.internal.interactor.http.AutoRetryCall;
import me.ele.mt.taco.internal.message.MessageDispatcher;
import me.ele.mt.taco.internal.receiver.NetworkChangeReceiver;
import me.ele.sdk.taco.TacoSocket;
import me.ele.sdk.taco.contentprovide.BinderCursor;
import me.ele.sdk.taco.contentprovide.PushProcess;
import me.ele.sdk.taco.receiver.NotificationClickReceiver;
import me.ele.sdk.taco.service.TacoService;
import me.ele.sdk.taco.socket.life.Life;
import payload.Payload;
import stubserver.PushServer;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push jobs through the app's own classes, against the push server replacement: Taco.setUp in the ALPHA
 * environment, HTTP through the proxy setting and the socket through the SOCKS setting.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * A new stub per test; its HTTP port and its push server's socket port feed the proxy
     * properties in setUp.
     */
    private StubServer stub;
    private PushServer server;
    private Application app;
    private TacoService service;
    /**
     * Start id for each onStartCommand call, incremented before use so ids rise within a test; the
     * counter begins at zero for each test instance.
     */
    private int startId;
    /**
     * Payload text handed to the global handler, decoded with the default charset; synchronized
     * because the app's threads append while await polls from the test thread.
     */
    private final List<String> handled = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Names of RemoteInteractor methods the fake in queue() was called with, added after it has
     * already answered the callback.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Names of the fake requests whose cancel ran; an empty list means no request was cancelled.
     */
    private final List<String> cancels = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Strong references to the fake requests, which keep them reachable while the tasks hold them
     * only weakly.
     */
    private final List<RemoteInteractor.Cancelable> requests = Collections.synchronizedList(new ArrayList<RemoteInteractor.Cancelable>());

    @Before
    public void setUp() throws Exception {
        // Earlier starts' requests that still retry would reach this test's server (the proxy setting is read when
        // a request goes out) with their old tokens, and their answers restart those starts' clients, which then
        // take over the process-wide socket. Each such request keeps a network listener until it ends: cancel them.
        Field listeners = NetworkChangeReceiver.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        // Walks a copy, so listeners that a cancel unregisters from the static list do not disturb
        // the loop.
        for (Object listener : new ArrayList<>((List<?>) listeners.get(null))) {
            // The listener's type is not known here, so every declared field is checked for an
            // AutoRetryCall it holds.
            for (Field field : listener.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.get(listener) instanceof AutoRetryCall) {
                    ((AutoRetryCall) field.get(listener)).cancel();
                }
            }
        }
        ((List<?>) listeners.get(null)).clear();
        // The push server inside the stub answers both the HTTP API and the socket protocol and
        // records what it sees.
        stub = new StubServer(0).start();
        server = stub.push;
        // HTTP requests go through the stub as a proxy, so the app's real request URLs reach it
        // unchanged.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
        // Socket connections go through the SOCKS setting to the push server's socket port, which
        // is why sign-ins are recorded with the host and port the app dialled.
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(server.socketPort()));
        // The Application Robolectric made for this test; the broadcasts, started services and
        // preferences it records are what the helpers read.
        app = RuntimeEnvironment.getApplication();
        // Each test is a fresh start of the app. Robolectric keeps statics between tests but gives each a new
        // Application: the set-up flag, the dispatcher (which keeps the first application and the seen message ids)
        // and the app-state observer (registered on the first application) begin empty again.
        setStatic(Taco.class, "sSetUp", false);
        setStatic(MessageDispatcher.class, "INSTANCE", null);
        // getDeclaredConstructor plus setAccessible reaches the constructor whatever its access
        // modifier.
        Constructor<AppStateObservable> observable = AppStateObservable.class.getDeclaredConstructor();
        observable.setAccessible(true);
        setStatic(AppStateObservable.class, "INSTANCE", observable.newInstance());
        // Only this one service is created; pump sends every queued TacoService intent to it, so
        // the socket state lives in one object.
        service = Robolectric.buildService(TacoService.class).create().get();
    }

    @After
    public void tearDown() {
        // the socket's screen receiver (on the process-wide TacoSocket) is registered again by the next start
        TacoSocket.getInstance().stop();
        // An op 2 command is delivered straight to the service with the next start id, without
        // going through pump.
        service.onStartCommand(new Intent(app, TacoService.class).putExtra("op", 2), 0, ++startId);
        // The socket's life events reach the main thread: each connection it began (op 1) ends (op 3) in this test,
        // not in the next one, which has another application.
        for (long end = System.currentTimeMillis() + 5000; lifeEvents(1) > lifeEvents(3)
                && System.currentTimeMillis() < end; ) {
            settle();
        }
        // Stopped only after the wait, so the socket's disconnect can still reach the server.
        stub.stop();
        // Clearing the proxy properties keeps later tests in the same JVM from being routed to a
        // stopped stub.
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "socksProxyHost", "socksProxyPort"}) {
            System.clearProperty(key);
        }
    }

    @Test
    public void signUpThenSocketSignIn() {
        // Sign-up, then socket sign-in with the token the server issued.
        String token = signedIn();
        // Exactly three HTTP requests are expected; they are compared as a set because their order
        // is not fixed.
        await(() -> server.requests().size() == 3);
        assertEquals(new HashSet<>(Arrays.asList("/user/signup", "/user/tp", "/user/sdkver")),
                new HashSet<>(server.requests()));
        // The push server records each sign-in as the token, a space, then the host and port the
        // socket dialled.
        assertEquals(Collections.singletonList(token + " via cs-push.alpha.elenet.me:4800"), server.signIns());
        // The cached content stores the token between commas, followed by the app key given to
        // Taco.setUp.
        assertTrue(app.getSharedPreferences("_taco", 0).getString("taco_content", "").contains("," + token + ",key"));
    }

    @Test
    public void pushedMessageReachesHandlerOnceAndIsAcked() {
        // A message pushed over the socket must reach the handler, and the server must get an ack
        // named as type:id.
        String token = signedIn();
        server.push(token, "message", "m1", "topic", "hello", null, null);
        await(() -> handled.size() == 1 && server.acks().contains("message:m1"));
        assertEquals("hello", handled.get(0));
    }

    @Test
    public void repeatedIdIsAckedButNotDeliveredTwice() {
        // A second push with the same id must still be acked, giving two acks, but the handler
        // sees it only once.
        String token = signedIn();
        server.push(token, "message", "m1", "topic", "hello", null, null);
        await(() -> handled.size() == 1);
        server.push(token, "message", "m1", "topic", "hello", null, null);
        await(() -> server.acks().size() == 2);
        // Settling lets any late second delivery show up before handled is counted.
        settle();
        assertEquals(1, handled.size());
    }

    @Test
    public void backgroundNotificationIsPostedAndHeldUntilTheAppStarts() {
        // With no activity started, a notification push is shown and acked, but its payload waits.
        String token = signedIn();
        server.push(token, "notification", "n1", "topic", "news", "Title", "Alert");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow manager counts posted notifications; the ack must arrive as well.
        await(() -> shadowOf(manager).size() == 1 && server.acks().contains("notification:n1"));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Title", shadowOf(notification).getContentTitle().toString());
        assertEquals("Alert", shadowOf(notification).getContentText().toString());
        // A pause before checking that nothing reached the handler while the app is in the
        // background.
        settle();
        assertTrue(handled.isEmpty());

        // Bringing up an activity moves the app to the foreground, and only then is the held
        // message handed to the handler.
        Robolectric.buildActivity(android.app.Activity.class).setup();
        await(() -> handled.size() == 1);
        assertEquals("news", handled.get(0));
    }

    @Test
    public void tappingTheOlderOfTwoNotificationsOpenAcksIt() throws Exception {
        // Two notifications are posted in turn; opening the first must open-ack only its own id.
        String token = signedIn();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        server.push(token, "notification", "n1", "topic", "one", "First", "Alert");
        await(() -> shadowOf(manager).size() == 1);
        server.push(token, "notification", "n2", "topic", "two", "Second", "Alert");
        await(() -> shadowOf(manager).size() == 2);
        // The notification is picked by title, since the order of getAllNotifications is not
        // relied on.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if ("First".equals(shadowOf(notification).getContentTitle().toString())) {
                // Firing the content intent is what a tap on the notification does.
                notification.contentIntent.send();
            }
        }
        // Waits for the first open ack; the next line then requires it to be the only one and to
        // name n1.
        await(() -> !server.openAcks().isEmpty());
        assertEquals(Collections.singletonList("n1"), server.openAcks());
    }

    @Test
    public void pushProcessWhoseBinderIsAlreadyDeadDoesNotFailTheSetUp() throws Exception {
        signedIn(); // (a start left unfinished would sign up again in the next test)
        // Clearing the flag lets initForPushService run its set-up again, this time against the
        // provider below.
        setStatic(PushProcess.class, "setUp", false);
        // The authority is the package name plus ".push.process", so PushProcess's lookup resolves
        // to DeadPushProcess.
        Robolectric.buildContentProvider(DeadPushProcess.class).create(app.getPackageName() + ".push.process");
        // The test passes if this returns without an exception.
        PushProcess.initForPushService();
    }

    /** Hands out a binder that is dead as a remote one is: it cannot be linked, and no link of it can be undone. */
    public static class DeadPushProcess extends PushProcess {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every method of the proxy binder throws: linkToDeath throws DeadObjectException, and
            // any other method throws NoSuchElementException, which is what unlinking a link that
            // was never made gives.
            return new BinderCursor((IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(),
                    new Class<?>[]{IBinder.class}, (proxy, method, args) -> {
                        throw method.getName().equals("linkToDeath") ? new DeadObjectException()
                                : new NoSuchElementException("Death link does not exist");
                    }));
        }
    }

    @Test
    public void clickSendsOpenAckAndStartsTheApp() {
        signedIn();
        // A launcher activity with a MAIN/LAUNCHER filter is registered so that the app's launch
        // intent resolves to it.
        ComponentName launcher = new ComponentName(app, "me.ele.android.tms.driver.MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        // The click broadcast for message n1 must produce an open ack and start the launcher
        // activity.
        app.sendBroadcast(NotificationClickReceiver.create("n1"));
        await(() -> server.openAcks().contains("n1"));
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void tokenExpirySignsUpAgain() {
        String token = signedIn();
        // After the server expires the token, the app must sign up for a new one and sign the
        // socket in with it.
        server.expire(token);
        await(() -> server.signIns().size() == 2);
        // The token is the text before the first space of the recorded sign-in.
        String second = server.signIns().get(1).split(" ")[0];
        assertNotEquals(token, second);
        assertTrue(server.signedIn(second));
    }

    @Test
    public void cachedTokenThatTheServerRefusesIsReplacedBySigningUpAgain() {
        // A cached uuid,token,key entry whose token the server does not know: the first two
        // requests must be the alias delete and then a sign-up.
        app.getSharedPreferences("_taco", 0).edit()
                .putString("taco_content", me.ele.foundation.Device.getAppUUID() + ",tok-old,key").commit();
        String token = signedIn();
        assertEquals(Arrays.asList("/user/alias/del", "/user/signup"), server.requests().subList(0, 2));
        assertNotEquals("tok-old", token);
    }

    @Test
    public void vendorMessageReachesHandler() {
        String token = signedIn();
        // The vendor message goes straight to the intent service, not over the socket, and carries
        // id v1.
        String json = "{\"id\":\"v1\",\"topic\":\"t\",\"payload\":\"aGVsbG8=\",\"title\":\"T\"}";
        // It must reach the handler and send an open ack for v1, while the socket stays signed in
        // with its first token.
        new GetuiIntentService().onReceiveMessageData(app, new GTTransmitMessage(json.getBytes()));
        await(() -> handled.size() == 1 && server.openAcks().contains("v1"));
        assertEquals("hello", handled.get(0));
        assertTrue(server.signedIn(token));
    }

    @Test
    public void protocolErrorMakesTheSocketSignInAgain() {
        String token = signedIn();
        // A protocol error frame with INVALID_DATA must make the socket sign in again with the
        // same token and host.
        server.sendFrame(token, PushServer.PROTOCOL_ERR, Payload.ProtocolError.newBuilder()
                .setCode(Payload.ErrCode.INVALID_DATA).build().toByteArray());
        await(() -> server.signIns().size() == 2);
        assertEquals(token + " via cs-push.alpha.elenet.me:4800", server.signIns().get(1));
    }

    @Test
    public void invalidAppMakesTheSocketGiveUp() throws Exception {
        String token = signedIn();
        // A connection error frame with INVALID_APP must close the socket and not open a new one.
        server.sendFrame(token, PushServer.CONNECTION_ERR, Payload.ConnectionError.newBuilder()
                .setCode(Payload.ErrCode.INVALID_APP).build().toByteArray());
        // Waits until the server no longer counts the token as signed in.
        await(() -> !server.signedIn(token));
        // A 2.5 s wait plus settling gives the socket time to reconnect; the single recorded
        // sign-in shows it did not.
        Thread.sleep(2500);
        settle();
        assertEquals(1, server.signIns().size());
    }

    @Test
    public void heartbeatIsAnswered() {
        signedIn();
        // A heartbeat requested through the service must reach the server once.
        TacoService.heartbeat();
        await(() -> server.heartbeats() == 1);
    }

    @Test
    public void hiddenUiTrimOfTheAppSendsTheSocketToTheBackground() {
        signedIn();
        MainApplication application = (MainApplication) app;
        // RUNNING_LOW is a trim level that does not hide the UI, so no heartbeat is expected after
        // settling.
        application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        settle();
        assertEquals(0, server.heartbeats());
        // going to the background switches to the smart strategy and beats at once
        application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        await(() -> server.heartbeats() == 1);
    }

    @Test
    public void lostNetworkStopsTheSocketAndItsReturnSignsInAgain() {
        String token = signedIn();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network plus a connectivity broadcast reads as a lost network, which must
        // close the socket.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> !server.signedIn(token));
        // Restoring the earlier network info and broadcasting again must give a second sign-in
        // with the same token.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> server.signIns().size() == 2 && server.signedIn(token));
    }

    @Test
    public void screenTurningOffBeats() {
        signedIn();
        // A screen-off broadcast must cause exactly one heartbeat.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        await(() -> server.heartbeats() == 1);
    }

    @Test
    public void lockSaysItHoldsTheLock() {
        // lock() on a file in the files dir must return true; the lock is then released.
        FLock lock = new FLock(new File(app.getFilesDir(), "record"));
        assertTrue(lock.lock());
        lock.unlock();
    }

    @Test
    public void blankLineInTheMessageRecordIsSkipped() throws Exception {
        // The record file begins with an empty line, followed by a line holding a timestamp and id
        // m1.
        Files.write(new File(app.getFilesDir(), "me_ele_sdk_taco_message_record").toPath(),
                ("\n" + System.currentTimeMillis() + " m1\n").getBytes());
        ReceivingRecord[] record = new ReceivingRecord[1];
        // Loaded on a daemon thread joined for five seconds, so a loader that hangs fails the
        // assertion below instead of blocking the run.
        Thread load = new Thread(() -> record[0] = new ReceivingRecord(app));
        load.setDaemon(true);
        load.start();
        load.join(5000);
        assertFalse(load.isAlive());
        // The test expects received to answer false for m1 after this load.
        assertFalse(record[0].received("m1"));
    }

    @Test
    public void oldestLogIsDeletedFirst() throws Exception {
        // The log directory is the app's external "taco" files dir, created if missing.
        File dir = me.ele.foundation.Application.getApplicationContext().getExternalFilesDir("taco");
        dir.mkdirs();
        // One file whose name sorts before all the others, then eight more named for days 10 to 17
        // of a later month.
        assertTrue(new File(dir, "p2023_12_01.log").createNewFile());
        for (int day = 10; day <= 17; day++) {
            assertTrue(new File(dir, "p2026_12_" + day + ".log").createNewFile());
        }
        // deleteLogFile is static and reached by reflection, so it is invoked with a null
        // receiver.
        Method delete = L.class.getDeclaredMethod("deleteLogFile");
        delete.setAccessible(true);
        delete.invoke(null);
        // The first-sorting file must be gone, while the earliest of the eight later ones is kept.
        assertFalse(new File(dir, "p2023_12_01.log").exists());
        assertTrue(new File(dir, "p2026_12_10.log").exists());
    }

    @Test
    public void metaDataOfAnAppThatDeclaresNoneIsEmpty() {
        // With no application metadata at all, a lookup must give an empty string rather than
        // fail.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertEquals("", MetaData.get("MEIZU_APP_ID"));
    }

    @Test
    public void answeredDeleteAliasTaskIsFinished() {
        // The fake answers at once, so the delete-alias task finishes before await returns.
        RemoteInteractor.Cancelable task = queue().deleteAlias("tok", ITaco.RequestCallback.INSTANCE);
        await(() -> calls.contains("deleteAlias"));
        // a finished task no longer cancels its request
        task.cancel();
        // Cancelling after the task finished must not reach the request, so no cancel is recorded.
        assertEquals(Collections.emptyList(), cancels);
    }

    // ------------------------------------------------------------------ helpers

    /** A task queue over a stand-in for the HTTP requests: each call is noted, answered, kept and cancelable. */
    private PersistentInteractor queue() {
        // Every method of the fake interactor takes its last argument as the callback and calls
        // onSuccess at once, before noting the call.
        PersistentInteractor interactor = new PersistentInteractor((RemoteInteractor) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RemoteInteractor.class}, (proxy, method, args) -> {
                    ((ITaco.RequestCallback) args[args.length - 1]).onSuccess();
                    // Recording happens after onSuccess, so a waiting test sees the name only once
                    // the answer has been given.
                    calls.add(method.getName());
                    // The returned request only records the method name when cancelled.
                    RemoteInteractor.Cancelable request = () -> cancels.add(method.getName());
                    requests.add(request); // (the task holds it weakly)
                    return request;
                }), app);
        // The callback generator hands back its first argument unchanged, so the interactor's
        // callbacks are used as they are.
        interactor.setCallbackGenerator((RemoteInteractor.CallbackGenerator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RemoteInteractor.CallbackGenerator.class}, (proxy, method, args) -> args[0]));
        return interactor;
    }

    private void startTaco() {
        // ALPHA environment with app key "key" and secret "secret"; the key is what
        // signUpThenSocketSignIn finds in the cached content.
        Taco.setUp(app, TacoEnv.ALPHA, "key", "secret");
        // Installed right after set-up; each delivery is stored as text in handled.
        Taco.getInstance().setGlobalMessageHandler(new MessageHandler() {
            @Override
            public void handleMessage(String topic, byte[] data, String extra) {
                // Decoded with the platform default charset.
                handled.add(new String(data));
            }
        });
    }

    private String signedIn() {
        startTaco();
        // Waits for the socket's first sign-in, which follows the HTTP sign-up.
        await(() -> server.signIns().size() == 1);
        // For example, "tok via host:4800" gives the token "tok".
        String token = server.signIns().get(0).split(" ")[0];
        // the socket heard the answer too (it beats only from then on)
        await(() -> server.signedIn(token) && lifeEvents(2) > 0);
        return token;
    }

    /** How many times the socket broadcast this life event: 1 connecting, 2 signed in, 3 disconnected. */
    private int lifeEvents(int op) {
        // Intents without an op extra read as 0 and are never counted.
        int count = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Counts every recorded broadcast of the socket's life action, from the start of this
            // test's application.
            if (Life.ACTION.equals(sent.getAction()) && sent.getIntExtra("op", 0) == op) {
                count++;
            }
        }
        return count;
    }

    /** Runs what the app queued: TacoService commands (one service instance owns the socket) and the main looper. */
    private void pump() {
        Intent intent;
        // Drains every started service intent; those for other services are dropped without
        // running.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Each TacoService intent goes to the one service instance with a fresh start id.
            if (TacoService.class.getName().equals(intent.getComponent().getClassName())) {
                service.onStartCommand(intent, 0, ++startId);
            }
        }
        // Runs the tasks and broadcasts posted to the main thread, including those the commands
        // above posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(Callable<Boolean> condition) {
        // Twenty seconds in all, checked in rounds of pump plus a 20 ms sleep.
        long deadline = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                // A timeout fails with the server's state in the message; as an Error it is not
                // caught by the catch below.
                assertTrue("timed out; server state " + server.state(), System.currentTimeMillis() < deadline);
                pump();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by the condition, or an interrupted sleep, becomes a test
            // failure.
            throw new AssertionError(e);
        }
    }

    /** Gives stray deliveries a moment to show up. */
    private void settle() {
        // Ten rounds of pumping with 30 ms sleeps, about 300 ms in all.
        for (int i = 0; i < 10; i++) {
            pump();
            // An interrupt only shortens the sleep; the loop carries on.
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // Static fields are read and written with a null receiver; setAccessible lets this reach
        // private ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
