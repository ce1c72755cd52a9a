/*
 * Supplies a React context with two native modules, a BridgeManager and an RNBroadcastModule, and
 * no view managers. It keeps the BridgeManager it created so Java screens can reach it through
 * getBridgeManager. That field is null until React calls createNativeModules while building a
 * context. Each later call replaces it with the module built for the newest context.
 */
package cn.dralaria.carsdaq.reactnaitve;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RNPackage implements ReactPackage {

    private BridgeManager mModule;

    private RNBroadcastModule mRNBroadcastModule;

    public RNPackage() {
    }

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        mModule = new BridgeManager(reactContext);
        mRNBroadcastModule = new RNBroadcastModule(reactContext);
        modules.add(mModule);
        modules.add(mRNBroadcastModule);
        return modules;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    public BridgeManager getBridgeManager() {
        return mModule;
    }

}
