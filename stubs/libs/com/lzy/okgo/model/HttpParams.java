// Stand-in for OkGo's parameter holder (no registry serves OkGo): form fields sent with every post.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {
    public final LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        paramsMap.put(key, value);
    }
}
