/*
 * Each getter reads its address from SharedPreferencesManager on every call and falls back to a
 * fixed default host when the stored value is null or empty. Each setter writes straight through
 * to that store and does no checks on the value.
 */
package cn.dralaria.carsdaq.common;

import android.content.Context;

import org.apache.commons.lang.StringUtils;

import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;

/**
 * Process-wide holder of the base addresses that ApiEndpoints paths are appended to. Each getter
 * returns the address stored through SharedPreferencesManager, or its default host when none is set.
 */
public class ApiAddressUtils {
    private static final String TAG = "ApiAddressUtils";
    private static volatile ApiAddressUtils instance;

    private String apiAddress;
    private String saasApiAddress;
    private String webAddress;

    private ApiAddressUtils() {
        apiAddress = "";
        webAddress = "";
        saasApiAddress = "";
    }

    /**
     * Takes the class lock on every call and creates the single instance on the first one, so
     * callers racing on the first call still share one object.
     */
    public static ApiAddressUtils getInstance() {
        synchronized (ApiAddressUtils.class) {
            if (instance == null) {
                instance = new ApiAddressUtils();
            }
        }
        return instance;
    }

    public String getApiAddress(Context context) {
        // defaultIfEmpty substitutes the default only for null or a zero-length string; a stored
        // value made of spaces is returned unchanged.
        return StringUtils.defaultIfEmpty(SharedPreferencesManager.getInstance().getApiAddress(context), "https://api.autotrade.example");
    }

    /**
     * Passes the value through unvalidated; getApiAddress decides on each read whether to use it
     * or the default.
     */
    public void setApiAddress(Context context, String apiAddress) {
        SharedPreferencesManager.getInstance().setApiAddress(context, apiAddress);
    }

    public String getWebAddress(Context context) {
        return StringUtils.defaultIfEmpty(SharedPreferencesManager.getInstance().getWebAddress(context), "https://web.autotrade.example");
    }

    public void setWebAddress(Context context, String webAddress) {
        SharedPreferencesManager.getInstance().setWebAddress(context, webAddress);
    }

    public String getSaasApiAddress(Context context) {
        return StringUtils.defaultIfEmpty(SharedPreferencesManager.getInstance().getSaasApiAddress(context), "https://saas-api.autotrade.example");
    }

    public void setSaasApiAddress(Context context, String saasApiAddress) {
        SharedPreferencesManager.getInstance().setSaasApiAddress(context, saasApiAddress);
    }

}
