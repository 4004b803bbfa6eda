/*
 * Shows download progress as a bar from 0 to 100, with a text line and an optional speed label
 * built from bytes per second. iniData inflates the view and resets the bar in the constructor.
 * showDialog attaches the view at the screen width less 100 pixels and shows it, and after that
 * setProgress updates the bar, text and speed in place.
 */
package com.app.yz.wnlproject.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.utils.DipUtil;

public class DownFileProgressDialog extends Dialog {
    private TextView mContent;
    private TextView mSpeedTv;
    private ProgressBar mDownProgress;
    /**
     * Screen width, read in iniData and used to size the dialog in showDialog.
     */
    private int mWidth = 0;
    private View dialogView;
    private Context context;

    public DownFileProgressDialog(Context context) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        iniData();
    }

    /**
     * Uses mbasedialog_style whatever themeResId is passed.
     */
    public DownFileProgressDialog(Context context, int themeResId) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        iniData();
    }

    protected DownFileProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    void iniData() {
        mWidth = DipUtil.getWindowWidth(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_down_file, null);
        mContent = (TextView) dialogView.findViewById(R.id.tv_content);
        mSpeedTv = (TextView) dialogView.findViewById(R.id.tv_name);
        mDownProgress = (ProgressBar) dialogView.findViewById(R.id.pb_down_progress);
        // Progress values are percentages on a scale of 0 to 100.
        mDownProgress.setMax(100);
        mDownProgress.setProgress(0);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void showDialog() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                mWidth - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(dialogView, params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        show();
        // Outside touches are allowed while the dialog is shown, then turned off once it is
        // visible. The dialog can then be closed with the back key but not by touching outside.
        setCanceledOnTouchOutside(false);
    }

    public void setProgress(int progress,String text) {
        // Passes a speed of -1 so the speed label stays hidden.
        setProgress(progress,text,-1);
    }

    // speed of -1 hides the speed label
    public void setProgress(int progress,String text,long speed) {
        mDownProgress.setProgress(progress);
        mContent.setText(text);
        // Only -1 hides the label; any other value, 0 included, shows it.
        if (speed == -1)
            mSpeedTv.setVisibility(View.GONE);
        else {
            mSpeedTv.setVisibility(View.VISIBLE);
            mSpeedTv.setText(getSpeedByByte(speed));
        }
    }

    private String getSpeedByByte(long speed) {

        String speedNow;

        // A unit is used only when the quotient is greater than 1, and integer division drops
        // fractions. 3,145,728 gives 3MB/s, but 1,572,864 gives a quotient of 1 and shows
        // 1536KB/s.
        if (speed / (1024 * 1024) > 1) {
            speedNow = speed / (1024 * 1024) + "MB/s";
        } else if (speed / 1024 > 1) {
            speedNow = speed / (1024) + "KB/s";
        } else {
            // Any value up to 2047 is shown in B/s, so 1500 gives 1500B/s.
            speedNow = speed + "B/s";
        }

        return speedNow;


    }
}
