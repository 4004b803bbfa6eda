/*
 * Lists recommended apps, each row showing an icon loaded through ImageLoadUtil, a name and a
 * description. A divider sits under every row except the last. Each row is inflated once and its
 * child views are kept in a Vh holder stored as the view tag, so recycled rows skip the lookups.
 * setData swaps the backing list but does not ask the view to redraw.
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
import com.app.yz.wnlproject.components.image.ImageLoadUtil;
import com.app.yz.wnlproject.models.TjAppListEntry;

import java.util.List;

public class TjAppListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TjAppListEntry.ContentBean.ListBean> mData = null;
    private Context mContext;
    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must make that
     * call for the change to show.
     */
    public void setData(List<TjAppListEntry.ContentBean.ListBean> mData){
        this.mData = mData;
    }
    public List<TjAppListEntry.ContentBean.ListBean> getmData(){
        return mData;
    }

    public TjAppListAdapter(List<TjAppListEntry.ContentBean.ListBean> mData, Context context) {
        this.mData = mData;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Null data counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Vh vh;
        // A new row gets its holder attached as the tag, and a recycled row reads that holder
        // back. This works only because every row built here carries one.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.tjapplist_item, null);
            vh = new Vh();
            vh.ic = (ImageView) convertView.findViewById(R.id.tjapplist_item_ic_iv);
            vh.appName = (TextView) convertView.findViewById(R.id.tjapplist_item_appname_tv);
            vh.appDesc = (TextView) convertView.findViewById(R.id.tjapplist_item_appdesc_tv);
            vh.install_tv = (TextView) convertView.findViewById(R.id.tjapplist_item_install_tv);
            vh.tjapplist_item_line_v = convertView.findViewById(R.id.tjapplist_item_line_v);
            convertView.setTag(vh);
        }else{
            vh = (Vh) convertView.getTag();
        }

        vh.appName.setText(mData.get(position).getAppname());
        vh.appDesc.setText(mData.get(position).getAppdesc());
        // Image loading is handed to ImageLoadUtil, and a recycled row reuses the same ImageView
        // for the new icon.
        ImageLoadUtil.loadImg(mContext, mData.get(position).getApp_icon(), vh.ic);

        // The divider is hidden only on the final row. With three apps, position 2 gives 2 + 1 ==
        // 3 and the line goes.
        if (position + 1== mData.size()) {
            vh.tjapplist_item_line_v.setVisibility(View.GONE);
        } else {
            // The divider is shown again explicitly because a recycled view may have been the last
            // row before.
            vh.tjapplist_item_line_v.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    private static class Vh {
        ImageView ic;
        TextView appName;
        TextView appDesc;
        TextView install_tv;
        View tjapplist_item_line_v;
    }
}
