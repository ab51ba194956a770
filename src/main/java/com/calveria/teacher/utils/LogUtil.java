package com.calveria.teacher.utils;

import android.util.Log;

public class LogUtil {
    /**
     * Logging is on only while this is true (MyApplication.onCreate sets it).
     */
    public static boolean isDebug = false;

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }
}
