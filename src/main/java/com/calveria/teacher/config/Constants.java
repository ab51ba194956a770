/*
 * Shared constant values for the app, including the key under which the user id is stored in
 * SharedPreferences, request codes and the server's success code string; the download path is the
 * only value computed from the device.
 */
package com.calveria.teacher.config;

import android.os.Environment;

public class Constants {

    public static final String FileProviderValue = "com.calveria.teacher.fileprovider";
    public static final int PERMISSION_REQUESTCODE = 1;


    public static final String UID = "uid";
    public static final String WORLD_PASS = "word_pass";

    //请求成功码
    public static final String REQUEST_SUCCESS_CODE = "1000000";

    /**
     * Built once, when the class initializes, from the external storage directory; later storage
     * changes do not update it.
     */
    public static String down_path = Environment.getExternalStorageDirectory() + "/zrodo/zrodo_download";
    public static int photesize=100;
    public static int REQUEST_PERMISSION = 3;
    public static String SETTING_ACTIVITY = "setting";
    public static String BASEDATA = "Base_Data";
    public static String SHARE_CONFIG = "config";
    public static String FROM = "from";
    public static String LOGIN_ACTIVITY = "login";
    public static String REMEBER_PSW = "Remember_password";
    public static String REMEBER_USERNAME = "Remember_Username";
    public static String DEVICE_TOKEN = "devices_token";
    public static String SCHOOL_ID = "school_id";

}
