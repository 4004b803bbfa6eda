/*
 * Collects a feedback message, a contact, an email address and up to four picked photos, and posts
 * them as one multipart request. Tapping any image slot opens the photo picker, and its result
 * replaces the whole selection held in mFileList. updateUI then redraws the four slots from that
 * list, and the delete buttons remove one path by its index. onDoneListener checks the text
 * fields, turns the paths into file parts and calls updateImg. updateImg starts a 10-second
 * timeout on mHandler, which onResponse cancels before it saves the contact fields and shows a
 * success dialog that closes the screen.
 */
package com.app.yz.wnlproject.ui.activities.me;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.components.net.NetHelper;
import com.app.yz.wnlproject.components.net.NetPackageParams;
import com.app.yz.wnlproject.components.photopicker.PhotoPicker;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.base.BaseActivity;
import com.app.yz.wnlproject.ui.dialogs.BuyDialog;
import com.app.yz.wnlproject.utils.LogUtil;
import com.app.yz.wnlproject.utils.StrUtil;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SuggestActivity extends BaseActivity implements View.OnClickListener {
    private List<String> mFileList;
    private EditText mEtContent;
    private EditText mEtContact;
    private EditText mEmail;
    /**
     * Id of the last view passed to onClick, so a permission result can replay that click; NO_ID
     * until the first click.
     */
    private int currentClickId = View.NO_ID;
    /**
     * The three arrays below are parallel by slot index 0 to 3: image view, delete button and
     * container of each photo slot.
     */
    private int[] img_id = {
            R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4
    };
    private int[] del_id = {
            R.id.iv_del_1, R.id.iv_del_2,
            R.id.iv_del_3, R.id.iv_del_4,
    };
    private int[] rl_id = {
            R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4
    };

    private ScrollView sl_suggest;

    @Override
    protected void iniData() {
        super.iniData();
        setContentView(R.layout.activity_suggest);
        setTitle("反馈建议");
        mFileList = new ArrayList<>();
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTv(R.id.tv_title, getString(R.string.app_name)+getString(R.string.suggest_info));
        for (int i = 0; i < img_id.length; i++) {
            findViewById(img_id[i]).setOnClickListener(this);
            findViewById(del_id[i]).setOnClickListener(this);
        }
        mEtContent = (EditText) findViewById(R.id.et_content);
        mEtContact = (EditText) findViewById(R.id.et_contact);
        mEmail = (EditText) findViewById(R.id.et_email);
        sl_suggest = (ScrollView) findViewById(R.id.sl_suggest);
        // Prefills the email and contact fields with the values saved after the last successful
        // submission, or empty.
        mEmail.setText(mUserSharedper.getString("email",""));
        mEtContact.setText(mUserSharedper.getString("connect",""));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Received permission result for read external storage permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Replays the click that needed the permission, so the user does not have to tap the
            // slot again.
            if (currentClickId != View.NO_ID) {
                onClick(findViewById(currentClickId));
            }
        } else {
            Toast.makeText(this, "No read storage permission! Cannot perform the action.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            // 233: photo picker, 666: photo preview
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666) {

                // The picker returns the full selection, so the old list is dropped rather than
                // merged.
                mFileList.clear();

                if (data != null) {
                    mFileList.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    updateUI();
                }
            }
        }
    }

    /**
     * Sends the request with tag 0, which onResponse uses to recognise the feedback reply; the
     * file map is passed as the upload parts.
     */
    public void updateImg(HashMap<String, File> params) {
        showLoadDialog();
        HashMap<String, String> dataParams = new HashMap<>();
        dataParams.put("sessionid", mUserSharedper.getSessionId());
        dataParams.put("uid", mUserSharedper.getUid());
        dataParams.put("content", mEtContent.getText().toString());
        dataParams.put("contact", mEtContact.getText().toString());
        dataParams.put("mail", mEmail.getText().toString());
        NetPackageParams mPackageParams = new NetPackageParams(Config.Url.UrlUserSuggest, dataParams, 0);
        mNetUtil.loadDataPost(mPackageParams, this, params);
        // If no response arrives within 10000 ms, message 1 hides the loading dialog and shows a
        // timeout toast; onResponse removes this message.
        mHandler.sendEmptyMessageDelayed(1, 10000);
    }



    public void onDoneListener(View view) {
        // File parts are keyed by position as strings, for example three photos give keys "0", "1"
        // and "2".
        HashMap<String, File> params = new HashMap<>();
        for (int i = 0; i < mFileList.size(); i++) {
            params.put("" + i, new File(mFileList.get(i)));
        }
        // Checks run in order, and only the first failure is shown: empty content, then empty
        // email, then email format via StrUtil.isEmail.
        if (mEtContent.getText().toString().isEmpty()) {
            showShortToast("反馈建议内容不能为空~");
        } else if (mEmail.getText().toString().isEmpty()) {
            showShortToast("邮箱不能为空~");
        } else if (!StrUtil.isEmail(mEmail.getText().toString())) {
            showShortToast("邮箱格式不正确~");
        } else {
            updateImg(params);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv1:
            case R.id.iv2:
            case R.id.iv3:
            case R.id.iv4:
                // Every slot opens the same picker, limited to 4 photos in a 4-column grid with
                // preview off.
                PhotoPicker.builder()
                        .setPhotoCount(4)
                        .setGridColumnCount(4)
                        .setPreviewEnabled(false)
                        .start(this);
                break;
            case R.id.iv_del_1:
                // Each delete button removes the path at its own slot index, and the later paths
                // shift down one slot when updateUI redraws.
                mFileList.remove(0);
                updateUI();
                break;
            case R.id.iv_del_2:
                mFileList.remove(1);
                updateUI();
                break;
            case R.id.iv_del_3:
                mFileList.remove(2);
                updateUI();
                break;
            case R.id.iv_del_4:
                mFileList.remove(3);
                updateUI();
                break;

        }
        // Recorded after the switch, so even a click that triggers a permission request is
        // remembered for onRequestPermissionsResult.
        currentClickId = v.getId();
    }

    private void updateUI() {
        if (mFileList != null) {
            // First resets slot 0 to the add-picture image and hides slots 1 to 3, then shows one
            // slot per path. For example, with two paths slots 0 and 1 show their images and
            // delete buttons, slot 2 shows the add picture with its delete button hidden, and slot
            // 3 stays hidden.
            ImageView iv = (ImageView) findViewById(img_id[0]);
            iv.setImageResource(R.drawable.btn_picture);
            for (int i = 1; i < rl_id.length; i++) {
                findViewById(rl_id[i]).setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < mFileList.size(); i++) {
                ImageView iv1 = (ImageView) findViewById(img_id[i]);
                iv1.setVisibility(View.VISIBLE);
                Bitmap bm = BitmapFactory.decodeFile(mFileList.get(i));
                iv1.setImageBitmap(bm);
                // Sets the height to the view's current width so the thumbnail is square.
                iv1.getLayoutParams().height = iv1.getWidth();
                findViewById(rl_id[i]).setVisibility(View.VISIBLE);
                findViewById(del_id[i]).setVisibility(View.VISIBLE);
            }

            // With four paths every slot is filled, so no add slot is shown.
            if (mFileList.size() < img_id.length) {
                ImageView iv1 = (ImageView) findViewById(img_id[mFileList.size()]);
                iv1.setImageResource(R.drawable.btn_picture);
                findViewById(rl_id[mFileList.size()]).setVisibility(View.VISIBLE);
                findViewById(del_id[mFileList.size()]).setVisibility(View.INVISIBLE);
            }
        }
    }


    private Handler mHandler = new Handler() {
        // Message 1 is the request timeout posted by updateImg.
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    hideLoadDialog();
                    showShortToast("网络请求超时~");
                    break;
            }
        }
    };


    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        // Cancels the pending timeout so a late toast does not follow a real reply.
        mHandler.removeMessages(1);
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        int ret = NetHelper.getResultByJson(result);
        // A result code other than 200 shows the server's description and stops here.
        if (ret != 200) {
            showShortToast(NetHelper.getDescByJson(result));
            return;
        }
        if (packageParams.getmTag() == 0) {
            mUserSharedper.putString("email", mEmail.getText().toString());
            try {
                BuyDialog dialog = new BuyDialog(this);
                dialog.setContent("反馈建议提交成功，我们将尽快处理，谢谢!");
                dialog.setLeftBtnGone();
                dialog.showDialog();
                dialog.setVipDescVisible(false);
                // Whichever button the dialog reports, the activity finishes, unless it is already
                // finishing.
                dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                    @Override
                    public void onClick(int type) {
                        if (!SuggestActivity.this.isFinishing()) {
                            SuggestActivity.this.finish();
                        }
                    }
                });
                // These trimmed values overwrite the untrimmed email stored above and prefill the
                // fields next time.
                mUserSharedper.putString("connect", mEtContact.getText().toString().trim());
                mUserSharedper.putString("email", mEmail.getText().toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(1);
        // removeCallbacksAndMessages(null) clears every pending message, and then the OkGo
        // requests tagged with this activity are cancelled.
        mHandler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(this);
    }

}
