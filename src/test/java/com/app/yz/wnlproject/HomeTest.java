/*
 * Drives the home tab's flows in Robolectric. Tests sign accounts in through App, click through
 * MainActivity, EightDateActivity and EightDateDetailActivity, and compare what the screens show
 * with JSON fetched from the StubServer by posting to the same endpoints with App.post. settle
 * waits until OkGo's OkHttp dispatcher has no running or queued calls, then drains the main
 * looper, so assertions see handled answers. Gates are checked in order: no sign-in leads to the
 * login screen, no birthday leads to a dialog pointing to settings, and for date selection a
 * locked account leads to the download URL until the StubServer unlocks it.
 */
package com.app.yz.wnlproject;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.models.custom.CommonEntry;
import com.app.yz.wnlproject.models.custom.ZeriBundleEntry;
import com.app.yz.wnlproject.sharedprefer.UserSharedper;
import com.app.yz.wnlproject.ui.activities.MainActivity;
import com.app.yz.wnlproject.ui.activities.common.WebviewActivity;
import com.app.yz.wnlproject.ui.activities.home.EightDateActivity;
import com.app.yz.wnlproject.ui.activities.home.EightDateDetailActivity;
import com.app.yz.wnlproject.ui.activities.login.LoginAvtivity;
import com.app.yz.wnlproject.ui.activities.me.SetingsActivity;
import com.app.yz.wnlproject.ui.widgets.HorizontalListView;
import com.lzy.okgo.OkGo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.app.yz.wnlproject.App.text;

/** The home tab's jobs, driven through their screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Dialog text expected when the signed-in account has not set a birthday yet.
     */
    private static final String INFO = "您还没有完善信息，请先完善您的个人信息！";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void todaysAlmanacFillsTheCardAndTheChartOpensTheCompanionApp() throws Exception {
        // Each test registers its own mobile, since App starts the StubServer once and keeps the
        // same one for the whole JVM.
        App.signIn("13950000001");
        Activity main = home();
        // Expected values come from posting home/index directly, the endpoint whose answer the
        // card shows.
        JSONObject w = content("home/index").getJSONObject("wannianli");
        // 宜 and 忌 are expected as their entries each followed by a space: ["a","b"] gives "a b ".
        assertEquals(Arrays.asList(w.getString("date"), w.getString("day"), w.getString("lunardate"), w.getString("week"),
                w.getString("lunarinfo"), join(w.getJSONArray("yi"), " ") + " ", join(w.getJSONArray("ji"), " ") + " "),
                Arrays.asList(text(main, R.id.home_date_left), text(main, R.id.home_date_day), text(main, R.id.home_date_right),
                text(main, R.id.home_date_xing), text(main, R.id.home_date_china), text(main, R.id.txt_good),
                text(main, R.id.txt_bad)));
        ImageView wimg = main.findViewById(R.id.wimg);
        // The chart image loads asynchronously, so the test waits for a drawable before checking
        // visibility.
        App.until(() -> wimg.getDrawable() != null);
        assertEquals(View.VISIBLE, wimg.getVisibility());

        // Without the companion installed, the click opens the download URL; after
        // installCompanion, the same click launches its launcher activity.
        wimg.performClick();
        assertEquals(Config.App.XjfshdownloadUrl, App.nextIntent().getDataString());
        ComponentName companion = installCompanion();
        wimg.performClick();
        assertEquals(companion, App.nextIntent().getComponent());
    }

    @Test
    public void calendarPageNeedsSignInThenBirthday() throws Exception {
        // Only the backend is started, so the first click meets the sign-in gate.
        App.backend();
        View card = home().findViewById(R.id.home_date_rly);
        card.performClick();
        opens(LoginAvtivity.class, press());
        // Signing in leaves this MainActivity in place, so the same card view is clicked again.
        App.signIn("13950000002");
        card.performClick();
        assertEquals(INFO, dialogText());
        completeInfo();

        card.performClick();
        Intent page = App.nextIntent();
        UserSharedper user = new UserSharedper(app);
        // The page URL carries the stored uid and sessionid as query parameters.
        String url = Config.Url.UrlH5_Calendar + "?uid=" + user.getUid() + "&sessionid=" + user.getSessionId();
        opens(WebviewActivity.class, page);
        assertEquals(url, page.getStringExtra("url"));
        Activity web = App.start(page);
        // The calendar page hides the title bar and loads exactly the URL passed in the intent.
        assertEquals(View.GONE, web.findViewById(R.id.title_root_view).getVisibility());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void dateSelectionNeedsSignInBirthdayAndUnlock() throws Exception {
        App.backend();
        View entry = home().findViewById(R.id.bzzr);
        entry.performClick();
        opens(LoginAvtivity.class, press());
        App.signIn("13950000003");
        entry.performClick();
        assertEquals(INFO, dialogText());
        completeInfo();

        entry.performClick();
        // A signed-in account with a birthday but no unlock gets this dialog, whose right button
        // opens the download URL.
        assertEquals("更多详细内容,请下载登录【玄机风水】即可解锁八字风水所有信息!", dialogText());
        assertEquals(Config.App.XjfshdownloadUrl, press().getDataString());
        // After the StubServer unlocks the account, it signs in again before the retry; the entry
        // then opens EightDateActivity.
        StubServer.setUnlocked("13950000003", true);
        App.signIn("13950000003");
        entry.performClick();
        opens(EightDateActivity.class, App.nextIntent());
    }

    @Test
    public void eightDateGathersTheServiceAndBirthsAndRemembersTheBirth() throws Exception {
        App.signIn("13950000004");
        Activity a = App.start(new Intent(app, EightDateActivity.class));
        // Waits for the service list call so that the service dialog has entries.
        settle();
        // Confirming with nothing chosen only shows a toast.
        a.findViewById(R.id.tv_done).performClick();
        assertEquals("请选择信息", ShadowToast.getTextOfLatestToast());
        // choose returns each row's text plus a newline, so the expected value is the zerihome
        // names joined by newlines with a trailing one.
        assertEquals(join(content("bazi/zerihome").getJSONArray("list"), "\n") + "\n", choose(a, "开市"));
        assertEquals("开市", text(a, R.id.bz_title1));
        // The second birth row stays hidden for 开市 and appears for 嫁娶, so the latter needs both
        // births before it can be confirmed.
        assertEquals(View.GONE, a.findViewById(R.id.rly3).getVisibility());
        a.findViewById(R.id.rly2).performClick();
        String lunar = pick(true);
        assertEquals("农历2023年闰二月初五 9时", lunar);
        assertEquals(lunar, text(a, R.id.bz_title2));

        choose(a, "嫁娶");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rly3).getVisibility());
        Thread.sleep(2100); // the screen drops a toast within 2 s of its last one
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.tv_done).performClick();
        // Exactly one new toast shows that the confirm was refused while the second birth was
        // still empty.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("请选择信息", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rly3).performClick();
        String solar = pick(false);
        assertEquals(solar, text(a, R.id.bz_title3));

        a.findViewById(R.id.tv_done).performClick();
        Intent next = App.nextIntent();
        opens(EightDateDetailActivity.class, next);
        ZeriBundleEntry bean = (ZeriBundleEntry) next.getSerializableExtra("bean");
        // All bundle fields are compared as one space-joined string, so a mismatch shows them
        // together.
        assertEquals("1 2 嫁娶 2023-02-05 09:00:00 2 1 1", bean.id + " " + bean.type + " " + bean.name + " "
                + bean.birth + " " + bean.is_lunar + " " + bean.is_leap + " " + bean.two_lunar);
        // The second birth keeps today's solar date, which varies from run to run, so only its
        // hour is checked.
        assertTrue(bean.both_birth.endsWith(" 09:00:00"));
        // A new EightDateActivity shows the last lunar birth, so the choice was stored.
        Activity again = App.start(new Intent(app, EightDateActivity.class));
        assertEquals(lunar, text(again, R.id.bz_title2));
    }

    @Test
    public void eightDateDetailShowsTheGoodDaysAndTheirDetails() throws Exception {
        // Unlocked before signing in, the state the date-selection gate requires.
        StubServer.setUnlocked("13950000005", true);
        App.signIn("13950000005");
        Activity d = detail("3", "开市");
        // An empty checkdate asks for the default day, which the screen shows first.
        JSONObject c = zeri("");
        JSONArray days = c.getJSONArray("datelist");
        HorizontalListView list = d.findViewById(R.id.myHorizontalListView);
        assertEquals(days.length(), list.getChildCount());
        String first = days.getString(0);
        // Each datelist entry is shown as month and day: characters 5 to 6, then from 8 onward,
        // with 月 and 日 appended.
        assertEquals(first.substring(5, 7) + "月" + first.substring(8) + "日", App.texts(list.getChildAt(0)).trim());
        // Type "1" marks the selected day; after the second day is clicked, the first turns "0"
        // and the second "1".
        assertEquals("1", ((CommonEntry) list.getAdapter().getItem(0)).getType());
        details(d, c.getJSONObject("detail"), "开市");

        list.performItemClick(list.getChildAt(1), 1, 1);
        JSONObject other = zeri(days.getString(1)).getJSONObject("detail");
        // The gongli text switching to the new day's solar date shows that the click's call was
        // handled; settle then lets the rest finish.
        App.until(() -> text(d, R.id.gongli).equals(desc(other, "newDate")));
        settle();
        details(d, other, "开市");
        assertEquals("0 1", ((CommonEntry) list.getAdapter().getItem(0)).getType() + " "
                + ((CommonEntry) list.getAdapter().getItem(1)).getType());

        d.findViewById(R.id.tv_done).performClick();
        assertEquals(Config.App.XjfshdownloadUrl, App.nextIntent().getDataString());
        ComponentName companion = installCompanion();
        d.findViewById(R.id.tv_done).performClick();
        assertEquals(companion, App.nextIntent().getComponent());

        // Service 8 has no good day for this birth in the StubServer, so a dialog shows and its
        // right button finishes the screen.
        Activity none = detail("8", "词讼");
        assertTrue(dialogText().startsWith("对不起，您的择事近一年内没有符合您八字的好日子"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        assertTrue(none.isFinishing());
    }

    @Test
    public void eightDateDetailWithoutBundleOrServiceName() throws Exception {
        App.signIn("13950000006");
        // Without the bean extra, the detail screen finishes at once.
        assertTrue(App.start(new Intent(app, EightDateDetailActivity.class)).isFinishing());
        // A null service name leaves every 宜 tag in the unselected colour.
        details(detail("3", null), zeri("").getJSONObject("detail"), null);
    }

    /** MainActivity with the home tab's call answered. */
    private Activity home() throws Exception {
        Activity main = App.start(new Intent(app, MainActivity.class));
        // Waits for the home call so that the card is filled before the test reads it.
        settle();
        return main;
    }

    /** Waits until the app's calls are answered and their answers handled. */
    private void settle() throws Exception {
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Polls the dispatcher until no call runs or waits; idle then runs whatever the answer
        // handlers queued on the main looper.
        App.until(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject content(String path, String... kv) throws Exception {
        // App.post returns the raw body; only its content object is compared.
        return new JSONObject(App.post(path, kv)).getJSONObject("content");
    }

    /** The stand-in's good days of 开市 for the birth detail() uses, and the details of a day. */
    private JSONObject zeri(String checkdate) throws Exception {
        UserSharedper user = new UserSharedper(app);
        // Sends the same id, birth and is_lunar as detail(); an empty checkdate gives the default
        // day, and a datelist entry gives that day's detail.
        return content("bazi/zeridetail", "uid", user.getUid(), "sessionid", user.getSessionId(), "id", "3",
                "birth", "1990-03-07 09:00:00", "is_lunar", "1", "checkdate", checkdate);
    }

    /** Makes the companion app present with a launcher activity. */
    private ComponentName installCompanion() {
        PackageInfo info = new PackageInfo();
        info.packageName = Config.App.RootZwtj;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        // getLaunchIntentForPackage resolves through this MAIN/LAUNCHER filter; an installed
        // package without it would give nothing to open.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        return main;
    }

    /** Presses the latest dialog's right button and returns the activity intent it started. */
    private Intent press() throws Exception {
        // tv_done is the dialog's right button; nextIntent then waits for the started activity and
        // skips permission requests.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        return App.nextIntent();
    }

    private static void opens(Class<?> screen, Intent intent) {
        // Compares class names because the intent's component holds only names.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    /** The "完善信息" button, then on the settings screen the birthday row and the picker's confirm. */
    private void completeInfo() throws Exception {
        Intent settings = press();
        opens(SetingsActivity.class, settings);
        App.start(settings).findViewById(R.id.ll_item4).performClick();
        // App.next brings up the date screen that the row starts; confirming keeps its default
        // date.
        App.<Activity>next().findViewById(R.id.date_done_tv).performClick();
        // Waits until the saved birthday sets this preference flag.
        App.until(() -> new UserSharedper(app).getBoolean("iswritepersmsg", false));
    }

    /** Picks a service by name in the service dialog; returns the names listed. */
    private static String choose(Activity a, String name) {
        a.findViewById(R.id.rly1).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        String listed = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no convertView builds every row, including ones off screen.
            listed += App.texts(list.getAdapter().getView(i, null, list));
        }
        // Lines map to adapter positions only while each row shows exactly one non-empty text.
        int at = Arrays.asList(listed.split("\n")).indexOf(name);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        return listed;
    }

    /** On the date screen just started: lunar 2023 闰二月初五 or today's solar date, at 9; confirms. */
    private String pick(boolean lunar) throws Exception {
        Activity date = App.next();
        if (lunar) {
            date.findViewById(R.id.date_lunar_rb).performClick();
            spin(date, R.id.date_year_np, 2023);
            NumberPicker month = date.findViewById(R.id.date_month_np);
            // The leap month's position is looked up by its displayed name rather than assumed.
            spin(date, R.id.date_month_np, Arrays.asList(month.getDisplayedValues()).indexOf("闰二月"));
            spin(date, R.id.date_day_np, 5);
        }
        spin(date, R.id.date_hour_np, 9);
        // Read before confirming, since the date screen then finishes.
        String txt = text(date, R.id.date_txt_tv);
        date.findViewById(R.id.date_done_tv).performClick();
        assertTrue(date.isFinishing());
        return txt;
    }

    /** Turns a picker to a value as the user's swipe does. */
    private static void spin(Activity a, int id, int value) {
        NumberPicker picker = a.findViewById(id);
        int old = picker.getValue();
        picker.setValue(value);
        // setValue does not notify the listener, so the test calls it with the old and new values
        // as a swipe would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    /** The detail screen for a service, as EightDateActivity starts it, with its answers handled. */
    private Activity detail(String id, String name) throws Exception {
        ZeriBundleEntry bean = new ZeriBundleEntry();
        bean.id = id;
        bean.name = name;
        bean.type = "1";
        bean.birth = "1990-03-07 09:00:00";
        bean.is_lunar = "1";
        Activity d = App.start(new Intent(app, EightDateDetailActivity.class).putExtra("bean", bean));
        settle();
        return d;
    }

    /** The detail views against the stand-in's detail; the service's own 宜 tag is filled. */
    private static void details(Activity d, JSONObject det, String service) throws Exception {
        JSONObject gz = det.getJSONObject("tiangandizhi");
        JSONArray gods = det.getJSONObject("shen").getJSONArray("info");
        // One list comparison shows every mismatched field at once; the first two gods are joined
        // with six spaces.
        assertEquals(Arrays.asList(desc(det, "oldDate"), desc(det, "newDate"), gz.getString("desc"),
                gz.getJSONArray("comment").getString(0), gz.getJSONArray("comment").getString(1),
                join(det.getJSONObject("bazi").getJSONArray("info"), "\n"), desc(det, "chong"),
                desc(gods, 0) + "      " + desc(gods, 1), desc(det, "ji")), Arrays.asList(text(d, R.id.nongli),
                text(d, R.id.gongli), text(d, R.id.tiangan1), text(d, R.id.tiangan2), text(d, R.id.tiangan3),
                text(d, R.id.bazi1), text(d, R.id.chongsha1), text(d, R.id.zhushen1), text(d, R.id.ji_tv)));
        JSONArray yi = det.getJSONObject("yi").getJSONArray("desc");
        TagContainerLayout tags = d.findViewById(R.id.TagContainerLayout);
        assertEquals(yi.length(), tags.getChildCount());
        for (int i = 0; i < yi.length(); i++) {
            TextView tag = (TextView) tags.getChildAt(i);
            assertEquals(yi.getString(i), tag.getText().toString());
            // The chosen service's tag is white and every other tag is #179430; a null service
            // matches none.
            assertEquals(yi.getString(i).equals(service) ? Color.WHITE : Color.parseColor("#179430"), tag.getCurrentTextColor());
        }
    }

    private static String desc(JSONObject o, String key) throws Exception {
        return o.getJSONObject(key).getString("desc");
    }

    private static String desc(JSONArray gods, int i) throws Exception {
        return gods.getJSONObject(i).getString("name") + "-" + gods.getJSONObject(i).getString("desc");
    }

    private static String join(JSONArray a, String sep) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < a.length(); i++) {
            Object x = a.get(i);
            // JSONObject entries contribute their name and others their string form; the separator
            // goes before every entry but the first.
            b.append(i == 0 ? "" : sep).append(x instanceof JSONObject ? ((JSONObject) x).getString("name") : x);
        }
        return b.toString();
    }
}
