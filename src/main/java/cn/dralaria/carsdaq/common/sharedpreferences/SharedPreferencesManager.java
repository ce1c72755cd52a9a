/*
 * Holds the logged-in user's session, company settings and app-level values in one process-wide
 * object backed by persisted preferences. Most login values sit in a String field that doubles as
 * a cache: a getter returns the field and, only while it is blank, first loads it through
 * SharePreferenceUtil.getLogin, while a setter assigns the field and then persists it with
 * putLogin. App-wide values such as the agreement flag, version code and server addresses are not
 * cached and go straight to getSysInfo or putSysInfo on each call. Callers get the single instance
 * from getInstance and may pass any Context, since only its application context is handed to
 * storage.
 */
package cn.dralaria.carsdaq.common.sharedpreferences;

import android.content.Context;

import org.apache.commons.lang.StringUtils;

/**
 * SharedPreference管理类
 *
 */
public class SharedPreferencesManager
{
    // 保存apiToken的key
    public static final String PREFKEY_API_TOKEN = "api_token";
    /**
     * Cache for the token, where the empty string means not yet loaded, so getApiToken keeps
     * reading storage for as long as this stays blank.
     */
    private String apiToken = "";

    // 保存userName的key
    public static final String PREFKEY_USER_NAME = "user_name";
    private String userName = "";

    // 保存userPhone的key
    public static final String PREFKEY_USER_PHONE = "user_phone";
    private String userPhone = "";

    // 登录token_type
    public static final String PREFKEY_TOKEN_TYPE = "token_type";
    private String tokenType = "";

    // 当前登录公司id
    public static final String PREFKEY_CURRENT_COMPANY_ID = "current_company_id";
    // 当前登录公司name
    public static final String PREFKEY_CURRENT_COMPANY_NAME = "current_company_name";
    // 当前登录公司类型
    public static final String PREFKEY_CURRENT_COMPANY_TYPE = "current_company_type";
    // 是否创建了计划
    public static final String PREFKEY_IS_CREATE_PLAN = "is_create_plan";
    // 是否门店等级上架管理
    public static final String PREFKEY_IS_SHELF_MANAGE = "is_shelf_manage";

    public static final String PREFKEY_THREAD_VIP_STATUS_STATISTCS = "thread_vip_status_statistics";
    public static final String PREFKEY_THREAD_VIP_STATUS_LIST = "thread_vip_status_list";
    public static final String PREFKEY_THREAD_VIP_STATUS_SET = "thread_vip_status_set";
    /**
     * Company values are cached the same way. setCurrentCompanyInfo fills all ten together, and
     * the three thread-VIP values can also be replaced alone by setThreadVipStatus. Flags hold "1"
     * for true and numeric values hold digit strings.
     */
    private String currentCompanyId = "";
    private String currentCompanyName = "";
    private String currentCompanyType = "";
    private String isCreatePlan = "";
    private String isShelfManage = "";
    private String threadVipStatusStatistics = "";
    private String threadVipStatusList = "";
    private String threadVipStatusSet = "";


    // 客户优质/消费等级
    public static final String PREFKEY_CLIENT_ATTRIBUTE = "client_attribute";
    private String clientAttribute = "";

    // 公司OA流程审批
    public static final String PREFKEY_COMPANY_OA_AUDIT = "company_oa_audit";
    // 是否开启OA审批
    private String companyOaAudit = "";

    /**
     * Written once inside the lock in getInstance; volatile makes the stored reference visible to
     * threads that read it later.
     */
    private static volatile SharedPreferencesManager instance = null;

    /**
     * 单例模式,得到SharedPreferencesManager实例
     *
     * @return SharedPreferencesManager
     */
    public static SharedPreferencesManager getInstance()
    {
        // The lock is taken on every call, not only the first, so two threads racing here cannot
        // each build their own instance and end up with separate caches.
        synchronized (SharedPreferencesManager.class)
        {
            if (instance == null)
            {
                instance = new SharedPreferencesManager();
            }
        }
        return instance;
    }

    /**
     * 取得 apiToken
     *
     * @return
     */
    public String getApiToken(Context context)
    {
        // isBlank treats null, empty and whitespace-only text as not loaded. A token stored as
        // blank therefore triggers a fresh storage read on every call, while any non-blank value
        // is served from memory until setApiToken replaces it.
        if (StringUtils.isBlank(apiToken))
        {
            // 从SharedPreferences取得
            apiToken = (String)SharePreferenceUtil.getLogin(context.getApplicationContext(), PREFKEY_API_TOKEN, "");
        }
        return apiToken;
    }

    public void setApiToken(Context context, String apiToken)
    {
        // The field is assigned before the write, so a following getApiToken returns the new token
        // from memory. Passing a blank value makes the next getApiToken go back to storage
        // instead.
        this.apiToken = apiToken;
        // 保存到SharedPreferences
        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_API_TOKEN, apiToken);
    }

    /**
     * 取得 userName
     *
     * @return
     */
    public String getUserName(Context context)
    {
        // Same lazy load as getApiToken, with "" as the fallback handed to getLogin.
        if (StringUtils.isBlank(userName))
        {
            // 从SharedPreferences取得
            userName = (String)SharePreferenceUtil.getLogin(context.getApplicationContext(), PREFKEY_USER_NAME, "");
        }
        return userName;
    }

    public void setUserName(Context context, String userName)
    {
        // Same cache-then-persist order as setApiToken.
        this.userName = userName;
        // 保存到SharedPreferences
        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_USER_NAME, userName);
    }

    /**
     * 取得 userPhone
     *
     * @return
     */
    public String getUserPhone(Context context)
    {
        if (StringUtils.isBlank(userPhone))
        {
            // 从SharedPreferences取得
            userPhone = (String)SharePreferenceUtil.getLogin(context.getApplicationContext(), PREFKEY_USER_PHONE, "");
        }
        return userPhone;
    }

    public void setUserPhone(Context context, String userPhone)
    {
        this.userPhone = userPhone;
        // 保存到SharedPreferences
        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_USER_PHONE, userPhone);
    }

    /**
     * 取得 tokenType
     *
     * @return
     */
    public String getTokenType(Context context)
    {
        // Unlike the other login getters, this one hands "bearer" to getLogin as the fallback
        // rather than "".
        if (StringUtils.isBlank(tokenType))
        {
            // 从SharedPreferences取得
            tokenType = (String)SharePreferenceUtil.getLogin(context.getApplicationContext(), PREFKEY_TOKEN_TYPE, "bearer");
        }
        return tokenType;
    }

    public void setTokenType(Context context, String tokenType)
    {
        this.tokenType = tokenType;
        // 保存到SharedPreferences
        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_TOKEN_TYPE, tokenType);
    }

    /**
     * Replaces all ten company-related values at once. Every cache field is assigned first, then
     * each value is persisted under its own key, one putLogin call per key. Any argument left
     * blank here is reloaded by its getter on the next read, which returns whatever this method
     * just wrote.
     */
    public void setCurrentCompanyInfo(Context context, String currentCompanyId, String currentCompanyName, String currentCompanyType, String isCreatePlan, String isShelfManage, String threadVipStatusStatistics, String threadVipStatusList, String threadVipStatusSet, String clientAttribute, String companyOaAudit)
    {
        this.currentCompanyId = currentCompanyId;
        this.currentCompanyName = currentCompanyName;
        this.currentCompanyType = currentCompanyType;
        this.isCreatePlan = isCreatePlan;
        this.isShelfManage = isShelfManage;
        this.threadVipStatusStatistics = threadVipStatusStatistics;
        this.threadVipStatusList = threadVipStatusList;
        this.threadVipStatusSet = threadVipStatusSet;
        this.clientAttribute = clientAttribute;
        this.companyOaAudit = companyOaAudit;

        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_CURRENT_COMPANY_ID, currentCompanyId);
        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_CURRENT_COMPANY_NAME, currentCompanyName);
        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_CURRENT_COMPANY_TYPE, currentCompanyType);
        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_IS_CREATE_PLAN, isCreatePlan);
        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_IS_SHELF_MANAGE, isShelfManage);
        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_THREAD_VIP_STATUS_STATISTCS, threadVipStatusStatistics);
        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_THREAD_VIP_STATUS_LIST, threadVipStatusList);
        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_THREAD_VIP_STATUS_SET, threadVipStatusSet);
        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_CLIENT_ATTRIBUTE, clientAttribute);
        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_COMPANY_OA_AUDIT, companyOaAudit);
    }

    /**
     * 当前用户属于哪一级别
     * @param context 上下文
     * @param userRanks 级别
     */
    public void setUserRanks(Context context, String userRanks)
    {
        // Not cached in a field. The key is the literal "user_ranks" rather than a constant, so
        // getUserRanks must use the same string.
        SharePreferenceUtil.putLogin(context.getApplicationContext(), "user_ranks", userRanks);
    }

    public String getUserRanks(Context context)
    {
        // Reads storage on every call, with "" as the fallback.
        return (String)SharePreferenceUtil.getLogin(context.getApplicationContext(), "user_ranks", "");
    }

    /**
     * 取得 currentCompanyId
     *
     * @param context
     * @return
     */
    public String getCurrentCompanyId(Context context)
    {
        // Company id and name load lazily like the token, with "" as the fallback.
        if (StringUtils.isBlank(currentCompanyId))
        {
            // 从SharedPreferences取得
            currentCompanyId = (String)SharePreferenceUtil.getLogin(context.getApplicationContext(), PREFKEY_CURRENT_COMPANY_ID, "");
        }
        return currentCompanyId;
    }

    /**
     * 取得 currentCompanyName
     *
     * @param context
     * @return
     */
    public String getCurrentCompanyName(Context context)
    {
        if (StringUtils.isBlank(currentCompanyName))
        {
            // 从SharedPreferences取得
            currentCompanyName = (String) SharePreferenceUtil.getLogin(context.getApplicationContext(), PREFKEY_CURRENT_COMPANY_NAME, "");
        }
        return currentCompanyName;
    }

    /**
     * 取得 currentCompanyType
     *
     * @param context
     * @return
     */
    public int getCurrentCompanyType(Context context)
    {
        // Loads lazily like the string getters. The cache stays a String and is converted to int
        // on each call.
        if (StringUtils.isBlank(currentCompanyType))
        {
            // 从SharedPreferences取得
            currentCompanyType = (String)SharePreferenceUtil.getLogin(context.getApplicationContext(), PREFKEY_CURRENT_COMPANY_TYPE, "");
        }

        // In commons-lang, isNumeric accepts only digits, so "-1", "1.5" or " 2" fall through to
        // 0. It also returns true for the empty string, which is why isNotBlank is checked first.
        // For example, "3" returns 3 and "" returns 0.
        if (StringUtils.isNotBlank(currentCompanyType) && StringUtils.isNumeric(currentCompanyType))
        {
            // A digit string beyond the int range, such as "3000000000", passes isNumeric and
            // makes parseInt throw NumberFormatException.
            return Integer.parseInt(currentCompanyType);
        }
        return 0;
    }


    /**
     * 是否创建了计划
     *
     * @param context
     * @return
     */
    public boolean isCreatePlan(Context context)
    {
        // A stored "0" is not blank, so it stays cached and storage is not read again. Only blank
        // values trigger a reload.
        if (StringUtils.isBlank(isCreatePlan))
        {
            isCreatePlan = (String) SharePreferenceUtil.getLogin(context.getApplicationContext(), PREFKEY_IS_CREATE_PLAN, "");
        }
        // Only the exact string "1" counts as true; "true", "01", " 1" and null all give false.
        return StringUtils.equals("1", isCreatePlan);
    }

    /**
     * 是否门店等级上下架管理
     * @param context
     *
     * @return -
     */
    public boolean isShelfManage(Context context)
    {
        // Same lazy load and exact "1" check as isCreatePlan.
        if (StringUtils.isBlank(isShelfManage))
        {
            isShelfManage = (String)SharePreferenceUtil.getLogin(context.getApplicationContext(), PREFKEY_IS_SHELF_MANAGE, "");
        }
        return StringUtils.equals("1", isShelfManage);
    }

    /**
     * 是否看统计
     * @param context
     *
     * @return
     */
    public boolean isThreadVipStatusStatistics(Context context)
    {
        // The three thread-VIP flags share one pattern: lazy load, then an exact "1" comparison.
        if (StringUtils.isBlank(threadVipStatusStatistics))
        {
            threadVipStatusStatistics = (String)SharePreferenceUtil.getLogin(context.getApplicationContext(), PREFKEY_THREAD_VIP_STATUS_STATISTCS, "");
        }
        return StringUtils.equals("1", threadVipStatusStatistics);
    }

    /**
     * 是否看列表
     * @param context
     *
     * @return
     */
    public boolean isThreadVipStatusList(Context context)
    {
        if (StringUtils.isBlank(threadVipStatusList))
        {
            threadVipStatusList = (String)SharePreferenceUtil.getLogin(context.getApplicationContext(), PREFKEY_THREAD_VIP_STATUS_LIST, "");
        }
        return StringUtils.equals("1", threadVipStatusList);
    }

    /**
     * 是否具有设置权限
     * @param context
     *
     * @return
     */
    public boolean isThreadVipStatusSet(Context context)
    {
        if (StringUtils.isBlank(threadVipStatusSet))
        {
            threadVipStatusSet = (String)SharePreferenceUtil.getLogin(context.getApplicationContext(), PREFKEY_THREAD_VIP_STATUS_SET, "");
        }
        return StringUtils.equals("1", threadVipStatusSet);
    }

    /**
     * Overwrites only the three thread-VIP values, under the same keys setCurrentCompanyInfo uses
     * and in the same cache-then-persist order. Whichever of the two methods runs last decides
     * what these getters return.
     */
    public void setThreadVipStatus(Context context, String threadVipStatusStatistics, String threadVipStatusList, String threadVipStatusSet)
    {
        this.threadVipStatusStatistics = threadVipStatusStatistics;
        this.threadVipStatusList = threadVipStatusList;
        this.threadVipStatusSet = threadVipStatusSet;
        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_THREAD_VIP_STATUS_STATISTCS, threadVipStatusStatistics);
        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_THREAD_VIP_STATUS_LIST, threadVipStatusList);
        SharePreferenceUtil.putLogin(context.getApplicationContext(), PREFKEY_THREAD_VIP_STATUS_SET, threadVipStatusSet);
    }

    /**
     * 获取客户等级
     *
     * @param context
     *
     * @return
     */
    public int getClientAttribute(Context context)
    {
        if(StringUtils.isBlank(clientAttribute))
        {
            clientAttribute = (String)SharePreferenceUtil.getLogin(context.getApplicationContext(), PREFKEY_CLIENT_ATTRIBUTE, "");
        }
        // Same digits-only conversion as getCurrentCompanyType: "2" gives 2, while blank or
        // non-digit text gives 0.
        if (StringUtils.isNotBlank(clientAttribute) && StringUtils.isNumeric(clientAttribute))
        {
            return Integer.parseInt(clientAttribute);
        }
        return 0;
    }

    /**
     * 判断是否开启了OA流程
     *
     * @param context
     * @return
     */
    public boolean isCompanyOaAudit(Context context)
    {
        // Same lazy load as the other flags; true only when the stored text is exactly "1".
        if(StringUtils.isBlank(companyOaAudit))
        {
            companyOaAudit = (String)SharePreferenceUtil.getLogin(context.getApplicationContext(), PREFKEY_COMPANY_OA_AUDIT, "");
        }
        return StringUtils.equals("1", companyOaAudit);
    }

    /**
     * Used with the sys-info calls rather than the login ones, like the version code and address
     * keys below.
     */
    public static final String PREFKEY_AGREEMENT_DIALOG = "AgreementDialogShowed";

    /**
     * 记录首页协议弹窗已显示
     *
     * @param context
     */
    public void setHomeAgreementDialogShowed(Context context)
    {
        // Only ever writes true; no method in this class sets the flag back to false.
        SharePreferenceUtil.putSysInfo(context.getApplicationContext(), PREFKEY_AGREEMENT_DIALOG, true);
    }

    /**
     * 当前用户的version
     * @param context
     * @param versionCode
     *          version
     */
    public void setShareVersionCode(Context context, int versionCode)
    {
        SharePreferenceUtil.putSysInfo(context.getApplicationContext(), "versionCode", versionCode);
    }
    public int getShareVersionCode(Context context)
    {
        // -1 is handed to getSysInfo as the fallback, so a version code that was never stored
        // reads as -1, below any positive version code. The Integer result is unboxed to int.
        return (Integer)SharePreferenceUtil.getSysInfo(context.getApplicationContext(), "versionCode", -1);
    }

    /**
     * 首页协议弹窗是否已显示
     *
     * @return false 未显示 true已显示
     */
    public boolean isHomeAgreementDialogShowed(Context context)
    {
        // false is the fallback, so before setHomeAgreementDialogShowed runs this reports the
        // dialog as not shown.
        return (Boolean)SharePreferenceUtil.getSysInfo(context.getApplicationContext(), PREFKEY_AGREEMENT_DIALOG, false);
    }

    /**
     * Server addresses are not cached. Each getter reads storage with "" as the fallback, so a
     * change made through a setter is seen by the very next get.
     */
    public static final String PREFKEY_API_ADDRESS = "ApiAddress";
    public static final String PREFKEY_WEB_ADDRESS = "WebAddress";
    public static final String PREFKEY_SAAS_API_ADDRESS = "SaasApiAddress";
    /** Api接口的地址 */
    public void setApiAddress(Context context, String apiAddress)
    {
        // Stored as given, with no check on the text.
        SharePreferenceUtil.putSysInfo(context.getApplicationContext(), PREFKEY_API_ADDRESS, apiAddress);
    }
    public String getApiAddress(Context context)
    {
        return (String) SharePreferenceUtil.getSysInfo(context.getApplicationContext(), PREFKEY_API_ADDRESS, "");
    }

    /** Web页面的地址 */
    public void setWebAddress(Context context, String webAddress)
    {
        SharePreferenceUtil.putSysInfo(context.getApplicationContext(), PREFKEY_WEB_ADDRESS, webAddress);
    }
    public String getWebAddress(Context context)
    {
        return (String) SharePreferenceUtil.getSysInfo(context.getApplicationContext(), PREFKEY_WEB_ADDRESS, "");
    }

    public void setSaasApiAddress(Context context, String saasApiAddress)
    {
        SharePreferenceUtil.putSysInfo(context.getApplicationContext(), PREFKEY_SAAS_API_ADDRESS, saasApiAddress);
    }
    public String getSaasApiAddress(Context context)
    {
        return (String) SharePreferenceUtil.getSysInfo(context.getApplicationContext(), PREFKEY_SAAS_API_ADDRESS, "");
    }

    public String getCodePushKey(Context context)
    {
        return "YOUR_CODEPUSH_DEPLOYMENT_KEY";
    }
    public int getCodePushKeyIndex(Context context)
    {
        return -1;
    }
    public void setCodePushKeyIndex(Context context, int index)
    {
    }
}
