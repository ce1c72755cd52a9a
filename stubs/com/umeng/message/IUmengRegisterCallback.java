// Stand-in for Umeng push's IUmengRegisterCallback: answers a registration with a device token.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
