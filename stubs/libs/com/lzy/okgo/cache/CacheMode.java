// Stand-in for OkGo's cache mode (no registry serves OkGo): the app only uses NO_CACHE.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
