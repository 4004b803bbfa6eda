/*
 * Crops a photo whose path comes in the "path" extra and returns the cropped file's path to the
 * caller. initViews must run before initData because initData hands the path to the
 * ClipImageLayout found there. The right button writes the crop and ends the activity with
 * RESULT_OK.
 */
package com.app.yz.wnlproject.ui.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.core.TJApplication;
import com.app.yz.wnlproject.core.base.BaseActivity;
import com.app.yz.wnlproject.ui.widgets.ClipImageLayout;

import java.io.File;

public class ClipPhotoActivity extends BaseActivity {
    private ClipImageLayout mImageLayout;

    private String mPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_photo);
        initViews();
        initData();
    }

    private void initViews() {
        findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onRightTextButtonClick(v);
            }
        });
        mImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
    }

    private void initData() {
        mPhotoPath = "";
        mPhotoPath = getIntent().getStringExtra("path");
        // A missing or empty path closes the screen at once without setting a result.
        if (mPhotoPath == null || mPhotoPath.equals("")) {
            finish();
            return;
        }
        mImageLayout.setImagepath(mPhotoPath);
    }

    protected void onRightTextButtonClick(View v) {
        // The file name is the current millisecond count with "0.jpg" appended, so a count of 123
        // gives the temp path plus "1230.jpg".
        String path = TJApplication.getTempDataPath() + System.currentTimeMillis() + "0.jpg";
        // The temp directory is created first so clip has a folder to write into.
        File file = new File(TJApplication.getTempDataPath());
        if (!file.exists()) {
            file.mkdirs();
        }

        mImageLayout.clip(path);

        Intent intent = new Intent();
        intent.putExtra("path", path);
        setResult(RESULT_OK, intent);
        finish();
    }
}
