/*
 * Shows the result for the bundle from the previous screen: a horizontal strip of matching dates
 * plus texts and tags for the selected date, with a bottom button that leads to another app.
 * iniData reads the bundle and creates the list and adapter that iniView binds. Requests come from
 * iniView, onResume and date clicks, and each one posts the whole bundle plus a checkdate to the
 * detail URL. onResponse rebuilds the strip, marks the selected date and fills the views from the
 * detail part of the reply.
 */
package com.app.yz.wnlproject.ui.activities.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import co.lujun.androidtagview.TagContainerLayout;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.components.json.JsonUtil;
import com.app.yz.wnlproject.components.net.NetHelper;
import com.app.yz.wnlproject.components.net.NetPackageParams;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.base.BaseActivity;
import com.app.yz.wnlproject.models.EightDateDetailEntry;
import com.app.yz.wnlproject.models.custom.CommonEntry;
import com.app.yz.wnlproject.models.custom.ZeriBundleEntry;
import com.app.yz.wnlproject.ui.adapters.BzZeriDetailAdapter;
import com.app.yz.wnlproject.ui.dialogs.BuyDialog;
import com.app.yz.wnlproject.ui.widgets.HorizontalListView;
import com.app.yz.wnlproject.utils.CommonUtil;
import com.app.yz.wnlproject.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EightDateDetailActivity extends BaseActivity {

    /**
     * Shows the yi descriptions as tags, with one colour array per tag.
     */
    private TagContainerLayout mTagContainerLayout;
    /**
     * Backing list of the adapter, shared by reference, so refilling it and calling
     * notifyDataSetChanged updates the strip; type "1" marks the selected date and "0" the others.
     */
    private List<CommonEntry> mList;
    private BzZeriDetailAdapter mBzZeriDetailAdapter;
    private HorizontalListView mHorizontalListView;
    /**
     * Last successful detail response; onResume uses it to decide whether to reload.
     */
    EightDateDetailEntry mEntry ;
    ZeriBundleEntry mBean=null;


    @Override
    protected void iniData() {
        super.iniData();
        // Written by EightDateActivity.onDoneListener.
        mBean = (ZeriBundleEntry) getIntent().getSerializableExtra("bean");
        if(mBean == null){
            // finish() does not stop this start-up, so iniView and loadData return at once
            // without a bean.
            finish();
        } else {
            mList = new ArrayList<>();
            mBzZeriDetailAdapter = new BzZeriDetailAdapter(this,mList);
        }
    }


    @Override
    protected void iniView() {
        super.iniView();
        if (mBean == null) {
            return;
        }
        setContentView(R.layout.activity_eight_date_detail);
        setTitle(StrUtil.nullToStr(mBean.name));
        mTagContainerLayout = (TagContainerLayout)findViewById(R.id.TagContainerLayout);
        mHorizontalListView = (HorizontalListView) findViewById(R.id.myHorizontalListView);
        mHorizontalListView.setAdapter(mBzZeriDetailAdapter);
        mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The selection is shown locally at once, and then the clicked entry's full title
                // is requested as checkdate; the response rebuilds the list and selects that date
                // again.
                CommonEntry entry = mList.get(position);
                for (int i = 0; i < mList.size(); i++) {
                    if (i == position) {
                        mList.get(i).setType("1");
                    } else {
                        mList.get(i).setType("0");
                    }

                }
                mBzZeriDetailAdapter.notifyDataSetChanged();
                loadData(StrUtil.nullToStr(entry.getTitle()));
            }
        });
        // An empty checkdate is never in the returned list, so the first date ends up selected.
        loadData("");

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mEntry!=null && mEntry.getContent()!=null){
            // Reloads after the user becomes VIP (for example after buying elsewhere), so content
            // for non-VIP users is replaced. It also loads when no response with content has been
            // stored yet, which may be on top of the request from iniView.
            if(mUserSharedper.isVipApp() && !StrUtil.nullToStr(mEntry.getContent().getIsvip()).equals("1")){
                loadData("");
            }
        }
        else{
            loadData("");
        }

    }

    /**
     * 底部按钮：启动应用或打开下载地址
     * @param v
     */
    public void onDoneListener(View v){
        // The installed app is launched only when the "lock" preference is "1" and checkAppExist
        // returns true; in every other case, including no stored value (default "0"), the download
        // address is opened.
        if (mUserSharedper.getString("lock", "0").equals("1")) {
            if (CommonUtil.checkAppExist(this)) {
                PackageManager manager = getPackageManager();
                Intent app = manager.getLaunchIntentForPackage(Config.App.RootZwtj);
                startActivity(app);
            } else {
                Uri uri = Uri.parse(Config.App.XjfshdownloadUrl);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        } else {
            Uri uri = Uri.parse(Config.App.XjfshdownloadUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    /**
     * Every call sends all bundle fields, including both_birth and the two_ flags for
     * single-person services, and a field that is null goes into the map as null.
     */
    private void loadData(String checkdate) {
        if (mBean == null) {
            return;
        }
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("id",mBean.id);
        param.put("checkdate",checkdate);
        param.put("birth",mBean.birth);
        param.put("both_birth",mBean.both_birth);
        param.put("is_lunar",mBean.is_lunar);
        param.put("is_leap",mBean.is_leap);
        param.put("two_lunar",mBean.two_lunar);
        param.put("two_leap",mBean.two_leap);
        // Tag 0 routes the reply to the matching branch of onResponse, which reads the requested
        // checkdate back from these params.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlZeridetail, param, 0), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        // On a non-200 status, the previous dates, selection and texts stay on screen.
        if (NetHelper.getResultByJson(result) != 200) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                mEntry = JsonUtil.fromJson(result,EightDateDetailEntry.class);
                if (mEntry != null && mEntry.getContent() != null) {
                    // These two sections become visible only after the first response with
                    // content.
                    findViewById(R.id.ls1).setVisibility(View.VISIBLE);
                    findViewById(R.id.ls2).setVisibility(View.VISIBLE);
                    if(mEntry.getContent().getDatelist()==null || mEntry.getContent().getDatelist().size() == 0){

                        // The dialog appears only while the strip is still empty; once dates have
                        // been shown, an empty reply leaves the old strip in place. Choosing the
                        // option of type 1 closes this screen.
                        if(mList.size()==0){
                            BuyDialog dialog = new BuyDialog(this);
                            dialog.setContent("对不起，您的择事近一年内没有符合您八字的好日子，请换个择事吧！");
                            dialog.setVipDescVisible(false);
                            dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                                @Override
                                public void onClick(int type) {
                                    if(type==1){
                                        finish();
                                    }
                                }
                            });
                            dialog.showDialog();
                        }
                    }
                    if(mEntry.getContent().getDatelist()!=null && mEntry.getContent().getDatelist().size() > 0){
                        List<String> date = mEntry.getContent().getDatelist();
                        // The list is rebuilt from every non-empty response, including after a date
                        // click, and the date asked for (else the first) is selected.
                        int selected = Math.max(0, date.indexOf(packageParams.getParams().get("checkdate")));
                        mList.clear();
                        for (int i = 0; i < date.size(); i++) {
                            CommonEntry entry = new CommonEntry();
                            // Each date string needs at least three '/'-separated parts; parts two
                            // and three form the label, and the whole string is kept as the title
                            // that a click sends back as checkdate.
                            String[] strs = date.get(i).split("/");
                            entry.setName(strs[1] + "月" + strs[2] + "日");
                            entry.setTitle(date.get(i));
                            if (i == selected) {
                                entry.setType("1");
                            } else {
                                entry.setType("0");
                            }
                            mList.add(entry);
                        }
                        mBzZeriDetailAdapter.notifyDataSetChanged();
                    }

                    // The detail sub-objects read below are dereferenced without null checks, so a
                    // response with content must carry each of them.
                    EightDateDetailEntry.ContentBean.DetailBean bean = mEntry.getContent().getDetail();
                    setTv(R.id.nongli,StrUtil.nullToStr(bean.getOldDate().getDesc()));
                    setTv(R.id.gongli,StrUtil.nullToStr(bean.getNewDate().getDesc()));
                    setTv(R.id.tiangan1,StrUtil.nullToStr(bean.getTiangandizhi().getDesc()));
                    // Both comment lines are set only when at least two are present; with one or
                    // none, the earlier texts stay.
                    if(bean.getTiangandizhi().getComment()!=null && bean.getTiangandizhi().getComment().size()>1){
                        setTv(R.id.tiangan2,StrUtil.nullToStr(bean.getTiangandizhi().getComment().get(0)));
                        setTv(R.id.tiangan3,StrUtil.nullToStr(bean.getTiangandizhi().getComment().get(1)));
                    }
                    if(bean.getBazi().getInfo()!=null){
                        String bazi = "";
                        for (int i = 0; i < bean.getBazi().getInfo().size(); i++) {
                            bazi+=bean.getBazi().getInfo().get(i);
                            // A newline goes between entries and none after the last one, so three
                            // entries produce two newlines.
                            if(i!=bean.getBazi().getInfo().size()-1 && bean.getBazi().getInfo().size()!=1){
                                bazi+="\n";
                            }
                        }
                        setTv(R.id.bazi1,bazi);
                    }

                    setTv(R.id.chongsha1,StrUtil.nullToStr(bean.getChong().getDesc()));

                    if(bean.getShen().getInfo()!=null){
                        String zhushen = "";
                        for (int i = 0; i < bean.getShen().getInfo().size(); i++) {
                            // Entries are written as name-desc, with six spaces between entries
                            // and none before the first.
                            if(i == 0){
                                zhushen+=bean.getShen().getInfo().get(i).getName()+"-"+bean.getShen().getInfo().get(i).getDesc();
                            }else{
                                zhushen+="      "+bean.getShen().getInfo().get(i).getName()+"-"+bean.getShen().getInfo().get(i).getDesc();
                            }
                        }
                        setTv(R.id.zhushen1,zhushen);
                    }

                    List<String> yiDesc = mEntry.getContent().getDetail().getYi().getDesc();
                    List<int[]> colors = new ArrayList();
                    // A tag equal to the chosen service name gets color2 and every other tag gets
                    // color1, with one array per tag in tag order.
                    int[] color1 = new int[]{0, 0,Color.parseColor("#179430")};
                    int[] color2 = new int[]{Color.parseColor("#ef6f6d"), 0,Color.WHITE};
                    if(yiDesc!=null){
                        for (int i = 0; i < yiDesc.size(); i++){
                            // mBean.name comes from the first screen's dialog; a bundle built
                            // without one colours no tag.
                            if(StrUtil.nullToStr(mBean.name).equals(yiDesc.get(i))){
                                colors.add(color2);
                            }
                            else{
                                colors.add(color1);
                            }
                        }
                        mTagContainerLayout.setTags(yiDesc,colors);
                    }

                    setTv(R.id.ji_tv,StrUtil.nullToStr(bean.getJi().getDesc()));
                }
            } else if (packageParams.getmTag() == 1) {

            }
        }
    }

}
