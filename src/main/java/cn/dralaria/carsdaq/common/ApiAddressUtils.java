package cn.dralaria.carsdaq.common;

import android.content.Context;

/**
 * Process-wide holder of the base addresses that ApiEndpoints paths are appended to. Each getter
 * returns a fixed host and ignores its Context argument.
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
     * The lock is taken on every call, so the instance is created exactly once even when threads
     * race.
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
        return "https://api.autotrade.example";
    }

    public void setApiAddress(Context context, String apiAddress) {
    }

    public String getWebAddress(Context context) {
        return "https://web.autotrade.example";
    }

    public void setWebAddress(Context context, String webAddress) {
    }

    public String getSaasApiAddress(Context context) {
        return "https://saas-api.autotrade.example";
    }

    public void setSaasApiAddress(Context context, String saasApiAddress) {
    }

}
