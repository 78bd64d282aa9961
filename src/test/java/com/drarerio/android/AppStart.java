package com.drarerio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.drarerio.android.activity.LoginActivity;
import com.drarerio.android.network.DrarerioNetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): starts the API server replacement and the app under
 * Robolectric, follows the screens that open, prints the text of the last one and writes its
 * screenshot to target/. System properties choose what to start: start.activity (a class name of
 * the manifest; default the launcher), start.action, start.data and start.extras
 * ("key=text,key:b=true,key:i=5,key:l=5,key:d=1.5,key:f=1.5"), start.tap (the id names of views
 * of the shown screen or its popup or dialog to click in turn, split by "|", "ID:N" for a list's item or a
 * group's child N, after each of which the screens are followed again, back to the one below (with its
 * result) where the shown one closes; "id=text" types the text into that view), start.push (a push message's
 * JSON: the tap of the notification it shows is started) and start.keep (true: the app's databases
 * are kept in target/app-data from one start to the next, as a device keeps them). The tests use
 * its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class AppStart {

    /**
     * Starts the API replacement on a free port with the given data and points the app at it.
     */
    public static ApiServer startServer(Path dataFile) throws IOException {
        ApiServer server = ApiServer.start(0, dataFile);
        System.setProperty(DrarerioNetwork.API_URL_SETTING, server.url());
        return server;
    }

    /**
     * Runs the main looper, with time passing, until the app has been quiet (no request running, no
     * task due, none of its code running on another thread) for a second, and for two on the
     * looper's clock, or the timeout ends, following each of the app's activities that the
     * shown one starts (or its new instance where it is recreated) and running each service that
     * the app starts; the shown screen is drawn after each step, as the device draws it (panels
     * slide as they are drawn). Returns the last shown.
     */
    public static Activity run(Activity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        long quietSince = System.currentTimeMillis();
        int quietSteps = 0;
        Canvas frame = new Canvas(Bitmap.createBitmap(411, 731, Bitmap.Config.ARGB_8888));
        while (System.currentTimeMillis() < end && (System.currentTimeMillis() - quietSince < 1000 || quietSteps < 20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            quietSteps++;
            if (activity.isDestroyed() && controllers.containsKey(activity)) {
                // recreated (a language change): its controller holds the new one
                ActivityController<? extends Activity> controller = controllers.remove(activity);
                activity = controller.get();
                controllers.put(activity, controller);
            }
            activity.getWindow().getDecorView().draw(frame);
            if (DrarerioNetwork.getClient().dispatcher().runningCallsCount() > 0
                    || serviceThreads.stream().anyMatch(Thread::isAlive)
                    || appCodeRunsElsewhere()
                    || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince = System.currentTimeMillis();
                quietSteps = 0;
            }
            Intent service = shadowOf(activity.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                startService(service);
                quietSince = System.currentTimeMillis();
                quietSteps = 0;
            }
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("== outside the app: " + next);
            } else if (next != null) {
                activity = start(next);
                quietSince = System.currentTimeMillis();
                quietSteps = 0;
            }
            Thread.sleep(20);
        }
        return activity;
    }

    /** True while another thread runs the app's code (a request of the older API on its timer, say). */
    private static boolean appCodeRunsElsewhere() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() != Thread.currentThread() && thread.getKey().getState() == Thread.State.RUNNABLE
                    && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith("com.drarerio."))) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        bindServices();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Signs alex@example.com in on the sign-in screen. */
    public static void signIn() throws Exception {
        Activity login = start(LoginActivity.createIntent(RuntimeEnvironment.getApplication(),
                LoginActivity.LoginSource.PROFILE_VIEW));
        ((EditText) login.findViewById(R.id.login_email)).setText("alex@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("sunset-42");
        login.findViewById(R.id.close_button).performClick();
        run(login, 5000);
    }

    /** The controllers of the started activities, by activity. */
    private static final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

    /** The threads of the IntentServices that the app started, busy while one is alive. */
    private static final List<Thread> serviceThreads = new ArrayList<>();

    /**
     * Runs a service that the app started, as the device does (an IntentService handles its intent
     * on its own thread, which is returned).
     */
    @SuppressWarnings("unchecked")
    public static Thread startService(Intent intent) {
        try {
            Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
            android.app.Service service = Robolectric.buildService(type, intent).create().get();
            if (!(service instanceof android.app.IntentService)) {
                service.onStartCommand(intent, 0, 1);
                return null;
            }
            java.lang.reflect.Method handle = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            Thread thread = new Thread(() -> {
                try {
                    handle.invoke(service, intent);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            serviceThreads.add(thread);
            thread.start();
            return thread;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Robolectric binds no service by itself: each service of the manifest is created and its
     * binder handed to the activities that bind it, as the device does.
     */
    @SuppressWarnings("unchecked")
    public static void bindServices() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        try {
            android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_SERVICES);
            for (android.content.pm.ServiceInfo service : info.services == null
                    ? new android.content.pm.ServiceInfo[0] : info.services) {
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(service.name);
                Intent intent = new Intent(app, type);
                ComponentName name = new ComponentName(app, type);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name,
                        Robolectric.buildService(type, intent).create().get().onBind(intent));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The shown texts of the screen, top to bottom.
     */
    public static List<String> screenText(Activity activity) {
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        return lines;
    }

    private static void collect(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            lines.add("[web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }

    private static Intent commandLineIntent() {
        Intent intent = new Intent();
        String activity = System.getProperty("start.activity", "");
        if (activity.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
            activity = info.activityInfo.name;
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), activity));
        if (!System.getProperty("start.action", "").isEmpty()) {
            intent.setAction(System.getProperty("start.action"));
        }
        if (!System.getProperty("start.data", "").isEmpty()) {
            intent.setData(Uri.parse(System.getProperty("start.data")));
        }
        for (String extra : System.getProperty("start.extras", "").split(",(?=[\\w.:-]+=)")) {
            int equals = extra.indexOf('=');
            if (equals < 0) {
                continue;
            }
            String key = extra.substring(0, equals);
            String value = extra.substring(equals + 1);
            if (key.endsWith(":b")) {
                intent.putExtra(key.substring(0, key.length() - 2), Boolean.parseBoolean(value));
            } else if (key.endsWith(":i")) {
                intent.putExtra(key.substring(0, key.length() - 2), Integer.parseInt(value));
            } else if (key.endsWith(":l")) {
                intent.putExtra(key.substring(0, key.length() - 2), Long.parseLong(value));
            } else if (key.endsWith(":d")) {
                intent.putExtra(key.substring(0, key.length() - 2), Double.parseDouble(value));
            } else if (key.endsWith(":f")) {
                intent.putExtra(key.substring(0, key.length() - 2), Float.parseFloat(value));
            } else if (key.endsWith(":home")) {
                intent.putExtra(key.substring(0, key.length() - 5), homeExtra(key.substring(0, key.length() - 5), value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    /**
     * The extra of that name with which the detail screen hands the data file's home with this id
     * on (NearbyMapActivity.launch, for the local-info map), its detail fetched through the Java
     * API client.
     */
    private static android.os.Parcelable homeExtra(String name, String propertyId) {
        try {
            com.drarerio.javacore.api.ListingAPIParams params = new com.drarerio.javacore.api.ListingAPIParams();
            params.setIdt("For Sale");
            params.setPropertyId(Long.parseLong(propertyId));
            com.drarerio.javacore.api.DetailSearchAPI api = (com.drarerio.javacore.api.DetailSearchAPI)
                    com.drarerio.javacore.api.DrarerioAPIFactory.getInstance().getAPICaller(com.drarerio.javacore.api.DrarerioAPIFactory.PROPERTY_DETAIL);
            api.setParams(params);
            Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
            com.drarerio.android.activity.NearbyMapActivity.launch(detail, api.doAPICall().getDetailListingModel(), 0);
            return shadowOf(detail).getNextStartedActivity().getParcelableExtra(name);
        } catch (Exception e) {
            throw new IllegalArgumentException("No home " + propertyId, e);
        }
    }

    /**
     * Installs Play services on the device: the package of the stand-ins in stubs/ (location and
     * geofencing), which the app asks for before it uses them.
     */
    public static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    @Test
    public void start() throws Exception {
        ApiServer server = startServer(ApiServer.DEFAULT_DATA);
        installPlayServices();
        File kept = new File("target/app-data");
        File databases = RuntimeEnvironment.getApplication().getDatabasePath("app").getParentFile();
        boolean keep = Boolean.getBoolean("start.keep");
        if (keep) {
            copyFiles(kept, databases);
        }
        try {
            Activity first = start(System.getProperty("start.push", "").isEmpty() ? commandLineIntent() : pushTap());
            Activity shown = run(first, 15000);
            java.util.Deque<Activity> below = new java.util.ArrayDeque<>();
            if (shown != first && !first.isFinishing()) {
                below.push(first);
            }
            for (String tap : System.getProperty("start.tap", "").split("\\|")) {
                int equals = tap.indexOf('=');
                if (equals >= 0) {
                    ((TextView) find(shown, tap.substring(0, equals))).setText(tap.substring(equals + 1));
                } else if (!tap.isEmpty()) {
                    tap(shown, tap);
                    Activity next = run(shown, 15000);
                    if (next != shown) {
                        below.push(shown);
                    }
                    if (next.isFinishing() && !below.isEmpty()) {
                        // the screen below gets the result of the one that closed, as the device hands it
                        shown = below.pop();
                        try {
                            shadowOf(shown).receiveResult(next.getIntent(), shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
                        } catch (RuntimeException notStartedForResult) {
                        }
                        shown = run(shown, 15000);
                    } else {
                        shown = next;
                    }
                }
            }
            System.out.println("== " + shown.getClass().getName());
            screenshot(shown.getWindow().getDecorView(), "target/screenshot-" + shown.getClass().getSimpleName() + ".png");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                screenshot(dialog.getWindow().getDecorView(), "target/screenshot-" + shown.getClass().getSimpleName() + "-dialog.png");
            }
        } finally {
            if (keep) {
                copyFiles(databases, kept);
            }
            server.stop();
        }
    }

    /**
     * The tap of the notification that the push message of start.push (its JSON) shows, given to the
     * app's receiver as the system gives it.
     */
    private static Intent pushTap() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("zmessage", System.getProperty("start.push"));
        shadowOf(app).clearStartedServices();
        new com.drarerio.android.gcm.DrarerioGCMBroadcastReceiver().onReceive(app, message);
        Robolectric.buildIntentService(com.drarerio.android.gcm.GCMIntentService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();
        List<android.app.Notification> shown = shadowOf((android.app.NotificationManager)
                app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
    }

    /**
     * Clicks the view of that id name (see find); "ID:N" clicks the item at position N of that list,
     * or that group's child N.
     */
    private static void tap(Activity shown, String tap) {
        String[] parts = tap.split(":");
        View view = find(shown, parts[0]);
        if (parts.length > 1 && view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            int position = Integer.parseInt(parts[1]);
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        } else if (parts.length > 1) {
            ((ViewGroup) view).getChildAt(Integer.parseInt(parts[1])).performClick();
        } else {
            view.performClick();
        }
    }

    /**
     * The view of that id name (the app's, else Android's), on the shown popup or dialog if it has
     * one, else on the screen.
     */
    private static View find(Activity shown, String name) {
        int id = shown.getResources().getIdentifier(name, "id", shown.getPackageName());
        id = id != 0 ? id : shown.getResources().getIdentifier(name, "id", "android");
        android.widget.PopupWindow popup = shadowOf(shown.getApplication()).getLatestPopupWindow();
        View view = popup != null && popup.isShowing() ? popup.getContentView().findViewById(id) : null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        view = view == null && dialog != null && dialog.isShowing() ? dialog.findViewById(id) : view;
        return view != null ? view : shown.findViewById(id);
    }

    /** Prints the texts that the view shows and writes its picture to the file. */
    private static void screenshot(View root, String file) throws IOException {
        List<String> lines = new ArrayList<>();
        collect(root, lines);
        for (String line : lines) {
            System.out.println(line);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file);
    }

    private static void copyFiles(File from, File to) throws IOException {
        File[] files = from.listFiles();
        to.mkdirs();
        for (File file : files == null ? new File[0] : files) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
