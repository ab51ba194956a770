// Stand-in for OkGo's post request (no registry serves OkGo): a form post through OkGo's
// OkHttpClient, answered on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest<T> {
    private final String url;
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(AbsCallback<T> callback) {
        OkGo okGo = OkGo.getInstance();
        Map<String, String> all = new LinkedHashMap<>(okGo.getCommonParams().paramsMap);
        all.putAll(params);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            // A null value means "leave the field out".
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build()).tag(tag);
        for (Map.Entry<String, String> e : okGo.getCommonHeaders().headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        enqueue(okGo.getOkHttpClient().newCall(builder.build()), okGo.getRetryCount(), callback);
    }

    private void enqueue(Call call, final int retriesLeft, final AbsCallback<T> callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retriesLeft > 0) {
                    enqueue(call.clone(), retriesLeft - 1, callback);
                } else {
                    deliver(callback, new Response<T>(null, e, -1));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    // Any non-2xx reply fails here before convertResponse runs, while OkGo fails
                    // only 404 and 5xx and converts the other replies.
                    if (!raw.isSuccessful()) {
                        deliver(callback, new Response<T>(null,
                                new IOException("HTTP " + raw.code() + " " + raw.message()), raw.code()));
                    } else {
                        deliver(callback, new Response<>(callback.convertResponse(raw), null, raw.code()));
                    }
                } catch (Throwable t) {
                    deliver(callback, new Response<T>(null, t, raw.code()));
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (response.getException() == null) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        });
    }
}
