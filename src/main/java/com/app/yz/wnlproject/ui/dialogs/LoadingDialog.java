/*
 * Modal loading box that sets its layout in the constructor and turns off cancelling by touch
 * outside, so a tap beside it does not dismiss it.
 */
package com.app.yz.wnlproject.ui.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.app.yz.wnlproject.R;

/**
 * 网络请求时显示的加载框（一个转圈的 ProgressBar）
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
