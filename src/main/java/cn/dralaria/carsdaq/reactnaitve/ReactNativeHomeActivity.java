/*
 * Mounts a React Native component inside a ReactRootView taken from the shared RNCacheViewManager,
 * following the same steps as ReactNativeActivity. On a recreation the saved state supplies the
 * bundle asset, module path, component name and page data. On a first launch the intent extras
 * supply them, with string resources as fallbacks. initRN initialises the shared manager only if
 * no screen has done so, mounts the view, and registers callbacks so JS can close this screen or
 * fetch its page data. Lifecycle and back events are forwarded to the shared manager, and
 * destruction unregisters the callbacks and unmounts this view only.
 */
package cn.dralaria.carsdaq.reactnaitve;

import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.dralaria.carsdaq.R;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.soloader.SoLoader;

import org.apache.commons.lang.StringUtils;

public class ReactNativeHomeActivity extends ReactActivity {

    public static final String INTENT_KEY_BUNDLE_ASSET_NAME = "BundleAssetName";
    public static final String INTENT_KEY_JS_MAIN_MODULE_PATH = "JSMainModulePath";
    public static final String INTENT_KEY_MODULE_COMPONENT_NAME = "ModuleComponentName";
    public static final String INTENT_KEY_PAGE_DATA = "PageData";
    public static final String INTENT_BUNDLE_KEY_PAGE_NAME = "pageName";

    /**
     * Ignored when another screen has already built the shared manager, because the existing
     * context is reused.
     */
    private String mBundleAssetName;
    private String mJSMainModulePath;
    private String mModuleComponentName;
    /**
     * Null when the launcher sent none; it doubles as the initial props and as the getPageData
     * reply.
     */
    private Bundle mPageData = null;

    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing zero for both animations shows the screen without a transition.
        overridePendingTransition(0, 0);
        if (savedInstanceState != null) {
            // A key that is missing or mapped to null yields the resource default rather than
            // null.
            this.mBundleAssetName = savedInstanceState.getString(INTENT_KEY_BUNDLE_ASSET_NAME,this.getString(R.string.reactnative_def_bundle_asset_name));
            this.mJSMainModulePath = savedInstanceState.getString(INTENT_KEY_JS_MAIN_MODULE_PATH, this.getString(R.string.reactnative_def_js_main_module_path));
            this.mModuleComponentName = savedInstanceState.getString(INTENT_KEY_MODULE_COMPONENT_NAME, this.getString(R.string.reactnative_def_module_component_name));
            this.mPageData = savedInstanceState.getBundle(INTENT_KEY_PAGE_DATA);
        } else {
            // Present extras override the resources; absent ones fall back to them.
            this.mBundleAssetName = getIntent().hasExtra(INTENT_KEY_BUNDLE_ASSET_NAME)?getIntent().getStringExtra(INTENT_KEY_BUNDLE_ASSET_NAME):this.getString(R.string.reactnative_def_bundle_asset_name);
            this.mJSMainModulePath = getIntent().hasExtra(INTENT_KEY_JS_MAIN_MODULE_PATH)?getIntent().getStringExtra(INTENT_KEY_JS_MAIN_MODULE_PATH):this.getString(R.string.reactnative_def_js_main_module_path);
            this.mModuleComponentName = getIntent().hasExtra(INTENT_KEY_MODULE_COMPONENT_NAME)?getIntent().getStringExtra(INTENT_KEY_MODULE_COMPONENT_NAME):this.getString(R.string.reactnative_def_module_component_name);
            this.mPageData = getIntent().getBundleExtra(INTENT_KEY_PAGE_DATA);
        }
        // React's native libraries must be loaded before the shared manager or any root view
        // exists.
        SoLoader.init(this, false);
        initRN();
    }

    private void initRN() {
        if (RNCacheViewManager.getInstance().getReactInstanceManager()==null) {
            RNCacheViewManager.getInstance().init(getApplication(), mBundleAssetName, mJSMainModulePath);
        }
        // The root view receives either the page data or an empty bundle, never null.
        mReactRootView = RNCacheViewManager.getInstance().getRootView(this, mModuleComponentName,createBundle());
        setContentView(mReactRootView);
        BridgeManager bridgeManager = RNCacheViewManager.getInstance().getBridgeManager(this);
        // Null until the shared context, still loading in the background, has created its
        // native modules; this screen then gets no page callbacks.
        if (bridgeManager == null) {
            return;
        }
        // Keyed by this activity so the matching removal in onDestroy finds it.
        bridgeManager.addTRNBaseViewControllerInterface(this,new BridgeManager.TRNBaseViewControllerInterface() {
            @Override
            public void pageFinish(String pageName) {
                // Finishes only when JS names this screen's component; StringUtils.equals treats
                // null and null as a match.
                if (StringUtils.equals(mModuleComponentName,pageName)) {
                    ReactNativeHomeActivity.this.finish();
                }
            }

            @Override
            public void getPageData(Callback successCallback) {
                if (successCallback!=null) {
                    // Sends the page data as a JS map, or null when there is none.
                    successCallback.invoke(mPageData!=null?Arguments.fromBundle(mPageData):null);
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
        RNCacheViewManager.getInstance().onHostPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing this activity gives React a default back handler for presses that JS leaves
        // unhandled.
        RNCacheViewManager.getInstance().onHostResume(this,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fetching the bridge here re-initialises the shared manager with defaults if it has been
        // destroyed.
        BridgeManager bridgeManager = RNCacheViewManager.getInstance().getBridgeManager(this);
        if (bridgeManager != null) {
            bridgeManager.removeTRNBaseViewControllerInterface(this);
        }
        // Only this screen's root view is unmounted; other screens keep the shared context.
        RNCacheViewManager.getInstance().onHostDestroy(mReactRootView);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved so a recreated screen shows the same component with the same data.
        outState.putString(INTENT_KEY_BUNDLE_ASSET_NAME, this.mBundleAssetName);
        outState.putString(INTENT_KEY_JS_MAIN_MODULE_PATH, this.mJSMainModulePath);
        outState.putString(INTENT_KEY_MODULE_COMPONENT_NAME, this.mModuleComponentName);
        outState.putBundle(INTENT_KEY_PAGE_DATA,this.mPageData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        if (RNCacheViewManager.getInstance().getReactInstanceManager() != null) {
            // The shared manager hands the press to JS, which can hand it back to this activity's
            // default handler.
            RNCacheViewManager.getInstance().getReactInstanceManager().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    private Bundle createBundle() {
        // Substitutes an empty bundle for missing page data so the root view always gets props.
        return this.mPageData==null?new Bundle():this.mPageData;
    }

    private void updateBundle(Bundle bundle) {
        if (mReactRootView!=null&&mReactRootView.getAppProperties()==null) {
            new Bundle();
        }
    }

}
