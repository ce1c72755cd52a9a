// Stand-in for Umeng push's PushAgent. register answers the callback with a device token on the
// main looper (as the real one answers later), and getRegistrationId returns that token
// afterwards. No push server is reached: deliverMessage and clickNotification hand a message to
// the registered handlers, as a received push or a notification click would.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    private static PushAgent sInstance;

    private final String mDeviceToken = UUID.randomUUID().toString().replace("-", "");
    private String mRegistrationId = "";
    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mNotificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mRegistrationId = mDeviceToken;
            callback.onSuccess(mDeviceToken);
        });
    }

    /** Empty until a registration has succeeded. */
    public String getRegistrationId() {
        return mRegistrationId;
    }

    public void onAppStart() {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationPlayLights(int mode) {
    }

    public void setNotificationPlayVibrate(int mode) {
    }

    public void setMuteDurationSeconds(int seconds) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mNotificationClickHandler = handler;
    }

    /** Hands a received notification message to the message handler, if one is set. */
    public void deliverMessage(Context context, UMessage msg) {
        if (mMessageHandler != null) {
            mMessageHandler.dealWithNotificationMessage(context, msg);
        }
    }

    /** Hands a clicked notification's custom action to the click handler, if one is set. */
    public void clickNotification(Context context, UMessage msg) {
        if (mNotificationClickHandler != null) {
            mNotificationClickHandler.dealWithCustomAction(context, msg);
        }
    }
}
