/*
 * Exercises login, registration, password reset, the login dialog on the Me tab and logout by
 * typing into and clicking the real screens. Results are checked in AppSharedper and
 * UserSharedper, the JPush alias, PushService starts and stops, and fresh backend calls. Every
 * screen opened through open, and the MainActivity in logOut, goes into opened, and closeScreens
 * tears each one down after the test. toast waits for the message a click produces by comparing
 * toast counts before and after the click.
 */
package com.app.yz.wnlproject;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.app.yz.wnlproject.components.net.NetHelper;
import com.app.yz.wnlproject.customs.services.PushService;
import com.app.yz.wnlproject.sharedprefer.AppSharedper;
import com.app.yz.wnlproject.sharedprefer.UserSharedper;
import com.app.yz.wnlproject.ui.activities.MainActivity;
import com.app.yz.wnlproject.ui.activities.login.ForgetPwAvtivity;
import com.app.yz.wnlproject.ui.activities.login.LoginAvtivity;
import com.app.yz.wnlproject.ui.activities.login.RegAvtivity;
import com.app.yz.wnlproject.ui.dialogs.LoginDialog;
import com.app.yz.wnlproject.utils.MD5Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.app.yz.wnlproject.App.account;
import static com.app.yz.wnlproject.App.type;

/**
 * Log in, register, find password, the login prompt and log out, driven through the
 * app's screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the activities built in this test, closed in closeScreens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();   // ends the code countdown timers
        }
    }

    @Test
    public void logIn() throws Exception {
        String mobile = "13940000001";
        // The account created here accepts 123456 as its password, which findPassword also relies
        // on.
        account(mobile);
        LoginAvtivity login = open(LoginAvtivity.class);
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_pw1, "123456");
        login.findViewById(R.id.tv_done).performClick();
        App.until(login::isFinishing);

        UserSharedper user = new UserSharedper(app);
        AppSharedper prefs = new AppSharedper(app);
        assertTrue(prefs.getBoolean("isLogin", false));
        assertEquals(mobile, prefs.getString("phone", ""));
        assertEquals("", prefs.getString("Pw", ""));   // no password kept in plain text
        assertEquals("用户0001", user.getString("username", ""));
        assertTrue(user.getString("headicon", "").endsWith("img/head.png"));
        assertEquals("0", user.getString("lock", ""));
        // A new account has no birthday yet, so the profile-written flag is false.
        assertFalse(user.getBoolean("iswritepersmsg", true));   // no birthday yet: isopen "1"
        // A 200 answer shows that the stored uid and sessionid form a live session on the server.
        assertEquals(200, NetHelper.getResultByJson(App.post("userinfo/info", "uid", user.getUid(),
                "sessionid", user.getSessionId())));
        // Push is tied to the user: the alias is the uid and PushService has been started.
        assertEquals(user.getUid(), JPushInterface.getAlias());
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void logInRefusesEmptyFieldsAndWrongPassword() throws Exception {
        String mobile = "13940000002";
        account(mobile);
        LoginAvtivity login = open(LoginAvtivity.class);
        // The button is disabled and grey while both fields are empty. performClick still runs its
        // click listener, so the toast can be checked.
        assertFalse(login.findViewById(R.id.tv_done).isEnabled());
        assertEquals(app.getColor(R.color.btn_disabled_gray), shown(login.findViewById(R.id.tv_done)));
        assertEquals("登录信息不能为空!", toast(login.findViewById(R.id.tv_done)));

        // Each case uses a fresh screen, so text typed in an earlier case cannot carry over.
        login = open(LoginAvtivity.class);
        type(login, R.id.et_phone, mobile);
        assertEquals("请输入密码", toast(login.findViewById(R.id.tv_done)));

        login = open(LoginAvtivity.class);
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_pw1, "1234567");
        // Once both fields hold text the button turns red, the enabled colour.
        assertEquals(app.getColor(R.color.app_red), shown(login.findViewById(R.id.tv_done)));
        assertEquals("密码错误", toast(login.findViewById(R.id.tv_done)));
        assertFalse(login.isFinishing());
        // A refused login stores neither the login flag nor a uid.
        assertFalse(new AppSharedper(app).getBoolean("isLogin", false));
        assertEquals("", new UserSharedper(app).getUid());
    }

    @Test
    public void register() throws Exception {
        String mobile = "13940000003";
        RegAvtivity reg = open(RegAvtivity.class);
        type(reg, R.id.et_phone, mobile);
        final TextView send = (TextView) reg.findViewById(R.id.tv_send);
        assertEquals("验证码已发送", toast(send));
        App.until(() -> !send.isEnabled());
        // The countdown shows 60 or 59 seconds depending on whether a tick has already passed,
        // padded with optional spaces.
        assertTrue(send.getText().toString(), send.getText().toString().matches(" *(60|59)秒 *"));

        // The code is read from the backend's record of the last code sent to this number.
        type(reg, R.id.et_code, StubServer.lastCode(mobile));
        type(reg, R.id.et_pw1, "abc12345");
        type(reg, R.id.et_pw2, "abc12345");
        // The inviting friend's number belongs to the account used in logIn.
        type(reg, R.id.et_friend_phone, "13940000001");
        reg.findViewById(R.id.tv_done).performClick();
        App.until(reg::isFinishing);

        UserSharedper user = new UserSharedper(app);
        assertTrue(new AppSharedper(app).getBoolean("isLogin", false));
        assertEquals("", new AppSharedper(app).getString("Pw", ""));
        assertEquals("用户0003", user.getString("username", ""));
        assertEquals(200, NetHelper.getResultByJson(App.post("userinfo/info", "uid", user.getUid(),
                "sessionid", user.getSessionId())));
        assertEquals(user.getUid(), JPushInterface.getAlias());
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The server accepts the MD5 hash of the chosen password for a login.
        assertEquals(200, NetHelper.getResultByJson(App.post("login", "mobile", mobile,
                "password", MD5Util.getMD5("abc12345"))));
    }

    @Test
    public void registerRefusesBadInput() throws Exception {
        String mobile = "13940000004";
        // Requests a code with type "1" through the API, so a real code exists that the wrong-code
        // case can differ from.
        App.post("codesend", "mobile", mobile, "type", "1");
        // Picks a six-digit code guaranteed to differ from the one sent: 111111 if the real code
        // is 000000, otherwise 000000.
        String wrong = "000000".equals(StubServer.lastCode(mobile)) ? "111111" : "000000";
        // Each row is password, repeat, code and the expected toast. Each row fails exactly one
        // check: a 5-character password, mismatched repeats, an empty code and a wrong code.
        String[][] cases = {
                {"12345", "12345", "1", "您输入的密码不能少于6位!"},
                {"123456", "1234567", "1", "两次输入密码不相同"},
                {"123456", "123456", "", "请输入验证码!"},
                {"123456", "123456", wrong, "验证码错误"}};
        for (String[] c : cases) {
            RegAvtivity reg = open(RegAvtivity.class);
            type(reg, R.id.et_phone, mobile);
            type(reg, R.id.et_pw1, c[0]);
            type(reg, R.id.et_pw2, c[1]);
            type(reg, R.id.et_code, c[2]);
            assertEquals(c[3], toast(reg.findViewById(R.id.tv_done)));
            assertFalse(reg.isFinishing());
        }
        assertFalse(new AppSharedper(app).getBoolean("isLogin", false));
    }

    @Test
    public void findPassword() throws Exception {
        String mobile = "13940000005";
        account(mobile);
        ForgetPwAvtivity forget = open(ForgetPwAvtivity.class);
        type(forget, R.id.et_phone, mobile);
        assertEquals("验证码已发送", toast(forget.findViewById(R.id.tv_send)));
        // After the reset to 654321, the old password must be refused and the new one accepted.
        type(forget, R.id.et_code, StubServer.lastCode(mobile));
        type(forget, R.id.et_pw1, "654321");
        type(forget, R.id.et_pw2, "654321");
        forget.findViewById(R.id.tv_done).performClick();
        App.until(forget::isFinishing);

        LoginAvtivity login = open(LoginAvtivity.class);
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_pw1, "123456");
        assertEquals("密码错误", toast(login.findViewById(R.id.tv_done)));
        login = open(LoginAvtivity.class);
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_pw1, "654321");
        login.findViewById(R.id.tv_done).performClick();
        App.until(login::isFinishing);
        assertTrue(new AppSharedper(app).getBoolean("isLogin", false));
    }

    @Test
    public void loginPrompt() throws Exception {
        App.backend();
        MainActivity main = open(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        View header = main.findViewById(R.id.iv_header);

        header.performClick();
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());
        // Gives any start the cancel might post 200 ms to run, so the null check below covers it.
        App.idle(200);
        assertNull(shadowOf(app).getNextStartedActivity());

        header.performClick();
        dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        // Confirming closes the dialog and starts the login screen.
        dialog.findViewById(R.id.tv_done).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(LoginAvtivity.class.getName(), App.nextIntent().getComponent().getClassName());
    }

    @Test
    public void logOut() throws Exception {
        String mobile = "13940000006";
        App.signIn(mobile);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        final MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        final TextView name = (TextView) main.findViewById(R.id.tv_name);
        // Waits until the profile has loaded into the header before logging out.
        App.until(() -> "用户0006".contentEquals(name.getText()));

        // Logout must stop PushService, clear uid, session and name, reset lock to "0", remove the
        // push alias, clear the login flag and open the login screen.
        main.findViewById(R.id.tv_undone).performClick();
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        UserSharedper user = new UserSharedper(app);
        assertEquals("", user.getUid());
        assertEquals("", user.getSessionId());
        assertEquals("", user.getString("username", ""));
        assertEquals("0", user.getString("lock", ""));
        assertNull(JPushInterface.getAlias());
        assertFalse(new AppSharedper(app).getBoolean("isLogin", true));
        assertEquals(LoginAvtivity.class.getName(), App.nextIntent().getComponent().getClassName());

        controller.pause().resume();   // back from the login screen
        // After logout the header invites login and the logout control is hidden.
        assertEquals("立即登录", name.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_undone).getVisibility());
    }

    private <T extends Activity> T open(Class<T> cls) throws Exception {
        // Calls App.backend before building each screen. setup runs create, start and resume, and
        // the controller is recorded for closeScreens.
        App.backend();
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent(app, cls)).setup();
        opened.add(c);
        return c.get();
    }

    /** Clicks the view and waits for the toast it brings. */
    private static String toast(View view) throws Exception {
        // The count is taken before the click, so a toast shown earlier cannot end the wait.
        final int shown = ShadowToast.shownToastCount();
        view.performClick();
        App.until(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The colour that the view's background shows in its present state. */
    private static int shown(View view) {
        // getCurrent gives the drawable for the view's present state, for example enabled or
        // disabled. Its colour is returned, which assumes colour backgrounds.
        return ((ColorDrawable) view.getBackground().getCurrent()).getColor();
    }
}
