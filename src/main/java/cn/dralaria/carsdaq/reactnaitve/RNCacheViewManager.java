/*
 * Keeps one process-wide ReactInstanceManager so every React Native screen reuses a single JS
 * context instead of building its own. init builds the manager from the packages listed by
 * PackageList plus an RNPackage, then starts loading the context in the background. getRootView
 * and getBridgeManager call init with the resource defaults when no manager exists yet. Activities
 * forward pause, resume, back and destroy events through the onHost methods, which skip null
 * arguments and pass any Throwable to FileUtils.saveLog instead of rethrowing. destroy tears the
 * manager down and clears it, so the next init or getRootView builds a fresh one.
 */
package cn.dralaria.carsdaq.reactnaitve;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.utils.FileUtils;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import org.apache.commons.lang.StringUtils;

public class RNCacheViewManager {

    private static final String TAG = "RNCacheViewManager";

    /**
     * Created on the first getInstance call and then returned to every caller.
     */
    private static RNCacheViewManager instance = null;

    private ReactInstanceManager mReactInstanceManager;
    /**
     * Kept so getBridgeManager can read the BridgeManager that this package creates once the
     * context builds its native modules; each init call replaces it.
     */
    private RNPackage mTRNBaseViewControllerPackage;

    private RNCacheViewManager() {
    }

    public static RNCacheViewManager getInstance() {
        if (instance == null) {
            instance = new RNCacheViewManager();
        }
        return instance;
    }

    public void init(@Nullable Application application) {
        if (application == null) {
            return;
        }
        // Null names make the three-argument init fall back to both string resources.
        init(application, null, null);
    }

    /**
     * A null, empty or whitespace-only name fails StringUtils.isNotBlank and falls back to its
     * resource. Each call builds a new manager and package and overwrites both fields, so callers
     * check getReactInstanceManager before calling it.
     */
    public void init(@Nullable Application application,@Nullable String bundleAssetName,@Nullable String jsMainModulePath){
        if(application==null){
            return;
        }
        mTRNBaseViewControllerPackage = new RNPackage();
        mReactInstanceManager=ReactInstanceManager.builder()
                .setApplication(application)
                .setBundleAssetName(StringUtils.isNotBlank(bundleAssetName)?bundleAssetName:application.getString(R.string.reactnative_def_bundle_asset_name))
                .setJSMainModulePath(StringUtils.isNotBlank(jsMainModulePath)?jsMainModulePath:application.getString(R.string.reactnative_def_js_main_module_path))
                .addPackages(new PackageList(application).getPackages())
                .addPackage(mTRNBaseViewControllerPackage)
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .build();
        // Loading runs on a background thread, so the context and its native modules may not exist
        // yet when init returns.
        mReactInstanceManager.createReactContextInBackground();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public ReactRootView getRootView(Activity activity,String moduleComponentName,Bundle bundle){
        if(mReactInstanceManager==null){
            init(activity.getApplication());
        }
        ReactRootView rootView = new ReactRootView(activity);
        // The bundle becomes the component's initial props; the view attaches once the background
        // context is ready.
        rootView.startReactApplication(mReactInstanceManager, moduleComponentName,bundle);
        return rootView;
    }

    public BridgeManager getBridgeManager(Activity activity){
        if(mReactInstanceManager==null){
            init(activity.getApplication());
        }
        // Stays null until the background context has called RNPackage.createNativeModules.
        return mTRNBaseViewControllerPackage.getBridgeManager();
    }

    public void onBackPressed() {
        if (mReactInstanceManager!=null) {
            mReactInstanceManager.onBackPressed();
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultHardwareBackBtnHandler) {
        try {
            // Forwards only when all three arguments are non-null, so a partly built screen cannot
            // pass nulls into the manager.
            if (mReactInstanceManager!=null&&activity!=null&&defaultHardwareBackBtnHandler!=null) {
                mReactInstanceManager.onHostResume(activity, defaultHardwareBackBtnHandler);
            }
        }catch (Throwable e){
            e.printStackTrace();
            FileUtils.saveLog(TAG+"|onHostResume:"+e.toString());
        }
    }

    public void onHostPause(Activity activity) {
        try {
            if (mReactInstanceManager!=null&&activity!=null) {
                mReactInstanceManager.onHostPause(activity);
            }
        }catch (Throwable e) {
            e.printStackTrace();
            FileUtils.saveLog(TAG+"|onHostPause:"+e.toString());
        }
    }

    public void onHostDestroy(ReactRootView rootView) {
        try {
            if (mReactInstanceManager!=null&&rootView!=null) {
                // Unmounts only this root view; the shared manager stays alive for the other
                // screens.
                rootView.unmountReactApplication();
            }
        }catch (Throwable e) {
            e.printStackTrace();
            FileUtils.saveLog(TAG+"|onHostDestroy:"+e.toString());
        }
    }

    public void destroy() {
        try {
            if (mReactInstanceManager!=null) {
                mReactInstanceManager.destroy();
                // Clearing the field makes the next getRootView, getBridgeManager or init build a
                // new manager.
                mReactInstanceManager=null;
            }
        }catch (Throwable e) {
            e.printStackTrace();
            FileUtils.saveLog(TAG+"|destroy:"+e.toString());
        }
    }

}
