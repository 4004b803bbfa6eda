/*
 * Resumes push delivery whenever started and stops it when destroyed. START_STICKY has the system
 * recreate the service after it is killed, calling onStartCommand again.
 */
package com.app.yz.wnlproject.customs.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送服务：启动时开启推送接收，销毁时停止
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JPushInterface.resumePush(getApplicationContext());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        JPushInterface.stopPush(getApplicationContext());
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; they can only start the service.
        return null;
    }
}
