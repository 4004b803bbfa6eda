/*
 * Reads the display size in pixels, converts dp to px, and writes a view's layout width and
 * height.
 */
package com.app.yz.wnlproject.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 尺寸工具
 */
public class DipUtil {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setViewHeight(View view, int height) {
        // The view must already have layout params; the changed object is set back so that a new
        // layout is requested.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * 宽高都设为size
     */
    public static void setViewWidthHeightSame(View view, int size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
    }
}
