// Stand-in for React Native's ReactNativeHost: builds the application's one ReactInstanceManager
// from the subclass's settings and packages. No JavaScript is loaded.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.common.LifecycleState;

import java.util.List;

public abstract class ReactNativeHost {

    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            // The bundle settings are read as the real host does, though nothing runs them.
            getJSBundleFile();
            getJSIModulePackage();
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(mApplication)
                    .setJSMainModulePath(getJSMainModuleName())
                    .addPackages(getPackages())
                    .setUseDeveloperSupport(getUseDeveloperSupport())
                    .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                    .build();
        }
        return mReactInstanceManager;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSMainModuleName() {
        return "index";
    }

    protected JSIModulePackage getJSIModulePackage() {
        return null;
    }

    protected String getJSBundleFile() {
        return null;
    }
}
