/*
 * Sets up process-wide services when the app starts and keeps a list of registered activities so
 * they can be closed together. onCreate stores the instance for getInstance, then runs the LitePal
 * database setup, push registration, SharedPreferencesUtil creation and OkGo HTTP client setup in
 * that order. Activities join and leave the shared list through addActivity and removeActivity.
 * exit finishes every listed activity and ends the process, while relogin finishes them and opens
 * LoginActivity in a new task.
 */
package com.calveria.teacher.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.calveria.teacher.activity.LoginActivity;
import com.calveria.teacher.config.Constants;
import com.calveria.teacher.netdata.MyInterceptor;
import com.calveria.teacher.utils.LogUtil;
import com.calveria.teacher.utils.SharedPreferencesUtil;
import com.calveria.teacher.utils.ToastUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import org.litepal.LitePal;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static MyApplication mApplication;
    /**
     * Holds activities in the order they were added. Adding the same activity twice stores it
     * twice, and removeActivity removes only the first match.
     */
    private List<Activity> mList = new LinkedList<>();
    public String token;
    public static final String TAG = "cyp";
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
            }
        }
    };


    /**
     * Locks on the class but only reads the field, so it adds no ordering beyond what onCreate has
     * already published.
     */
    public synchronized static MyApplication getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        mApplication = this;
        LogUtil.isDebug = true;

        //初始化一系列的配置库
        // 监听程序强退
        initCrashListen();
        // 加载so
        loadSo();
        // 初始化数据库
        initDb();
        // 初始化dir
        initDir();
        // 初始化service
        initService();
        // The new instance is not kept; only the constructor's effect is needed here.
        new SharedPreferencesUtil(this);
        initOkGo();
    }
    private void initOkGo() {
        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();

        //----------------------------------------------------------------------------------------//

        //以下都不是必须的，根据需要自行选择
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Logs full request and response bodies under the tag "OkGo", coloured at INFO level.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor("OkGo");
        interceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        interceptor.setColorLevel(Level.INFO);
        // Application interceptors run in the order they are added. The logger therefore sees a
        // request before MyInterceptor changes it, and sees a response after MyInterceptor has
        // handled it.
        builder.addInterceptor(interceptor);
        builder.addInterceptor(new MyInterceptor());
        //全局的读取超时时间
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        //全局的连接超时时间
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);

        // 使用数据库保持cookie，如果cookie不过期，则一直有效
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));

        //配置https的域名匹配规则，使用系统默认的证书及域名校验
        builder.hostnameVerifier(new SafeHostnameVerifier());

        // NO_CACHE with cache time -1 turns off response caching. A retry count of 2 allows up to
        // two more attempts after a failed connection. headers and params are empty, so no common
        // values are added yet.
        OkGo.getInstance().init(this)                       //必须调用初始化
                .setOkHttpClient(builder.build())               //必须设置OkHttpClient
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式，默认不使用缓存，可以不传
                .setCacheTime(-1)                               //全局统一缓存时间，单位毫秒，默认不使用缓存，可以不传
                .setRetryCount(2)                               //全局统一超时重连次数
                .addCommonHeaders(headers)                      //全局公共头
                .addCommonParams(params);                       //全局公共参数
    }
    /**
     * https的全局访问规则
     */
    private class SafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Hands the check to the platform's default verifier, so hostnames are matched exactly
            // as HttpsURLConnection would match them.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }


    private void initDb() {
        // Must run before any LitePal query or save elsewhere in the app.
        LitePal.initialize(this);
    }

    /**
     * 初始化推送服务
     */
    private void initService() {
        // Each call queues what=1 on mHandler to be delivered 3000 ms later.
        mHandler.sendEmptyMessageDelayed(1, 3000);

        mHandler.sendEmptyMessageDelayed(1, 3000);

        //初始化组件化基础库, 统计SDK/推送SDK/分享SDK都必须调用此初始化接口
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng",UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        final PushAgent mPushAgent = PushAgent.getInstance(this);

        // On success the device token is saved under Constants.DEVICE_TOKEN and logged. On failure
        // only the two error strings are logged.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                SharedPreferencesUtil.put(Constants.DEVICE_TOKEN,deviceToken);
                Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
            }
            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });

        //自定义行为的回调处理
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Checking for null first keeps the equals call below from throwing when a message
                // has no custom payload.
                if (msg.custom != null) {
                    Log.d(TAG, "dealWithCustomAction:1 "  +  msg.custom);
                    if (msg.custom.equals("liaotian")){
                    }
                }
            }

        });
    }

    /**
     * 监听程序强退
     */
    private void initCrashListen() {

    }

    /**
     * 加载so
     */
    private void loadSo() {

    }

    /**
     * 初始化文件夹目录
     */
    private void initDir() {

    }

    /**
     * Logs the class name of the top activity in the foreground task after each registration.
     */
    public void addActivity(Activity activity) {
        mList.add(activity);
        Log.d(TAG, "addActivity: "+getRunningActivityName());

    }

    /**
     * 获取正在 栈 顶部的Activity的名字
     */
    private String getRunningActivityName(){
        final ActivityManager activityManager = (ActivityManager) MyApplication.this.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most one task, and get(0) takes it. On recent Android
        // versions only the caller's own tasks are visible.
        String topActivityName = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
        return topActivityName;
    }

    public void removeActivity(Activity activity) {
        // Removing an activity that is not in the list does nothing.
        mList.remove(activity);
    }

    /**
     * The finally block always reaches System.exit(0), even if finishing an activity throws. mList
     * itself is not cleared.
     */
    public void exit() {

        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtil.e("MyApplication", "^^^^^ UnCatchedException to Exit App ^^^^^");
            System.exit(0);
        }

    }
    /**
     * Finishes every non-null activity, then shows the toast and starts LoginActivity from the
     * finally block. NEW_TASK is needed because the start comes from the Application context, not
     * from an Activity.
     */
    public void relogin() {

        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ToastUtil.showShort(this,"token过期了,请重新登录");
            LogUtil.e(TAG, "^^^^^ User Relogin ^^^^^");
            Intent loginActivity = new Intent(this, LoginActivity.class);

            loginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginActivity);
        }
    }
}
