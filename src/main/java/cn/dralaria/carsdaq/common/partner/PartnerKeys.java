/*
 * Holds the app ids, keys and secrets for the third-party SDKs as compile-time string constants.
 * PartnerManager reads the Bugly id and the Umeng key and message secret when it initializes those
 * SDKs. Any constant here that needs a real value must be filled in before that SDK can register.
 */
package cn.dralaria.carsdaq.common.partner;

public class PartnerKeys {

    /** Bugly的APPID */
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    public static final String BUGLY_APP_KEY = "YOUR_BUGLY_APP_KEY";
    /** 微信开放平台申请得到的APP_ID */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /** 微信支付商户号 */
    public static final String WX_MCH_ID = "";
    /** 微信支付的API 密钥 */
    public static final String WX_API_KEY = "";
    /** 友盟推送AppKey */
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    /** 友盟推送Message Secret */
    public static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    /** 小米推送AppId */
    public static final String MI_APP_ID = "YOUR_MI_APP_ID";
    /** 小米推送AppKey */
    public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";
    /** 小米推送AppSecret */
    public static final String MI_MESSAGE_SECRET = "YOUR_MI_MESSAGE_SECRET";

    /** Bonree埋点AppID */
    public static final String BONREE_APP_ID = "YOUR_BONREE_APP_ID";
}
