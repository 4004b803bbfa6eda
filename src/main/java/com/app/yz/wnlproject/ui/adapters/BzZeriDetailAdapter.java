/*
 * Shows one CommonEntry name per cell as a tab-like button, and marks entries whose type is "1" as
 * selected. getView reuses the recycled view when one is given. It sizes the line container and
 * the text to a quarter of the screen width less 40dp, then styles the cell as selected or
 * unselected. The shared animation field is replaced each time a selected cell is bound.
 */
package com.app.yz.wnlproject.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.models.custom.CommonEntry;
import com.app.yz.wnlproject.utils.DipUtil;
import com.app.yz.wnlproject.utils.StrUtil;
import com.app.yz.wnlproject.utils.ViewHolderUtil;

import java.util.List;

public class BzZeriDetailAdapter extends BaseAdapter {
    private Animation animation = null;
    public BzZeriDetailAdapter(Context mContext, List<CommonEntry> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    private Context mContext;
    private List<CommonEntry> mList;

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter shows nothing instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every call sets size, text, colours, backgrounds and animation again, because a recycled
     * view may still carry the other state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_status_layout, null);
        }
        TextView status_text = ViewHolderUtil.get(convertView, R.id.status_text);
        LinearLayout status_line = ViewHolderUtil.get(convertView, R.id.status_line);
        status_text.setText(mList.get(position).getName());

        // Four cells fit across the screen after 40dp of spacing. If dip2px(40) gives 120 on a
        // 1080-pixel-wide screen, each cell is (1080 - 120) / 4 = 240 px wide.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams((DipUtil.getWindowWidth(mContext) - DipUtil.dip2px(mContext, 40)) / 4, DipUtil.dip2px(mContext, 42));
        // Four cells with 5dp on each side use 40dp of margin in all, the same amount taken off
        // the width above.
        lineParams.leftMargin = DipUtil.dip2px(mContext, 5);
        lineParams.rightMargin = DipUtil.dip2px(mContext, 5);
        status_line.setLayoutParams(lineParams);
        // The text is 5dp shorter than its 42dp container and just as wide.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams((DipUtil.getWindowWidth(mContext) - DipUtil.dip2px(mContext, 40)) / 4, DipUtil.dip2px(mContext, 37));
        status_text.setLayoutParams(textParams);

        // Only a type of exactly "1" selects the cell. The value passes through StrUtil.nullToStr
        // first, so a null type can still be compared.
        if (StrUtil.nullToStr(mList.get(position).getType()).equals("1")) {
            status_text.setBackgroundResource(0);
            status_text.setTextColor(mContext.getResources().getColor(R.color.white));
            // Clearing first stops an animation left on a recycled view before a fresh scale
            // animation is loaded and attached.
            status_line.clearAnimation();
            animation = AnimationUtils.loadAnimation(mContext, R.anim.scale);
            status_line.setBackgroundResource(R.drawable.home_tab_sel);
            status_line.setAnimation(animation);
        } else {
            status_text.setBackgroundResource(R.drawable.home_bg2_border);
            // Unselected cells drop any running animation and container background, leaving only
            // the bordered text.
            status_line.clearAnimation();
            status_line.setBackgroundResource(0);
            status_text.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }

        return convertView;
    }
}
