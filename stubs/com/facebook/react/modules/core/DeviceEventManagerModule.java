// Stand-in for React Native's DeviceEventManagerModule; only its RCTDeviceEventEmitter is used
// (ReactContext keeps what is emitted).
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
