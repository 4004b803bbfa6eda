/*
 * Launches the app from its launcher activity with native graphics and follows it for fifteen
 * seconds of wall-clock time, keeping its own activity stack. Each pass idles 100 ms and grants
 * any permission request not yet answered. It then starts the next queued activity intent and
 * drops finishing activities. When the top of the stack changes, it waits a second and then prints
 * and saves that screen.
 */
package com.app.yz.wnlproject;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the backend stand-in on 127.0.0.1, then the launcher activity
 * as Android starts it; the launch flow runs, the storage prompt is answered as granted, and each
 * screen that comes to the front is printed with its visible texts and saved as a PNG under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Running count of screens shown, used to number both the printout and the PNG names.
     */
    private int shown = 0;
    /**
     * Compares by identity, because getLastRequestedPermission keeps returning the same request
     * object until a new one is made; each request is answered once.
     */
    private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Object, Boolean>());

    @Test
    public void start() throws Exception {
        App.backend();
        List<Activity> stack = new ArrayList<Activity>();
        stack.add(App.launch());
        show(stack.get(0));
        Activity front = stack.get(0);
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            App.idle(100);
            for (Activity activity : stack) {
                ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                // Grants every permission in the request and calls the activity's callback with
                // one granted result per permission name.
                if (asked != null && answered.add(asked)) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                    int[] granted = new int[asked.requestedPermissions.length];
                    java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                }
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component are not started.
            if (next != null && next.getComponent() != null) {
                stack.add(App.<Activity>start(next));
            }
            // Walks backwards so that removing an entry does not shift the ones still to be
            // checked.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).isFinishing()) {
                    stack.remove(i);
                }
            }
            if (!stack.isEmpty() && stack.get(stack.size() - 1) != front) {
                front = stack.get(stack.size() - 1);
                // A second's idle lets the new screen finish loading before it is captured.
                App.idle(1000);
                show(front);
            }
        }
    }

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("=== screen " + (++shown) + ": " + name + " ===");
        System.out.print(App.texts(activity.getWindow().getDecorView()));
        // Files are named by count and class, for example target/screens/3-MainActivity.png.
        File png = new File("target/screens/" + shown + "-" + name + ".png");
        App.png(activity.getWindow().getDecorView(), png);
        System.out.println("(saved " + png + ")");
    }
}
