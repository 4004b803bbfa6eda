/*
 * Adapts a list of system messages to rows, each showing the message text and a dot image chosen
 * by status. The list passed in is kept by reference, not copied, so later edits to it, such as
 * setStatus on an item, appear once notifyDataSetChanged is called.
 */
package com.app.yz.wnlproject.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.models.MasterListEntry;
import com.app.yz.wnlproject.utils.StrUtil;

import java.util.List;

/**
 * 系统消息列表：每行是消息内容和未读圆点（status "0" 未读为红点，已读为灰点）
 */
public class SystemNewsAdapter extends BaseAdapter {

    private List<MasterListEntry.ContentBean.MessagelistBean> mData;
    private LayoutInflater inflater;

    public SystemNewsAdapter(List<MasterListEntry.ContentBean.MessagelistBean> mData, Context context) {
        this.mData = mData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing here.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a null convertView inflates a new row; false keeps inflate from attaching it,
            // since the list view adds the returned row itself.
            convertView = inflater.inflate(R.layout.adapter_system_news_item, parent, false);
        }
        // The two views are looked up on each call, because no holder is kept on the row.
        MasterListEntry.ContentBean.MessagelistBean bean = mData.get(position);
        ImageView tab = (ImageView) convertView.findViewById(R.id.iv_tab);
        TextView content = (TextView) convertView.findViewById(R.id.news_item_content_tv);
        content.setText(StrUtil.nullToStr(bean.getMessage()));
        // Both states set the image, so a recycled row keeps nothing from its earlier message.
        if ("0".equals(bean.getStatus())) {
            tab.setImageResource(R.drawable.news_item_dot_unread);
        } else {
            tab.setImageResource(R.drawable.circle_grayddd);
        }
        return convertView;
    }
}
