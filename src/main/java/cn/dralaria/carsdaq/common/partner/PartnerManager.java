/*
 * Initializes third-party SDKs for Bugly crash reporting, the X5 web core and Umeng push, each
 * gated on the home agreement dialog flag in shared preferences. The manager is a lazily created
 * singleton. Its PushAgent is created on first use by initUmengPush or by either getter and is
 * reused afterwards. initUmengPush sets the notification display options and handlers, then
 * registers with one cached callback that retries once per call on failure. A successful
 * registration broadcasts the device token locally.
 */
package cn.dralaria.carsdaq.common.partner;

import android.content.Context;

import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.push.PushUtils;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.utils.FileUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 第三方管理器
 */
public class PartnerManager {
    
    /** 单例引用 */
    private static volatile PartnerManager instance;
    
    /**
     * Shared by initUmengPush and both getters; whichever runs first creates it with the context
     * it was given.
     */
    private PushAgent mPushAgent;

    //推送注册回调，只创建一次，注册失败时复用它重试
    private IUmengRegisterCallback mIUmengRegisterCallback;

    //本次注册失败后是否已重试过
    private boolean mRegisterRetried;

    {
        mIUmengRegisterCallback = null;
    }

    /**
     * 返回单例
     */
    public static PartnerManager getInstance() {
        // Double-checked locking: the unlocked check skips the lock once an instance exists, and
        // the volatile field makes a fully built instance visible to other threads.
        if (instance == null) {
            synchronized (PartnerManager.class) {
                if (instance == null) {
                    instance = new PartnerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化Bugly
     */
    public void initBugly(Context context) {
        //只有同意首页弹窗的隐私政策后，才初始化Bugly
        if (SharedPreferencesManager.getInstance().isHomeAgreementDialogShowed(context)) {
            // The third argument false turns off Bugly's debug mode.
            CrashReport.initCrashReport(context, PartnerKeys.BUGLY_APP_ID, false);
        }
    }

    /**
     * 初始化X5浏览器内核
     */
    public void initTbs(Context context) {
        //只有同意首页弹窗的隐私政策后，才初始化Tbs
        if (SharedPreferencesManager.getInstance().isHomeAgreementDialogShowed(context)) {
            if (context == null) {
                return;
            }

            // Lets the X5 core download over mobile data as well as Wi-Fi.
            QbSdk.setDownloadWithoutWifi(true);
            // This callback and the TbsListener below have empty bodies, so load, download and
            // install outcomes are not acted on here.
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean arg0) {
                    // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                }

                @Override
                public void onCoreInitFinished() {
                }
            };
            //监听内核下载与安装
            QbSdk.setTbsListener(new TbsListener() {
                @Override
                public void onDownloadFinish(int i) {
                }

                @Override
                public void onInstallFinish(int i) {
                }

                @Override
                public void onDownloadProgress(int i) {
                }
            });
            QbSdk.initX5Environment(context.getApplicationContext(), cb);
        }
    }


    /**
     * 初始化友盟推送，应用启动时初始化
     */
    public void initUmengPush(final Context context) {
        //如果没有同意首页弹窗的隐私政策，则使用预初始化接口
        if(!SharedPreferencesManager.getInstance().isHomeAgreementDialogShowed(context)) {
            // Before consent only preInit runs, so full init, handlers and registration happen
            // only when this method is called again after the flag is set.
            UMConfigure.preInit(context, PartnerKeys.UMENG_APP_KEY, null);
        } else {
            /**
             * 初始化common库
             * 参数1:上下文
             * 参数2:【友盟+】 AppKey
             * 参数3:【友盟+】 Channel
             * 参数4:设备类型
             * 参数5:Push推送业务的secret
             */
            UMConfigure.init(context, PartnerKeys.UMENG_APP_KEY, null, UMConfigure.DEVICE_TYPE_PHONE, PartnerKeys.UMENG_MESSAGE_SECRET);
            // SDK logging is off and transmitted data is encrypted.
            UMConfigure.setLogEnabled(false);
            UMConfigure.setEncryptEnabled(true);

            //获取消息推送代理实例
            if (mPushAgent == null) {
                mPushAgent = PushAgent.getInstance(context);
            }

            //通知点击后的自定义处理
            UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
                @Override
                public void dealWithCustomAction(Context context, UMessage msg) {
                    //处理消息
                    PushUtils.getInstance(context).processUmengCustomMessage(context, msg);
                }
            };

            // After the default display, every notification shown triggers two local broadcasts
            // that refresh the message list and the workbench unread dot.
            UmengMessageHandler messageHandler = new UmengMessageHandler() {
                @Override
                public void dealWithNotificationMessage(Context context, UMessage msg) {
                    super.dealWithNotificationMessage(context, msg);
                    AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastMessagesListRefreshFun();
                    //通知工作台刷新是否有未读消息
                    AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastWorkbenchRedDotRefreshFun();
                }
            };

            mPushAgent.setDisplayNotificationNumber(0);

            //关闭免打扰模式
            mPushAgent.setNoDisturbMode(0, 0, 0, 0);

            //关闭通知的声音、呼吸灯和振动设置
            mPushAgent.setNotificationPlaySound(0);
            mPushAgent.setNotificationPlayLights(0);
            mPushAgent.setNotificationPlayVibrate(0);

            //不设置静音时间段
            mPushAgent.setMuteDurationSeconds(0);

            // Both handlers are new objects on each call and replace any set by an earlier call.
            mPushAgent.setNotificationClickHandler(notificationClickHandler);
            mPushAgent.setMessageHandler(messageHandler);

            // Created once and kept, so repeated init calls and the retry inside onFailure all
            // register with the same callback object.
            if (mIUmengRegisterCallback == null) {
                mIUmengRegisterCallback = new IUmengRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        //注册推送服务，每次调用register方法都会回调该接口
                        FileUtils.saveLog("推送deviceToken获取成功:" + deviceToken);
                        // Listeners of this local broadcast receive the token on every successful
                        // register, including the one after a retry.
                        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastUmengPushRegisterSuccessFun(deviceToken);
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        // The first failure after an initUmengPush call registers again with the same
                        // callback. Later failures are only logged until the next initUmengPush call.
                        FileUtils.saveLog("推送deviceToken获取失败:" + "s=" + s + "|s1=" + s1);
                        //获取失败后记录Log并重新注册
                        if (!mRegisterRetried) {
                            mRegisterRetried = true;
                            mPushAgent.register(mIUmengRegisterCallback);
                        }
                    }
                };
            }

            // Reset on every call so each initUmengPush gets one fresh retry. It must precede
            // register because onFailure reads it.
            mRegisterRetried = false;
            mPushAgent.register(mIUmengRegisterCallback);
        }
    }


    /**
     * Bonree埋点统计，当前未启用
     */
    public void initBonree(Context context) {
    }

    /**
     * 获取友盟推送客户端的注册id
     *
     * @param context
     * @return
     */
    public String getUmengPushAgentRegistrationId(Context context) {
        // Can create the agent even if initUmengPush never ran or consent was not given; no
        // registration is started here.
        if (mPushAgent == null) {
            mPushAgent = PushAgent.getInstance(context);
        }
        return mPushAgent.getRegistrationId();
    }

    /**
     * 获取友盟推送客户端实例
     * @param context
     * @return
     */
    public PushAgent getPushAgent(Context context) {
        if (mPushAgent == null) {
            mPushAgent = PushAgent.getInstance(context);
        }
        return mPushAgent;
    }


}
