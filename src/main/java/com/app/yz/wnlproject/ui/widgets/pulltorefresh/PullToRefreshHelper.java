/*
 * Connects a pull-to-refresh frame to an OnDownUpListener. A pull that the frame starts calls
 * onDown. When the frame's content holds a ListView, a footer is added, and onUp is called once
 * the list's last position is reached during or at the end of a scroll. mMore and mLoading gate
 * onUp so that it fires at most once per setMore call, and mScrollState lets only scroll motion,
 * not layout passes, run the check. showMore, autoRefresh and refreshComplete pass straight
 * through to the footer view or the frame.
 */
package com.app.yz.wnlproject.ui.widgets.pulltorefresh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.app.yz.wnlproject.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新和滑到底部加载更多。下拉时回调 onDown；列表在可以加载更多时（setMore(true)）被滑到底部，
 * 回调一次 onUp，直到下一次 setMore。
 */
public class PullToRefreshHelper {

    private PtrClassicFrameLayout mPtrFrame;
    private OnDownUpListener mListener;
    private ListView mListView;
    /**
     * Inner view of the footer that showMore toggles; it stays null when no ListView was found.
     */
    private View mFooterContent;
    private boolean mMore = false;
    // onUp 已回调，等待 setMore
    private boolean mLoading = false;
    /**
     * Starts idle so that onScroll calls before the first touch never run checkEnd.
     */
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public PullToRefreshHelper(PtrClassicFrameLayout ptrFrame, OnDownUpListener listener) {
        this.mPtrFrame = ptrFrame;
        this.mListener = listener;
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The listener must be non-null; it is called here and in checkEnd without a
                // check.
                mListener.onDown();
            }
        });

        // If no ListView is found, no footer is added and onUp is never called.
        mListView = findListView(mPtrFrame.getContentView());
        if (mListView != null) {
            View footer = LayoutInflater.from(mPtrFrame.getContext()).inflate(R.layout.pulltorefresh_footer, mListView, false);
            mFooterContent = footer.findViewById(R.id.pulltorefresh_footer_content);
            // The footer counts in getCount, so with 20 rows the count is 21, and checkEnd fires
            // once position 20, the footer, is visible.
            mListView.addFooterView(footer, null, false);
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    mScrollState = scrollState;
                    if (scrollState == SCROLL_STATE_IDLE) {
                        checkEnd(view);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Only a scroll by the user counts; layout passes after a data change also
                    // report onScroll and must not load page after page by themselves.
                    if (mScrollState != SCROLL_STATE_IDLE) {
                        checkEnd(view);
                    }
                }
            });
        }
    }

    /**
     * 最后一项（底部的加载更多）可见时回调 onUp
     */
    private void checkEnd(AbsListView view) {
        int count = view.getCount();
        if (mMore && !mLoading && count > 0 && view.getLastVisiblePosition() >= count - 1) {
            // mLoading is set before onUp so that further scroll events in the same gesture do not
            // call it again.
            mLoading = true;
            mListener.onUp();
        }
    }

    /**
     * 内容视图本身或其中的第一个 ListView
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView listView = findListView(group.getChildAt(i));
                if (listView != null) {
                    return listView;
                }
            }
        }
        return null;
    }

    /**
     * 是否还能加载更多；每次设置后，滑到底部可再回调一次 onUp
     */
    public void setMore(boolean more) {
        mMore = more;
        // Clearing mLoading here is what re-arms onUp; setMore(false) keeps it off through mMore
        // instead.
        mLoading = false;
    }

    /**
     * 显示或隐藏底部的加载更多
     */
    public void showMore(boolean show) {
        if (mFooterContent != null) {
            mFooterContent.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void autoRefresh() {
        mPtrFrame.autoRefresh();
    }

    public void refreshComplete() {
        mPtrFrame.refreshComplete();
    }
}
