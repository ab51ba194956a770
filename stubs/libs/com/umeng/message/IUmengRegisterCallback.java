// Stand-in for the Umeng push register callback (no registry serves the Umeng SDK).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
