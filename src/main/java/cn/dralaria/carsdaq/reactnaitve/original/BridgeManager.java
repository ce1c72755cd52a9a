/*
 * Exposes native functions and constants to React Native JavaScript under the module name
 * BridgeManager. JS can read request headers, API and web addresses and stored roles, and can hand
 * over login or company-switch JSON, which is parsed with Gson and written to shared preferences.
 * Most other methods build an Intent with extras and start a native Activity from the current
 * Activity. Image upload is the one round trip: startChooseImageActivityForCallback keeps the JS
 * callback in a field and launches the picker for a result, and the listener registered in the
 * constructor answers that callback with the returned image key. A company switch also sends local
 * broadcasts so native screens refresh.
 */
package cn.dralaria.carsdaq.reactnaitve.original;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.MainActivity;
import cn.dralaria.carsdaq.beans.ChoosedCompanyBean;
import cn.dralaria.carsdaq.beans.LoginBean;
import cn.dralaria.carsdaq.beans.RankBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.ApiEndpoints;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.partner.PartnerManager;
import cn.dralaria.carsdaq.common.sharedpreferences.SharePreferenceUtil;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.login.QrCodeScannerLoginActivity;
import cn.dralaria.carsdaq.mine.SetConnectAddressActivity;
import cn.dralaria.carsdaq.reactnaitve.GlobalTakePhotoAndUploadForRnActivity;
import cn.dralaria.carsdaq.tradingfloor.SupplyListActivity;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.workbench.AvailableFundsWebViewActivity;
import cn.dralaria.carsdaq.workbench.ClueDataActivity;
import cn.dralaria.carsdaq.workbench.ClueSetupActivity;
import cn.dralaria.carsdaq.workbench.PlanDetailActivity;
import cn.dralaria.carsdaq.workbench.PlanListActivity;
import cn.dralaria.carsdaq.workbench.PlanListCompletedActivity;
import cn.dralaria.carsdaq.workbench.PlanListThirdCompletedActivity;
import cn.dralaria.carsdaq.workbench.QualityReportWebViewActivity;
import cn.dralaria.carsdaq.workbench.SearchPlanActivity;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.commons.lang.StringUtils;

/**
 * ReactNative的原生插件
 */
public class BridgeManager extends ReactContextBaseJavaModule {

    /**
     * Kept from the constructor. Unlike getContext(), which returns whichever Activity is current,
     * this is the React application context, and it is used where no Activity is needed, such as
     * the restart Intent and the header values.
     */
    private ReactApplicationContext mContext;

    /**
     * Keys of the constants map returned by getConstants, which JS reads on this module.
     */
    public final static String KEY_TEST_MODE = "test_mode";
    public static final String MODULE_NAME = "BridgeManager";
    public static final String KEY_API_TOKEN = "api_token";
    public static final String KEY_API_ADDRESS = "api_address";
    public static final String KEY_WEB_ADDRESS = "web_address";
    public static final String KEY_SAAS_API_TOKEN = "saas_api_address";
    public static final String KEY_DRIVER_TOKEN = "driver_token";

    /**
     * Request code that ties the result handled in mActivityEventListener to the launch in
     * startChooseImageActivityForCallback; results with any other code are ignored.
     */
    private static final int REQUEST_CODE_CHOOSE_IMAGE_AND_UPLOAD = 2000;

    // 回调
    private Callback mChooseImageAndUploadCallback;

    /**
     * Receives every Activity result delivered to the React context and acts only on the image
     * request while a callback is pending. The callback gets the "image_key" extra on RESULT_OK,
     * or an empty string when the result is not OK, data is null or the extra is missing, so JS
     * gets one answer either way.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            if ((requestCode == REQUEST_CODE_CHOOSE_IMAGE_AND_UPLOAD && mChooseImageAndUploadCallback != null)) {
                String imageKey = "";
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("image_key")) {
                    imageKey = data.getStringExtra("image_key");
                }

                mChooseImageAndUploadCallback.invoke(imageKey);
                // Cleared after the call because a React Native callback may be invoked only once;
                // a later result with the same code is then ignored.
                mChooseImageAndUploadCallback = null;
            }
        }
    };

    public BridgeManager(ReactApplicationContext context) {
        super(context);
        this.mContext = context;
        // This registration is what lets onActivityResult above see the picker's result.
        context.addActivityEventListener(mActivityEventListener);
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // The values are read at the moment this runs, so a token saved later by setLoginInfo is
        // not in the returned map; getHeaderParams and the address getters read current values
        // instead.
        final Map<String, Object> constants = new HashMap<>();
        // 0:正式，1:测试
        constants.put(KEY_TEST_MODE, "0");
        constants.put(KEY_API_TOKEN, SharedPreferencesManager.getInstance().getApiToken(getContext()));
        constants.put(KEY_API_ADDRESS, ApiAddressUtils.getInstance().getApiAddress(getContext()));
        constants.put(KEY_WEB_ADDRESS, ApiAddressUtils.getInstance().getWebAddress(getContext()));
        constants.put(KEY_SAAS_API_TOKEN, ApiAddressUtils.getInstance().getSaasApiAddress(getContext()));
        // The push registration id, or an empty string when it is blank or null, so this entry is
        // never null.
        constants.put(KEY_DRIVER_TOKEN, StringUtils.isNotBlank(PartnerManager.getInstance().getUmengPushAgentRegistrationId(mContext)) ? PartnerManager.getInstance().getUmengPushAgentRegistrationId(mContext) : "");
        // 只记录键名，不记录令牌等值
        FileUtils.saveLog("getConstants:" + constants.keySet().toString());
        return constants;
    }

    @ReactMethod
    public void pageFinish(String pageName) {
        getContext().finish();
    }

    /**
     * @description: 获取RN网络请求使用的头部信息
     */
    @ReactMethod
    public void getHeaderParams(Callback jsCallBack) {
        // A null callback makes this a no-op; each header value is read at call time.
        if(jsCallBack != null){
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("carsdaq_app", "android");
            writableMap.putString("carsdaq_version", AppUtils.getVersion(mContext));
            // Built as the token type, a space, then the token: type "Bearer" and token "abc" give
            // "Bearer abc". A blank token gives an empty string even when a token type is stored.
            writableMap.putString("authorization", StringUtils.isNotBlank(SharedPreferencesManager.getInstance().getApiToken(mContext)) ? SharedPreferencesManager.getInstance().getTokenType(mContext) + " " + SharedPreferencesManager.getInstance().getApiToken(mContext) : "");
            // Same blank-to-empty rule as the driver token constant in getConstants.
            writableMap.putString("carsdaq_driver_token", StringUtils.isNotBlank(PartnerManager.getInstance().getUmengPushAgentRegistrationId(mContext)) ? PartnerManager.getInstance().getUmengPushAgentRegistrationId(mContext) : "");
            writableMap.putString("carsdaq_app_env", "product");
            jsCallBack.invoke(writableMap);
        }
    }

    /**
     * Parses login JSON and stores the token, name, phone, token type, company info and role list.
     * Blank input, unparsable JSON, or a null bean or data returns false. Any exception, including
     * a null member or company, is caught and returns false, but the values written before it stay
     * stored.
     */
    @ReactMethod
    public boolean setLoginInfo(String data) {
        final LoginBean loginBean;

        if (StringUtils.isBlank(data)) return false;

        try {
            Gson gson = new Gson();

            loginBean = gson.fromJson(data, LoginBean.class);

            if (loginBean == null || loginBean.getData() == null) {
                return false;
            }

            SharedPreferencesManager.getInstance().setApiToken(getCurrentActivity(), loginBean.getData().getAccessToken());
            SharedPreferencesManager.getInstance().setUserName(getCurrentActivity(), loginBean.getData().getMember().getName());
            SharedPreferencesManager.getInstance().setUserPhone(getCurrentActivity(), loginBean.getData().getMember().getPhone());
            SharedPreferencesManager.getInstance().setTokenType(getCurrentActivity(), loginBean.getData().getTokenType());

            // 仅当公司类型为1时，根据角色列表中的 id 2、3 设置标志
            int hasRankTwo = 0;
            int hasRankThree = 0;
            // Example: company type 1 with rank ids 2 and 5 gives hasRankTwo 1 and hasRankThree 0;
            // any other type keeps both at 0 whatever the ranks are. A null rank list throws and
            // ends in the outer catch.
            if (1 == loginBean.getData().getMember().getCompany().getType()) {
                for (RankBean rankBean : loginBean.getData().getMember().getRank()) {
                    if (rankBean.getId() == 2) {
                        hasRankTwo = 1;
                    }
                    if (rankBean.getId() == 3) {
                        hasRankThree = 1;
                    }
                }
            }

            // Flags are passed as "1"/"0" strings; a null thread VIP status stores "0" for
            // statistics, list and set alike.
            SharedPreferencesManager.getInstance().setCurrentCompanyInfo(getReactApplicationContext(),
                    loginBean.getData().getMember().getCompany().getId(),
                    loginBean.getData().getMember().getCompany().getCompanyName(),
                    loginBean.getData().getMember().getCompany().getType() + "",
                    hasRankTwo + "",
                    hasRankThree + "",
                    loginBean.getData().getMember().getThreadVipStatus() != null && loginBean.getData().getMember().getThreadVipStatus().isStatistics() ? "1" : "0",
                    loginBean.getData().getMember().getThreadVipStatus() != null && loginBean.getData().getMember().getThreadVipStatus().isList() ? "1" : "0",
                    loginBean.getData().getMember().getThreadVipStatus() != null && loginBean.getData().getMember().getThreadVipStatus().isSet() ? "1" : "0",
                    loginBean.getData().getMember().getCompany().getClientAttribute() + "",
                    loginBean.getData().getMember().getCompany().isCompanyOaAudit() ? "1" : "0"
            );
            // 保存当前用户角色列表
            String userRanks = "";
            // A serialization failure is swallowed, so login still returns true with an empty
            // string stored as the role list.
            try {
                Gson userRanksGson = new Gson();
                userRanks = userRanksGson.toJson(loginBean.getData().getMember().getRank());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getUserRanks hands this string back to JS unchanged.
            SharedPreferencesManager.getInstance().setUserRanks(getReactApplicationContext(), userRanks);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 设置用户选择的公司信息
     *
     * @param data json格式的
     */
    @ReactMethod
    public boolean setChoosedCompanyInfo(String data) {
        final ChoosedCompanyBean choosedCompanyBean;

        // Every failure path (this blank check, the null checks below and the outer catch) sends
        // the switch-company-failed broadcast before returning false, so native listeners hear of
        // the failure too.
        if (StringUtils.isBlank(data)) {
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastSwitchCompanyFailedFun();
            return false;
        }

        try {
            Gson gson = new Gson();

            choosedCompanyBean = gson.fromJson(data, ChoosedCompanyBean.class);

            // A null company or rank list is not checked here and ends in the catch below instead.
            if (choosedCompanyBean == null || choosedCompanyBean.getData() == null || choosedCompanyBean.getData().getMember() == null) {
                AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastSwitchCompanyFailedFun();
                return false;
            }

            // The rank flags and stored company fields follow the same rules as setLoginInfo; the
            // token, user name and phone are left as they are.
            ChoosedCompanyBean.MemberBean loginBean = choosedCompanyBean.getData().getMember();

            // 仅当公司类型为1时，根据角色列表中的 id 2、3 设置标志
            int hasRankTwo = 0;
            int hasRankThree = 0;
            if (1 == loginBean.getCompany().getType()) {
                for (RankBean rankBean : loginBean.getRank()) {
                    if (rankBean.getId() == 2) {
                        hasRankTwo = 1;
                    }
                    if (rankBean.getId() == 3) {
                        hasRankThree = 1;
                    }
                }
            }

            // Written through the current Activity, whereas the role list below goes through the
            // React application context.
            SharedPreferencesManager.getInstance().setCurrentCompanyInfo(getContext(),
                    loginBean.getCompany().getId(),
                    loginBean.getCompany().getCompanyName(),
                    loginBean.getCompany().getType() + "",
                    hasRankTwo + "",
                    hasRankThree + "",
                    loginBean.getThreadVipStatus() != null && loginBean.getThreadVipStatus().isStatistics() ? "1" : "0",
                    loginBean.getThreadVipStatus() != null && loginBean.getThreadVipStatus().isList() ? "1" : "0",
                    loginBean.getThreadVipStatus() != null && loginBean.getThreadVipStatus().isSet() ? "1" : "0",
                    loginBean.getCompany().getClientAttribute() + "",
                    loginBean.getCompany().isCompanyOaAudit() ? "1" : "0"
            );
            // 保存当前用户角色列表
            String userRanks = "";
            try {
                Gson userRanksGson = new Gson();
                userRanks = userRanksGson.toJson(loginBean.getRank());
            } catch (Exception e) {
                e.printStackTrace();
            }
            SharedPreferencesManager.getInstance().setUserRanks(getReactApplicationContext(), userRanks);

            // 切换公司之后刷新各页面数据
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastMessagesListRefreshFun();
            // These refresh broadcasts go out only after the new company and roles are stored.
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastTradingFloorRefreshFun();
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastWorkbenchRedDotRefreshFun();
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastMineRefreshFun();
            // 切换公司之后计划列表需要刷新
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastPlanListRefreshFun();
            // 切换公司之后需要刷新详情页面数据
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastOrderDetailRefreshFun(true);
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastSupplyRefreshFun();

            return true;
        } catch (Exception e) {
            // Parse errors and null nested fields land here and report failure the same way as the
            // early returns.
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastSwitchCompanyFailedFun();
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取角色信息
     *
     * @param callback 回调
     */
    @ReactMethod
    public void getUserRanks(final Callback callback) {
        if (callback != null) {
            // Passes JS the JSON role list stored by setLoginInfo or setChoosedCompanyInfo, as a
            // string.
            callback.invoke(SharedPreferencesManager.getInstance().getUserRanks(getContext()));
        }
    }

    /**
     * 标志位：账户注册协议
     */
    @ReactMethod
    public void setHomeAgreementDialogShowed() {
        SharedPreferencesManager.getInstance().setHomeAgreementDialogShowed(getContext());
    }

    /**
     * 标志位：账户注册协议
     */
    @ReactMethod
    public void isHomeAgreementDialogShowed(final Callback callback) {
        if (callback != null) {
            // Reads the flag written by setHomeAgreementDialogShowed; a null callback skips the
            // read.
            callback.invoke(SharedPreferencesManager.getInstance().isHomeAgreementDialogShowed(getContext()));
        }
    }

    public void setLoginInfo(String key, Object info) {
        SharePreferenceUtil.putLogin(getContext().getApplicationContext(), key, info);
    }

    /**
     * 初始化合作伙伴
     */
    @ReactMethod
    public void initPartner(){
        // Runs the four partner initializers in this order against the current Activity, again on
        // each JS call.
        PartnerManager.getInstance().initBonree(getContext());
        PartnerManager.getInstance().initBugly(getContext());
        PartnerManager.getInstance().initTbs(getContext());
        PartnerManager.getInstance().initUmengPush(getContext());
    }

    /**
     * @description: 保存相关的登录信息并关闭当前页面
     */
    @ReactMethod
    public void dismissRNLogin(String data){
        // The session is stored by setLoginInfo, with its field storage and rank rules. The
        // Activity is left open when that fails.
        if (setLoginInfo(data)) {
            // The Application is cast to AppApplication, so any other Application class throws
            // here; goLoginActinvity gets false here and true in startLoginActivity.
            AppApplication appAppinfo = (AppApplication) getCurrentActivity().getApplication();
            appAppinfo.goLoginActinvity(false,getCurrentActivity());
            // Finishing after goLoginActinvity closes the React Native login screen.
            getCurrentActivity().finish();
        }
    }

    @ReactMethod
    public void pushRegister(){
        Intent intent = new Intent(getCurrentActivity(), WebViewActivity.class);
        // The register page is the web address with "/ToRegister" appended, shown with an action
        // bar and a title.
        intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(getCurrentActivity()) + "/ToRegister");
        intent.putExtra("title","我要注册");
        intent.putExtra("show_actionbar", true);

        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void pushProtocol(){
        Intent intent = new Intent(getCurrentActivity(), WebViewActivity.class);
        // Shown without an action bar and with long press disabled.
        intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(getCurrentActivity()) + ApiEndpoints.AGREEMENT_URL);
        intent.putExtra("show_actionbar", false);
        intent.putExtra("disable_long_click", true);

        getCurrentActivity().startActivity(intent);
    }

    /**
     * @description: 重启app
     */
    @ReactMethod
    public void reStartApp(String msg){
        // A blank or null message only skips the toast; the restart still happens.
        if(StringUtils.isNotBlank(msg)){
            AppUtils.showToast(getContext().getApplicationContext(),msg);
        }
        Intent intent = new Intent(mContext, MainActivity.class);
        // NEW_TASK is required when starting from the application context rather than an Activity,
        // and CLEAR_TASK removes the existing task so MainActivity starts as its only Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    @ReactMethod
    public void startLoginActivity(final String message) {
        if (StringUtils.isNotBlank(message)) {
            AppUtils.showToast(getContext().getApplicationContext(), message);
        }

        // Reaches the same AppApplication through the current Activity's application context; a
        // blank message only skips the toast.
        AppApplication appApplication = (AppApplication) getCurrentActivity().getApplicationContext();
        appApplication.goLoginActinvity(true,getContext());
    }

    /**
     * 跳到WebView 页面
     *
     * @param url 地址
     */
    @ReactMethod
    public void startWebActivity(final String url) {
        // Defaults: empty title, no action bar, long press disabled and back mode 0; showNextTitle
        // gets false.
        startWebActivityAllParams(url, "", false, false, true, 0);
    }


    /**
     * @param url           地址
     * @param title         标题
     * @param showActionBar 是否显示标题栏
     * @param showNextTitle 未使用
     * @param shouldClose   禁用长按
     * @param backMode      返回模式
     */
    @ReactMethod
    public void startWebActivityAllParams(final String url, final String title, final boolean showActionBar, final boolean showNextTitle, final boolean shouldClose, final int backMode) {
        // The Intent is built from the current Activity and started from it too, since
        // getContext() returns that same Activity.
        Intent intent = new Intent(getCurrentActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("show_actionbar", showActionBar);
        intent.putExtra("disable_long_click", shouldClose);
        intent.putExtra("back_mode", backMode);
        getContext().startActivity(intent);
    }

    /**
     * 跳到WebView 页面
     * >>>与startWebActivityAllParams实现内容一致，打开的是QualityReportWebViewActivity<<<
     *
     * @param url           地址
     * @param title         标题
     * @param showActionBar 是否显示标题栏
     * @param showNextTitle 未使用
     * @param shouldClose   禁用长按
     * @param backMode      返回模式
     */
    @ReactMethod
    public void startQualityReportWebViewActivityAllParams(final String url, final String title, final boolean showActionBar, final boolean showNextTitle, final boolean shouldClose, final int backMode) {
        Intent intent = new Intent(getCurrentActivity(), QualityReportWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("show_actionbar", showActionBar);
        intent.putExtra("disable_long_click", shouldClose);
        intent.putExtra("back_mode", backMode);
        getContext().startActivity(intent);
    }

    /**
     * @param threadId    订单ID
     * @param freightType 节点类型
     * @param orderType   订单类型
     */
    @ReactMethod
    public void startPlanDetailActivity(final String threadId, final int freightType, final int orderType) {
        // The extras use other names than the parameters: threadId goes as "order_id" and
        // freightType as "order_node_type".
        Intent intent = new Intent(getContext(), PlanDetailActivity.class);
        intent.putExtra("order_id", threadId);
        intent.putExtra("order_node_type", freightType);
        intent.putExtra("order_type", orderType);
        getContext().startActivity(intent);
    }

    @ReactMethod
    public void getApiAddress(final Callback callback) {
        // Read at call time, unlike the KEY_API_ADDRESS constant, which keeps its value from when
        // getConstants ran.
        if (callback != null) {
            callback.invoke(ApiAddressUtils.getInstance().getApiAddress(getContext()));
        }
    }

    @ReactMethod
    public void getWebAddress(final Callback callback) {
        // Read at call time, unlike the KEY_WEB_ADDRESS constant from getConstants; a null
        // callback is skipped.
        if (callback != null) {
            callback.invoke(ApiAddressUtils.getInstance().getWebAddress(getContext()));
        }
    }

    /**
     * 清除全局变量
     */
    @ReactMethod
    public void clearGlobalVariable() {
        // Same AppApplication cast as in dismissRNLogin, here through the current Activity.
        AppApplication appApplication = (AppApplication) getContext().getApplication();
        appApplication.clearGlobalVariable();
    }


    /**
     * 跳到 可用资金 页面
     *
     */
    @ReactMethod
    public void startAvailableFundsActivity() {
        Intent intent = new Intent(getContext(), AvailableFundsWebViewActivity.class);
        // The page is the web address with "/available" appended.
        intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(getContext()) + "/available");
        intent.putExtra("title", "可用资金");
        intent.putExtra("show_actionbar", true);
        getContext().startActivity(intent);
    }

    /**
     * @description: 跳转到SupplyListActivity
     */
    @ReactMethod
    public void startSupplyListActivity(String title, int type){
        Intent intent = new Intent(getContext(), SupplyListActivity.class);
        intent.putExtra("title",title);
        // The type argument is passed under the key "status".
        intent.putExtra("status",type);
        getContext().startActivity(intent);
    }


    /**
     * 进入我的 计划列表
     *
     * @param title      标题
     * @param nodeType   节点类型
     * @param orderType  订单类型
     * @param orderModel 订单模式
     */
    @ReactMethod
    public void startPlanListActivity(String title, int nodeType, int orderType, int orderModel) {
        Intent intent = new Intent(getContext(), PlanListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("order_type", orderType);
        intent.putExtra("node_type", nodeType);
        intent.putExtra("order_model", orderModel);
        getContext().startActivity(intent);
    }

    /**
     * @description: 跳转到已完成计划列表，type为1时打开PlanListCompletedActivity，否则打开PlanListThirdCompletedActivity
     */
    @ReactMethod
    public void startPlanListCompletedActivity(int type, boolean isArchiveOperation) {
        if (1 == type) {
            Intent intent = new Intent(getContext(), PlanListCompletedActivity.class);
            intent.putExtra("archive_operation", isArchiveOperation);
            getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), PlanListThirdCompletedActivity.class);
            intent.putExtra("archive_operation", isArchiveOperation);
            getContext().startActivity(intent);
        }
    }

    /**
     * @description: 跳转到计划列表的搜索活动
     */
    @ReactMethod
    public void startSearchPlanActivity() {
        Intent intent = new Intent(getContext(), SearchPlanActivity.class);
        // Fixed at 1 for every launch made from JS.
        intent.putExtra("from_type", 1);
        getContext().startActivity(intent);
    }

    /**
     * 跳转到提报线索
     */
    @ReactMethod
    public void startClueDataActivity() {
        Intent intent = new Intent(getContext(), ClueDataActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * 跳转到配置线索
     */
    @ReactMethod
    public void startClueSetupActivity() {
        Intent intent = new Intent(getContext(), ClueSetupActivity.class);
        getContext().startActivity(intent);
    }


    /**
     * @description: 跳转到二维码登录
     */
    @ReactMethod
    public void startQrCodeScannerLoginActivity() {
        Intent intent = new Intent(getContext(), QrCodeScannerLoginActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * @description: 跳转到查看当前服务器地址
     */
    @ReactMethod
    public void startSetConnectAddressActivity() {
        Intent intent = new Intent(getContext(), SetConnectAddressActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * @description: 上传图片
     */
    @ReactMethod
    public void startChooseImageActivity(boolean isCrop) {
        // Started without a request code, so its result never reaches mActivityEventListener and
        // JS gets no image key; startChooseImageActivityForCallback is the variant that reports
        // back.
        Intent intent = new Intent(getContext(), GlobalTakePhotoAndUploadForRnActivity.class);
        intent.putExtra("is_crop", isCrop);
        getContext().startActivity(intent);
    }


    @ReactMethod
    public void startChooseImageActivityForCallback(boolean isCrop, final Callback callback) {
        // A null callback launches nothing. Only one callback is held, so a second call before the
        // first result replaces the earlier callback, which then never fires.
        if (callback != null) {
            mChooseImageAndUploadCallback = callback;

            Intent intent = new Intent(getContext(), GlobalTakePhotoAndUploadForRnActivity.class);
            intent.putExtra("is_crop", isCrop);
            // startActivityForResult on the current Activity routes the result through the React
            // context to mActivityEventListener under REQUEST_CODE_CHOOSE_IMAGE_AND_UPLOAD.
            getContext().startActivityForResult(intent, REQUEST_CODE_CHOOSE_IMAGE_AND_UPLOAD);
        }
    }

    /**
     * Returns the current Activity, not the module's context; it is null while React Native has no
     * Activity attached.
     */
    private Activity getContext() {
        return getCurrentActivity();
    }


    @NonNull
    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.BridgeManager.
        return MODULE_NAME;
    }

}
