package com.app.yz.wnlproject.ui.widgets.pulltorefresh;

/**
 * 下拉刷新 / 上拉加载更多的回调
 */
public interface OnDownUpListener {

    /**
     * 下拉刷新
     */
    void onDown();

    /**
     * 列表滑到底部，加载更多
     */
    void onUp();
}
