// Stand-in for the Umeng push agent (no registry serves it): there is no push service here, so
// register always answers onFailure and no device token exists.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onFailure("-1", "no push service (Umeng push stand-in)"));
    }

    // No notification ever arrives, so the handler is never called.
    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }
}
