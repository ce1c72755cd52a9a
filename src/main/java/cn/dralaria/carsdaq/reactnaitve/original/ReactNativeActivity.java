/*
 * Hosts a React Native screen: ReactActivity renders the JS root component named by
 * getMainComponentName, and declares Intent extra keys for a page name, bundle asset, JS main
 * module path, component name and page data.
 */
package cn.dralaria.carsdaq.reactnaitve.original;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

/**
 * React Native 主页面
 */
public class ReactNativeActivity extends ReactActivity {

    public static final String INTENT_BUNDLE_KEY_PAGE_NAME = "pageName";

    public static final String INTENT_KEY_BUNDLE_ASSET_NAME = "BundleAssetName";
    public static final String INTENT_KEY_JS_MAIN_MODULE_PATH = "JSMainModulePath";
    public static final String INTENT_KEY_MODULE_COMPONENT_NAME = "ModuleComponentName";
    public static final String INTENT_KEY_PAGE_DATA = "PageData";

    private Bundle mPageData = null;

    private RNPackage mTRNBaseViewControllerPackage;

    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private String mBundleAssetName;
    private String mJSMainModulePath;
    private String mModuleComponentName;

    /**
     * 返回模块名称, 返回的名字与JS根组件中 AppRegistry.registerComponent 的第一个参数一致
     */
    @Nullable
    @Override
    protected String getMainComponentName() {
        // Fixed, so every launch of this Activity shows the same root component whatever extras
        // the Intent carries.
        return "RNCalendar";
    }
}
