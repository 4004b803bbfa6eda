/*
 * Shows a full-screen advert image loaded from the file path passed in the intent, with a
 * countdown label that also works as a skip button. onCreate decodes the file, wires the two click
 * handlers and starts MyHandler, which ticks once a second on the main thread and closes the
 * screen when time runs out. Tapping the image leaves the countdown running, so the screen still
 * closes on schedule.
 */
package com.app.yz.wnlproject.ui.activities.common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.base.BaseActivity;
import com.app.yz.wnlproject.utils.CommonUtil;

import java.io.FileInputStream;
import java.io.IOException;

public class AdvActivity extends BaseActivity {
    private ImageView adv_image;
    private TextView cross_text;
    private Bitmap bitmap;
    private MyHandler mMyHandler;
    private String file;
    private String h5title;
    private String h5url;
    /**
     * Countdown budget in milliseconds; each MyHandler tick subtracts 1000.
     */
    private int time = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv_layout);
        file = getIntent().getStringExtra("file");
        h5title = getIntent().getStringExtra("h5title");
        h5url = getIntent().getStringExtra("h5url");
        // The stream is closed right after decoding; an IOException is only logged, and bitmap
        // stays unset.
        try {
            FileInputStream fis = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        adv_image = (ImageView) findViewById(R.id.adv_image);
        cross_text = (TextView) findViewById(R.id.cross_text);
        adv_image.setImageBitmap(bitmap);
        cross_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the pending tick so handleMessage cannot call finish a second time after
                // this one.
                mMyHandler.removeMessages(0);
                finish();
            }
        });
        adv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If CommonUtil reports the checked app installed, the launch intent for the
                // package in Config.App.RootZwtj is started; otherwise h5url opens through an
                // ACTION_VIEW intent.
                if (CommonUtil.checkAppExist(getApplicationContext())) {
                    PackageManager manager = getPackageManager();
                    Intent it = manager.getLaunchIntentForPackage(Config.App.RootZwtj);
                    startActivity(it);
                }else{
                    Uri uri = Uri.parse(h5url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }
        });
        mMyHandler = new MyHandler();
        // The first tick is sent with no delay so the label shows at once.
        mMyHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Starting from 3000, ticks show 3, 2 and 1 one second apart while time drops to 0,
            // and the fourth tick, three seconds after the first, finishes the activity.
            if (time <= 0) {
                mMyHandler.removeMessages(0);
                finish();
            } else {
                cross_text.setText(time / 1000 + "秒跳过");
                time = time - 1000;
                mMyHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }
}
