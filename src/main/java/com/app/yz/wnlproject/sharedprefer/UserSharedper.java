/*
 * Reads user fields from the store named "user" under UserSharedperKeys and turns stored codes
 * into values: sex codes into display text and "1" strings into VIP booleans. A missing entry
 * falls back to a default, so the getters return "" or false rather than null.
 */
package com.app.yz.wnlproject.sharedprefer;

import android.content.Context;

import com.app.yz.wnlproject.core.base.BaseSharedper;

public class UserSharedper extends BaseSharedper {

    public UserSharedper(Context context) {
        super(context, "user");
    }

    public String getSex() {
        String sex = getString(UserSharedperKeys.Sex, "");
        return getSex(sex);
    }

    /**
     * Maps "1" to "男" (male) and "2" to "女" (female); any other code gives "". A null argument
     * throws NullPointerException because equals is called on it.
     */
    public String getSex(String sex) {
        if (sex.equals("1")) {
            return "男";
        } else if (sex.equals("2")) {
            return "女";
        }
        return "";
    }

    /**
     * 获取当前用户uid
     */
    public String getUid() {
        return getString(UserSharedperKeys.Uid, "");
    }

    public String getSessionId() {
        return getString(UserSharedperKeys.Sessionid, "");
    }

    public boolean isVip() {
        return getString(UserSharedperKeys.Isvip, "0").equals("1");
    }

    /**
     * True when either the isvip or the isappvip entry equals "1"; isvip is checked first and
     * short-circuits.
     */
    public boolean isVipApp() {
        return isVip() ? true : getString(UserSharedperKeys.IsAppvip, "").equals("1");
    }

}
