/*
 * Static helpers that read and write string and boolean values in one private SharedPreferences
 * file named "signin". Every call reopens the file through prefs, so all callers share the same
 * stored keys.
 */
package com.example.czy19.signinapplication.util;

import android.content.Context;
import android.content.SharedPreferences;

// 保存token、记住的账号和密码
public class SharedPrefsUtil {

    private static final String NAME = "signin";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key, String defValue) {
        // SharedPreferences throws ClassCastException if the key holds a boolean instead of a
        // string.
        return prefs(context).getString(key, defValue);
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putValue(Context context, String key, String value) {
        // commit writes to disk before returning, unlike apply, so the value is saved once this
        // call ends.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void putValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
