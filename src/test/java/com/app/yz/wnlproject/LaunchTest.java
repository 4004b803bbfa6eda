/*
 * Drives the app from launch to the main screen and checks the config it takes, the ad screen and
 * the update dialog, all against StubServer through App.backend(). launchToMain is the shared
 * path: launch, answer the storage permission prompt, then take the activity that follows. The
 * update tests set the server's update answer with StubServer.setUpdate before starting
 * MainActivity. The @After hook clears that answer, so one test's update state does not reach the
 * next.
 */
package com.app.yz.wnlproject;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.TJApplication;
import com.app.yz.wnlproject.ui.activities.MainActivity;
import com.app.yz.wnlproject.ui.activities.common.AdvActivity;
import com.app.yz.wnlproject.ui.dialogs.DownFileProgressDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch flow, the ad and the update check against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void noUpdate() {
        StubServer.setUpdate(null, null);
    }

    /** Launches as Android does, answers the storage prompt as granted and opens the main screen. */
    private MainActivity launchToMain() throws Exception {
        App.backend();
        Activity welcome = App.launch();
        // The welcome screen must have asked for write storage first; if it did not, the test
        // fails here before any grant is made.
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Granting on the shadow application alone does not notify the activity, so the result
        // callback is called by hand, as the system would call it after the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        return App.next();
    }

    @Test
    public void launchTakesTheConfigAndOpensTheMainScreen() throws Exception {
        MainActivity main = launchToMain();
        // The H5 root comes from the config answer: the server root plus h5/. The calendar page
        // address is then built on that root.
        assertEquals(App.rootOfStandIn() + "h5/", Config.App.HttpH5Root);
        assertEquals(Config.App.HttpH5Root + "wnl/lunar.html", Config.Url.UrlH5_Calendar);
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void aNewServerRootReachesEveryAddress() throws Exception {
        // Both roots are saved so the finally block can restore them and rerun iniConfig. Without
        // that, the new-root.test addresses would stay in static fields for the tests that run
        // after this one.
        String root = Config.App.HttpRoot, h5 = Config.App.HttpH5Root;
        Config.App.HttpRoot = "http://new-root.test/";
        Config.App.HttpH5Root = "http://new-root.test/h5/";
        try {
            Config.Url.iniConfig();
            // Only public non-final String fields are checked, since iniConfig cannot reassign a
            // final one.
            for (Field f : Config.Url.class.getFields()) {
                if (!Modifier.isFinal(f.getModifiers()) && f.getType() == String.class) {
                    // The field name is the assert message, so a failure names the address that
                    // kept the old root.
                    assertTrue(f.getName(), ((String) f.get(null)).startsWith("http://new-root.test/"));
                }
            }
        } finally {
            Config.App.HttpRoot = root;
            Config.App.HttpH5Root = h5;
            Config.Url.iniConfig();
        }
    }

    @Test
    public void adShowsCountsDownAndCloses() throws Exception {
        launchToMain();
        Intent ad = App.nextIntent();
        assertEquals(AdvActivity.class.getName(), ad.getComponent().getClassName());
        // The ad image is already on disk before the ad screen opens, and its path travels in the
        // file extra.
        assertTrue(new File(ad.getStringExtra("file")).length() > 0);

        final Activity shown = App.start(ad);
        TextView skip = (TextView) shown.findViewById(R.id.cross_text);
        // The countdown starts at 3 seconds and shows 2 after 1000 ms of idle time, so the text
        // steps once per second.
        assertEquals("3秒跳过", skip.getText().toString());
        App.idle(1000);
        assertEquals("2秒跳过", skip.getText().toString());
        // No end time is asserted; the screen only has to finish itself at some point after the
        // countdown.
        App.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.isFinishing();
            }
        });

        // The skip text closes it at once; the image opens the ad's link, the companion app absent.
        Activity again = App.start(ad);
        again.findViewById(R.id.adv_image).performClick();
        Intent link = App.nextIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The opened link is exactly the ad intent's h5url extra.
        assertEquals(ad.getStringExtra("h5url"), link.getDataString());
        again.findViewById(R.id.cross_text).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void updateDownloadsTheApkAndStartsTheInstaller() throws Exception {
        // Flag 0 makes the update optional, so the dialog keeps its cancel button; the forced
        // tests below pass 1, and there the button is gone.
        StubServer.setUpdate("2.1", "0");
        App.backend();
        App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        final Dialog dialog = waitForDialog();
        assertTrue(App.texts(dialog.getWindow().getDecorView()).length() > 0);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cancle).getVisibility());
        dialog.findViewById(R.id.tv_done).performClick();

        // The installer gets a content URI from the app's FileProvider with a read grant. The apk
        // must exist in the temp data path under the URI's last segment.
        Intent install = App.nextIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.app.yz.wnlproject.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        String name = install.getData().getLastPathSegment();
        assertTrue(new File(TJApplication.getTempDataPath(), name).length() > 0);
    }

    @Test
    public void failedDownloadClosesTheProgressAndAsksAgain() throws Exception {
        StubServer.setUpdate("2.1", "1");
        App.backend();
        File temp = new File(TJApplication.getTempDataPath());
        // The directory is emptied first because File.delete fails on a non-empty directory. The
        // assert then checks that both the delete and the file creation succeeded.
        for (File f : temp.listFiles()) {
            f.delete();
        }
        assertTrue(temp.delete() && temp.createNewFile());   // storage that cannot take the apk
        try {
            App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            final Dialog asked = waitForDialog();
            asked.findViewById(R.id.tv_done).performClick();
            final Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof DownFileProgressDialog);
            // The progress dialog has to close by itself once the download has failed.
            App.until(() -> !progress.isShowing());
            Dialog again = waitForDialog();
            // A new dialog must ask again; the first one shown a second time does not count.
            assertTrue(again != asked);
            assertEquals(View.GONE, again.findViewById(R.id.tv_cancle).getVisibility());   // still forced
        } finally {
            temp.delete();
        }
        // With the blocking file removed in finally, the same prompt's done button now leads to an
        // installer intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        assertEquals("application/vnd.android.package-archive", App.nextIntent().getType());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        StubServer.setUpdate("2.1", "1");
        App.backend();
        App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Dialog dialog = waitForDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancle).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.close).getVisibility());
        // Both halves of a back press are sent, because a dialog acts on back at key up. The
        // dialog must still be showing afterwards.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
    }

    private Dialog waitForDialog() throws Exception {
        App.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Only dialogs with a tv_done button count, so a progress or loading dialog shown
                // in between is not taken for the prompt.
                return d != null && d.isShowing() && d.findViewById(R.id.tv_done) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }
}
