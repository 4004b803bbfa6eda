/*
 * Drives the Me tab of MainActivity and the SetingsActivity profile screen with clicks, list
 * dialogs, permission answers and activity results. Each outcome is checked in up to two places:
 * the "user" shared preferences the app writes, and the userinfo/info answer fetched with the
 * stored uid and sessionid. The helpers share state through fields. openMe and tab set main and
 * me, while settings sets ctl and s. choose, grant, date and uploaded all act on s, so settings
 * must run before them, and openMe before reshow or any lookup in me.
 */
package com.app.yz.wnlproject;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.*;
import android.widget.*;

import com.app.yz.wnlproject.components.photopicker.PhotoPickerActivity;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.ui.activities.MainActivity;
import com.app.yz.wnlproject.ui.activities.me.DateActivity;
import com.app.yz.wnlproject.ui.activities.me.SetingsActivity;
import com.app.yz.wnlproject.ui.adapters.TjAppListAdapter;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import stub.server.StubServer;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.app.yz.wnlproject.App.text;

/** The Me tab and the profile screens, driven as a user does against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Robolectric's application, whose preferences, clipboard and package manager the tests read
     * and change.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity main;
    /**
     * Root view of the Me fragment. tab looks it up again after every switch, so it always refers
     * to the fragment's current view.
     */
    private View me;
    /**
     * Kept so tests can pause and resume the settings screen, which makes it redraw from the
     * stored profile.
     */
    private ActivityController<SetingsActivity> ctl;
    private SetingsActivity s;

    @Test
    public void meHeaderShowsProfileAndUnreadBadge() throws Exception {
        // The expected name ends in the mobile number's last four digits: 13960000001 gives
        // 用户0001.
        App.signIn("13960000001");
        openMe();
        TextView name = me.findViewById(R.id.tv_name), point = me.findViewById(R.id.point);
        ImageView head = me.findViewById(R.id.iv_header);
        App.until(() -> head.getDrawable() instanceof GlideDrawable);
        assertEquals("用户0001", name.getText().toString());
        // The avatar address the app stored must match the backend's own record.
        assertEquals(info("headicon"), user("headicon"));
        assertEquals("3", point.getText().toString());
        assertEquals(View.VISIBLE, point.getVisibility());
        // With 3 unread already shown, seven more make 10, which the badge is expected to cap as
        // "9+".
        StubServer.addMessages("13960000001", 7);
        reshow();
        App.until(() -> "9+".equals(point.getText().toString()));
        // Marks everything read through the API rather than the screen. reshow then makes the tab
        // fetch the count again, so the badge hides.
        App.post("messagelist/allread", "uid", user("uid"), "sessionid", user("sessionid"));
        reshow();
        App.until(() -> point.getVisibility() == View.GONE);
        // tv_undone is the logout control. The header only changes after the tab is shown again.
        me.findViewById(R.id.tv_undone).performClick();
        reshow();
        assertEquals("立即登录", name.getText().toString());
        assertFalse(head.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void customerServiceCopiesNumber() throws Exception {
        App.backend();
        openMe();
        me.findViewById(R.id.onclickitem1).performClick();
        // The latest dialog is the one this click opened. Its tv_done button copies the number.
        TextView copy = ShadowDialog.getLatestDialog().findViewById(R.id.tv_done);
        assertEquals("复制号码", copy.getText().toString());
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
        copy.performClick();
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // The clipboard must hold exactly the digits that follow the 客服QQ: label in the dialog
        // text.
        assertTrue(shown, shown.endsWith("客服QQ:" + clip.getItemAt(0).getText()));   // the number shown
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensAboutPage() throws Exception {
        App.backend();
        openMe();
        me.findViewById(R.id.onclickitem9).performClick();
        // page checks the started web screen's address without its query, and its title.
        Uri url = page(Config.Url.UrlH5_About, "关于我们");
        assertEquals("2.0", url.getQueryParameter("versionCode"));
        assertEquals(Config.App.CHANNELED_ID, url.getQueryParameter("CID"));
    }

    @Test
    public void recommendedAppsOpenOrDownload() throws Exception {
        App.backend();
        // Registers an activity with a MAIN/LAUNCHER filter for this package, so the app finds the
        // first recommended app installed and launches it instead of offering a download.
        ComponentName xjfs = new ComponentName("com.app.yuanzhen.xjfs", "Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(xjfs);
        pm.addIntentFilterForActivity(xjfs, launcher);
        openMe();
        ListView list = me.findViewById(R.id.me_yytj_lv);
        // The backend lists two recommended apps. The wait lasts until both reach the adapter.
        App.until(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, me.findViewById(R.id.me_yytj_tv).getVisibility());
        assertEquals("玄机风水\n八字风水，登录即可解锁八字择日\n获取\n", App.texts(list.getChildAt(0)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(xjfs, App.nextIntent().getComponent());
        // The second app is not installed, so its row should open the download address in a VIEW
        // intent. The row view is built from the adapter for position 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent view = App.nextIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://download.example/ziwei/download", view.getDataString());

        // With apps switched off the backend returns none. finally switches them back on even if
        // the wait fails, so later tests still get the list.
        StubServer.setApps(false);
        try {
            openMe();
            ListView none = me.findViewById(R.id.me_yytj_lv);
            // A non-null data set means the empty answer has arrived. Only after that can the
            // section title be expected to be hidden.
            App.until(() -> ((TjAppListAdapter) none.getAdapter()).getmData() != null);
        } finally {
            StubServer.setApps(true);
        }
        assertEquals(View.GONE, me.findViewById(R.id.me_yytj_tv).getVisibility());
    }

    @Test
    public void settingsOpenFromAvatarAndShowProfile() throws Exception {
        App.signIn("13960000005");
        // Sets sex to "2" on the server before any screen opens. The wait below passes once the Me
        // tab has fetched the profile into preferences.
        App.post("userinfo/changesex", "uid", user("uid"), "sessionid", user("sessionid"), "sex", "2");
        openMe();
        App.until(() -> "2".equals(user("sex")));
        me.findViewById(R.id.iv_header).performClick();
        s = App.next();
        assertEquals("用户0005", text(s, R.id.tv_name));
        // Sex code "2" is shown as 女 and an unset birthday as 未完善.
        assertEquals("女", text(s, R.id.tv_sex));
        assertEquals("未完善", text(s, R.id.tv_birthday));
        date(true);   // a new account's birthday type is solar
    }

    @Test
    public void avatarFromCameraIsCroppedAndUploaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the media scan that a file:// camera intent meets (apps targeting < 30): it gives the uri back
        ContentProvider scanner = new ContentProvider() {
            public Bundle call(String method, String arg, Bundle extras) {
                Bundle b = new Bundle();
                b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
                return b;
            }
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        // Registered under the MediaStore authority, so resolver calls that the app makes for that
        // authority reach the provider above.
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        scanner.attachInfo(app, media);
        ShadowContentResolver.registerProviderInternal(media.authority, scanner);

        settings("13960000006");
        choose(R.id.ll_item1, 0, "拍照上传");
        // The first prompt after choosing the camera asks for CAMERA.
        assertEquals(CAMERA, grant());
        ShadowActivity.IntentForResult cam = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("file", out.getScheme());
        // Puts a 300×200 JPEG at the address the camera intent named, since the result below
        // carries no data.
        jpeg(new File(out.getPath()));
        shadowOf(s).receiveResult(cam.intent, Activity.RESULT_OK, null);
        App.idle(300);
        // Storage permission is asked only after the photo comes back, before cropping starts.
        assertEquals(WRITE_EXTERNAL_STORAGE, grant());
        ShadowActivity.IntentForResult crop = shadowOf(s).getNextStartedActivityForResult();
        Activity clip = App.start(crop.intent);
        App.idle(200);
        ViewGroup frame = clip.findViewById(R.id.clipImageLayout);
        float x = shownAt(frame);
        // Each row is {action, x}. The finger goes down at x=100, moves to 120 and then 140, and
        // lifts at 140: a 40 px drag to the right.
        for (int[] t : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_MOVE, 140}, {MotionEvent.ACTION_UP, 140}}) {
            // Arguments are down time, event time, action, x, y=100 and meta state 0.
            frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, t[0], t[1], 100, 0));
        }
        // The photo's horizontal offset must have moved by exactly the 40 px dragged.
        assertEquals(x + 40, shownAt(frame), 0.01);
        clip.findViewById(R.id.btnRight).performClick();
        Intent result = shadowOf(clip).getResultIntent();
        File cropped = new File(result.getStringExtra("path"));
        Bitmap b = BitmapFactory.decodeFile(cropped.getPath());
        // The crop square is the frame's shorter side less a 20 dp margin on each side. For
        // example, a 480×800 frame at density 1.5 gives 480 − 2×30 = 420 px.
        int side = Math.min(frame.getWidth(), frame.getHeight()) - 2 * (int) (20 * app.getResources().getDisplayMetrics().density);
        assertEquals(side, b.getWidth());   // the frame's square
        assertEquals(side, b.getHeight());
        // Passing the crop result back to settings starts the upload of the cropped file.
        shadowOf(s).receiveResult(crop.intent, Activity.RESULT_OK, result);
        uploaded(cropped);
    }

    @Test
    public void avatarFromGalleryIsUploaded() throws Exception {
        settings("13960000007");
        choose(R.id.ll_item1, 1, "相册选择");
        // The gallery path asks for both permissions, CAMERA first and then storage.
        assertEquals(CAMERA, grant());
        assertEquals(WRITE_EXTERNAL_STORAGE, grant());
        ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is limited to a single photo.
        assertEquals(1, pick.intent.getIntExtra("MAX_COUNT", 0));
        File photo = jpeg(new File(app.getCacheDir(), "DCIM/photo.jpg"));
        // The picker returns its choice as the SELECTED_PHOTOS path list, here with one file.
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));
        uploaded(photo);
    }

    @Test
    public void nameIsChanged() throws Exception {
        settings("13960000008");
        TextView name = s.findViewById(R.id.tv_name);
        name.performClick();
        Activity c = App.next();
        EditText edit = c.findViewById(R.id.nameEdit);
        assertEquals("用户0008", edit.getText().toString());
        // The clear button empties the field and then hides itself.
        c.findViewById(R.id.clear_image).performClick();
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, c.findViewById(R.id.clear_image).getVisibility());
        // Saving an empty name is refused with a toast, and the screen stays open.
        c.findViewById(R.id.title_right_tv1).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2000);   // the screen drops a toast within 2 s of its last one
        // The surrounding spaces are expected to be trimmed before saving, so 张三 is what the
        // server and preferences hold.
        edit.setText(" 张三 ");
        c.findViewById(R.id.title_right_tv1).performClick();
        App.until(c::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", user("username"));
        assertEquals("张三", info("username"));
        // Pausing and resuming makes the settings screen read the new name again.
        ctl.pause().resume();
        assertEquals("张三", name.getText().toString());
    }

    @Test
    public void sexIsSentAsOneOrTwo() throws Exception {
        settings("13960000009");
        // List position 0 (男) must be sent as "1" and position 1 (女) as "2".
        choose(R.id.ll_item3, 0, "男");
        App.until(() -> "男".equals(text(s, R.id.tv_sex)));
        assertEquals("1", info("sex"));
        choose(R.id.ll_item3, 1, "女");
        App.until(() -> "女".equals(text(s, R.id.tv_sex)));
        assertEquals("2", info("sex"));
    }

    @Test
    public void birthdaySolarThenLunarLeap() throws Exception {
        settings("13960000010");
        DateActivity d = date(true);
        // The values are year, month, day and hour in that order, for the four pickers.
        pick(d, 1990, 3, 7, 9);
        d.findViewById(R.id.date_done_tv).performClick();
        // The flag turns true once the birthday is saved, so the assertions below see the new
        // profile.
        App.until(() -> prefs().getBoolean("iswritepersmsg", false));
        // Month and hour are zero-padded: 3 shows as 03 and 9 as 09时.
        assertEquals("公历 1990年03月07日 09时", text(s, R.id.tv_birthday));
        assertEquals(info("birthday_string"), user("birthdayText"));

        // The screen still opens in solar mode because the saved birthday is solar.
        d = date(true);
        d.findViewById(R.id.date_lunar_rb).performClick();
        pick(d, 2023, 2, 5, 8);   // 2023's third lunar month is the leap second
        assertEquals("农历2023年闰二月初五 8时", text(d, R.id.date_txt_tv));
        d.findViewById(R.id.date_done_tv).performClick();
        // Birthday type "2" marks lunar, and isleap "1" marks the leap month.
        App.until(() -> "2".equals(user("birthdayType")));
        assertEquals("1", user("isleap"));
        assertEquals("农历 癸卯年闰二月初五 辰时", text(s, R.id.tv_birthday));
        // The server stores the matching solar date, 2023-03-26, at the chosen hour.
        assertEquals("2023-03-26 08:00:00", info("solar_birthday"));
        // Opened again, the screen now starts with lunar selected.
        date(false);
    }

    @Test
    public void pushSettingsOpensPage() throws Exception {
        settings("13960000011");
        s.findViewById(R.id.ll_item7).performClick();
        Uri url = page(Config.Url.UrlH5_PushSetting, "推送设置");
        // The push-settings page gets the signed-in uid and sessionid as query parameters.
        assertEquals(user("uid"), url.getQueryParameter("uid"));
        assertEquals(user("sessionid"), url.getQueryParameter("sessionid"));
    }

    /** The web screen started: its page (query aside) and title; returns the address. */
    private static Uri page(String page, String title) throws Exception {
        // Reads the "url" extra of the next started intent. The replaceFirst drops everything from
        // the first "?", so ".../about?versionCode=2.0&CID=x" is compared as ".../about".
        Intent i = App.nextIntent();
        Uri url = Uri.parse(i.getStringExtra("url"));
        assertEquals(page, url.toString().replaceFirst("\\?.*", ""));
        // Starts that screen to read its title bar.
        assertEquals(title, text(App.start(i), R.id.title_tv));
        return url;
    }

    private void openMe() throws Exception {
        // Tab 1 is the Me tab. Clearing the started-activity queue afterwards means nextIntent
        // later sees only screens that the test's own clicks start.
        main = App.start(new Intent(app, MainActivity.class));
        tab(1);
        shadowOf(app).clearNextStartedActivities();
    }

    private void reshow() throws Exception {
        // Leaving the Me tab and coming back makes the fragment show fresh data.
        tab(0);
        tab(1);
    }

    private void tab(int i) throws Exception {
        TabLayout tabs = main.findViewById(R.id.tabs);
        ((View) tabs.getTabAt(i).getCustomView().getParent()).performClick();
        // Gives the switch 300 ms before the fragment's view is read.
        App.idle(300);
        me = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_me).getView();
    }

    /** Signs in and opens the settings screen, its avatar loaded. */
    private void settings(String mobile) throws Exception {
        // setup takes the screen through create, start and resume. The wait lasts until Glide has
        // put the avatar in place.
        App.signIn(mobile);
        ctl = Robolectric.buildActivity(SetingsActivity.class).setup();
        s = ctl.get();
        ImageView head = s.findViewById(R.id.iv_header);
        App.until(() -> head.getDrawable() instanceof GlideDrawable);
    }

    /** Taps a settings row, then an entry of the list dialog it opens. */
    private void choose(int row, int pos, String label) {
        s.findViewById(row).performClick();
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.seting_dialog_listview);
        // Checks the label at pos before clicking, so a reordered list fails here rather than
        // choosing the wrong entry.
        assertEquals(label, lv.getAdapter().getItem(pos));
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    /** Answers the last permission prompt with "allow" as the OS does; returns the permission. */
    private String grant() {
        // Grants the permissions in the shadow application, then delivers the answer through the
        // activity's requestPermissions result channel with the platform's name and result extras,
        // so the activity's own permission callback runs. The results array has one entry,
        // matching the single permission each prompt here asks for, and the first permission name
        // is returned.
        ShadowActivity.PermissionsRequest r = shadowOf(s).getLastRequestedPermission();
        shadowOf(app).grantPermissions(r.requestedPermissions);
        shadowOf(s).internalCallDispatchActivityResult("@android:requestPermissions:", r.requestCode, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", r.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        return r.requestedPermissions[0];
    }

    /** The upload's end: the stand-in serves the sent file, its URL is stored and shown. */
    private void uploaded(File sent) throws Exception {
        ImageView head = s.findViewById(R.id.iv_header);
        // The old drawable is kept so the final wait needs a new image, not the one loaded before
        // the upload.
        Drawable before = head.getDrawable();
        // The wait lasts until the stored avatar address points under /uploads/. It then fetches
        // that address and checks that the bytes match the file that was sent.
        App.until(() -> user("headicon").contains("/uploads/"));
        assertEquals(info("headicon"), user("headicon"));
        assertArrayEquals(Files.readAllBytes(sent.toPath()), new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(user("headicon")).build()).execute().body().bytes());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        App.until(() -> head.getDrawable() != before && head.getDrawable() instanceof GlideDrawable);
    }

    private DateActivity date(boolean solar) throws Exception {
        s.findViewById(R.id.ll_item4).performClick();
        // Opens the birthday screen from its settings row and checks which calendar it starts in.
        DateActivity d = App.next();
        assertEquals(solar, ((RadioButton) d.findViewById(R.id.date_solar_rb)).isChecked());
        return d;
    }

    /** Turns year, month, day and hour pickers as a fling does: each picker tells its listener. */
    private static void pick(Activity a, int... values) {
        int[] ids = {R.id.date_year_np, R.id.date_month_np, R.id.date_day_np, R.id.date_hour_np};
        for (int i = 0; i < ids.length; i++) {
            NumberPicker np = a.findViewById(ids[i]);
            int old = np.getValue();
            // setValue alone does not notify the change listener, so the listener is called
            // directly with the old and new value.
            np.setValue(values[i]);
            shadowOf(np).getOnValueChangeListener().onValueChange(np, old, values[i]);
        }
    }

    private static File jpeg(File f) throws Exception {
        // A solid red 300×200 image saved as JPEG at quality 90. Missing parent folders are
        // created first.
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Where the crop screen shows the photo's left edge. */
    private static float shownAt(ViewGroup frame) {
        // The x translation of the first child's image matrix, which is where the image's left
        // edge is drawn.
        float[] m = new float[9];
        ((ImageView) frame.getChildAt(0)).getImageMatrix().getValues(m);
        return m[Matrix.MTRANS_X];
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private String user(String key) {
        // Returns "" for a missing key.
        return prefs().getString(key, "");
    }

    /**
     * Asks the server for the profile and returns content.key. A missing key throws.
     */
    private String info(String key) throws Exception {
        return new JSONObject(App.post("userinfo/info", "uid", user("uid"), "sessionid", user("sessionid")))
                .getJSONObject("content").getString(key);
    }
}
