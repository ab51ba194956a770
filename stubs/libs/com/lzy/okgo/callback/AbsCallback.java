// Stand-in for OkGo's callback (no registry serves OkGo): convertResponse runs on OkHttp's thread,
// onSuccess/onError on the main thread.
package com.lzy.okgo.callback;

public abstract class AbsCallback<T> {
    /** Turns the reply into T; runs on OkHttp's thread; a throw sends the call to onError. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(com.lzy.okgo.model.Response<T> response);

    public void onError(com.lzy.okgo.model.Response<T> response) {}
}
