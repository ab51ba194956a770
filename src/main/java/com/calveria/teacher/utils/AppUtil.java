/*
 * Reads a color resource through ContextCompat, which also works on API levels from before
 * Context.getColor.
 */
package com.calveria.teacher.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class AppUtil {

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
