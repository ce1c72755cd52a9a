/*
 * Connects the app's local broadcasts with React Native in both directions. JS calls sendEvent to
 * broadcast an action, with optional string data, and uses receiveEvent, removeEvent and
 * removeAllEvent to manage receivers. Receivers are held in a two-level map (event, then
 * paramKey). When a registered receiver fires, the intent's extras are converted into a
 * WritableMap and emitted to JS as a device event named after the intent's action.
 */
package cn.dralaria.carsdaq.reactnaitve;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.utils.FileUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * 1. 进行广播监听，对外屏蔽对广播的注册操作
 * 2. 原生和RN 都能直接发送广播，或者监听对应广播
 */
public class RNBroadcastModule extends ReactContextBaseJavaModule {

    /**
     * Extra key under which sendEvent puts string data. Because onReceive copies extras by their
     * own keys, JS receives it under "data".
     */
    public static final String EXTRA_NAME = "data";

    public static final String MODULE_NAME = "RNBroadcastModule";

    // 第一层，事件；第二层，广播action ; 第三层，具体的广播对象
    private ConcurrentHashMap<String, ConcurrentHashMap<String, RNReceiveBroadCast>> mRNReceivedActionObjectMap = new ConcurrentHashMap<>();


    public RNBroadcastModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    public void sendEvent(String event){
        sendEvent(event, null);
    }
    /**
     * 跟rn交互的时候，data 这里用String方式传递
     */
    @ReactMethod
    public void sendEvent(String event, String data){
        try {
            // A blank event is ignored. Blank data sends the broadcast with no extras.
            if(StringUtils.isNotBlank(event)){
                if(StringUtils.isNotBlank(data)){
                    AppLocalBroadcastManager.getInstance().sendBroadcast(event, EXTRA_NAME, data);
                } else {
                    AppLocalBroadcastManager.getInstance().sendBroadcast(event);
                }
            }
        } catch (Exception e){
            // Exceptions are printed and swallowed, so the JS caller gets no error.
            e.printStackTrace();
        }
    }

    // 注册事件
    @ReactMethod
    public void receiveEvent(String event, String paramKey) {
        if(!StringUtils.isBlank(event) && !StringUtils.isBlank(paramKey)){
            // 如果已经注册了，就不注册了
            // 缺陷：不能修改key的规则，同时如果修改了key，广播会一直存在，然后导致老事件对应的广播无法被关闭
            // 解决方式，1，要么修改广播，key调用方加多一个key，2：调用方如果要更改key的话，要调用removeAllEvent，这里会remove所有的广播
            if(mRNReceivedActionObjectMap.containsKey(event) && mRNReceivedActionObjectMap.get(event).containsKey(paramKey)){
                return;
            }

            // 注册广播
            RNReceiveBroadCast broadCast = new RNReceiveBroadCast();
            if(mRNReceivedActionObjectMap.containsKey(event)){
                mRNReceivedActionObjectMap.get(event).put(paramKey, broadCast);
            } else {
                ConcurrentHashMap<String, RNReceiveBroadCast> concurrentHashMap = new ConcurrentHashMap<>();
                concurrentHashMap.put(paramKey, broadCast);
                mRNReceivedActionObjectMap.put(event, concurrentHashMap);
            }
            // paramKey, not event, is what gets passed to the broadcast manager when registering.
            AppLocalBroadcastManager.getInstance().registerReceiver(broadCast, paramKey);
        }
    }

    // 移除其中一个事件
    @ReactMethod
    public void removeEvent(String event, String paramKey){
        if(!StringUtils.isBlank(event) && !StringUtils.isBlank(paramKey)){
            if(!mRNReceivedActionObjectMap.containsKey(event)) {     // 没有这个事件，直接不走注销逻辑
                return;
            }
            if(!mRNReceivedActionObjectMap.get(event).containsKey(paramKey)){
                return;
            }
            // Unregistering before removing the map entry keeps the receiver reference available
            // for the call.
            AppLocalBroadcastManager.getInstance().unregisterReceiver(mRNReceivedActionObjectMap.get(event).get(paramKey));
            mRNReceivedActionObjectMap.get(event).remove(paramKey);
            // 如果里面没有key了，直接移除
            if(1 > mRNReceivedActionObjectMap.get(event).size()){
                mRNReceivedActionObjectMap.remove(event);
            }
        }
    }

    // 移除所有事件
    @ReactMethod
    public void removeAllEvent(){
        // Unregisters every stored receiver, then empties both levels of the map.
        for(ConcurrentHashMap<String, RNReceiveBroadCast> concurrentHashMap : mRNReceivedActionObjectMap.values()){
            for(RNReceiveBroadCast broadCast : concurrentHashMap.values()){
                AppLocalBroadcastManager.getInstance().unregisterReceiver(broadCast);
            }
            concurrentHashMap.clear();
        }
        mRNReceivedActionObjectMap.clear();
    }

    private class RNReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            WritableMap writableMap = Arguments.createMap();

            // Each extra is copied by type. For example, a String "abc" under "data" becomes
            // {"data":"abc"}, while a Long 5 has no matching branch and becomes the JSON string
            // "5".
            if(intent.getExtras() != null && !intent.getExtras().isEmpty()){
                for (String key : intent.getExtras().keySet()) {
                    Object value = intent.getExtras().get(key);
                    if (value instanceof String) {
                        writableMap.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        writableMap.putInt(key, (Integer) value);
                    } else if (value instanceof Boolean) {
                        writableMap.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Double) {
                        writableMap.putDouble(key, (Double) value);
                    } else if (value instanceof ReadableArray) {
                        writableMap.putArray(key, (ReadableArray) value);
                    } else if (value instanceof ReadableMap) {
                        writableMap.putMap(key, (ReadableMap) value);
                    } else if (value == null) {
                        writableMap.putNull(key);
                    } else {
                        try {
                            // Other types are sent as their Gson JSON text. If serialization
                            // throws, that key is left out of the map.
                            writableMap.putString(key, new Gson().toJson(value));     // 尝试用json解析
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The JS event name is the broadcast action, so JS listeners subscribe by action name.
            sendEventToJs(RNBroadcastModule.this.getReactApplicationContext(), intent.getAction(), writableMap);
        }
        public void sendEventToJs(ReactContext reactContext, String eventName, WritableMap writableMap){
            // Each emitted event is logged with its name and map before being sent to JS.
            FileUtils.saveLog("RNBroadcastModule|sendEventToJs:" + eventName + "===" + writableMap);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, writableMap);
        }
    }

}
