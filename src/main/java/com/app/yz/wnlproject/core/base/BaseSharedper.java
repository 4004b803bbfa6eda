/*
 * Gives each subclass one private preferences file, chosen by name, with typed getters and setters
 * for it.
 */
package com.app.yz.wnlproject.core.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences封装，每个子类一个文件
 */
public class BaseSharedper {

    private final SharedPreferences mPreferences;

    public BaseSharedper(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        // Returns defValue when the key is absent; a key stored with another type throws
        // ClassCastException.
        return mPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    /**
     * 清空本文件的全部数据
     */
    public void clearAllInfo() {
        mPreferences.edit().clear().apply();
    }
}
