/*
 * Shows the user's system messages in a pull-to-refresh list that loads page by page, using a
 * "current" page parameter starting at 0. Every request goes through mNetUtil with an integer tag,
 * and onResponse branches on that tag: 0 for a list page, 1 to mark one message read, 2 to delete
 * one, and 4 for the mark-all-read title button. Deleting or marking all read reloads the list
 * from page 0. Tapping a row opens a dialog with the message text and a delete button, and an
 * unread row is marked read both locally and on the server.
 */
package com.app.yz.wnlproject.ui.activities.me;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.components.json.JsonUtil;
import com.app.yz.wnlproject.components.net.NetHelper;
import com.app.yz.wnlproject.components.net.NetPackageParams;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.base.BaseActivity;
import com.app.yz.wnlproject.models.MasterListEntry;
import com.app.yz.wnlproject.ui.adapters.SystemNewsAdapter;
import com.app.yz.wnlproject.ui.dialogs.BuyDialog;
import com.app.yz.wnlproject.ui.widgets.pulltorefresh.OnDownUpListener;
import com.app.yz.wnlproject.ui.widgets.pulltorefresh.PullToRefreshHelper;
import com.app.yz.wnlproject.utils.LogUtil;
import com.app.yz.wnlproject.utils.StrUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SystemNewsActivity extends BaseActivity {

    private PtrClassicFrameLayout mPtrFrame;
    private ListView mListView;
    private SystemNewsAdapter mAdapter;
    private List<MasterListEntry.ContentBean.MessagelistBean> mData;
    private PullToRefreshHelper mPullToRefreshHelper;
    /**
     * The next page number to request: the page after the last one received, and 0 again on
     * refresh.
     */
    private int mPageIndex = 0;

    @Override
    protected void iniData() {
        super.iniData();
        setContentView(R.layout.activity_system_news);
        setTitle(getString(R.string.sys_news));
        // The right-hand title text acts as the mark-all-read button and sends an empty parameter
        // map.
        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("标为已读");
        mTitleHelper.getmRightTv1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postData();
            }
        });
        mData = new ArrayList<>();
    }

    private void postData() {
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlTagReadMessage, params, 4), this);
    }

    @Override
    protected void iniView() {
        super.iniView();
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new SystemNewsAdapter(mData, getApplicationContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is final so the dialog listener can use its id after this method
                // returns.
                final MasterListEntry.ContentBean.MessagelistBean bean = mData.get(position);
                BuyDialog dialog = new BuyDialog(SystemNewsActivity.this);
                dialog.setContent(bean.getMessage());
                dialog.setRightBtnText("删除");
                dialog.showDialog();
                dialog.setVipDescVisible(false);
                dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                    @Override
                    public void onClick(int type) {
                        // Only dialog type 1 deletes the message; other types just close the
                        // dialog.
                        if (type == 1){
                            loadDataDel(bean.getId());
                        }
                    }
                });
                // Only messages with status "0" trigger the server read call, but the dot and
                // status are updated locally straight away without waiting for the reply.
                if(bean.getStatus().equals("0")){
                    loadReadData(bean.getId());
                }
                ((ImageView)view.findViewById(R.id.iv_tab)).setImageResource(R.drawable.circle_grayddd);
                mData.get(position).setStatus("1");
                mAdapter.notifyDataSetChanged();
            }
        });
        // Loads page 0 with the loading dialog shown.
        loadData("0",true);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPullToRefreshHelper = new PullToRefreshHelper(mPtrFrame, new OnDownUpListener() {
            @Override
            public void onDown() {
                // Pull-down resets paging and reloads page 0, and pull-up asks for mPageIndex,
                // which onResponse set to the page after the last one received.
                mPageIndex = 0;
                loadData("0",false);
            }

            @Override
            public void onUp() {
                loadData(mPageIndex + "", false);
                LogUtil.e(" mPageIndex = " + mPageIndex);
            }
        });
        // Load-more stays off until the first response arrives and onResponse turns it on.
        mPullToRefreshHelper.showMore(false);
        mPullToRefreshHelper.autoRefresh();
    }

    private void loadData(String current,boolean isShowDialog) {
        if (isShowDialog) {
            showLoadDialog();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("current",current);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlMessagelist, param, 0), this);
        // Logs the full URL of a second params object built from the same values.
        LogUtil.e(new NetPackageParams(Config.Url.UrlMessagelist, param, 0).getUrlFull());
    }

    private void loadReadData(String msgId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("msg_id", msgId);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlMessageRead, param, 1), this);
    }

    private void loadDataDel(String msgId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("msg_id", msgId);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlMessageDelete, param, 2), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        // Every reply ends the refresh animation whatever its tag, and a failed one also disables
        // load-more.
        hideLoadDialog();
        mPullToRefreshHelper.refreshComplete();
        mPullToRefreshHelper.showMore(true);
        LogUtil.e(packageParams.getUrlFull());
        int ret = NetHelper.getResultByJson(result);
        if (ret != 200) {
            showShortToast(NetHelper.getDescByJson(result));
            mPullToRefreshHelper.setMore(false);
            return;
        }
        if (packageParams.getmTag() == 0) {
            MasterListEntry entry = JsonUtil.fromJson(result, MasterListEntry.class);
            if (entry != null && entry.getContent() != null && entry.getContent().getMessagelist() != null) {
                List<MasterListEntry.ContentBean.MessagelistBean> messageList = entry.getContent().getMessagelist();
                if (messageList.size() == 0) {
                    mPullToRefreshHelper.setMore(false);
                }
                // The page number is read back from the request's own "current" parameter, so each
                // reply is placed by the page it asked for. For example, a reply to "current"=2
                // appends its items and sets mPageIndex to 3, while a reply to "0" first clears
                // the list.
                int index = StrUtil.nullToInt(packageParams.getParams().get("current"));
                if (index == 0) {
                    mData.clear();
                }
                mPullToRefreshHelper.setMore(true);
                mPageIndex = index + 1;
                mData.addAll(messageList);
                mAdapter.notifyDataSetChanged();
            } else {
                mPullToRefreshHelper.setMore(false);
            }
        } else if (packageParams.getmTag() == 1) {
        }else if(packageParams.getmTag() == 2){
            mPageIndex = 0;
            loadData(mPageIndex + "", false);
        }else if(packageParams.getmTag() == 4){
            mPageIndex = 0;
            loadData(mPageIndex + "", false);
        }
    }
}
