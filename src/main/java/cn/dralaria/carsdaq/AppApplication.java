/*
 * Sets up process-wide services when the app starts and holds the session state that every screen
 * shares. onCreate initialises AppUtils and SoLoader first, then the partner SDKs through
 * PartnerManager, the local broadcast manager and the download manager. The React Native host
 * built here adds RNPackage to the autolinked packages and loads its bundle through CodePush.
 * Unread-badge data and the company message count live only in memory, while login data lives in
 * shared preferences. clearGlobalVariable resets both, and goLoginActinvity can call it before it
 * relaunches the React Native home screen.
 */
package cn.dralaria.carsdaq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import cn.dralaria.carsdaq.beans.BadgeDataBean;
import cn.dralaria.carsdaq.common.AppDownloadManager;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.partner.PartnerManager;
import cn.dralaria.carsdaq.common.sharedpreferences.SharePreferenceUtil;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.reactnaitve.original.RNPackage;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeHomeActivity;
import cn.dralaria.carsdaq.utils.AppUtils;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.soloader.SoLoader;
import com.microsoft.codepush.react.CodePush;
import com.swmansion.reanimated.ReanimatedJSIModulePackage;

import java.io.File;
import java.util.List;

public class AppApplication extends MultiDexApplication implements ReactApplication {

    /**
     * 应用的存储路径
     */
    public static final String APP_DEFAULT_IMAGE_PATH = File.separator + Environment.DIRECTORY_PICTURES + File.separator;
    /**
     * Each suffix begins and ends with File.separator, so callers append it straight to a base
     * directory string without adding separators, e.g. "<cache dir>" + "/Pictures/".
     */
    public static final String APP_DEFAULT_TEMP_PATH = File.separator + "temp" + File.separator;
    public static final String APP_DEFAULT_LOG_PATH = File.separator + Environment.DIRECTORY_ALARMS + File.separator;
    public static final String APP_DEFAULT_SD_DOWNLOAD_PATH = File.separator + "CarSdaq" + File.separator;

    /**
     * 未读消息数据
     */
    private BadgeDataBean badgeData = new BadgeDataBean();

    /**
     * 消息中心 公司消息数量
     */
    private int companyMsgCount = 0;

    /**
     * react native 组件 设置
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        // With developer support off, the React instance loads a packaged bundle instead of asking
        // a development server.
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // PackageList gives the autolinked native packages, and RNPackage is appended so its
            // modules register beside them in one list.
            List<ReactPackage> packages = new PackageList(this).getPackages();
            packages.add(new RNPackage());
            return packages;
        }

        @Override
        protected String getJSMainModuleName() {
            // The JS entry module name comes from a string resource, so it can change without
            // touching this class.
            return getString(R.string.reactnative_def_js_main_module_path);
        }

        @Override
        protected JSIModulePackage getJSIModulePackage() {
            // Supplies Reanimated's JSI bindings to the React instance.
            return new ReanimatedJSIModulePackage();
        }

        @Nullable
        @Override
        protected String getJSBundleFile() {
            // CodePush picks which bundle file to load, so an updated bundle can replace the one
            // shipped with the APK; null is allowed by the annotation.
            return CodePush.getJSBundleFile();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        // SoLoader has to be ready before the next line asks the host for its
        // ReactInstanceManager, because React Native loads its native libraries through it.
        SoLoader.init(this, false);
        initializeFlipper(this,getReactNativeHost().getReactInstanceManager());


        /**
         * 1. BONREE 初始化
         */
        PartnerManager.getInstance().initBonree(this);

        /**
         * 1. Bugly初始化
         */
        PartnerManager.getInstance().initBugly(this);

        /**
         * 1. TBS内核
         */
        PartnerManager.getInstance().initTbs(this);

        /**
         * 1. 友盟消息推送
         */
        PartnerManager.getInstance().initUmengPush(this);

        /**
         * 1. 应用内广播初始化
         */
        AppLocalBroadcastManager.getInstance().init(this);
        // The download manager starts here and is torn down in onTrimMemory; nothing in this class
        // starts it again.
        AppDownloadManager.getInstance().init(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // This runs for every trim level, not just severe ones, so any memory-trim callback
        // destroys the download manager.
        AppDownloadManager.getInstance().destroy();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    private static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
    }

    /*
     *  获取默认的缓存文件夹
     */
    public File getAppDefaultCacheDir() {
        // The app-specific external cache directory needs no storage permission and is removed
        // together with the app.
        return this.getExternalCacheDir();
    }

    public String getAppDefaultCacheImagePath() {
        // The result has the form "<external cache dir>/Pictures/", ending in a separator.
        return getAppDefaultCacheDir().toString() + APP_DEFAULT_IMAGE_PATH;
    }

    public String getAppDefaultCacheTempPath() {
        // This builds on getExternalFilesDir("temp"), not on the cache dir or
        // APP_DEFAULT_TEMP_PATH, and appends a trailing separator.
        return getExternalFilesDir("temp").toString() + File.separator;
    }

    public String getAppDefaultCacheLogPath() {
        // The result has the form "<external cache dir>/Alarms/".
        return getAppDefaultCacheDir().toString() + APP_DEFAULT_LOG_PATH;
    }

    public BadgeDataBean getBadgeData() {
        // setBadgeData accepts null, so the bean is recreated here and this getter never returns
        // null.
        if (badgeData == null) badgeData = new BadgeDataBean();
        return badgeData;
    }

    public void setBadgeData(BadgeDataBean badgeData) {
        this.badgeData = badgeData;
    }

    public int getCompanyMsgCount() {
        return companyMsgCount;
    }

    public void setCompanyMsgCount(int companyMsgCount) {
        this.companyMsgCount = companyMsgCount;
    }

    /**
     * Local logout: blanks each stored credential and profile field, wipes the whole "Login_info"
     * preference file, and zeroes the in-memory badge and company counters.
     */
    public void clearGlobalVariable() {
        SharedPreferencesManager.getInstance().setApiToken(this, "");
        SharedPreferencesManager.getInstance().setTokenType(this, "");
        SharedPreferencesManager.getInstance().setUserName(this, "");
        SharedPreferencesManager.getInstance().setUserPhone(this, "");
        // Passes ten empty strings, one for each stored company field.
        SharedPreferencesManager.getInstance().setCurrentCompanyInfo(this, "", "", "", "", "", "", "", "", "", "");
        SharedPreferencesManager.getInstance().setUserRanks(this, "");

        SharePreferenceUtil.clear(this, "Login_info");

        setBadgeData(new BadgeDataBean());
        this.companyMsgCount = 0;
    }

    /**
     * With logouFlag true, the stored session is cleared and React Native is told through a local
     * broadcast before the home screen opens; with false, stored data is kept.
     */
    public void goLoginActinvity(boolean logouFlag, Context context) {
        if (logouFlag) {
            clearGlobalVariable();

            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastRnLogin();
        }

        Intent loginIntent = new Intent(this, ReactNativeHomeActivity.class);
        // The home activity receives "carsdaqRN" under the "ModuleComponentName" key.
        loginIntent.putExtra("ModuleComponentName", "carsdaqRN");
        // An Activity context can start the screen in its own task with CLEAR_TOP. The Application
        // context needs NEW_TASK, and CLEAR_TASK then drops every activity already in that task.
        if (context != null && context instanceof Activity) {
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(loginIntent);
        } else {
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(loginIntent);
        }
    }
}
