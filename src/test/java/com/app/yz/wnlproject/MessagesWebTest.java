/*
 * Exercises the feedback form, the system message list, the web page screen and the main screen's
 * web tab through their views, with StubServer answering requests. Each test gets its main screen
 * from main(), which starts the backend and can sign in a mobile number. open() then reaches a
 * Me-tab screen, and App.next() hands back the activity it started. Results are checked on screen
 * (toasts, dialogs, list rows, web view shadows) and on the server side through
 * StubServer.suggestions() and the userinfo/info answer. Waiting goes through App.until, except
 * for the pull-to-refresh scroll, which needs frames() to step time a frame at a time.
 */
package com.app.yz.wnlproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.models.MasterListEntry;
import com.app.yz.wnlproject.sharedprefer.AppSharedper;
import com.app.yz.wnlproject.sharedprefer.UserSharedper;
import com.app.yz.wnlproject.ui.activities.MainActivity;
import com.app.yz.wnlproject.ui.dialogs.BuyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.app.yz.wnlproject.App.text;
import static com.app.yz.wnlproject.App.type;

/**
 * Feedback, system messages, the web page screen and the web tab, driven through the screens
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesWebTest {

    @Test
    public void feedbackSendsTextContactEmailAndPhotos() throws Exception {
        // Each test here signs in with a different mobile number, so the server-side user and its
        // data belong to that test alone.
        Activity main = main("13970000001");
        Activity form = open(main, R.id.clickitem15);
        type(form, R.id.et_content, "希望增加节气提醒");
        type(form, R.id.et_contact, "QQ 12345");
        type(form, R.id.et_email, "fb@example.cn");

        form.findViewById(R.id.iv1).performClick();
        Intent picker = App.nextIntent();
        // The picker is asked for at most 4 photos, one per slot.
        assertEquals(4, picker.getIntExtra("MAX_COUNT", 0));
        ArrayList<String> photos = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            File f = File.createTempFile("photo" + i, ".jpg");
            Files.write(f.toPath(), ("photo-" + i).getBytes());
            photos.add(f.getPath());
        }
        // Three temp files come back as if the picker had returned them with RESULT_OK.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // The slots() string is the four slot visibilities, a space, then the four delete icons.
        // With three photos, all four slots show, and delete icons show on the first three only.
        assertEquals("VVVV VVVI", slots(form));
        form.findViewById(R.id.iv_del_2).performClick();
        // Deleting the second photo moves the rest up: three slots and two delete icons remain
        // visible.
        assertEquals("VVVI VVII", slots(form));

        // The count taken before submitting lets get(before) pick this submission even when
        // earlier tests sent others.
        int before = StubServer.suggestions().size();
        form.findViewById(R.id.tv_done).performClick();
        Dialog done = dialog("反馈建议提交成功，我们将尽快处理，谢谢!");
        assertEquals(View.GONE, done.findViewById(R.id.tv_cancle).getVisibility());
        Map<String, Object> sent = StubServer.suggestions().get(before);
        assertEquals(new UserSharedper(form).getUid(), sent.get("uid"));
        // The three fields are joined with | so a single assert shows all of them on failure.
        assertEquals("希望增加节气提醒|QQ 12345|fb@example.cn", sent.get("content") + "|" + sent.get("contact") + "|" + sent.get("mail"));
        List<?> urls = (List<?>) sent.get("photos");
        // Only two photos are uploaded because the second was deleted. Each URL is fetched, and
        // the bytes must be photo-0 then photo-2.
        assertEquals(2, urls.size());
        assertEquals("photo-0", get((String) urls.get(0)));
        assertEquals("photo-2", get((String) urls.get(1)));

        done.findViewById(R.id.tv_done).performClick();
        assertTrue(form.isFinishing());
        // On reopening, contact and email are filled in again, so they are kept after a successful
        // submission.
        Activity again = open(main, R.id.clickitem15);
        assertEquals("QQ 12345", text(again, R.id.et_contact));
        assertEquals("fb@example.cn", text(again, R.id.et_email));
    }

    @Test
    public void feedbackRefusesMissingContentOrBadEmail() throws Exception {
        Activity main = main("13970000002");
        // Each row holds content, email and the expected toast. Empty content is refused even with
        // a valid email, and ab.cn is refused as badly formed.
        String[][] cases = {{"", "a@b.cn", "反馈建议内容不能为空~"}, {"建议", "", "邮箱不能为空~"},
                {"建议", "ab.cn", "邮箱格式不正确~"}};
        int before = StubServer.suggestions().size();
        for (String[] c : cases) {
            Activity form = open(main, R.id.clickitem15);
            type(form, R.id.et_content, c[0]);
            type(form, R.id.et_email, c[1]);
            form.findViewById(R.id.tv_done).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the cases may reach the server, so the submission count is unchanged.
        assertEquals(before, StubServer.suggestions().size());
    }

    @Test
    public void feedbackWithNoAnswerInTenSecondsTimesOut() throws Exception {
        Activity main = main("13970000003");
        Activity form = open(main, R.id.clickitem15);
        type(form, R.id.et_content, "建议");
        type(form, R.id.et_email, "a@b.cn");
        int before = StubServer.suggestions().size();
        // The server holds its answer back. App.idle moves time 9500 ms and then 600 ms more, so
        // the client's timeout must fall between 9.5 s and 10.1 s.
        StubServer.setDelay(8000);
        try {
            form.findViewById(R.id.tv_done).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            App.idle(9500);
            assertTrue(loading.isShowing());
            App.idle(600);
            assertFalse(loading.isShowing());
            assertEquals("网络请求超时~", ShadowToast.getTextOfLatestToast());
        } finally {
            // Reset in finally so a failed assert does not leave later requests delayed.
            StubServer.setDelay(0);
        }
        // the late answer still comes in; let it land before the test ends
        dialog("反馈建议提交成功，我们将尽快处理，谢谢!");
        // The server still stored the late submission, so the count is one more than before.
        assertEquals(before + 1, StubServer.suggestions().size());
    }

    @Test
    public void systemMessagesPageRefreshReadDeleteAndMarkAllRead() throws Exception {
        String mobile = "13970000004";
        Activity main = main(mobile);
        // Ten messages are added for this user. The first page shows 10 rows, and paging on brings
        // the list to 13.
        StubServer.addMessages(mobile, 10);
        final Activity news = open(main, R.id.onclickitem2);
        final ListView list = (ListView) news.findViewById(R.id.listview);
        rows(list, 10);
        assertTrue(row(list, 0).contains("欢迎用户0004加入"));

        drag(list, 0.8f, 0.1f);          // to the end: the next page is appended
        rows(list, 13);
        assertEquals("系统消息10", row(list, 12));
        // The list is sent back to its top and left to settle for a second, so the pull-down
        // gesture starts from the first row.
        list.setSelection(0);
        App.idle(1000);
        drag(news.findViewById(R.id.ptr_layout), 0.2f, 0.9f);   // pull down: page 0 again
        // frames() is used here instead of App.until because the refresh scroll runs frame by
        // frame. The refresh is done once the list holds page 0's 10 rows again and sits at top 0.
        frames(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(list) == 10 && list.getTop() == 0;
            }
        });

        View first = list.getChildAt(0);
        // Clicking a row opens a dialog with that row's message and a delete button. It also marks
        // the row read: its dot becomes grey and the server counts 12 unread.
        list.performItemClick(first, 0, 0);
        Dialog shown = dialog(row(list, 0));
        assertEquals("删除", App.texts(shown.findViewById(R.id.tv_done)).trim());
        assertEquals(R.drawable.circle_grayddd, dot(first));
        unread(news, 12);

        // Deleting an already read message leaves the unread count at 12. The first row becomes a
        // message without the text the deleted one had.
        shown.findViewById(R.id.tv_done).performClick();
        App.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !row(list, 0).contains("欢迎");
            }
        });
        unread(news, 12);

        // The title's right button marks all messages read, so unread falls to 0. Every visible
        // child except the last must then show a grey dot, and at least two children must exist.
        news.findViewById(R.id.title_right_tv1).performClick();
        unread(news, 0);
        App.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean grey = list.getChildCount() > 1;
                for (int i = 0; i < list.getChildCount() - 1; i++) {
                    grey &= dot(list.getChildAt(i)) == R.drawable.circle_grayddd;
                }
                return grey;
            }
        });
    }

    @Test
    public void webPageLoadsGoesBackAndFollowsLinks() throws Exception {
        Activity main = main(null);
        // This entry opens the web screen on the about address with its title bar shown. The
        // loaded URL adds a query that carries versionCode=2.0.
        Activity page = open(main, R.id.onclickitem9);
        assertEquals("关于我们", text(page, R.id.title_tv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.title_root_view).getVisibility());
        WebView web = (WebView) page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        assertTrue(url, url.startsWith(Config.Url.UrlH5_About + "?") && url.contains("versionCode=2.0"));

        // The shadow WebView keeps no history of its own, so entries are pushed by hand to give
        // goBack something to do.
        shadow.pushEntryToHistory(url);
        String link = Config.Url.UrlH5_ZX + "?isapp=1";
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));   // loaded once, by the app
        assertEquals(link, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(link);
        // With two history entries, the back arrow goes back in the page and keeps the screen.
        // After that one goBack, the next press closes the screen.
        page.findViewById(R.id.title_left_iv1).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.title_left_iv1).performClick();
        assertTrue(page.isFinishing());

        // With this url and index extra, the same screen hides its title bar.
        Intent calendar = new Intent(main, page.getClass()).putExtra("url", Config.Url.UrlH5_Calendar).putExtra("index", "1");
        Activity bare = App.start(calendar);
        assertEquals(View.GONE, bare.findViewById(R.id.title_root_view).getVisibility());
        WebView web2 = (WebView) bare.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web2).getWebViewClient();
        // A zwtj link with status=1001 opens Config.App.XjfshdownloadUrl through ACTION_VIEW and
        // keeps the screen. A close link with status=102 finishes it.
        assertTrue(client.shouldOverrideUrlLoading(web2, "zwtj://open?status=1001"));   // not for the web view
        Intent download = App.nextIntent();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Config.App.XjfshdownloadUrl, download.getDataString());
        assertFalse(bare.isFinishing());
        client.shouldOverrideUrlLoading(web2, "zwtj://close?status=102");
        assertTrue(bare.isFinishing());
    }

    @Test
    public void webTabTitleUrlAndBackThroughHistory() throws Exception {
        Activity main = main(null);
        // Tab index 2 is the web tab. It opens with its default title and its home URL with
        // isapp=1, and the back arrow starts hidden.
        tab(main, 2);
        assertEquals("更多", text(main, R.id.title_tv));
        WebView web = (WebView) main.findViewById(R.id.fragment_webview).findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        String home = Config.Url.UrlH5_ZX + "?isapp=1", ad = home + "&from=ad";
        assertEquals(home, shadow.getLastLoadedUrl());
        View back = main.findViewById(R.id.title_left_iv1);
        assertEquals(View.GONE, back.getVisibility());

        // History starts with the home page and a finished load of it. Following a link adds a
        // second entry, and after a short idle the back arrow shows.
        shadow.pushEntryToHistory(home);
        shadow.performSuccessfulPageLoadClientCallbacks();
        String link = Config.Url.UrlH5_About;
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
        shadow.pushEntryToHistory(link);
        App.idle(100);
        assertEquals(link, shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(main.isFinishing());
        // A finished load of the home page hides the arrow again. The main screen's back press
        // then finishes the activity instead of going back in the web view.
        shadow.getWebViewClient().onPageFinished(web, home);
        assertEquals(View.GONE, back.getVisibility());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // an ad came with its own tab title, and its page once the main screen was up
        AppSharedper prefs = new AppSharedper(main);
        // Tab3Title is stored before main2 is built and Tab3Url only after it, yet both apply once
        // tab 2 is opened. The looper is idled so any posted work runs before the checks.
        prefs.putString("Tab3Title", "资讯精选");
        Activity main2 = main(null);
        prefs.putString("Tab3Url", ad);
        tab(main2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("资讯精选", text(main2, R.id.title_tv));
        WebView web2 = (WebView) main2.findViewById(R.id.fragment_webview).findViewById(R.id.webview);
        assertEquals(ad, shadowOf(web2).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- helpers

    /** The main screen, signed in with that mobile (null: not signed in). */
    private static Activity main(String mobile) throws Exception {
        // App.backend() runs before any sign-in, so the server is up for signIn and for the
        // screen's own requests.
        App.backend();
        if (mobile != null) {
            App.signIn(mobile);
        }
        return App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static void tab(Activity main, int i) {
        // The click goes to the custom view's parent, the tab's own view, which is the view that
        // selects the tab.
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        ((View) tabs.getTabAt(i).getCustomView().getParent()).performClick();
    }

    /** Taps a Me-tab entry and brings up the screen it opens. */
    private static Activity open(Activity main, int item) throws Exception {
        // Tab index 1 is the Me tab that holds these entries.
        tab(main, 1);
        main.findViewById(item).performClick();
        return App.next();
    }

    /** The four photo slots, then their delete icons: V shown, I not. */
    private static String slots(Activity a) {
        // The 0 marks the gap between the two groups; findViewById is not called for it. isShown
        // is also false when any ancestor is hidden.
        int[] ids = {R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, 0, R.id.iv_del_1, R.id.iv_del_2, R.id.iv_del_3, R.id.iv_del_4};
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(id == 0 ? ' ' : a.findViewById(id).isShown() ? 'V' : 'I');
        }
        return s.toString();
    }

    /** Waits for the latest dialog to show that content. */
    private static Dialog dialog(final String content) throws Exception {
        App.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof BuyDialog && d.isShowing()
                        && content.equals(((TextView) d.findViewById(R.id.tv_content)).getText().toString());
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String get(String url) throws Exception {
        // Fetches an uploaded photo URL directly with a fresh OkHttp client, outside the app, and
        // returns the body as text.
        return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().string();
    }

    private static void rows(final ListView list, final int n) throws Exception {
        App.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(list) == n;
            }
        });
    }

    private static int count(ListView list) {
        // The list's adapter is a HeaderViewListAdapter. The wrapped count is the message rows
        // only, without header or footer views.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static String row(ListView list, int i) {
        return ((MasterListEntry.ContentBean.MessagelistBean) list.getItemAtPosition(i)).getMessage();
    }

    private static int dot(View row) {
        // Returns the resource id the row's dot drawable was created from, so read and unread rows
        // can be compared by id.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_tab)).getDrawable()).getCreatedFromResId();
    }

    /** Waits until the stand-in counts that many unread messages for the signed-in user. */
    private static void unread(final Activity a, final int n) throws Exception {
        final UserSharedper user = new UserSharedper(a);
        App.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Asks the server directly for the user's info and matches unread_count in the raw
                // JSON. The trailing comma stops a wanted 1 from matching 12.
                return App.post("userinfo/info", "uid", user.getUid(), "sessionid", user.getSessionId())
                        .contains("\"unread_count\":" + n + ",");
            }
        });
    }

    /** App.until a frame at a time: ultra-ptr's scroller reposts itself at once until its time is up. */
    private static void frames(Callable<Boolean> done) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The limit is 20 s of real time. Each round sleeps 10 ms, moves the clock one 16 ms frame
        // and runs up to 100 queued tasks. The cap stops a task that reposts itself at once from
        // looping forever within a single frame.
        long end = System.currentTimeMillis() + 20000;
        // The loop ends only when the condition holds and the looper has nothing left queued.
        while (!done.call() || !looper.isIdle()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
        }
    }

    /** A finger drag over a view from one height fraction to another. */
    private static void drag(View v, float from, float to) throws Exception {
        long t = SystemClock.uptimeMillis();
        // x is the horizontal centre, and y0 and y1 are heights in pixels. For example, 0.8 to 0.1
        // on a 1000 px view drags from 800 to 100.
        float x = v.getWidth() / 2f, y0 = v.getHeight() * from, y1 = v.getHeight() * to;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Ten moves 30 ms apart cover the distance in equal steps, and UP follows at 330 ms, 30 ms
        // after the last move.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x, y1, 0));
    }
}
