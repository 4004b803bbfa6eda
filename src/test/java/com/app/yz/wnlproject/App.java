package com.app.yz.wnlproject;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the device's part for tests and the start command: the backend stand-in once per JVM at
 * HttpRoot, the main looper run until a condition holds (answers arrive on OkHttp's threads),
 * and each activity the app starts brought up as Android would.
 */
public class App {

    private static StubServer server;

    /**
     * The application Glide was last torn down for. Robolectric gives each test a new one.
     */
    private static Object glideOf;

    /**
     * The stand-in, and a fresh Glide for each test's application: Robolectric drops the pending
     * main-thread messages of the test before, so a load Glide had in flight then would never
     * finish, and a later load of the same image would wait on it.
     */
    public static void backend() throws Exception {
        if (glideOf != RuntimeEnvironment.getApplication()) {
            glideOf = RuntimeEnvironment.getApplication();
            // setAccessible lets the call through whatever access tearDown declares.
            java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        }
        // Started once per JVM and kept across tests. The HttpRoot system property must be set and
        // must carry a port.
        if (server == null) {
            server = StubServer.start(URI.create(System.getProperty("HttpRoot")).getPort());
        }
    }

    /** The stand-in's own root, which its config answers as the server root. */
    public static String rootOfStandIn() {
        return System.getProperty("HttpRoot");
    }

    public static void stopBackend() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Posts a form to the stand-in as the app does, for setting up an account. */
    public static String post(String path, String... keyValues) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        // keyValues alternate key and value. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(System.getProperty("HttpRoot") + path)
                .post(form.build()).build();
        // A blocking call on the test thread, outside the main looper.
        return new okhttp3.OkHttpClient().newCall(request).execute().body().string();
    }

    /** Registers an account with the stand-in, password "123456". */
    public static void account(String mobile) throws Exception {
        backend();
        // codesend comes first, so that lastCode has a code for this mobile.
        post("codesend", "mobile", mobile, "type", "1");
        // The password is sent as its MD5 hash, as the app sends it.
        post("register", "mobile", mobile, "password", com.app.yz.wnlproject.utils.MD5Util.getMD5("123456"),
                "checkcode", StubServer.lastCode(mobile), "parent_mobile", "");
    }

    /**
     * Registers an account with the stand-in and signs it in through the login screen, as a user
     * does before the job under test.
     */
    public static void signIn(String mobile) throws Exception {
        account(mobile);
        final Activity login = start(new Intent(RuntimeEnvironment.getApplication(),
                com.app.yz.wnlproject.ui.activities.login.LoginAvtivity.class));
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_pw1, "123456");
        login.findViewById(R.id.tv_done).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The login screen finishes only once the sign-in has been answered.
                return login.isFinishing();
            }
        });
        // Drops the activities that login started, so the test's nextIntent sees only its own.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Runs the main looper, its clock going on with real time, until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // 20 s of real time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // The real sleep lets OkHttp's threads post their answers; idleFor then runs them and
            // advances the looper clock by 20 ms.
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets the main looper run for the given milliseconds of its clock. */
    public static void idle(long millis) throws Exception {
        // Steps of 50 ms, rounded up: idle(120) runs 3 steps, 150 ms of looper time.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(5);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The next activity intent the app started, waiting for it; permission prompts are skipped. */
    public static Intent nextIntent() throws Exception {
        final Intent[] next = new Intent[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each call removes the intent from the queue, so skipped permission prompts are
                // gone for later calls.
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction());
            }
        });
        return next[0];
    }

    /** Brings up the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        // The intent must name an explicit component. setup() runs create, start and resume.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Brings up the next activity the app starts. */
    public static <T extends Activity> T next() throws Exception {
        return start(nextIntent());
    }

    /** The manifest's launcher activity, started as the launcher does. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first match; a manifest with no launcher activity throws here.
        main.setClassName(main.getPackage(), found.get(0).activityInfo.name);
        return start(main);
    }

    /** Types into a text field as a user does. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text a text view shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the visible text views under a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // GONE and INVISIBLE views are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Draws a window's view into a PNG file. */
    public static void png(View root, File file) throws Exception {
        // At least 1 px each way, since createBitmap rejects a zero size for a view not laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
