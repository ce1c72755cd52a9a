/*
 * Hosts a React Native screen whose JavaScript root component is "carsdaqRN". On creation it shows
 * a splash screen before ReactActivity's own setup runs. It then turns off the window transition
 * animation, so the screen appears without a slide or fade.
 */
package cn.dralaria.carsdaq.reactnaitve.original;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.dralaria.carsdaq.R;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

import org.devio.rn.splashscreen.SplashScreen;

public class ReactNativeHomeActivity extends ReactActivity {

    public static final String INTENT_BUNDLE_KEY_PAGE_NAME = "pageName";
    public static final String INTENT_KEY_BUNDLE_ASSET_NAME = "BundleAssetName";
    public static final String INTENT_KEY_JS_MAIN_MODULE_PATH = "JSMainModulePath";
    public static final String INTENT_KEY_MODULE_COMPONENT_NAME = "ModuleComponentName";
    public static final String INTENT_KEY_PAGE_DATA = "PageData";

    private String mBundleAssetName;
    private String mJSMainModulePath;
    private String mModuleComponentName;
    private Bundle mPageData = null;
    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    private RNPackage mTRNBaseViewControllerPackage;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Shown before super.onCreate, which starts loading the React component, so the splash is
        // already up while that load happens.
        SplashScreen.show(this, R.style.AppBaseTheme, false);
        super.onCreate(savedInstanceState);
        // 设置界面切换动画
        overridePendingTransition(0, 0);
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        // ReactActivity mounts the component registered in JavaScript under exactly this name, so
        // the two strings must match.
        return "carsdaqRN";
    }

}
