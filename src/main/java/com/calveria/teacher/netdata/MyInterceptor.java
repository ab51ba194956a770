package com.calveria.teacher.netdata;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.calveria.teacher.base.MyApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the login token with every request (header "token"); a reply whose errcode is 401 means
 * the token is no longer valid, and MyApplication.relogin() then runs on the main thread.
 */
public class MyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = MyApplication.getInstance().token;
        if (token != null) {
            request = request.newBuilder().header("token", token).build();
        }
        Response response = chain.proceed(request);
        try {
            JSONObject body = JSON.parseObject(response.peekBody(1024 * 1024).string());
            if (body != null && body.getIntValue("errcode") == 401) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.getInstance().relogin();
                    }
                });
            }
        } catch (JSONException e) {
            // Not a JSON reply: JsonCallback reports it.
        }
        return response;
    }
}
