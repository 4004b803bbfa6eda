/*
 * Subclasses override onTouchOutside(); it runs for outside touches whether or not
 * cancel-on-touch-outside is enabled, since the check never reads that setting, and
 * super.onTouchEvent still decides about cancelling afterwards.
 */
package com.app.yz.wnlproject.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Dialog基类：点击对话框以外的区域时先回调 onTouchOutside()，再交给 Dialog 做通常的关闭处理。
 */
public class BaseCustomDialog extends Dialog {

    public BaseCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseCustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same moments at which Window.shouldCloseOnTouch closes the dialog: the finger lifted
        // outside the window, or an ACTION_OUTSIDE event.
        boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE
                || (event.getAction() == MotionEvent.ACTION_UP && isOutOfBounds(event));
        // isShowing() keeps the callback from firing for touches that arrive while the dialog is
        // not shown.
        if (outside && isShowing()) {
            onTouchOutside();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 点击外部区域的回调，子类按需覆写
     */
    protected void onTouchOutside() {

    }

    /**
     * Coordinates are relative to the window, so points left of or above it are negative; the
     * window touch slop widens the inside area, e.g. with a slop of 8 px, x = -5 counts as inside
     * and x = -9 as outside.
     */
    private boolean isOutOfBounds(MotionEvent event) {
        View decorView = getWindow().getDecorView();
        int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
        int x = (int) event.getX();
        int y = (int) event.getY();
        return x < -slop || y < -slop
                || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop;
    }
}
