/*
 * Shows and edits the user's profile: avatar, name, sex, birthday and a push-settings web page.
 * The user preferences are the single source for the screen. upDataUI reads them, and every
 * successful server call writes them first and then calls upDataUI. Each POST carries sessionid
 * and uid plus a numeric tag: 0 avatar, 1 birthday, 2 name, 3 sex. onResponse uses that tag to
 * decide which entry to parse and which keys to store. The avatar path runs from camera or picker,
 * through permission requests and ClipPhotoActivity, to a multipart upload. picPath carries the
 * file between those steps.
 */
package com.app.yz.wnlproject.ui.activities.me;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.components.image.ImageLoadUtil;
import com.app.yz.wnlproject.components.json.JsonUtil;
import com.app.yz.wnlproject.components.net.NetHelper;
import com.app.yz.wnlproject.components.net.NetPackageParams;
import com.app.yz.wnlproject.components.photopicker.PhotoPicker;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.TJApplication;
import com.app.yz.wnlproject.core.base.BaseActivity;
import com.app.yz.wnlproject.models.ChangeBirthdayEntry;
import com.app.yz.wnlproject.models.ChangeIconEntry;
import com.app.yz.wnlproject.models.ChangeNameEntry;
import com.app.yz.wnlproject.ui.activities.common.ClipPhotoActivity;
import com.app.yz.wnlproject.ui.activities.common.WebviewActivity;
import com.app.yz.wnlproject.ui.dialogs.ListItemDialog;
import com.app.yz.wnlproject.utils.DipUtil;
import com.app.yz.wnlproject.utils.IDGenerator;
import com.app.yz.wnlproject.utils.LogUtil;
import com.app.yz.wnlproject.utils.StrUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户信息管理界面
 */
public class SetingsActivity extends BaseActivity {

	private TextView mUserNameTv,mSexTv,mBirthdayTv;
	private ImageView ivHeader;
	private ListItemDialog mDialog;
	/**
	 * Dialog item order matters: position 0 starts the camera and any other position opens the
	 * picture chooser.
	 */
	private String[] selectPics ={"拍照上传", "相册选择"};
	private Uri photoUri;
	private String picPath;
	/**
	 * These values serve both as activity request codes and as permission request codes, so
	 * onRequestPermissionsResult and onActivityResult both switch on them and they must stay
	 * distinct.
	 */
	private static final int PHOTO_CROP_PICTURE = 3;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	
	private static final int CHOOSE_CITY = 0;

	@Override
	protected void iniData() {
		super.iniData();
		setContentView(R.layout.activity_strings);
		setTitle("我的信息");
	}

	@Override
	protected void iniView() {
		super.iniView();
		ivHeader = (ImageView) findViewById(R.id.iv_header);
		mSexTv = (TextView) findViewById(R.id.tv_sex);
		mBirthdayTv = (TextView) findViewById(R.id.tv_birthday);
		mUserNameTv=(TextView) findViewById(R.id.tv_name);
		mUserNameTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent(SetingsActivity.this, ChangeNameActivity.class);
				mIntent.putExtra("userName", mUserSharedper.getString("username", ""));
				// The name is edited in ChangeNameActivity, which writes "username" into the
				// preferences; onResume then refreshes the label from there.
				startActivity(mIntent);
			}
		});
		upDataUI();
	}
	
	private void upDataUI(){
		ImageLoadUtil.loadCircleImg(this, mUserSharedper.getString("headicon", ""), ivHeader);
		mUserNameTv.setText(mUserSharedper.getString("username", ""));
		mSexTv.setText(mUserSharedper.getSex());
		// The stored birthday text is shown only once "iswritepersmsg" is true, which a successful
		// birthday save sets; before that the label reads 未完善 whatever text is stored.
		if (mUserSharedper.getBoolean("iswritepersmsg", false)) {
			mBirthdayTv.setText(StrUtil.nullToStr(mUserSharedper.getString("birthdayText", "未填写")));
		}else{
			mBirthdayTv.setText("未完善");
		}
	}

	public void onClickItem1(View view) {
		AdapterView.OnItemClickListener thListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,int position, long id) {
				if (position == 0) {
					onTakePicClickListener();
				} else {
					onChoosePicClickListener();
				}
				mDialog.dismiss();
			}
		};
		mDialog = new ListItemDialog(this, "", selectPics, thListener);
		mDialog.show();
		android.view.WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = DipUtil.getWindowWidth(this);
		mDialog.getWindow().setAttributes(lp);
	}

	public void onClickItem7(View view) {
		Intent mIntent=new Intent(this, WebviewActivity.class);
		mIntent.putExtra("title", "推送设置");
		mIntent.putExtra("url", TJApplication.getInstance().AddUidSessionid(Config.Url.UrlH5_PushSetting));
		startActivity(mIntent);
	}

	/**
	 * If the camera permission is missing, it is requested with code 1 and the method returns; the
	 * permission callback calls this method again once it is granted.
	 */
	public void onTakePicClickListener() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PHOTO_REQUEST_TAKEPHOTO);
			return;
		}

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// getPicPath also sets picPath, so the camera's output location and the later crop and
			// upload path refer to the same file.
			photoUri = Uri.parse(getPicPath());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
		}
	}

	private String getPicPath() {
		String tempName=IDGenerator.getDefaultUUID()+".jpg";
		picPath = TJApplication.getTempDataPath()+tempName;
		return "file://"+TJApplication.getTempDataPath()+tempName;
	}

	public void onChoosePicClickListener() {
		// Permissions are asked one at a time: first the camera (code 2), then external storage
		// (code 5). Each callback re-enters this method until both are held and PhotoPicker opens,
		// limited to a single photo with no camera tile.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PHOTO_REQUEST_GALLERY);
		} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_CHOOSE);
		}else{
			PhotoPicker.builder().setPhotoCount(1).setGridColumnCount(4).setPreviewEnabled(false).setShowCamera(false).start(this);
		}
	}

	private static final int WRITE_EXTERNAL_STORAGE_TAKE = 4;
	private static final int WRITE_EXTERNAL_STORAGE_CHOOSE = 5;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == PHOTO_REQUEST_TAKEPHOTO) {
			// Each branch reads only the first grant result, since every request here asks for
			// exactly one permission.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				onTakePicClickListener();
			} else {
				showShortToast("拍照权限被拒绝，请到设置中修改。");
			}
		}else if(requestCode == PHOTO_REQUEST_GALLERY){
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// After the permission from code 2 is granted, storage is checked before returning
				// here, so the chain continues without a second camera prompt.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_CHOOSE);
				}else{
					onChoosePicClickListener();
				}
			} else {
				showShortToast("访问相册权限被拒绝，请到设置中修改。");
			}
		}else if(requestCode == WRITE_EXTERNAL_STORAGE_CHOOSE){
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				onChoosePicClickListener();
			} else {
				showShortToast("读取图片被拒绝，请到设置中修改。");
			}
		}else if(requestCode == WRITE_EXTERNAL_STORAGE_TAKE){
			// Resumes the post-capture step that was waiting on storage permission and sends the
			// file in picPath to the cropper.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Intent intent = new Intent(this, ClipPhotoActivity.class);
				intent.putExtra("path", picPath);
				startActivityForResult(intent, PHOTO_CROP_PICTURE);
			} else {
				showShortToast("读取图片被拒绝，请到设置中修改。");
			}
		}else{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {  
		    switch (requestCode) {
			case PHOTO_CROP_PICTURE:
				if (resultCode == RESULT_OK) {
					// The cropper returns its output path under "path". That path replaces
					// picPath, so the cropped file, not the raw photo, is what gets uploaded.
					String tempPath = data.getStringExtra("path");
					File file = new File(tempPath);
					if (file != null) {
						picPath=tempPath;
						updateHeaderImg();
					}
				}
				break;
			case PHOTO_REQUEST_TAKEPHOTO:
				if (resultCode == RESULT_OK) {
					// The crop screen opens after a 200 ms delay posted on a view, and only after
					// storage permission is held; otherwise the request with code 4 continues this
					// step in onRequestPermissionsResult.
					mUserNameTv.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if (ContextCompat.checkSelfPermission(SetingsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								ActivityCompat.requestPermissions(SetingsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_TAKE);
							}else{
								Intent intent = new Intent(SetingsActivity.this, ClipPhotoActivity.class);
								intent.putExtra("path", picPath);
								startActivityForResult(intent, PHOTO_CROP_PICTURE);
							}
						}
					}, 200);
				}
				break;
			case PHOTO_REQUEST_GALLERY:
				if (resultCode == RESULT_OK) {
					File file = new File(picPath);
					if (file != null) {
						updateHeaderImg();
					}
				}
				break;
			case PhotoPicker.REQUEST_CODE:
				// PhotoPicker results arrive under "SELECTED_PHOTOS". Only the first entry is
				// used, which matches the single-photo limit set when the picker was started. An
				// empty or missing list uploads nothing.
				List<String> mFileList = data.getStringArrayListExtra("SELECTED_PHOTOS");
				if(mFileList != null && mFileList.size() > 0){
					picPath=mFileList.get(0);
					updateHeaderImg();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Sends the picPath file as the multipart part "file", with tag 0. The loading dialog opened
	 * here is closed in onResponse.
	 */
	public void updateHeaderImg(){
		showLoadDialog();
		File file=new File(picPath);
		HashMap<String, File> params=new HashMap<String, File>();
		params.put("file", file);
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("sessionid", mUserSharedper.getSessionId());
		dataParams.put("uid", mUserSharedper.getUid());
		NetPackageParams mPackageParams = new NetPackageParams(Config.Url.UrlUserHeader, dataParams, 0);
		mNetUtil.loadDataPost(mPackageParams, this,params);
	}

	public void onClickItem3(View view) {
		AdapterView.OnItemClickListener thListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,int position, long id) {
				// List position maps to the sex code sent to the server: 男 at 0 gives "1" and 女 at
				// 1 gives "2". The value is kept in the field because the sex response is not
				// parsed and this field is what gets stored.
				sex=StrUtil.nullToStr(position+1);
				loadDataSex(sex);
				mDialog.dismiss();
			}
		};
		mDialog = new ListItemDialog(this, "", selectSexs, thListener);
		mDialog.show();
		android.view.WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = DipUtil.getWindowWidth(this);
		mDialog.getWindow().setAttributes(lp);
	}

	private String sex;
	private String[] selectSexs ={"男", "女"};

	public void onClickItem4(View view) {
		showDateDialog();
	}
	
	private void showDateDialog(){
		Intent mIntent=new Intent(SetingsActivity.this, DateActivity.class);
		mIntent.putExtra("isShowHour", true);
		mIntent.putExtra("isShowChina", true);
		// A birthdayType of "1" opens the date screen in solar mode and any other stored value
		// opens it in lunar mode. A missing type defaults to "1".
		if (mUserSharedper.getString("birthdayType", "1").equals("1")) {
			mIntent.putExtra("mTimeYangli", true);
		}else{
			mIntent.putExtra("mTimeYangli", false);
		}
		mIntent.putExtra("mBirthdayTime", StrUtil.nullToStr(mUserSharedper.getString("birthdayTime", "0")));
		
		skipActivity(DateActivity.class, mIntent);
		// The listener is registered statically on DateActivity; each confirmed date is converted
		// into the birthday string and posted.
		DateActivity.setmChinaDateChooseListener(new DateActivity.ChinaDateChooseListener() {
			
			@Override
			public void onUpdata(int mYear, int mMonth, int mDay, int mHour, boolean isYangli, boolean isRunMonth) {
				// Builds "year-month-day hour:00:00", with month, day and hour passed through
				// StrUtil.format2f. Minutes and seconds are always zero.
				String birthday=mYear+"-"+StrUtil.format2f(mMonth)+"-"+StrUtil.format2f(mDay)+" "+StrUtil.format2f(mHour)+":00:00";
				// Solar dates send type "1" with isleap "0". Lunar dates send type "2", with
				// isleap "1" only for a leap month, so a lunar leap-month date gives ("2", "1").
				if (!isYangli) {
					if (isRunMonth) {
						loadDataBirthday(birthday, "2", "1");
					}else{
						loadDataBirthday(birthday, "2", "0");
					}
				}else{
					loadDataBirthday(birthday, "1", "0");
				}
			}
		});
	}

	private void loadDataBirthday(String birthday,String type,String run) {
		showLoadDialog();
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("sessionid", mUserSharedper.getSessionId());
		dataParams.put("uid", mUserSharedper.getUid());
		dataParams.put("type", type);
		dataParams.put("isleap",run);
		dataParams.put("birthday", birthday);
		NetPackageParams mPackageParams = new NetPackageParams(Config.Url.UrlUserBirthday, dataParams,1);
		mNetUtil.loadDataPost(mPackageParams, this);
	}
	 private void loadDataSex(String sex) {
		 HashMap<String, String> dataParams = new HashMap<String, String>();
		 dataParams.put("sessionid", mUserSharedper.getSessionId());
		 dataParams.put("uid", mUserSharedper.getUid());
		 dataParams.put("sex", sex);
		 NetPackageParams mPackageParams = new NetPackageParams(Config.Url.UrlUserSex, dataParams,3);
		 mNetUtil.loadDataPost(mPackageParams, this);
	 }

	@Override
	public void onResponse(String result, Call call, Response response, NetPackageParams mPackageParams) {
		super.onResponse(result, call, response, mPackageParams);
		// All four requests come back here. A non-200 status shows the server's description and
		// stores nothing, and the tag selects which response is parsed.
		hideLoadDialog();
		LogUtil.e(mPackageParams.getUrlFull());
		int mState = NetHelper.getResultByJson(result);
		if (mState != 200) {
			showShortToast(NetHelper.getDescByJson(result));
		}else{
			if (mPackageParams.getmTag()==0) {
				ChangeIconEntry entry=JsonUtil.fromJson(result, ChangeIconEntry.class);
				if(entry!=null&&entry.getContent()!=null){
					mUserSharedper.putString("headicon",StrUtil.nullToStr(entry.getContent().getHeadicon()));
					upDataUI();
					showShortToast("修改成功");
				}
			}else if(mPackageParams.getmTag()==1){
				ChangeBirthdayEntry entry=JsonUtil.fromJson(result, ChangeBirthdayEntry.class);
				if(entry!=null&&entry.getContent()!=null){
					// Solar, lunar and display forms of the birthday, its type and the leap flag
					// are all taken from the server's reply. "iswritepersmsg" is set so upDataUI
					// starts showing birthdayText.
					mUserSharedper.putString("birthday", StrUtil.nullToStr(entry.getContent().getSolar_birthday()));
					mUserSharedper.putString("lunar_birthday", StrUtil.nullToStr(entry.getContent().getLunar_birthday()));
					mUserSharedper.putString("birthdayText", StrUtil.nullToStr(entry.getContent().getBirthday_string()));
					mUserSharedper.putString("birthdayType", StrUtil.nullToStr(entry.getContent().getBirtyday_type()));
					mUserSharedper.putString("isleap", StrUtil.nullToStr(entry.getContent().getIsleap()));
					mUserSharedper.putBoolean("iswritepersmsg", true);
					upDataUI();
					showShortToast("修改成功");
				}
			}else if(mPackageParams.getmTag()==2){
				ChangeNameEntry entry=JsonUtil.fromJson(result, ChangeNameEntry.class);
				if(entry!=null&&entry.getContent()!=null){
					mUserSharedper.putString("username", StrUtil.nullToStr(entry.getContent().getUsername()));
					upDataUI();
					showShortToast("修改成功");
				}
			}else if(mPackageParams.getmTag()==3){
				// The sex reply is not parsed; the code chosen in onClickItem3 is stored as sent.
				mUserSharedper.putString("sex", StrUtil.nullToStr(sex));
				upDataUI();
				showShortToast("修改成功");
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.e("************onResume");
		// Rereads the preferences here as well, so a name saved in ChangeNameActivity shows up
		// when the user returns to this screen.
		upDataUI();
	}
}
