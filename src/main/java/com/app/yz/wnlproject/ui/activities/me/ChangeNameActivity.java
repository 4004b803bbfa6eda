/*
 * Lets the user edit their nickname. The field is prefilled from the "userName" intent extra. The
 * title-bar save button posts the trimmed text, tagged 2, to the user-name URL. When the server
 * reports 200, the returned username is written to the user preferences under "username" and the
 * screen closes, so the caller can reread it in onResume.
 */
package com.app.yz.wnlproject.ui.activities.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.components.json.JsonUtil;
import com.app.yz.wnlproject.components.net.NetHelper;
import com.app.yz.wnlproject.components.net.NetPackageParams;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.base.BaseActivity;
import com.app.yz.wnlproject.models.ChangeNameEntry;
import com.app.yz.wnlproject.utils.LogUtil;
import com.app.yz.wnlproject.utils.StrUtil;

import java.util.HashMap;

/**
 * 重置昵称界面
 */
public class ChangeNameActivity extends BaseActivity {

	private EditText nameEdit;
	private ImageView clear_image;

	private int location, leng;

	private String userName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name_layout);
		nameEdit = (EditText) findViewById(R.id.nameEdit);
		clear_image = (ImageView) findViewById(R.id.clear_image);

		userName = getIntent().getStringExtra("userName");
		// The text watcher is attached only after this call, so the prefilled name does not pass
		// through it and the clear icon's starting visibility comes from the layout.
		nameEdit.setText(userName);
		setTitle("姓名");
		mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
		mTitleHelper.getmRightTv1().setText("保存");
		mTitleHelper.getmRightTv1().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Input that is empty or only whitespace is rejected with a toast; otherwise the
				// trimmed text is what gets sent, so "  Tom " is sent as "Tom".
				if(nameEdit.getText().toString().trim().equals("")){
					showShortToast("请输入内容");
				}else{
					loadDataChangeName(nameEdit.getText().toString().trim());
				}
			}
		});

		clear_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameEdit.setText("");
			}
		});

		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The icon is shown or hidden on every edit, so clearing the field by hand or
				// through clear_image hides it.
				if (s.length() <= 0) {
					clear_image.setVisibility(View.GONE);
				} else {
					clear_image.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onResponse(String result, NetPackageParams mPackageParams) {
		super.onResponse(result, mPackageParams);
		hideLoadDialog();
		LogUtil.e(mPackageParams.getUrlFull());
		// Any status other than 200 shows the server's own description. With 200 but a missing
		// entry or content, nothing is stored and the screen stays open.
		int mState = NetHelper.getResultByJson(result);
		if (mState != 200) {
			showShortToast(NetHelper.getDescByJson(result));
		} else {
			ChangeNameEntry entry=JsonUtil.fromJson(result, ChangeNameEntry.class);
			if(entry!=null&&entry.getContent()!=null){
				mUserSharedper.putString("username", StrUtil.nullToStr(entry.getContent().getUsername()));
				showShortToast("修改成功");
				onBackPressed();
			}
		}
	}
	private void loadDataChangeName(String username) {
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("sessionid", mUserSharedper.getSessionId());
		dataParams.put("uid", mUserSharedper.getUid());
		dataParams.put("username", username);
		// Tag 2 marks this request as a name change, matching the tag SetingsActivity uses for the
		// same URL.
		NetPackageParams mPackageParams = new NetPackageParams(Config.Url.UrlUserName, dataParams,2);
		mNetUtil.loadDataPost(mPackageParams, this);
	}

}
