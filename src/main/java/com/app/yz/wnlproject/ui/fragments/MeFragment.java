/*
 * Shows the "me" tab: a header with avatar and name, four fixed menu rows, a logout entry and a
 * list of recommended apps fetched from the server. onActivityCreated binds and sizes the views,
 * then requests the app list. onResume and onHiddenChanged either request user info (when logged
 * in) or redraw the logged-out header. Both requests come back through onResponse, which tells
 * them apart by the tag given to NetPackageParams: 0 for user info, 1 for the app list. User info
 * is written into mUserSharedper and upDataUI reads the header values back from there, so those
 * stored preferences are the state shared between the response handler and the redraw.
 */
package com.app.yz.wnlproject.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.components.image.ImageLoadUtil;
import com.app.yz.wnlproject.components.json.JsonUtil;
import com.app.yz.wnlproject.components.net.NetHelper;
import com.app.yz.wnlproject.components.net.NetPackageParams;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.TJApplication;
import com.app.yz.wnlproject.core.base.BaseV4Fragment;
import com.app.yz.wnlproject.customs.services.PushService;
import com.app.yz.wnlproject.models.TjAppListEntry;
import com.app.yz.wnlproject.models.UserInfoEntry;
import com.app.yz.wnlproject.ui.activities.common.WebviewActivity;
import com.app.yz.wnlproject.ui.activities.login.LoginAvtivity;
import com.app.yz.wnlproject.ui.activities.me.SetingsActivity;
import com.app.yz.wnlproject.ui.activities.me.SuggestActivity;
import com.app.yz.wnlproject.ui.activities.me.SystemNewsActivity;
import com.app.yz.wnlproject.ui.adapters.TjAppListAdapter;
import com.app.yz.wnlproject.ui.dialogs.BuyDialog;
import com.app.yz.wnlproject.utils.AppUtils;
import com.app.yz.wnlproject.utils.CommonUtil;
import com.app.yz.wnlproject.utils.DipUtil;
import com.app.yz.wnlproject.utils.LogUtil;
import com.app.yz.wnlproject.utils.StrUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class MeFragment extends BaseV4Fragment implements View.OnClickListener {
    /**
     * The four menu rows that get this fragment as click listener and a scaled height in iniView;
     * onClick needs a case for each id listed here.
     */
    int[] mItemIds = new int[]{R.id.onclickitem1, R.id.onclickitem2, R.id.onclickitem9, R.id.clickitem15};

    private TextView  tvName;
    private ImageView ivHeader;
    private TextView  mPointTv;
    private TextView me_yytj_tv;
    private ListView me_yytj_lv;
    private TjAppListAdapter tjAppListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in mView because iniView and upDataUI look up child views through it later.
        mView = inflater.inflate(R.layout.fragment_me, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: iniView assigns ivHeader, me_yytj_lv and the adapter that
        // setClickListeners and iniHeaderViewParam use, and the app list is requested last so the
        // adapter already exists when the reply arrives.
        iniView();
        setClickListeners();
        iniHeaderViewParam();
        getTjAppList();
    }

    private void iniView() {
        mPointTv = (TextView) mView.findViewById(R.id.point);
        ivHeader = (ImageView) mView.findViewById(R.id.iv_header);
        tvName = (TextView) mView.findViewById(R.id.tv_name);
        ivHeader.setOnClickListener(this);
        mView.findViewById(R.id.tv_undone).setOnClickListener(this);
        // Heights scale mHeight against a 1335-unit reference with integer division; for mHeight
        // 1920 the header gets 1920*370/1335 = 532 and each row 1920*120/1335 = 172.
        DipUtil.setViewHeight(mView.findViewById(R.id.header_lly), mHeight * 370 / 1335);
        for (int i = 0; i < mItemIds.length; i++) {
            mView.findViewById(mItemIds[i]).setOnClickListener(this);
            /*有四个条目*/
            DipUtil.setViewHeight(mView.findViewById(mItemIds[i]), mHeight * 120 / 1335);
        }
        me_yytj_tv = (TextView) mView.findViewById(R.id.me_yytj_tv);
        me_yytj_lv = (ListView) mView.findViewById(R.id.me_yytj_lv);
        // The adapter starts with null data and is filled only when dealTjAppList handles the
        // tag-1 reply.
        tjAppListAdapter = new TjAppListAdapter(null, getContext());
        me_yytj_lv.setAdapter(tjAppListAdapter);
    }

    private void setClickListeners() {
        me_yytj_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked entry is read straight from the adapter's current data by list
                // position.
                TjAppListEntry.ContentBean.ListBean listBean = tjAppListAdapter.getmData().get(position);
                if (listBean != null) {
                    /*判断应用是否已经安装*/
                    if (AppUtils.checkPackage(getContext(), listBean.getAndr_package_name())) {
                        /*已安装，打开应用*/
                        AppUtils.openApp(getActivity(), listBean.getAndr_package_name());
                    } else {
                        /*未安装，浏览器打开下载地址进行下载*/
                        try {
                            // A null or unusable download URL, or no app able to open it, ends in
                            // the catch block with a short error toast instead of a crash.
                            Uri uri = Uri.parse(listBean.getAndroid_url());
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "跳转网页出错", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
    }

    /**
     * Makes the avatar square with side mWidth*150/750, so a 1080-wide screen gives 216.
     */
    private void iniHeaderViewParam() {
        /*处理顶部占位图*/
        DipUtil.setViewWidthHeightSame(ivHeader, mWidth * 150 / 750);
    }


    @Override
    public void onClick(View v) {
        // The avatar, system-news and suggestion entries require login and otherwise open the
        // login dialog; customer service, the about page and logout do not check login.
        switch (v.getId()) {

            case R.id.iv_header:
                if (isLogin()) {
                    /*个人信息*/
                    skipActivity(SetingsActivity.class);   // 设置信息界面
                } else {
                    showLoginDialog();
                }

                break;
            case R.id.onclickitem1:
                BuyDialog dialog = new BuyDialog(getActivity());
                dialog.setContent("在线时间：周一至周五9：00—18：00，节假日除外"
                        + "\n\n客服QQ:100000001"
                );
                dialog.setRightBtnText("复制号码");
                dialog.setVipDescVisible(false);
                dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                    @Override
                    public void onClick(int index) {
                        // Only index 1, the button relabelled above, copies the number; any other
                        // index is ignored here.
                        if (index == 1) {
                            CommonUtil.Copy(getActivity(), "100000001");
                            showShortToast("已复制到剪切板");
                        }
                    }
                });
                dialog.showDialog();
                break;
            case R.id.onclickitem2:
                if (isLogin()) {
                    skipActivity(SystemNewsActivity.class);
                } else {
                    showLoginDialog();
                }

                break;
            case R.id.onclickitem9:
                /*关于我们*/
                HashMap<String, String> param = new HashMap<>();
                param.put("versionCode", Config.App.VersionName);
                param.put("CID", Config.App.CHANNELED_ID);

                // No request is sent with this object; it only builds the full about-page URL
                // carrying versionCode and CID, which WebviewActivity then opens.
                NetPackageParams mNetPackageParams = new NetPackageParams(Config.Url.UrlH5_About, param, 0);
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", mNetPackageParams.getUrlFull());
                startActivity(intent);
                break;
            case R.id.clickitem15:
                if (isLogin()) {
                    skipActivity(SuggestActivity.class);
                } else {
                    showLoginDialog();
                }

                break;
            /*注销登录*/
            case R.id.tv_undone:
                // Logout stops the push service, clears stored user info and the push alias, sets
                // isLogin false and lock to "0" before leaving for the login screen.
                Intent startIntent = new Intent(getActivity(), PushService.class);
                getActivity().stopService(startIntent);
                mUserSharedper.clearAllInfo();
                TJApplication.getInstance().setJpAliasNull();
                mAppSharedper.putBoolean("isLogin",false);
                mUserSharedper.putString("lock", "0");
                skipActivity(LoginAvtivity.class);
                break;

        }
    }

    /**
     * The logged-in branch does not touch mPointTv; onResponse sets the unread badge itself after
     * calling this method.
     */
    private void upDataUI() {
        if (isLogin()) {
            ImageLoadUtil.loadCircleImg(getActivity(), mUserSharedper.getString("headicon", ""), ivHeader);
            tvName.setText(mUserSharedper.getString("username", ""));
            mView.findViewById(R.id.tv_undone).setVisibility(View.VISIBLE);
        } else {
            mPointTv.setVisibility(View.GONE);
            mView.findViewById(R.id.tv_undone).setVisibility(View.GONE);
            ivHeader.setImageResource(R.drawable.fortune_man);
            tvName.setText("立即登录");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the header is refreshed indirectly: loadData's reply stores fresh info
        // and then calls upDataUI.
        if (isLogin()) {
            loadData();
        } else {
            upDataUI();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being hidden redraws from stored values even when logged in; a fresh fetch happens only
        // when the tab becomes visible with a login.
        if (!isLogin() || hidden) {
            upDataUI();
        } else {
            loadData();
        }
    }

    private void loadData() {
        HashMap<String, String> param = new HashMap<>();
        // Tag 0 routes the reply to the user-info branch of onResponse; the request carries no
        // parameters.
        mNetUtil.loadDataPost(
                new NetPackageParams(Config.Url.UrlUserInfo, param, 0), this);
    }

    /**
     * @Function:获取推荐应用列表
     */
    private void getTjAppList() {
        HashMap<String, String> param = new HashMap<>();
        // Tag 1 routes the reply to dealTjAppList.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlGetTjAppList, param, 1), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        // The load dialog is hidden for either request, whatever the result.
        hideLoadDialog();
        LogUtil.e("MeFragment", packageParams.getUrlFull() + "--" + result);
        // Any result code other than 200 shows the server's description and skips both tag
        // branches.
        if (NetHelper.getResultByJson(result) != 200) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                UserInfoEntry mUserInfo = JsonUtil.fromJson(result, UserInfoEntry.class);
                // The reply may arrive after the fragment has left its activity, so nothing is
                // stored or drawn unless it is still attached.
                if (mUserInfo != null && mUserInfo.getContent() != null
                        && getActivity() != null && isAdded()) {
                    // Every field passes through StrUtil.nullToStr before it is stored under its
                    // preference key.
                    mUserSharedper.putString("sex", StrUtil.nullToStr(mUserInfo.getContent().getSex()));
                    mUserSharedper.putString("username", StrUtil.nullToStr(mUserInfo.getContent().getUsername()));
                    mUserSharedper.putString("headicon", StrUtil.nullToStr(mUserInfo.getContent().getHeadicon()));
                    mUserSharedper.putString("birthday", StrUtil.nullToStr(mUserInfo.getContent().getSolar_birthday()));
                    mUserSharedper.putString("lunar_birthday", StrUtil.nullToStr(mUserInfo.getContent().getLunar_birthday()));
                    mUserSharedper.putString("birthdayText", StrUtil.nullToStr(mUserInfo.getContent().getBirthday_string()));
                    mUserSharedper.putString("birthdayType", StrUtil.nullToStr(mUserInfo.getContent().getBirthday_type()));
                    mUserSharedper.putString("isleap", StrUtil.nullToStr(mUserInfo.getContent().getIsleap()));
                    mUserSharedper.putString("mid", StrUtil.nullToStr(mUserInfo.getContent().getMid()));

                    /*消息红点*/
                    mUserSharedper.putString("unread_count", StrUtil.nullToStr(mUserInfo.getContent().getUnread_count()));
                    mUserSharedper.putString("isappvip", StrUtil.nullToStr(mUserInfo.getContent().getAppvip()));
                    mUserSharedper.putString("isvip", StrUtil.nullToStr(mUserInfo.getContent().getIsvip()));
                    mUserSharedper.putString("cprice", StrUtil.nullToStr(mUserInfo.getContent().getCprice()));
                    upDataUI();
                    // Badge rule: a count above 0 shows the dot, 10 or more is shown as "9+" and
                    // smaller counts as the number itself, so 12 gives "9+" and 3 gives "3".
                    if (StrUtil.nullToInt(mUserInfo.getContent().getUnread_count()) > 0) {
                        mPointTv.setVisibility(View.VISIBLE);
                        if (mUserInfo.getContent().getUnread_count() >= 10) {
                            mPointTv.setText("9+");
                        } else {
                            mPointTv.setText(mUserInfo.getContent().getUnread_count() + "");
                        }
                    } else {
                        mPointTv.setVisibility(View.GONE);
                    }
                }
            } else if (packageParams.getmTag() == 1) {
                dealTjAppList(result);
            }
        }
    }

    private void dealTjAppList(String result) {
        if (!TextUtils.isEmpty(result)) {
            TjAppListEntry tjAppListEntry = JsonUtil.fromJson(result, TjAppListEntry.class);
            if (tjAppListEntry != null && tjAppListEntry.getContent() != null) {
                // The section title is hidden when the list is null or empty; the adapter receives
                // the list either way.
                me_yytj_tv.setVisibility(tjAppListEntry.getContent().getList() == null || tjAppListEntry.getContent().getList().size() == 0 ? View.GONE : View.VISIBLE);
                tjAppListAdapter.setData(tjAppListEntry.getContent().getList());
                tjAppListAdapter.notifyDataSetChanged();
            }
        }

    }
}
