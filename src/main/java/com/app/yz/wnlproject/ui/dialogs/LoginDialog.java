/*
 * Shows a login prompt with confirm, cancel and close controls and reports the choice to one
 * listener, as 1 for confirm and 0 otherwise. iniData inflates the layout and wires the clicks
 * when the dialog is built. showDialog attaches that view at its wrapped size and shows it. Each
 * click reports its code and then dismisses the dialog, and a touch outside reports 0 through the
 * onTouchOutside hook.
 */
package com.app.yz.wnlproject.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.yz.wnlproject.R;

public class LoginDialog extends BaseCustomDialog implements View.OnClickListener {

    private TextView mDoneTv, mCancleTv, mContent;
    private View mCloseV;
    private View dialogView;
    private Context context;
    private CustomDialogLisTener mDialogLisTener;

    public LoginDialog(Context context) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        iniData();
    }

    public LoginDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        iniData();
    }

    protected LoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        iniData();
    }

    /**
     * Makes a new view tree on each call, so anything set on the old one, such as content text, is
     * lost.
     */
    void iniData() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_login, null);
        mDoneTv = (TextView) dialogView.findViewById(R.id.tv_done);
        mContent = (TextView) dialogView.findViewById(R.id.tv_content);
        mCancleTv = (TextView) dialogView.findViewById(R.id.tv_cancle);
        mCloseV = dialogView.findViewById(R.id.close);
        mCloseV.setOnClickListener(this);
        mDoneTv.setOnClickListener(this);
        mCancleTv.setOnClickListener(this);
        // Centres the window before showDialog attaches the view.
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setContent(String content) {
        if (mContent != null) {
            // Concatenating "" means a null content shows as the text "null".
            mContent.setText(content + "");

        }
    }

    /**
     * Inflates the view again with the new context, so set the content after calling this.
     */
    public void setContext(Context context) {
        this.context = context;
        iniData();
    }

    public void showDialog() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(dialogView, params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        show();
    }

    @Override
    public void onClick(View v) {
        // Only the done button reports 1; cancel and the close view both report 0.
        if (v.getId() == R.id.tv_done) {
            if (mDialogLisTener != null) {
                mDialogLisTener.onClick(1);
            }
        } else {
            if (mDialogLisTener != null) {
                mDialogLisTener.onClick(0);
            }
        }

        // Dismisses after every click, with or without a listener.
        dismiss();
    }

    /**
     * Reports 0 after the base class handles the outside touch, the same code as cancel and close.
     */
    @Override
    protected void onTouchOutside() {
        super.onTouchOutside();
        if (mDialogLisTener != null) {
            mDialogLisTener.onClick(0);
        }
    }


    public void setmDialogLisTener(CustomDialogLisTener mDialogLisTener) {
        this.mDialogLisTener = mDialogLisTener;
    }

    /**
     * Hides only the cancel button; the close view stays and still reports 0.
     */
    public void setleftBtnGone(){
        mCancleTv.setVisibility(View.GONE);
    }

    /**
     * Receives 1 or 0 from clicks, and 0 from a touch outside.
     */
    public interface CustomDialogLisTener {
        void onClick(int whick);
    }
}
