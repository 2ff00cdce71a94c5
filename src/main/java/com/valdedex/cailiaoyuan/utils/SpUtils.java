package com.valdedex.cailiaoyuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdedex.cailiaoyuan.base.MyApplication;

/**
 * The session state (token, user, role and settings), kept in one SharedPreferences file.
 */
public class SpUtils {

    private final SharedPreferences preferences;

    private SpUtils(Context context) {
        preferences = context.getSharedPreferences("cailiaoyuan", Context.MODE_PRIVATE);
    }

    /** A null context falls back to the application. */
    public static SpUtils getInstance(Context context) {
        return new SpUtils(context != null ? context : MyApplication.getApplication());
    }

    /** The stored value, or "" when the key is unset. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void savaString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
