/*
 * Looks up the shared title-bar views of an activity once, at construction, so screens can set or
 * hide them without repeated lookups.
 */
package com.app.yz.wnlproject.customs.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.yz.wnlproject.R;

/**
 * 标题栏帮助类：找到当前布局里 layout_title_bar 的各个控件。
 * 布局中没有标题栏时各个 getter 返回 null。
 */
public class TitleHelper {

    private View mRootView;
    private ImageView mLeftIv1;
    private TextView mTitleTv;
    private TextView mRightTv1;
    private ImageView mRightIv1;

    /**
     * Must be created after setContentView. findViewById then searches the current layout, and
     * views attached later are never picked up.
     */
    public TitleHelper(Activity activity) {
        mRootView = activity.findViewById(R.id.title_root_view);
        mLeftIv1 = (ImageView) activity.findViewById(R.id.title_left_iv1);
        mTitleTv = (TextView) activity.findViewById(R.id.title_tv);
        mRightTv1 = (TextView) activity.findViewById(R.id.title_right_tv1);
        mRightIv1 = (ImageView) activity.findViewById(R.id.title_right_iv1);
    }

    public View getmRootView() {
        return mRootView;
    }

    public ImageView getmLeftIv1() {
        return mLeftIv1;
    }

    public TextView getmTitleTv() {
        return mTitleTv;
    }

    public TextView getmRightTv1() {
        return mRightTv1;
    }

    public ImageView getmRightIv1() {
        return mRightIv1;
    }

    /**
     * 隐藏左边图标、右边文字和右边图标，标题文字不变
     */
    public void setAllHide() {
        hide(mLeftIv1);
        hide(mRightTv1);
        hide(mRightIv1);
    }

    private void hide(View view) {
        if (view != null) {
            // GONE also frees the space the view took. Null views, from a layout without these
            // ids, are skipped.
            view.setVisibility(View.GONE);
        }
    }
}
