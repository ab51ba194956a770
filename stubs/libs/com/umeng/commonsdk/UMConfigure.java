// Stand-in for the Umeng common SDK (no registry serves it): init does nothing here.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType,
                            String pushSecret) {
    }
}
