/*
 * Application subclass that keeps process-wide state: a static handle to itself, the live
 * activities in creation order and the one last resumed. A lifecycle callback registered in
 * onCreate maintains both. FinishActivityByClass and onTerminate walk the activity list to finish
 * activities. Static helpers create storage directories on demand, and instance helpers attach the
 * stored user's uid and sessionid to URLs or set and clear the push alias.
 */
package com.app.yz.wnlproject.core;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.app.yz.wnlproject.sharedprefer.UserSharedper;
import com.app.yz.wnlproject.utils.DipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用Application：记录打开的Activity、窗口尺寸、存储目录，设置推送别名
 */
public class TJApplication extends Application {

    // 推送别名操作的序号
    private static final int ALIAS_SEQUENCE = 1;

    /**
     * Set in onCreate; getInstance returns null before that runs.
     */
    private static TJApplication mInstance;

    /**
     * 当前在最前面的Activity
     */
    public static Activity TopActivity;

    // 打开着的Activity，按打开顺序
    private final List<Activity> mActivities = new LinkedList<Activity>();

    // 窗口宽高(px)
    public int mWidth = 0;
    /**
     * Like mWidth, captured once in onCreate and not updated afterwards, for example after
     * rotation.
     */
    public int mHeight = 0;

    public static TJApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run later in onCreate can already use getInstance.
        mInstance = this;
        mWidth = DipUtil.getWindowWidth(this);
        mHeight = DipUtil.getWindowHeight(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                TopActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
                // 最前面的关闭后，由最后打开的那个接替
                if (TopActivity == activity) {
                    // The replacement need not be the activity now in front; TopActivity is null
                    // when none remain.
                    TopActivity = mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
                }
            }
        });
    }

    /**
     * 关闭某个类的所有Activity
     */
    public void FinishActivityByClass(Class<?> cls) {
        // Iterates a copy because finishing can lead to onActivityDestroyed removing entries from
        // mActivities. Only exact class matches are finished, not subclasses.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有Activity
     */
    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on devices this loop normally
        // does not run.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
        super.onTerminate();
    }

    /**
     * 临时下载目录(以/结尾)，不存在时创建
     */
    public static String getTempDataPath() {
        return makeDir(Config.File.TempDataPath);
    }

    /**
     * 图片目录(以/结尾)，不存在时创建
     */
    public static String getImageDataPath() {
        return makeDir(Config.File.ImgDataPath);
    }

    /**
     * Returns the path unchanged, whether or not the directories could be created.
     */
    private static String makeDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 给url加上当前用户的uid和sessionid
     */
    public String AddUidSessionid(String url) {
        UserSharedper user = new UserSharedper(this);
        // Separator cases: a.html gets ?, a.html?x=1 gets &, and a URL ending in ? or & gets
        // nothing, so a.html? becomes a.html?uid=..&sessionid=..
        String sep = !url.contains("?") ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + sep + "uid=" + Uri.encode(user.getUid()) + "&sessionid=" + Uri.encode(user.getSessionId());
    }

    /**
     * 推送别名设为当前用户的uid
     */
    public void setJpAliasByUid() {
        // ALIAS_SEQUENCE is passed as the sequence argument to both alias calls.
        JPushInterface.setAlias(this, ALIAS_SEQUENCE, new UserSharedper(this).getUid());
    }

    /**
     * 清除推送别名
     */
    public void setJpAliasNull() {
        JPushInterface.deleteAlias(this, ALIAS_SEQUENCE);
    }
}
