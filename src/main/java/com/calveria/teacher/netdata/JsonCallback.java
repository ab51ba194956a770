package com.calveria.teacher.netdata;

import com.alibaba.fastjson.JSON;
import com.calveria.teacher.utils.LogUtil;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The callback of every request: parses the reply body as JSON into the type the caller names,
 * e.g. new JsonCallback&lt;JSONObject&gt;() { ... }, and hands it to onSuccess.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return JSON.parseObject(response.body().string(), type);
    }

    @Override
    public void onError(Response<T> response) {
        LogUtil.e("JsonCallback", "onError: " + response.code() + " " + response.getException());
    }
}
