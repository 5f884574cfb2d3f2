package me.ele.android.tms.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.TextureMapView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.ViewManager;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import me.ele.needle.activity.NeedleActivity;
import me.ele.needle.activity.NeedlePageActivity;
import me.ele.needle.framework.R;
import me.ele.needle.refactor.Tunnel;
import stubserver.StubServer;

/**
 * The JavaScript side, the user and the device for the start command (AppStart) and the tests: dispatches each line of
 * a calls file and prints every result, callback and event, and what the screens show.
 *
 * Lines: "Module.method args" (JSON values, comma separated; "UIManager" for the views), and what the pages, the user
 * and the device do (README, "The start command"). The app's screens are one task, the newest on top: the top one is
 * resumed while the user is in the app, and stopped while the user is in another app's screen or at home. The
 * device's clock follows real time while the app settles; "wait" lets it run ahead.
 */
public class JsCalls {
    private static final int STOPPED = 0, PAUSED = 1, RESUMED = 2;

    private final ReactInstanceManager host;
    private final PrintStream out;
    private final Application app = RuntimeEnvironment.getApplication();
    private int seen;
    private String bundle;
    private Dialog dialog;
    /** The app's screens, the top one last, with where each is in its lifecycle. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Map<ActivityController<? extends Activity>, Integer> states = new HashMap<>();
    /** The user is away from the top screen: in a permission prompt, at home or in another app's screen (outside). */
    private boolean away;
    private Intent outside;
    private Intent camera;
    /** The permission prompts not answered yet, the newest first. */
    private final Deque<Map.Entry<Activity, ShadowActivity.PermissionsRequest>> prompts = new ArrayDeque<>();
    /** Prompts, notifications and toasts already printed. */
    private final Set<Object> known = Collections.newSetFromMap(new IdentityHashMap<>());
    private Notification notification;
    private int inserts;
    private final NetworkInfo network;
    private long clock = System.currentTimeMillis();
    private final Map<Object, String> shown = new LinkedHashMap<>();
    private final Map<String, Service> services = new HashMap<>();
    private int startId;
    StubServer stub;

    /** A host of these packages only, with a plain activity as the current one; what it prints is kept in printed. */
    public static JsCalls withPackages(ByteArrayOutputStream printed, ReactPackage... packages) {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout root = new FrameLayout(activity.get());
        activity.get().setContentView(root);
        ReactInstanceManager host = new ReactInstanceManager(RuntimeEnvironment.getApplication(),
                Arrays.asList(packages), null);
        host.attachRootView(root);
        host.onHostResume(activity.get());
        return new JsCalls(host, activity, new PrintStream(printed, true));
    }

    public ReactInstanceManager host() {
        return host;
    }

    /** Dispatches to the host, whose current activity is the resumed screen top; prints to out. */
    public JsCalls(ReactInstanceManager host, ActivityController<? extends Activity> top, PrintStream out) {
        this.host = host;
        this.out = out;
        screens.add(top);
        states.put(top, RESUMED);
        network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    void printStart() {
        bundle = host.getJSBundle();
        out.println("JS bundle: " + bundle);
        for (NativeModule module : host.getNativeModules().values()) {
            Map<String, Object> constants = module instanceof ReactContextBaseJavaModule
                    ? ((ReactContextBaseJavaModule) module).getConstants() : null;
            out.println("module " + module.getName() + (constants == null ? "" : " " + JavaOnlyMap.toJson(constants)));
        }
        for (ViewManager manager : host.getViewManagers().values()) {
            Map<String, Integer> commands = manager.getCommandsMap();
            Map<String, Object> events = manager.getExportedCustomDirectEventTypeConstants();
            out.println("view " + manager.getName() + (commands == null ? "" : " commands " + JavaOnlyMap.toJson(commands))
                    + (events == null ? "" : " events " + JavaOnlyMap.toJson(events)));
        }
    }

    /** Carries out one line of the calls file. */
    public void dispatch(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "page": { // "page TAG|screen plugin {params}": the page calls a native plugin
                String[] page = rest.split("\\s+", 3);
                Tunnel tunnel = (Tunnel) shadowOf(core(page[0])).getJavascriptInterface("__needleClientTunnel");
                tunnel.read("{\"id\":\"1\",\"name\":\"" + page[1] + "\",\"params\":"
                        + (page.length > 2 ? page[2] : "{}") + "}");
                break;
            }
            case "open": // the app opens the page in its container screen
                NeedlePageActivity.start(top().get(), rest);
                break;
            case "hold": { // "hold TAG|screen IMAGE_URL": the user long-presses that image of the page
                String[] hold = rest.split("\\s+", 2);
                android.webkit.WebView core = core(hold[0]);
                shadowOf(core).setHitTestResult(
                        ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.IMAGE_TYPE, hold[1]));
                View page = (View) core.getParent();
                long down = SystemClock.uptimeMillis();
                page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
                Thread.sleep(600); // the web view times a press by the wall clock
                page.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, 10, 10, 0));
                break;
            }
            case "camera": { // the camera answers with that picture, written where the app asked
                if (camera == null) {
                    out.println("no camera on screen");
                    break;
                }
                Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                Files.copy(Paths.get(rest), new File(top().get().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "needle/" + output.getLastPathSegment()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                away = false;
                if (states.get(top()) == STOPPED) {
                    top().restart();
                    states.put(top(), PAUSED);
                }
                shadowOf(top().get()).receiveResult(camera, Activity.RESULT_OK, null);
                camera = null;
                show();
                break;
            }
            case "fix": { // "fix LAT LNG": the device's location provider has a fix
                String[] at = rest.split("\\s+");
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(at[0]));
                fix.setLongitude(Double.parseDouble(at[1]));
                fix.setTime(System.currentTimeMillis());
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                break;
            }
            case "allow":
            case "deny": { // the user answers the newest permission prompt
                Map.Entry<Activity, ShadowActivity.PermissionsRequest> prompt = prompts.poll();
                if (prompt == null) {
                    out.println("no permission prompt");
                    break;
                }
                String[] asked = prompt.getValue().requestedPermissions;
                int[] results = new int[asked.length];
                Arrays.fill(results, parts[0].equals("allow")
                        ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (parts[0].equals("allow")) {
                    shadowOf(app).grantPermissions(asked);
                } else {
                    shadowOf(app).denyPermissions(asked);
                }
                prompt.getKey().onRequestPermissionsResult(prompt.getValue().requestCode, asked, results);
                away = false;
                show();
                break;
            }
            case "push":
            case "notify": { // the push server sends the signed-in device a message, or "TITLE|ALERT|PAYLOAD"
                String token = signedIn();
                if (token == null) {
                    out.println("the device is not signed in to the push server");
                    break;
                }
                String id = "m" + System.nanoTime();
                String type = parts[0].equals("push") ? "message" : "notification";
                String[] note = rest.split("\\|", 3);
                if (type.equals("message")) {
                    stub.push.push(token, type, id, "topic", rest, null, null);
                } else {
                    stub.push.push(token, type, id, "topic", note.length > 2 ? note[2] : "", note[0],
                            note.length > 1 ? note[1] : "");
                }
                for (long end = System.currentTimeMillis() + 20000; !stub.push.acks().contains(type + ":" + id)
                        && System.currentTimeMillis() < end; ) {
                    settle();
                }
                break;
            }
            case "home": // the user leaves the app
                stop(top());
                away = true;
                break;
            case "return": // the user comes back from another app's screen; there the app may have been let install
                if (outside != null && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(outside.getAction())) {
                    shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
                }
                away = false;
                show();
                break;
            case "back": // the user presses Back
                top().get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top().get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "tap": // "tap notification|menu|bottom N"
                if (rest.equals("notification")) {
                    if (notification == null) {
                        out.println("no notification");
                    } else {
                        notification.contentIntent.send();
                    }
                } else if (rest.equals("menu")) {
                    shadowOf(top().get()).clickMenuItem(R.id.menu_item);
                } else {
                    List<View> items = bottomMenu(top().get());
                    int index = Integer.parseInt(rest.replace("bottom", "").trim());
                    if (index < items.size()) {
                        items.get(index).findViewById(R.id.menuIcon).performClick();
                    } else {
                        out.println("no bottom menu item " + index);
                    }
                }
                break;
            case "memory": // the system asks the app to trim its memory
                app.onTrimMemory(Integer.parseInt(rest));
                break;
            case "wait": // device time passes, a second at a time, so that timed work runs when it falls due
                for (int second = 0; second < Integer.parseInt(rest); second++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    Thread.sleep(20);
                    report();
                }
                break;
            case "screen": // "screen off|on": the device's screen goes off or on
                app.sendBroadcast(new Intent(rest.equals("off") ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
                break;
            case "turn": { // "turn off|on location|notifications|network": the user switches it in the settings
                boolean on = rest.startsWith("on");
                if (rest.endsWith("location")) {
                    LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
                    shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
                    shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
                } else if (rest.endsWith("notifications")) {
                    shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                            .setNotificationsEnabled(on);
                } else {
                    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .setActiveNetworkInfo(on ? network : null);
                    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                }
                break;
            }
            case "dialog": // "dialog positive|negative|item N": the user presses a button or picks an item
                if (dialog == null || !dialog.isShowing()) {
                    out.println("no dialog on screen");
                } else if (rest.startsWith("item")) {
                    int item = Integer.parseInt(rest.substring(4).trim());
                    ListView items = list(dialog);
                    if (items == null || item >= items.getCount()) {
                        out.println("no item " + item + " in the dialog");
                    } else {
                        items.performItemClick(null, item, item);
                    }
                } else {
                    button(dialog, "positive".equals(rest)
                            ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                }
                break;
            default: {
                int dot = parts[0].indexOf('.');
                JSONArray args = new JSONArray("[" + rest + "]");
                host.callMethod(parts[0].substring(0, dot), parts[0].substring(dot + 1), args);
                if (parts[0].equals("UIManager.createView")) {
                    shown.put(host.getView(args.getInt(0)), null);
                }
            }
        }
    }

    /** The token of the device's newest sign-in once its session is up, waiting up to 20 s; null if none comes. */
    private String signedIn() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; settle()) {
            List<String> signIns = stub.push.signIns();
            String token = signIns.isEmpty() ? null : signIns.get(signIns.size() - 1).split(" ")[0];
            if (token != null && stub.push.signedIn(token)) {
                return token;
            }
        }
        return null;
    }

    /** Lets the main thread and the app's background work run until nothing new happens for a while. */
    public void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 10000;
        while (System.currentTimeMillis() - quietSince < 300 && System.currentTimeMillis() < deadline) {
            // the device's clock follows real time
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            // a progress dialog that shows is work going on
            if (report() | (dialog instanceof ProgressDialog && dialog.isShowing())) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    // --- the app's screens

    private ActivityController<? extends Activity> top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    private void pause(ActivityController<? extends Activity> screen) {
        if (screen != null && states.get(screen) == RESUMED) {
            screen.pause();
            states.put(screen, PAUSED);
        }
    }

    private void stop(ActivityController<? extends Activity> screen) {
        pause(screen);
        if (screen != null && states.get(screen) == PAUSED) {
            screen.stop();
            states.put(screen, STOPPED);
        }
    }

    /** The top screen resumes if the user is in the app. */
    private void show() {
        ActivityController<? extends Activity> screen = top();
        if (away || screen == null || screen.get().isFinishing() || states.get(screen) == RESUMED) {
            return;
        }
        if (states.get(screen) == STOPPED) {
            screen.restart();
        }
        screen.resume();
        states.put(screen, RESUMED);
    }

    /** A screen that the app starts: its own on top of the task (the launcher's brings the task back), or another app's. */
    private void start(Intent started) {
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction())) {
            camera = started;
        }
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
            // a permission prompt shows over the screen that asked (see report)
            pause(top());
            away = true;
            return;
        }
        if (started.getComponent() == null || !started.getComponent().getPackageName().equals(app.getPackageName())) {
            outside = started;
            stop(top());
            away = true;
            return;
        }
        away = false;
        for (ActivityController<? extends Activity> screen : screens) {
            if (started.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && screen.get().getClass().getName().equals(started.getComponent().getClassName())) {
                show();
                return;
            }
        }
        pause(top());
        try {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
            screens.add(screen);
            states.put(screen, RESUMED);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Screens that have finished are stopped and destroyed; the one below the top comes back. */
    private boolean closeFinished() {
        boolean any = false;
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                out.println("screen finished: " + screen.get().getClass().getName());
                any = true;
                stop(screen);
                screen.destroy();
                screens.remove(screen);
                states.remove(screen);
                prompts.removeIf(prompt -> prompt.getKey() == screen.get());
                shown.remove(screen.get());
                show();
            }
        }
        return any;
    }

    // --- what is new

    /** Prints what is new: messages to JavaScript, views and screens, dialogs, prompts, notifications, screens started. */
    private boolean report() {
        boolean any = false;
        List<String> messages = host.getJSMessages();
        while (seen < messages.size()) {
            out.println(messages.get(seen++));
            any = true;
        }
        if (!Objects.equals(bundle, host.getJSBundle())) {
            bundle = host.getJSBundle();
            out.println("JS bundle: " + bundle);
            any = true;
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // the device runs the services the app starts, one instance each
            Service service = services.get(started.getComponent().getClassName());
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                            .asSubclass(Service.class)).create().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(started.getComponent().getClassName(), service);
            }
            service.onStartCommand(started, 0, ++startId);
        }
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                out.println("screen started: " + started.toUri(0));
            }
            start(started);
            any = true;
        }
        any |= closeFinished();
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get() instanceof NeedleActivity && !shown.containsKey(screen.get())) {
                shown.put(screen.get(), null);
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
            if (asked != null && known.add(asked)) {
                prompts.push(new AbstractMap.SimpleEntry<>(screen.get(), asked));
                out.println("permission prompt: " + String.join(", ", asked.requestedPermissions));
                any = true;
            }
        }
        for (Map.Entry<Object, String> entry : shown.entrySet()) {
            String now = entry.getKey() instanceof View ? describe((View) entry.getKey())
                    : describe((NeedleActivity) entry.getKey());
            if (now != null && !now.equals(entry.getValue())) {
                out.println(now);
                entry.setValue(now);
                any = true;
            }
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != null && latest != dialog && latest.isShowing()) {
            dialog = latest;
            out.println("dialog: " + describe(latest));
            any = true;
        }
        for (Notification posted : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            if (known.add(posted)) {
                notification = posted;
                out.println("notification: " + shadowOf(posted).getContentTitle() + " / "
                        + shadowOf(posted).getContentText());
                any = true;
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && known.add(toast)) {
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
            any = true;
        }
        List<ShadowContentResolver.InsertStatement> inserted = shadowOf(app.getContentResolver()).getInsertStatements();
        while (inserts < inserted.size()) {
            ShadowContentResolver.InsertStatement insert = inserted.get(inserts++);
            if (MediaStore.AUTHORITY.equals(insert.getUri().getAuthority())) {
                out.println("saved to the album: " + insert.getUri() + " "
                        + insert.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
                any = true;
            }
        }
        return any;
    }

    private static ListView list(Dialog dialog) {
        return dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getListView() : null;
    }

    private static Button button(Dialog dialog, int which) {
        return dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(which) : null;
    }

    /** An alert dialog, the platform's or the support library's: "title / message", its items, its buttons. */
    private static String describe(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        if (dialog instanceof AlertDialog) {
            org.robolectric.shadows.ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
            text.append(shadow.getTitle()).append(" / ").append(shadow.getMessage());
        } else if (dialog instanceof android.support.v7.app.AlertDialog) {
            TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            TextView message = dialog.findViewById(android.R.id.message);
            text.append(title == null ? "" : title.getText()).append(" / ")
                    .append(message == null ? "" : message.getText());
        }
        ListView items = list(dialog);
        for (int i = 0; items != null && items.getAdapter() != null && i < items.getAdapter().getCount(); i++) {
            text.append(" (").append(items.getAdapter().getItem(i)).append(")");
        }
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = button(dialog, which);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                text.append(" [").append(button.getText()).append("]");
            }
        }
        return text.toString();
    }

    /** A map view tells what its map shows, a web view the page it has loaded and what it last ran in it. */
    private String describe(View view) {
        if (view instanceof TextureMapView) {
            return "view " + view.getId() + ": " + view;
        }
        android.webkit.WebView core = view instanceof ViewGroup ? findCore((ViewGroup) view) : null;
        return core == null ? null : "view " + view.getId() + ": page " + core.getUrl() + ran(core);
    }

    /** A container screen tells its page, title, title bar, close icon, loading, menus and what it last ran. */
    private String describe(NeedleActivity screen) {
        ActionBar bar = screen.getSupportActionBar();
        android.webkit.WebView core = findCore((ViewGroup) screen.getWindow().getDecorView());
        StringBuilder text = new StringBuilder("screen ").append(screen.getClass().getSimpleName()).append(": ");
        text.append(core == null ? "no page" : "page " + core.getUrl()).append(", title ").append(bar.getTitle())
                .append(bar.isShowing() ? ", title bar shown" : ", title bar hidden")
                .append((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0 ? ", close icon" : ", no close icon")
                .append(screen.findViewById(R.id.loadingLayout).getVisibility() == View.VISIBLE ? ", loading" : "");
        try {
            Field field = NeedleActivity.class.getDeclaredField("menu");
            field.setAccessible(true);
            Menu menu = (Menu) field.get(screen);
            if (menu != null && menu.size() > 0 && menu.getItem(0).isVisible()) {
                text.append(", menu [").append(menu.getItem(0).getTitle()).append("]");
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        List<String> items = new ArrayList<>();
        for (View item : bottomMenu(screen)) {
            items.add(((TextView) item.findViewById(R.id.menuText)).getText().toString());
        }
        if (!items.isEmpty()) {
            text.append(", bottom menu ").append(items);
        }
        return core == null ? text.toString() : text.append(ran(core)).toString();
    }

    /** The items of the bottom menu that screen shows, if any. */
    private List<View> bottomMenu(Activity screen) {
        List<View> items = new ArrayList<>();
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        if (sheet != null && sheet.isShowing() && sheet.getContentView().getContext() == screen) {
            View content = sheet.getContentView();
            content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.UNSPECIFIED);
            content.layout(0, 0, 480, content.getMeasuredHeight());
            ViewGroup menus = content.findViewById(R.id.menus);
            for (int i = 0; i < menus.getChildCount(); i++) {
                items.add(menus.getChildAt(i));
            }
        }
        return items;
    }

    private static String ran(android.webkit.WebView core) {
        return shadowOf(core).getLastEvaluatedJavascript() == null
                ? "" : ", ran " + shadowOf(core).getLastEvaluatedJavascript();
    }

    /** The web view of view TAG, or of the top screen ("screen"). */
    private android.webkit.WebView core(String tag) {
        return findCore("screen".equals(tag) ? (ViewGroup) top().get().getWindow().getDecorView()
                : (ViewGroup) host.getView(Integer.parseInt(tag)));
    }

    private static android.webkit.WebView findCore(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) {
                return (android.webkit.WebView) ((WebView) child).getChildAt(0);
            } else if (child instanceof ViewGroup) {
                android.webkit.WebView core = findCore((ViewGroup) child);
                if (core != null) {
                    return core;
                }
            }
        }
        return null;
    }
}
