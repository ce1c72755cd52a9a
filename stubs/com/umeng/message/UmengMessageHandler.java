// Stand-in for Umeng push's UmengMessageHandler: receives a pushed notification message.
// Showing the notification is the real SDK's part; here the base method does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
