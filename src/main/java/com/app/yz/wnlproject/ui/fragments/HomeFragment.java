/*
 * Shows the home screen. Once the activity is created it looks up the views, sizes two banner
 * areas from the window width, and posts a request for the home data, which comes back through
 * onResponse. onResponse fills in the solar and lunar dates, the day, and the lists of good and
 * bad items, and when the response carries an image URL it shows that image and makes it
 * clickable. Clicks on the date area, the bzzr banner and the image all need a logged-in user. The
 * first two also need the iswritepersmsg preference flag and otherwise open a dialog leading to
 * the settings screen, and the banner additionally checks the lock flag before opening
 * EightDateActivity, offering checkNext otherwise.
 */
package com.app.yz.wnlproject.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.components.image.ImageLoadUtil;
import com.app.yz.wnlproject.components.json.JsonUtil;
import com.app.yz.wnlproject.components.net.NetHelper;
import com.app.yz.wnlproject.components.net.NetPackageParams;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.base.BaseV4Fragment;
import com.app.yz.wnlproject.models.IndexPageEntry;
import com.app.yz.wnlproject.ui.activities.common.WebviewActivity;
import com.app.yz.wnlproject.ui.activities.home.EightDateActivity;
import com.app.yz.wnlproject.ui.activities.me.SetingsActivity;
import com.app.yz.wnlproject.ui.dialogs.BuyDialog;
import com.app.yz.wnlproject.utils.CommonUtil;
import com.app.yz.wnlproject.utils.DipUtil;
import com.app.yz.wnlproject.utils.LogUtil;
import com.app.yz.wnlproject.utils.StrUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class HomeFragment extends BaseV4Fragment implements View.OnClickListener {

    private View mBzzrView=null;
    private View home_date_rly=null;
    private ImageView mWimg;
    private IndexPageEntry mIndexPageEntry;
    private TextView txt_good;
    private TextView txt_bad;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is an inherited field; every later findViewById call in this class goes through
        // it.
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be looked up before loadData, since onResponse writes into txt_good, txt_bad
        // and mWimg.
        iniView();
        loadData();
    }

    private void iniView() {

        mWimg = (ImageView)mView.findViewById(R.id.wimg);

        home_date_rly = mView.findViewById(R.id.home_date_rly);
        mBzzrView = mView.findViewById(R.id.bzzr);
        mBzzrView.setOnClickListener(this);
        home_date_rly.setOnClickListener(this);

        //动态设置比例
        DipUtil.setViewHeight(mBzzrView,(DipUtil.getWindowWidth(getActivity())-DipUtil.dip2px(getActivity(),24))*200/702);
        // Both heights follow a 702-wide design on the window width minus 24dp, in integer
        // arithmetic. For example, a width of 1080 and a margin of 72 give 1008, then 1008*200/702
        // = 287 for the banner and 1008*300/702 = 430 for the image.
        DipUtil.setViewHeight(mWimg,(DipUtil.getWindowWidth(getActivity())-DipUtil.dip2px(getActivity(),24))*300/702);
        txt_good = (TextView) mView.findViewById(R.id.txt_good);
        txt_bad = (TextView) mView.findViewById(R.id.txt_bad);
    }

    @Override
    public void onClick(View v) {
        // The wimg case is reached only after onResponse has attached this listener to the image.
        switch (v.getId()){
            case R.id.home_date_rly:
                if (isLogin()){
                    // The flag defaults to false, so users who have never saved their personal
                    // details get the dialog instead.
                    if (mUserSharedper.getBoolean("iswritepersmsg",false)){

                    Intent intent = new Intent(getActivity(),WebviewActivity.class);
                    // The page receives the user's uid and session id in its query string, and the
                    // extra "index" is set to "1".
                    intent.putExtra("url",getUrlByUid(Config.Url.UrlH5_Calendar));
                    intent.putExtra("index","1");
                    startActivity(intent);
                    }else {
                        // Only callback type 1 opens the settings screen; any other type does
                        // nothing here.
                        final BuyDialog dialog = new BuyDialog(getActivity());
                        dialog.setContent("您还没有完善信息，请先完善您的个人信息！");
                        dialog.setRightBtnText("完善信息");
                        dialog.showDialog();
                        dialog.setVipDescVisible(false);
                        dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                            @Override
                            public void onClick(int type) {
                                if (type==1){
                                    Intent intent = new Intent(getActivity(), SetingsActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }else {
                    showLoginDialog();
                }

                break;
            case R.id.bzzr:
                if (isLogin()){
                    if (mUserSharedper.getBoolean("iswritepersmsg",false)){
                        // The content opens only when "lock" equals "1"; the default "0" leads to
                        // the dialog offering checkNext.
                        if (mUserSharedper.getString("lock","0").equals("1")){
                            Intent intent = new Intent(getActivity(),EightDateActivity.class);
                            startActivity(intent);
                        }else {
                            final BuyDialog dialog = new BuyDialog(getActivity());
                            dialog.setContent("更多详细内容,请下载登录【玄机风水】即可解锁八字风水所有信息!");
                            dialog.setRightBtnText("前往【玄机风水】");
                            dialog.setVipDescVisible(false);
                            dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                                @Override
                                public void onClick(int type) {
                                    if (type==1){
                                        checkNext();
                                    }

                                }
                            });
                            dialog.showDialog();
                        }
                    }else {
                        final BuyDialog dialog = new BuyDialog(getActivity());
                        dialog.setContent("您还没有完善信息，请先完善您的个人信息！");
                        dialog.setRightBtnText("完善信息");
                        dialog.showDialog();
                        dialog.setVipDescVisible(false);
                        dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                            @Override
                            public void onClick(int type) {
                                if (type==1){
                                    Intent intent = new Intent(getActivity(), SetingsActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }

                }else {
                    showLoginDialog();
                }

                break;
            case R.id.wimg:
                if (isLogin()){
                checkNext();
                }else {
                showLoginDialog();
                }
                break;
        }
    }
    /**
     * A query string is always started with '?', so the base URL must not already contain one;
     * values are appended without encoding.
     */
    String getUrlByUid(String url) {
        return url + "?uid=" + mUserSharedper.getUid() + "&sessionid=" + mUserSharedper.getSessionId();
    }

    /**
     * Posts an empty parameter map with tag 0, and onResponse uses that tag to recognise this
     * request.
     */
    private void loadData() {
        HashMap<String,String> param = new HashMap<>();

        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlHome, param, 0), this);
    }

    private void checkNext() {
        // When checkAppExist reports the app present, it is launched through its launch intent;
        // otherwise the download URL opens in an ACTION_VIEW handler.
        if (CommonUtil.checkAppExist(getActivity())){
            PackageManager manager = getActivity().getPackageManager();
            Intent app = manager.getLaunchIntentForPackage(Config.App.RootZwtj);
            startActivity(app);
        }else {
            Uri uri = Uri.parse(Config.App.XjfshdownloadUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);

        }


    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);

        // The loading dialog is hidden before the result is checked, so it also closes on error
        // results.
        hideLoadDialog();
        LogUtil.e("HomeFragment--"+packageParams.getUrlFull());
        LogUtil.e("HomeFragment--"+result);

        // Any result code other than 200 shows the response's description as a toast and leaves
        // the screen unchanged.
        if (NetHelper.getResultByJson(result) != 200) {
            showShortToast(NetHelper.getDescByJson(result));
            return;
        }
        if (packageParams.getmTag() == 0) {
            mIndexPageEntry = JsonUtil.fromJson(result, IndexPageEntry.class);
            // A missing entry or content leaves every view as inflated.
            if (mIndexPageEntry == null || mIndexPageEntry.getContent() == null) {
                return;
            } else {
                //显示日期数据
                IndexPageEntry.ContentBean.WannianliBean wnlBean = mIndexPageEntry.getContent().getWannianli();
                if (wnlBean!=null){
                    ((TextView) mView.findViewById(R.id.home_date_left)).setText(wnlBean.getDate());
                    ((TextView) mView.findViewById(R.id.home_date_right)).setText(wnlBean.getLunardate());
                    ((TextView) mView.findViewById(R.id.home_date_day)).setText(wnlBean.getDay());
                    //宜忌
                    StringBuffer yiBuff = new StringBuffer();
                    StringBuffer jiBuff = new StringBuffer();
                    // Each entry is followed by a space, so both lines end with a trailing space.
                    for(int i=0;i<wnlBean.getYi().size();i++){
                        yiBuff.append(wnlBean.getYi().get(i)).append(" ");
                    }
                    txt_good.setText(yiBuff.toString());
                    for(int i=0;i<wnlBean.getJi().size();i++){
                        jiBuff.append(wnlBean.getJi().get(i)).append(" ");
                    }
                    txt_bad.setText(jiBuff.toString());

                    ((TextView) mView.findViewById(R.id.home_date_xing)).setText(StrUtil.nullToStr(wnlBean.getWeek()));
                    ((TextView) mView.findViewById(R.id.home_date_china)).setText(StrUtil.nullToStr(wnlBean.getLunarinfo()));
                }

                //紫薇命盘地址
                String wimg = StrUtil.nullToStr(mIndexPageEntry.getContent().getWimg());
                LogUtil.e("HomeFragment:紫薇命盘地址--"+wimg);
                // An empty URL hides the image; the click listener is attached only when an image
                // is shown.
                if (!StrUtil.isEmpty(wimg)) {
                    mWimg.setVisibility(View.VISIBLE);
                    ImageLoadUtil.loadImg(getActivity(), wimg, mWimg);
                    mWimg.setOnClickListener(this);
                } else {
                    mWimg.setVisibility(View.GONE);
                }
            }

        }
    }
}
