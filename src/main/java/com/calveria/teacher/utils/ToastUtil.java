/*
 * Shows a Toast with the given text at once; showShort fixes the duration to Toast.LENGTH_SHORT.
 */
package com.calveria.teacher.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
