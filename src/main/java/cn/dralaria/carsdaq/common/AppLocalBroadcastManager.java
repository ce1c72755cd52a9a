/*
 * Wraps LocalBroadcastManager so that screens and other parts of the app can signal each other
 * inside the process by action name. init must run once before anything else: until it has a
 * LocalBroadcastManager, every send and register call silently does nothing. The action constants
 * pair with the key constants listed under them. The named send methods build the matching Intent
 * and route it through sendBroadcast(Intent).
 */
package cn.dralaria.carsdaq.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.dralaria.carsdaq.beans.ChoosedCompanyBean;

import org.apache.commons.lang.StringUtils;

public class AppLocalBroadcastManager {
    private static volatile AppLocalBroadcastManager instance;
    private LocalBroadcastManager mLBM;
    private Context mContext;

    /**
     * These are action names, and each is the whole IntentFilter match, so sender and receiver
     * must use the same constant.
     */
    public static final String APP_BROADCAST_ARCHIVE_LIST_REFRESH = "app_broadcast_archive_list_refresh"; // 订单归档 app_broadcast_archive_list_refresh
    public static final String APP_BROADCAST_PLAN_LIST_REFRESH = "app_broadcast_plan_list_refresh"; // 我的 待计划列表(全部、已计划和终止) 列表数据需要重新获取时发出此类型广播
    public static final String APP_BROADCAST_MESSAGES_LIST_REFRESH = "app_broadcast_message_list_refresh"; // 我的 消息列表 列表数据需要重新获取时发出此类型广播
    public static final String APP_BROADCAST_WORKBENCH_RED_DOT_REFRESH = "app_broadcast_message_workbench_red_dot_refresh"; // 首页-工作台 消息、售后平台 订单相关小红点刷新时发出此类型广播
    public static final String APP_BROADCAST_MINE_REFRESH = "app_broadcast_mine_refresh"; // 个人信息刷新
    public static final String APP_BROADCAST_SWITCH_COMPANY = "app_broadcast_switch_company"; // 切换公司
    /**
     * Extra key for the ChoosedCompanyDataBean that sendAppLocalBroadcastSwitchCompanyFun attaches
     * to APP_BROADCAST_SWITCH_COMPANY.
     */
    public static final String APP_BROADCAST_SWITCH_COMPANY_INTENT_BEAN = "company_bean"; // 切换公司
    public static final String APP_BROADCAST_SWITCH_COMPANY_FOR_RN = "app_broadcast_switch_company_for_rn";

    public static final String APP_BROADCAST_RN_LOGIN = "app_broadcast_rn_login";
    public static final String APP_BROADCAST_VERIFY_AGENT_COMPANY_RESULT = "app_broadcast_verify_agent_company_result"; // H5跳转app进行代购下单时企业验证
    /**
     * Keys for the four strings that sendAppLocalBroadcastVerifyAgentCompanyFun puts on the
     * verify-result broadcast.
     */
    public static final String APP_BROADCAST_VERIFY_AGENT_COMPANY_RESULT_INTENT_KEY_VAT_COMPANY_NAME = "vat_company_name"; // H5跳转app进行代购下单时企业名称
    public static final String APP_BROADCAST_VERIFY_AGENT_COMPANY_RESULT_INTENT_KEY_VAT_BANK_NAME = "vat_bank_name"; // H5跳转app进行代购下单时开户行名称
    public static final String APP_BROADCAST_VERIFY_AGENT_COMPANY_RESULT_INTENT_KEY_VAT_BANK_NUMBER = "vat_bank_number"; // H5跳转app进行代购下单时银行卡号
    public static final String APP_BROADCAST_VERIFY_AGENT_COMPANY_RESULT_INTENT_KEY_VAT_BANK_CNAPS_CODE = "vat_bank_cnaps_code"; // H5跳转app进行代购下单时开户行联行号

    public static final String APP_BROADCAST_SWITCH_COMPANY_FAILED = "app_broadcast_switch_company_failed";
    public static final String APP_BROADCAST_UMENG_PUSH_REGISTER_SUCCESS = "app_broadcast_umeng_push_register_success";

    public static final String APP_BROADCAST_SUPPLY_REFRESH = "app_broadcast_supply_list_refresh"; // 上游 车源列表、订单列表 需要重新数据时发出此类型广播
    public static final String APP_BROADCAST_TRADING_FLOOR_REFRESH = "app_broadcast_trading_floor_refresh"; // 交易服务订单列表刷新

    public static final String APP_BROADCAST_ORDER_DETAIL_REFRESH = "app_broadcast_order_detail_refresh"; // 刷新rn站内订单
    /**
     * Boolean extra on APP_BROADCAST_ORDER_DETAIL_REFRESH.
     */
    public static final String APP_BROADCAST_ORDER_DETAIL_REFRESH_INTENT_KEY_IS_SHOW_SKELETON = "is_show_skeleton"; // 刷新rn站内订单

    public static final String APP_BROADCAST_ORDER_DETAIL_BACK = "app_broadcast_order_detail_back"; // rn站内订单页返回
    public static final String APP_BROADCAST_RN_CHOOSED_IMAGE_AND_UPLOAD_RESULT = "app_broadcast_rn_choosed_image_and_upload_result";
    /**
     * String extra on the image upload result broadcast.
     */
    public static final String APP_BROADCAST_RN_CHOOSED_IMAGE_AND_UPLOAD_RESULT_INTENT_IMAGE_KEY = "image_key";

    /**
     * Takes the class lock on every call; the first call creates the instance, which holds no
     * LocalBroadcastManager until init runs.
     */
    public static AppLocalBroadcastManager getInstance() {
        synchronized (AppLocalBroadcastManager.class) {
            if (instance == null) {
                instance = new AppLocalBroadcastManager();
            }
        }
        return instance;
    }

    /**
     * Only the first call with a non-null context takes effect; later calls, even with another
     * context, are ignored. The context is kept as passed, not converted to the application
     * context.
     */
    public void init(@NonNull Context context) {
        if (context != null && mLBM == null) {
            mContext = context;
            mLBM = LocalBroadcastManager.getInstance(context);
        }
    }

    /**
     * A blank action, or a call before init, sends nothing and reports nothing.
     */
    public void sendBroadcast(@NonNull String action) {
        if (StringUtils.isNotBlank(action)) {
            Intent intent = new Intent(action);
            if (mLBM != null) {
                mLBM.sendBroadcast(intent);
            }
        }
    }

    /**
     * A blank key still sends the broadcast, only without the extra.
     */
    public void sendBroadcast(@NonNull String action, @NonNull String intentKey, @NonNull int intentValue) {
        if (StringUtils.isNotBlank(action)) {
            Intent intent = new Intent(action);
            if (StringUtils.isNotBlank(intentKey)) {
                intent.putExtra(intentKey, intentValue);
            }
            if (mLBM != null) {
                mLBM.sendBroadcast(intent);
            }
        }
    }

    /**
     * Unlike the int overload, a blank value cancels the whole broadcast, not just the extra:
     * sendBroadcast(a, "k", "") sends nothing.
     */
    public void sendBroadcast(@NonNull String action, @NonNull String intentKey, @NonNull String intentValue) {
        if (StringUtils.isNotBlank(action) && StringUtils.isNotBlank(intentValue)) {
            Intent intent = new Intent(action);
            if (StringUtils.isNotBlank(intentKey)) {
                intent.putExtra(intentKey, intentValue);
            }
            if (mLBM != null) {
                mLBM.sendBroadcast(intent);
            }
        }
    }

    /**
     * Every named send method below ends here, so they all depend on init having run.
     */
    public void sendBroadcast(@NonNull Intent intent) {
        if (intent != null) {
            if (mLBM != null) {
                mLBM.sendBroadcast(intent);
            }
        }
    }

    /**
     * Each call builds a filter for exactly one action, so a receiver that needs several actions
     * is registered once per action.
     */
    public void registerReceiver(@NonNull BroadcastReceiver receiver, @NonNull String action) {
        if (receiver != null && StringUtils.isNotBlank(action)) {
            if (mLBM != null) {
                IntentFilter filter = new IntentFilter(action);
                mLBM.registerReceiver(receiver, filter);
            }
        }
    }

    /**
     * Removes the receiver from every action it was registered for.
     */
    public void unregisterReceiver(@NonNull BroadcastReceiver receiver) {
        if (receiver != null) {
            if (mLBM != null) {
                mLBM.unregisterReceiver(receiver);
            }
        }
    }

    /**
     * 我的 待计划列表(全部、已计划和终止) 列表数据需要重新获取时发出该广播
     */
    public void sendAppLocalBroadcastPlanListRefreshFun() {
        // A plain notification with no extras, like the other refresh senders below.
        Intent intent = new Intent(APP_BROADCAST_PLAN_LIST_REFRESH);
        sendBroadcast(intent);
    }

    /**
     * 我的 消息列表 列表数据需要重新获取时发出该广播
     */
    public void sendAppLocalBroadcastMessagesListRefreshFun() {
        Intent intent = new Intent(APP_BROADCAST_MESSAGES_LIST_REFRESH);
        sendBroadcast(intent);
    }

    /**
     * 首页-工作台 消息、售后平台 订单相关小红点刷新时发出该广播
     */
    public void sendAppLocalBroadcastWorkbenchRedDotRefreshFun() {
        Intent intent = new Intent(APP_BROADCAST_WORKBENCH_RED_DOT_REFRESH);
        sendBroadcast(intent);
    }

    /**
     * 个人信息刷新
     */
    public void sendAppLocalBroadcastMineRefreshFun() {
        Intent intent = new Intent(APP_BROADCAST_MINE_REFRESH);
        sendBroadcast(intent);
    }

    /**
     * 交易服务订单列表刷新
     */
    public void sendAppLocalBroadcastTradingFloorRefreshFun() {
        Intent intent = new Intent(APP_BROADCAST_TRADING_FLOOR_REFRESH);
        sendBroadcast(intent);
    }

    /**
     * 上游 车源列表、订单列表 需要重新数据时发出该广播
     */
    public void sendAppLocalBroadcastSupplyRefreshFun() {
        Intent intent = new Intent(APP_BROADCAST_SUPPLY_REFRESH);
        sendBroadcast(intent);
    }

    /**
     * H5跳转app进行代购下单时企业验证，验证成功后，发送此广播
     */
    public void sendAppLocalBroadcastVerifyAgentCompanyFun(String companyName, String companyBankName,
                                                           String companyBankNumber, String companyBankCode) {
        // All four values are put as given, including null or empty ones, under the keys defined
        // above.
        Intent intent = new Intent(APP_BROADCAST_VERIFY_AGENT_COMPANY_RESULT);
        intent.putExtra(APP_BROADCAST_VERIFY_AGENT_COMPANY_RESULT_INTENT_KEY_VAT_COMPANY_NAME, companyName);
        intent.putExtra(APP_BROADCAST_VERIFY_AGENT_COMPANY_RESULT_INTENT_KEY_VAT_BANK_NAME, companyBankName);
        intent.putExtra(APP_BROADCAST_VERIFY_AGENT_COMPANY_RESULT_INTENT_KEY_VAT_BANK_NUMBER, companyBankNumber);
        intent.putExtra(APP_BROADCAST_VERIFY_AGENT_COMPANY_RESULT_INTENT_KEY_VAT_BANK_CNAPS_CODE, companyBankCode);
        sendBroadcast(intent);
    }

    /**
     * 切换公司
     */
    public void sendAppLocalBroadcastSwitchCompanyFun(ChoosedCompanyBean.ChoosedCompanyDataBean choosedCompanyDataBean) {
        Intent intent = new Intent(APP_BROADCAST_SWITCH_COMPANY);
        // putExtra has no Object overload, so ChoosedCompanyDataBean must be Serializable or
        // Parcelable for this to compile.
        intent.putExtra(APP_BROADCAST_SWITCH_COMPANY_INTENT_BEAN, choosedCompanyDataBean);
        sendBroadcast(intent);
    }

    /**
     * 切换公司
     */
    public void sendAppLocalBroadcastSwitchCompanyForRNFun(String choosedCompanyStr) {
        Intent intent = new Intent(APP_BROADCAST_SWITCH_COMPANY_FOR_RN);
        // Uses the literal key "data", which has no constant, so receivers must read the same
        // literal.
        intent.putExtra("data", choosedCompanyStr);
        sendBroadcast(intent);
    }
    
    /**
     * 刷新rn站内订单
     */
    public void sendAppLocalBroadcastOrderDetailRefreshFun(boolean isShowSkeleton) {
        Intent intent = new Intent(APP_BROADCAST_ORDER_DETAIL_REFRESH);
        intent.putExtra(APP_BROADCAST_ORDER_DETAIL_REFRESH_INTENT_KEY_IS_SHOW_SKELETON, isShowSkeleton);
        sendBroadcast(intent);
    }

    public void sendAppLocalBroadcastSwitchCompanyFailedFun() {
        Intent intent = new Intent(APP_BROADCAST_SWITCH_COMPANY_FAILED);
        sendBroadcast(intent);
    }

    public void sendAppLocalBroadcastUmengPushRegisterSuccessFun(String data) {
        Intent intent = new Intent(APP_BROADCAST_UMENG_PUSH_REGISTER_SUCCESS);
        // Also uses the literal key "data", and the string is put unchecked.
        intent.putExtra("data", data);
        sendBroadcast(intent);
    }

    public void sendAppLocalBroadcastRnChoosedImageAndUploadResultFun(String imageKey) {
        Intent intent = new Intent(APP_BROADCAST_RN_CHOOSED_IMAGE_AND_UPLOAD_RESULT);
        // imageKey is put unchecked, so a null value reaches receivers as null.
        intent.putExtra(APP_BROADCAST_RN_CHOOSED_IMAGE_AND_UPLOAD_RESULT_INTENT_IMAGE_KEY, imageKey);
        sendBroadcast(intent);
    }

    /**
     * Carries no extras; receivers of APP_BROADCAST_RN_LOGIN get only the action.
     */
    public void sendAppLocalBroadcastRnLogin() {
        Intent intent = new Intent(APP_BROADCAST_RN_LOGIN);
        sendBroadcast(intent);
    }
}
