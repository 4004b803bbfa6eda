/*
 * Shows a purchase prompt with confirm, cancel and close controls and an optional VIP note, and
 * reports the user's choice to one listener as an int code. Construction inflates the layout and
 * wires the clicks through iniData. The view is attached only when showDialog runs, so the text
 * and visibility setters can be called before showing. Every click reports a code and then
 * dismisses the dialog, and a touch outside reports 0 through the overridden onTouchOutside hook.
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
import com.app.yz.wnlproject.sharedprefer.UserSharedper;
import com.app.yz.wnlproject.utils.StrUtil;

public class BuyDialog extends BaseCustomDialog implements View.OnClickListener {

    /**
     * vip_desc starts visible or hidden according to the stored user VIP flag read in iniData.
     */
    private TextView mDoneTv, mCancleTv, mContent,vip_desc;
    private View mCloseV;
    private View dialogView;
    private Context context;
    private CustomBuyDialogLisTener mDialogLisTener;

    /**
     * Uses the mbasedialog_style theme when no theme is given.
     */
    public BuyDialog(Context context) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        iniData();
    }

    public BuyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        iniData();
    }

    protected BuyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        iniData();
    }

    /**
     * Builds a fresh view tree on each call and points the fields at it, leaving the listener
     * field as it was. The window is centred here, before the view is attached.
     */
    void iniData() {
        UserSharedper mUserSharedper = new UserSharedper(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_buy, null);
        mDoneTv = (TextView) dialogView.findViewById(R.id.tv_done);
        mCancleTv = (TextView) dialogView.findViewById(R.id.tv_cancle);
        mContent = (TextView) dialogView.findViewById(R.id.tv_content);
        mCloseV = dialogView.findViewById(R.id.close);
        mCloseV.setOnClickListener(this);
        vip_desc = (TextView) dialogView.findViewById(R.id.vip_desc);
        mDoneTv.setOnClickListener(this);
        mCancleTv.setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);

        // VIP state is read only here, so a later change in storage shows only if
        // setVipDescVisible is called.
        if (mUserSharedper.isVip()) {
            vip_desc.setVisibility(View.VISIBLE);
        } else {
            vip_desc.setVisibility(View.GONE);
        }
    }

    public void setContent(String content) {
        if (mContent != null) {
            // Appending "" turns a null content into the text "null" instead of passing null.
            mContent.setText(content + "");
        }
    }

    public void setContentGravity(int gravity){
        if (mContent != null)
            mContent.setGravity(gravity);
    }

    public View getmCloseV() {
        return mCloseV;
    }

    public TextView getmCancleTv() {
        return mCancleTv;
    }

    /**
     * Overrides the visibility chosen from the stored VIP state.
     */
    public void setVipDescVisible(boolean is_vip) {
        if (is_vip) {
            vip_desc.setVisibility(View.VISIBLE);
        } else {
            vip_desc.setVisibility(View.GONE);
        }
    }

    public void setVipGone(){
        vip_desc.setVisibility(View.GONE);
    }

    public void setLeftBtnGone(){
        mCancleTv.setVisibility(View.GONE);
    }

    public void setRightBtnGone(){
        mDoneTv.setVisibility(View.GONE);
    }

    public void setRightBtnText(String title){
        mDoneTv.setText(StrUtil.nullToStr(title));
    }

    public void setLeftBtnText(String title){
    }

    /**
     * Inflates the whole view again with the new context, which discards any text or visibility
     * set earlier, so call this before the other setters.
     */
    public void setContext(Context context) {
        this.context = context;
        iniData();
    }

    /**
     * Attaches the view built in iniData at its wrapped size and allows cancelling by the back key
     * and by touching outside.
     */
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
        // The codes are 1 for the done button, 2 for cancel, and 0 for any other view, which here
        // is the close view.
        if (v.getId() == R.id.tv_done) {
            if (mDialogLisTener != null) {
                mDialogLisTener.onClick(1);
            }
        } else if (v.getId() == R.id.tv_cancle) {
            if (mDialogLisTener != null) {
                mDialogLisTener.onClick(2);
            }
        } else {
            if (mDialogLisTener != null) {
                mDialogLisTener.onClick(0);
            }
        }
        // Dismisses after every click, whether or not a listener is set.
        dismiss();
    }

    /**
     * Reports 0, the same code as the close view, after the base class has handled the touch.
     */
    @Override
    protected void onTouchOutside() {
        super.onTouchOutside();
        if (mDialogLisTener != null) {
            mDialogLisTener.onClick(0);
        }
    }


    public void setmDialogLisTener(CustomBuyDialogLisTener mDialogLisTener) {
        this.mDialogLisTener = mDialogLisTener;
    }

    /**
     * Receives 1, 2 or 0 from onClick, and 0 from a touch outside.
     */
    public interface CustomBuyDialogLisTener {
        void onClick(int whick);
    }
}
