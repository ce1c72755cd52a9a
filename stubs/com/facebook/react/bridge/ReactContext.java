// Stand-in for React Native's ReactContext. It holds the native modules, knows the current
// host activity, hands activity results to the registered listeners, and keeps every event
// emitted through RCTDeviceEventEmitter (what would reach JavaScript) for reading back.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    private final List<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArrayList<>();
    private final List<Map.Entry<String, Object>> mEmittedEvents = new CopyOnWriteArrayList<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter mEventEmitter =
            (eventName, data) -> mEmittedEvents.add(new AbstractMap.SimpleImmutableEntry<>(eventName, data));
    private List<NativeModule> mNativeModules = new ArrayList<>();
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** Only DeviceEventManagerModule.RCTDeviceEventEmitter is available. */
    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(mEventEmitter);
    }

    /** Events emitted so far, in order, as (event name, data). */
    public List<Map.Entry<String, Object>> getEmittedEvents() {
        return mEmittedEvents;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mNativeModules) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    public void setNativeModules(List<NativeModule> nativeModules) {
        mNativeModules = nativeModules;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
