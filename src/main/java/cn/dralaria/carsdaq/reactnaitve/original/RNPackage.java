/*
 * Registers two native modules with React Native, BridgeManager and RNBroadcastModule, and no
 * custom view managers. Each createNativeModules call builds fresh instances bound to the given
 * context, and the fields keep the latest ones.
 */
package cn.dralaria.carsdaq.reactnaitve.original;

import androidx.annotation.NonNull;

import cn.dralaria.carsdaq.reactnaitve.RNBroadcastModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * 创建一个继承自 ReactPackage 的新类
 * 该对象告诉React Native，它必须注册一些额外的原生模块给JavaScript端
 * 在类中创建createNativeModules()并加入新模块类，并返回一个模块列表即可
 */
public class RNPackage implements ReactPackage {

    private BridgeManager mModule;

    private RNBroadcastModule mRNBroadcastModule;

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        // The BridgeManager constructor adds its Activity event listener to this context, so each
        // instance created here registers one listener.
        mModule = new BridgeManager(reactContext);
        mRNBroadcastModule = new RNBroadcastModule(reactContext);
        modules.add(mModule);
        modules.add(mRNBroadcastModule);

        return modules;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // An empty list means this package adds no native UI components.
        return Collections.emptyList();
    }

}
