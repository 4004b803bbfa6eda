/*
 * Resets a forgotten password by phone: onSendListener asks for a verification code, and
 * onDoneListener checks the form and then posts the phone, the MD5-hashed new password and the
 * code. Both requests come back through onResponse, where the NetPackageParams tag tells them
 * apart: 0 is the reset and 1 is the code request. A successful code request stores the send time
 * under "CodeTime" and starts a Timer that ticks once a second; each tick goes through handler to
 * show the seconds left on the send button. The same key is read when the screen opens, so a
 * countdown already running picks up where it was, and destroyTimer ends it.
 */
package com.app.yz.wnlproject.ui.activities.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.components.net.NetHelper;
import com.app.yz.wnlproject.components.net.NetPackageParams;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.base.BaseActivity;
import com.app.yz.wnlproject.utils.MD5Util;
import com.app.yz.wnlproject.utils.StrUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class ForgetPwAvtivity extends BaseActivity {

    private EditText mPhoneEt;
    private EditText mPw1Et;
    private EditText mPw2Et;
    private EditText mCodeEt;
    private TextView mCodeTv;

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_forgetpw);
        setTitle(getString(R.string.find_pw));

        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mPw1Et = (EditText) findViewById(R.id.et_pw1);
        mPw2Et = (EditText) findViewById(R.id.et_pw2);
        mCodeEt = (EditText) findViewById(R.id.et_code);
        mCodeTv = (TextView) findViewById(R.id.tv_send);

        // Seconds since the last code was sent, a key shared with the registration screen. Only a
        // gap of 1 to 59 seconds resumes the countdown: a code sent 20 s ago gives count 20, the
        // first tick raises it to 21, and the button shows 40秒. With no stored time the default 0
        // makes the gap huge, so nothing starts.
        int timeTemp = (int) ((System.currentTimeMillis() - mAppSharedper.getLong("CodeTime", 0)) / 1000);
        if (timeTemp > 0 && timeTemp < 60) {
            count = timeTemp;
            downTime();
        }

        // Puts the cursor after any text already in the phone field.
        mPhoneEt.setSelection(mPhoneEt.getText().toString().length());
    }

    @Override
    protected void iniData() {
        super.iniData();
    }

    /**
     * The checks run in order and only the first one that fails shows a toast. After trimming, the
     * password must be 6 to 12 characters and match the confirmation, and the code must not be
     * blank before the reset is sent.
     */
    public void onDoneListener(View view) {
        String phone = mPhoneEt.getText().toString().trim();
        String pw = mPw1Et.getText().toString().trim();
        String pw1 = mPw2Et.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        if (StrUtil.isEmpty(phone)) {
            showShortToast("您输入的信息为空!");
        } else if (StrUtil.isEmpty(phone)) {
            showShortToast("请输入手机号码");
        } else if (StrUtil.isEmpty(pw)) {
            showShortToast("请输入密码");
        } else if (StrUtil.isEmpty(pw1)) {
            showShortToast("请再次输入密码");
        } else if (pw.length() < 6) {
            showShortToast("您输入的密码不能少于6位!");
        } else if (pw.length() > 12) {
            showShortToast("密码由6-12位数字或字母组成!");
        } else if (!pw.equals(pw1)) {
            showShortToast("您两次输入的密码不一致，请重新输入!");
        } else if (StrUtil.isEmpty(code)) {
            showShortToast("请输入验证码!");
        } else {
            loadData(phone, pw, code);
        }
    }

    /**
     * Only a non-blank phone is required here; the countdown starts later in onResponse, and only
     * on a 200 reply.
     */
    public void onSendListener(View view) {
        String phone = mPhoneEt.getText().toString().trim();
        if (StrUtil.isEmpty(phone)) {
            showShortToast("请输入手机号码");
        } else {
            loadDataSend(phone);
        }
    }

    /**
     * 更改密码
     *
     * @param phone
     * @param pw
     * @param code
     */
    private void loadData(String phone, String pw, String code) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", phone);   //手机号
        param.put("password", MD5Util.getMD5(pw));      //要更改的密码
        param.put("checkcode", code);
        // Tag 0 marks this reply for the reset branch of onResponse.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlForgetPw, param, 0), this);
    }

    /**
     * 发送验证码
     *
     * @param phone
     */
    private void loadDataSend(String phone) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", phone);
        // Type "2" goes with this code request, while the registration screen sends "1"; tag 1
        // routes the reply to the countdown branch.
        param.put("type", "2");
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlSendCode, param, 1), this);
    }


    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        // The server's description is shown for every reply, success or not; only result 200 goes
        // on to finish the screen or start the countdown.
        showShortToast(NetHelper.getDescByJson(result));
        if (NetHelper.getResultByJson(result) == 200) {
            if (packageParams.getmTag() == 0) {
                finish();
            } else if (packageParams.getmTag() == 1) {
                // The send time is saved before count is reset to 0, so reopening this screen or
                // the registration screen within the minute resumes the countdown.
                mAppSharedper.putLong("CodeTime", System.currentTimeMillis());
                count = 0;
                downTime();
            }
        }
    }

    private Timer timer;
    private TimerTask timerTask;
    private int count = 0;
    /**
     * Starting from count 0, ticks raise it to 1 through 60 and the button shows 60秒 down to 1秒;
     * the 61st tick equals MAX_TIME and restores the button.
     */
    private static final int MAX_TIME = 61;
    /**
     * Built without a Looper argument, so it is bound to the thread that creates the activity. The
     * Timer thread only posts messages, and every change to the button runs here. What 0 disables
     * the button and shows the seconds left; what 1 re-enables it and stops the timer.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mCodeTv.setEnabled(false);
                    mCodeTv.setText("  " + (MAX_TIME - count) + "秒  ");
                    break;
                case 1:
                    mCodeTv.setText("获取");
                    mCodeTv.setEnabled(true);
                    destroyTimer();
                    break;
            }
        }
    };

    private void downTime() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                count += 1;
                if (count == MAX_TIME) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        // The first tick runs at once, then every 1000 ms on the Timer's own background thread.
        timer.schedule(timerTask, 0, 1000);
    }

    private void destroyTimer() {
        // Both fields are set to null, so a later call, such as from onDestroy after the countdown
        // has ended, does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no more ticks are posted to handler after the activity is gone.
        destroyTimer();
    }
}
