package me.ele.android.tms.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.needle.refactor.Tunnel;
import stubserver.StubServer;

/**
 * The JavaScript side and the device for the start command (AppStart) and the tests: dispatches each line of a calls
 * file to the React Native host and prints every result, callback and event.
 *
 * Lines: "Module.method args" (JSON values, comma separated; "UIManager" for the views), and what the device and
 * the web pages do: "page TAG plugin {params}" (the page in the RNWebView TAG calls a native plugin), "camera FILE"
 * (the camera answers with that picture), "dialog positive|negative" (a button of the dialog on screen), "push TEXT"
 * (the push server sends the device that message), "turn off location|notifications|network" (the user switches it
 * off).
 */
public class JsCalls {
    private final ReactInstanceManager host;
    private final PrintStream out;
    private int seen;
    private Dialog dialog;
    private Activity top;
    private Intent camera;
    private final Map<View, String> shown = new LinkedHashMap<>();
    private final Map<String, Service> services = new HashMap<>();
    private int startId;
    StubServer stub;

    /** A host of these packages only, with a plain activity as the current one; what it prints is kept in printed. */
    public static JsCalls withPackages(ByteArrayOutputStream printed, ReactPackage... packages) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ReactInstanceManager host = new ReactInstanceManager(RuntimeEnvironment.getApplication(),
                Arrays.asList(packages), null);
        host.attachRootView(root);
        host.onHostResume(activity);
        return new JsCalls(host, activity, new PrintStream(printed, true));
    }

    public ReactInstanceManager host() {
        return host;
    }

    /** Dispatches to the host, whose current activity is top; prints to out. */
    public JsCalls(ReactInstanceManager host, Activity top, PrintStream out) {
        this.host = host;
        this.top = top;
        this.out = out;
    }

    void printStart() {
        out.println("JS bundle: " + host.getJSBundle());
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
            case "page": {
                String[] page = rest.split("\\s+", 3);
                Tunnel tunnel = (Tunnel) shadowOf(core(Integer.parseInt(page[0])))
                        .getJavascriptInterface("__needleClientTunnel");
                tunnel.read("{\"id\":\"1\",\"name\":\"" + page[1] + "\",\"params\":"
                        + (page.length > 2 ? page[2] : "{}") + "}");
                break;
            }
            case "camera": {
                // the camera writes the picture where the scan screen's file provider URI points
                Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                Files.copy(Paths.get(rest), new File(top.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "needle/" + output.getLastPathSegment()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                shadowOf(top).receiveResult(camera, Activity.RESULT_OK, null);
                camera = null;
                break;
            }
            case "push": {
                long deadline = System.currentTimeMillis() + 20000;
                while (stub.push.signIns().isEmpty() && System.currentTimeMillis() < deadline) {
                    settle();
                }
                String token = stub.push.signIns().get(0).split(" ")[0];
                String id = "m" + System.nanoTime();
                stub.push.push(token, "message", id, "topic", rest, null, null);
                while (!stub.push.acks().contains("message:" + id) && System.currentTimeMillis() < deadline) {
                    settle();
                }
                break;
            }
            case "turn": { // "turn off location|notifications|network": the user switches it off in the settings
                Application app = RuntimeEnvironment.getApplication();
                if (rest.endsWith("location")) {
                    LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
                    shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
                    shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
                } else if (rest.endsWith("notifications")) {
                    shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                            .setNotificationsEnabled(false);
                } else {
                    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .setActiveNetworkInfo(null);
                }
                break;
            }
            case "dialog":
                if (dialog == null || !dialog.isShowing()) {
                    out.println("no dialog on screen");
                    break;
                }
                ((AlertDialog) dialog).getButton("positive".equals(rest)
                        ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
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

    /** Lets the main thread and the app's background work run until nothing new happens for a while. */
    public void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 10000;
        while (System.currentTimeMillis() - quietSince < 300 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (report()) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    /** Prints what is new: messages to JavaScript, views, dialogs, screens started. */
    private boolean report() {
        boolean any = false;
        List<String> messages = host.getJSMessages();
        while (seen < messages.size()) {
            out.println(messages.get(seen++));
            any = true;
        }
        for (Map.Entry<View, String> entry : shown.entrySet()) {
            String now = describe(entry.getKey());
            if (now != null && !now.equals(entry.getValue())) {
                out.println("view " + entry.getKey().getId() + ": " + now);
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
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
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
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            out.println("screen started: " + started.toUri(0));
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction())) {
                camera = started;
            } else if (started.getComponent() != null
                    && started.getComponent().getPackageName().equals(top.getPackageName())) {
                try {
                    Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    top = Robolectric.buildActivity(screen, started).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            any = true;
        }
        return any;
    }

    private static String describe(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        if (dialog instanceof AlertDialog) {
            org.robolectric.shadows.ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
            text.append(shadow.getTitle()).append(" / ").append(shadow.getMessage());
            for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                if (((AlertDialog) dialog).getButton(button) != null) {
                    text.append(" [").append(((AlertDialog) dialog).getButton(button).getText()).append("]");
                }
            }
        }
        return text.toString();
    }

    /** A map view tells what its map shows, a web view the page it has loaded and what it last ran in it. */
    private String describe(View view) {
        if (view instanceof TextureMapView) {
            return view.toString();
        }
        android.webkit.WebView core = view instanceof ViewGroup ? findCore((ViewGroup) view) : null;
        return core == null ? null : "page " + core.getUrl() + (shadowOf(core).getLastEvaluatedJavascript() == null
                ? "" : ", ran " + shadowOf(core).getLastEvaluatedJavascript());
    }

    private android.webkit.WebView core(int tag) {
        return findCore((ViewGroup) host.getView(tag));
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
