/*
 * Collects what the date search needs: a service picked from a list fetched from the server, one
 * birth time, and, for services of type "2", a second birth time. All of these go into a
 * ZeriBundleEntry that is handed to EightDateDetailActivity. iniData creates the bundle before
 * iniView restores saved values into it and starts the request, and onResponse stores the service
 * list in mEntry and sizes and loads the header image. The three click handlers write into the
 * same bundle. onDoneListener checks the bundle, saves the first birth time for the next visit and
 * opens the detail screen.
 */
package com.app.yz.wnlproject.ui.activities.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.components.image.ImageLoadUtil;
import com.app.yz.wnlproject.components.json.JsonUtil;
import com.app.yz.wnlproject.components.net.NetHelper;
import com.app.yz.wnlproject.components.net.NetPackageParams;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.base.BaseActivity;
import com.app.yz.wnlproject.models.ZeRiEntry;
import com.app.yz.wnlproject.models.custom.ZeriBundleEntry;
import com.app.yz.wnlproject.ui.activities.me.DateActivity;
import com.app.yz.wnlproject.ui.dialogs.MBaseCenterDialog;
import com.app.yz.wnlproject.utils.DipUtil;
import com.app.yz.wnlproject.utils.StrUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class EightDateActivity extends BaseActivity {

    /**
     * Rebuilt on every tap of the first row, so each dialog lists the services of the latest
     * response.
     */
    private MBaseCenterDialog mListDialog;
    /**
     * Shared by all handlers; it is created in iniData so it already exists when iniView restores
     * saved values into it, and it lives as long as the screen.
     */
    private ZeriBundleEntry mBean;
    /**
     * Service list from the last successful tag-0 response; while it is null, onClickItem1 does
     * nothing.
     */
    private ZeRiEntry mEntry;

    @Override
    protected void iniData() {
        super.iniData();
        mBean = new ZeriBundleEntry();
    }

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_eight_date);
        setTitle("八字择日");

        // Only the first birth time, its two calendar flags and the label saved by onDoneListener
        // are restored; service, type and second birth time are picked again, so the done check
        // fails until a service is chosen.
        if(!mUserSharedper.getString("eightDateTxt","").equals("")){
            setTv(R.id.bz_title2,mUserSharedper.getString("eightDateTxt",""));
            setTvColor(R.id.bz_title2,R.color.gray333);
            mBean.birth = mUserSharedper.getString("eightDateBirth","");
            mBean.is_leap = mUserSharedper.getString("eightDateLeap","");
            mBean.is_lunar = mUserSharedper.getString("eightDateLunar","");
        }

        // The request carries no parameters; its reply is handled by the tag-0 branch of
        // onResponse.
        loadData();

    }

    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlZerihome, param, 0), this);
    }

    /**
     * 下一步
     * @param view
     */
    public void onDoneListener(View view) {
        // A service id and a first birth time are always required; only when the chosen service
        // has type "2" is the second birth time also required.
        if(mBean == null ||StrUtil.isEmpty(mBean.id) || StrUtil.isEmpty(mBean.birth)){
            showShortToast("请选择信息");
        }
        else if(mBean.type.equals("2") && StrUtil.isEmpty(mBean.both_birth)){
            showShortToast("请选择信息");
        }
        else{
            // The label is read from the view, so it is the text the date picker last showed, and
            // it is stored next to the birth string so the next visit can show it unchanged.
            mUserSharedper.putString("eightDateTxt",((TextView)findViewById(R.id.bz_title2)).getText().toString());
            mUserSharedper.putString("eightDateBirth",mBean.birth);
            mUserSharedper.putString("eightDateLeap",mBean.is_leap);
            mUserSharedper.putString("eightDateLunar",mBean.is_lunar);
            Intent intent = new Intent(this, EightDateDetailActivity.class);
            // Passed as a Serializable extra; the detail screen reads it back under the same
            // "bean" key.
            intent.putExtra("bean", mBean);
            startActivity(intent);
        }
    }

    /**
     * 第一个选择
     * @param view
     */
    public void onClickItem1(View view) {
        if (mEntry != null) {
            mListDialog = new MBaseCenterDialog(this);
            mListDialog.setTitle("选择您需要择日的服务");
            // Items are added in list order, so the position passed to the click listener indexes
            // the same list directly.
            for (int i = 0; i < mEntry.getContent().getList().size(); i++) {
                mListDialog.addItemView(mEntry.getContent().getList().get(i).getName());
            }
            mListDialog.setOnMBaseCenterDialogItemOnClick(new MBaseCenterDialog.OnMBaseCenterDialogItemOnClick() {
                @Override
                public void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                    ZeRiEntry.ContentBean.ListBean bean = mEntry.getContent().getList().get(position);
                    // Changing the service keeps any birth times already picked; the hint texts
                    // below are only reset for fields that are still empty.
                    mBean.id = bean.getId();
                    mBean.type = bean.getType();
                    mBean.name = bean.getName();
                    setTv(R.id.bz_title1, bean.getName());
                    setTvColor(R.id.bz_title1, R.color.gray333);
                    ((TextView) findViewById(R.id.bz_title1)).setText(bean.getName());
                    // Type "2" shows the third row for the second birth time; any other type hides
                    // that row.
                    if(bean.getType().equals("2")){//合婚
                        if(StrUtil.isEmpty(mBean.birth)){
                            setTv(R.id.bz_title2,"请选择男方生辰");
                        }
                        if(StrUtil.isEmpty(mBean.both_birth)){
                            setTv(R.id.bz_title3,"请选择女方生辰");
                        }
                        findViewById(R.id.rly3).setVisibility(View.VISIBLE);
                    }
                    else{
                        if(StrUtil.isEmpty(mBean.birth)){
                            setTv(R.id.bz_title2,"请选择生辰");
                        }
                        findViewById(R.id.rly3).setVisibility(View.GONE);
                    }

                }
            });
            mListDialog.show();
        }
    }
    /**
     * 二个选择
     * @param view
     */
    public void onClickItem2(View view) {
        Intent intent = new Intent(this, DateActivity.class);
        intent.putExtra("isShowHour",true);
        intent.putExtra("isShowChina",true);
        skipActivity(DateActivity.class,intent);
        // Registered on a static hook of DateActivity after the picker is started; it runs later,
        // when the picker reports a date, and writes into this screen's mBean.
        DateActivity.setmChinaDateChooseListener(new DateActivity.ChinaDateChooseListener1() {
            @Override
            public void onUpdata(int mYear, int mMonth, int mDay, int mHour, boolean isYangli,boolean isRunMonth,String txt) {
                // Minutes and seconds are always written as zero, so only the hour of birth is
                // kept.
                String birthday = mYear+"-"+ StrUtil.format2f(mMonth)+"-"+StrUtil.format2f(mDay)+" "+StrUtil.format2f(mHour)+":00:00";
                mBean.birth = birthday;
                setTv(R.id.bz_title2,txt);
                setTvColor(R.id.bz_title2,R.color.gray333);
                //1：阳历，2：农历
                if(!isYangli){
                    mBean.is_lunar = "2";
                    if(!isRunMonth){
                        mBean.is_leap = "2";
                    }
                    else{
                        mBean.is_leap = "1";
                    }
                }
                else{
                    mBean.is_lunar = "1";
                }
            }
        });

    }
    /**
     * 三个选择
     * @param view
     */
    public void onClickItem3(View view) {
        Intent intent = new Intent(this, DateActivity.class);
        intent.putExtra("isShowHour",true);
        intent.putExtra("isShowChina",true);
        skipActivity(DateActivity.class,intent);
        DateActivity.setmChinaDateChooseListener(new DateActivity.ChinaDateChooseListener1() {
            @Override
            public void onUpdata(int mYear, int mMonth, int mDay, int mHour, boolean isYangli,boolean isRunMonth,String txt) {
                String birthday = mYear+"-"+StrUtil.format2f(mMonth)+"-"+StrUtil.format2f(mDay)+" "+StrUtil.format2f(mHour)+":00:00";
                // Same conversion as onClickItem2, but into both_birth, two_lunar, two_leap and
                // the third label.
                mBean.both_birth = birthday;
                setTv(R.id.bz_title3,txt);
                setTvColor(R.id.bz_title3,R.color.gray333);
                //1：阳历，2：农历
                if(!isYangli){
                    mBean.two_lunar = "2";
                    if(!isRunMonth){
                        mBean.two_leap = "2";
                    }
                    else{
                        mBean.two_leap = "1";
                    }
                }
                else{
                    mBean.two_lunar = "1";
                }
            }
        });
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        // For any status other than 200, the server's description is shown and mEntry keeps its
        // old value.
        if (NetHelper.getResultByJson(result) != 200) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                // Each later response replaces mEntry, so the dialog in onClickItem1 lists the
                // newest services.
                mEntry = JsonUtil.fromJson(result, ZeRiEntry.class);
                if (mEntry != null && mEntry.getContent() != null) {
                    ImageView image = (ImageView)findViewById(R.id.bz_img);
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    params.width = DipUtil.getWindowWidth(this);
                    // The height keeps the ratio 3128 to 750 against the screen width, using
                    // integer division; for a width of 1080, 1080 * 3128 / 750 = 4504.
                    params.height = params.width * 3128 / 750;
                    image.setLayoutParams(params);
                    ImageLoadUtil.loadImg(this,StrUtil.nullToStr(mEntry.getContent().getImg()),image);
                }
            } else if (packageParams.getmTag() == 1) {
            }
        }
    }
}
