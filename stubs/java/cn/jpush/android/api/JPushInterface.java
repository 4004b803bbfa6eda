/*
 * Stands in for JPush's cn.jpush.android.api.JPushInterface (the JPush push SDK), which cannot be
 * had here. A small replacement: it delivers no pushes, it only keeps the alias and whether push
 * delivery is on or stopped, as the app sets them.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String sAlias = null;
    private static boolean sStopped = true;

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    /**
     * Stores the alias at once and reports nothing, unlike JPush, which sets it on its server and
     * reports the result to its message receiver.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }

    /**
     * The alias last set, null when none.
     */
    public static String getAlias() {
        return sAlias;
    }
}
