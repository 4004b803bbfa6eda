/*
 * Launches the app with the backend stopped and checks that the launcher still builds its content
 * view. It then polls the activity's ConfigHttpCount field through reflection and checks the
 * latest toast text. The @After hook starts the backend again, whether the test passed or not, so
 * the next test begins with it running.
 */
package com.app.yz.wnlproject;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The launcher screen with nothing listening at HttpRoot: its config call fails, is answered
 * with a non-200 body and sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchFailureTest {

    @After
    public void backendBack() throws Exception {
        App.backend();
    }

    @Test
    public void configCallFailsAndIsRetried() throws Exception {
        App.stopBackend();
        final Activity activity = App.launch();
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);

        // getDeclaredField looks only at the activity's own class. setAccessible lets getInt read
        // the field even if it is not public.
        final Field count = activity.getClass().getDeclaredField("ConfigHttpCount");
        count.setAccessible(true);
        App.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return count.getInt(activity) < 10;
            }
        });
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
    }
}
