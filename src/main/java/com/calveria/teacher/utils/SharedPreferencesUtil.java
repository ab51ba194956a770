package com.calveria.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calveria.teacher.config.Constants;

/**
 * The app's preferences; built once in MyApplication.onCreate, then used through the static
 * put and get.
 */
public class SharedPreferencesUtil {
    private static SharedPreferences sp;

    public SharedPreferencesUtil(Context context) {
        sp = context.getSharedPreferences(Constants.SHARE_CONFIG, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value as a String; null removes the key.
     */
    public static void put(String key, Object value) {
        sp.edit().putString(key, value == null ? null : value.toString()).apply();
    }

    public static Object get(String key, Object defaultValue) {
        return sp.getString(key, (String) defaultValue);
    }
}
