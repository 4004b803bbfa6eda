/*
 * Logs a user in with a phone number and password. The done button is enabled only while both
 * fields hold non-blank text, and onLoginListener posts the phone and MD5-hashed password with tag
 * 0. On a 200 reply, onResponse parses a LoginEntry, copies the member's session and profile
 * fields into mUserSharedper, marks the app as logged in, starts PushService, sends the
 * "login_success_refresh" broadcast and closes the screen by class through TJApplication. Any
 * other reply only shows the server's description. Two handlers open the forgot-password and
 * registration screens, and a successful registration also closes this activity.
 */
package com.app.yz.wnlproject.ui.activities.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.components.json.JsonUtil;
import com.app.yz.wnlproject.components.net.NetHelper;
import com.app.yz.wnlproject.components.net.NetPackageParams;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.TJApplication;
import com.app.yz.wnlproject.core.base.BaseActivity;
import com.app.yz.wnlproject.customs.services.PushService;
import com.app.yz.wnlproject.models.LoginEntry;
import com.app.yz.wnlproject.utils.MD5Util;
import com.app.yz.wnlproject.utils.StrUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录页面
 */
public class LoginAvtivity extends BaseActivity implements TextWatcher {


    private TextView mPhoneEt;
    private TextView mPwEt;


    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_login);
        setTitle("");
        View view = findViewById(R.id.login_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The multiplication comes first because 490 / 1335 alone is 0 in integer math. With
        // mHeight 1920, 1920 * 490 / 1335 truncates to a margin of 704 pixels.
        layoutParams.topMargin = mHeight * 490 / 1335;           //按屏幕高度比例设置上边距

        view.setLayoutParams(layoutParams);

        // Hides every title element, then shows only the back icon on a transparent title bar.
        mTitleHelper.setAllHide();
        mTitleHelper.getmLeftIv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRootView().setVisibility(View.VISIBLE);
        mTitleHelper.getmRootView().setBackgroundColor(getResources().getColor(R.color.transparent));

        mTitleHelper.getmLeftIv1().setImageResource(R.drawable.back_black);     //顶部返回图标

        mPhoneEt = (TextView) findViewById(R.id.et_phone);      //输入手机号
        mPwEt = (TextView) findViewById(R.id.et_pw1);        //输入密码
        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginListener(v);
            }
        });


        // The fields are filled before the watchers are attached, so these calls do not reach
        // afterTextChanged. That is why checkInput is called at the end to set the button for the
        // restored text.
        mPhoneEt.setText(mAppSharedper.getString("phone", ""));
        mPwEt.setText(mAppSharedper.getString("Pw", ""));

        mPhoneEt.addTextChangedListener(this);
        mPwEt.addTextChangedListener(this);

        checkInput();
    }

    @Override
    protected void iniData() {
        super.iniData();
    }

    public void onLoginListener(View view) {
        String phone = mPhoneEt.getText().toString().trim();
        String pw = mPwEt.getText().toString().trim();
        // Both fields empty gives one message and an empty password gives another; otherwise the
        // login request is sent.
        if (StrUtil.isEmpty(phone) && StrUtil.isEmpty(pw)) {
            showShortToast("登录信息不能为空!");
        } else if (StrUtil.isEmpty(pw)) {
            showShortToast(R.string.phone_tip3);
        } else {
            loadData(phone, pw);//开始登陆
        }
    }

    public void onForgetListener(View view) {
        skipActivity(ForgetPwAvtivity.class);
    }

    public void onRegListener(View view) {
        skipActivity(RegAvtivity.class);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit to either field, so the button state follows the text.
        checkInput();
    }

    /**
     * Both fields are trimmed, so input that is only whitespace counts as empty and leaves the
     * button disabled.
     */
    private void checkInput() {
        if (mPhoneEt.getText().toString().trim().length() > 0 &&
                mPwEt.getText().toString().trim().length() > 0) {
            findViewById(R.id.tv_done).setEnabled(true);
        } else {
            findViewById(R.id.tv_done).setEnabled(false);
        }
    }

    /**
     * 登录
     *
     * @param phone
     * @param pw
     */
    private void loadData(String phone, String pw) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", phone);                     //手机号码
        param.put("password", MD5Util.getMD5(pw));      //EditText填写的密码
        // Type "1" goes with this request, and tag 0 below is the only tag onResponse acts on
        // here.
        param.put("type", "1");
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlLogin, param, 0), this);       //访问网络
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();

        // A failed result shows the server's description; a successful login shows no toast.
        if (NetHelper.getResultByJson(result) != 200) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                LoginEntry entry = JsonUtil.fromJson(result, LoginEntry.class);
                // Each level is checked for null, so a 200 reply without content or member stores
                // nothing and the screen stays open.
                if (entry != null && entry.getContent() != null && entry.getContent().getMember() != null) {
                    //content对象里的member对象
                    LoginEntry.ContentBean.MemberBean bean = entry.getContent().getMember();
                    mAppSharedper.putBoolean("isLogin", true);                                             //自定义配置文件保存登录的boolean
                    // Every value passes through StrUtil.nullToStr before it is stored.
                    mUserSharedper.putString("uid", StrUtil.nullToStr(bean.getUid()));       //保存uid
                    mUserSharedper.putString("sessionid", StrUtil.nullToStr(bean.getSessionid()));         //保存sessionid
                    mUserSharedper.putString("inactive", StrUtil.nullToStr(bean.getInactive()));    //保存inactive
                    mUserSharedper.putString("rytoken", StrUtil.nullToStr(bean.getToken()));                 //保存用于聊天的 token
                    mUserSharedper.putString("sex", StrUtil.nullToStr(bean.getSex())); //保存性别
                    mUserSharedper.putString("birthday", StrUtil.nullToStr(bean.getBirthday()));    //保存生日
                    mUserSharedper.putString("headicon", StrUtil.nullToStr(bean.getHeadicon()));    //保存头像
                    mUserSharedper.putString("username", StrUtil.nullToStr(bean.getUsername()));    //保存用户名
                    mUserSharedper.putString("isvip", StrUtil.nullToStr(bean.getIsvip()));       //保存isvip
                    mUserSharedper.putString("isappvip", StrUtil.nullToStr(bean.getAppvip()));          //保存isappvip
                    mUserSharedper.putString("yuanfen", StrUtil.nullToStr(bean.getYuanfen()));
                    mAppSharedper.putString("phone", mPhoneEt.getText().toString().trim());                    //保存登录用的手机号
                    mAppSharedper.putString("Pw", "");     //不保存明文密码(清除旧版保存的)
                    TJApplication.getInstance().setJpAliasByUid();                                   //设置jg推送别名 （uid）

                    Intent startIntent = new Intent(this, PushService.class);
                    startService(startIntent);                                      //开启推送服务

                    // An isopen of "1" stores iswritepersmsg as false, and any other value stores
                    // true.
                    if (bean.getIsopen().equals("1")) {
                        mUserSharedper.putBoolean("iswritepersmsg", false);
                    } else {
                        mUserSharedper.putBoolean("iswritepersmsg", true);
                    }


                    // The lock flag is reduced to "1" or "0"; because the constant is on the left,
                    // a missing islock also gives "0".
                    if ("1".equals(bean.getIslock())) {
                        mUserSharedper.putString("lock", "1");
                    } else {
                        mUserSharedper.putString("lock", "0");
                    }

                    Intent intent = new Intent("login_success_refresh");
                    sendBroadcast(intent);                                //发送登录成功广播
                    // The screen is closed by class through TJApplication rather than with
                    // finish(); the registration screen makes the same call after a successful
                    // sign-up.
                    TJApplication.getInstance().FinishActivityByClass(LoginAvtivity.class);
                }
            }
        }
    }
}
