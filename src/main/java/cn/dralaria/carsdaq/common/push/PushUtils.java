/*
 * Turns Umeng push payloads into in-app navigation and owns the notification manager. A lazily
 * created, unsynchronized singleton fetches the NotificationManager when it is built. On Android O
 * and later it also creates a default-importance channel whose id is the package name. Both
 * processUmengCustomMessage overloads parse JSON into a BadgeDataBean, either straight from the
 * Umeng custom field or from the custom member of a MiPushBodyBean. They store the bean on the
 * application and call goApp, which opens a scheme URI chosen from the bean's fields. Parse and
 * navigation errors are caught and logged.
 */
package cn.dralaria.carsdaq.common.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.SchemeCenterActivity;
import cn.dralaria.carsdaq.beans.BadgeDataBean;
import cn.dralaria.carsdaq.beans.MiPushBodyBean;
import cn.dralaria.carsdaq.utils.FileUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Type;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PushUtils {

    private static final String TAG = "PushUtils";

    /**
     * Notice tags checked first in goApp; each maps to a fixed screen regardless of the bean's
     * other fields.
     */
    private static final int NOTICE_TAG_CLUE_LIST = 15;
    private static final int NOTICE_TAG_AVAILABLE_FUNDS = 16;

    private NotificationManager nm;
    private static PushUtils me;
    private Gson gson = new Gson();

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static PushUtils getInstance(Context context) {
        if (me == null) {
            me = new PushUtils(context);
        }
        return me;
    }

    private PushUtils(Context context) {
        // nm is always null in a new instance, so each singleton sets up the manager and channel
        // exactly once.
        if (nm == null) {
            initNotificationManager(context);
        }
    }

    public void processUmengCustomMessage(Context context, final UMessage umsg) {
        if(StringUtils.isNotBlank(umsg.custom)) {
            FileUtils.saveLog(TAG + "|umsg.custom:"+umsg.custom);
            try {
                BadgeDataBean badgeDataBean = gson.fromJson(umsg.custom, BadgeDataBean.class);
                if(null != badgeDataBean) {
                    ((AppApplication)context.getApplicationContext()).setBadgeData(badgeDataBean);
                    goApp(context,badgeDataBean);//跳转app
                }
            } catch (Exception e) {
                FileUtils.saveLog(TAG + "Unexpected: extras is not a valid json"+e);
            }
        }
    }

    public void processUmengCustomMessage(Context context, String extras) {
        if(StringUtils.isNotBlank(extras)) {
            try {
                MiPushBodyBean miPushBodyBean = gson.fromJson(extras, MiPushBodyBean.class);
                if(null != miPushBodyBean) {
                    ((AppApplication)context.getApplicationContext()).setBadgeData(miPushBodyBean.getCustom());
                    goApp(context,miPushBodyBean.getCustom());//跳转app
                }
            } catch (Exception e) {
                FileUtils.saveLog(TAG + "Unexpected: extras is not a valid json"+e);
            }
        }
    }

    /**
     * 通知跳转app页面
     * @param context
     */
    private void goApp(Context context, BadgeDataBean badgeDataBean) {
        if (NOTICE_TAG_CLUE_LIST == badgeDataBean.getNoticeTag()) {
            SchemeCenterActivity.startScheme(context, context.getString(R.string.appscheme)+"://clue_list");
        } else if (NOTICE_TAG_AVAILABLE_FUNDS == badgeDataBean.getNoticeTag()) {
            SchemeCenterActivity.startScheme(context, context.getString(R.string.appscheme)+"://available_funds");
        } else if (badgeDataBean.getNoticeTag() == 0 && 3 == badgeDataBean.getNodeType() && 11 == badgeDataBean.getHandleRank()) {
            SchemeCenterActivity.startScheme(context, context.getString(R.string.appscheme)+"://collection_calendar");
        } else if(StringUtils.isNotBlank(badgeDataBean.getOrderId())) {
            SchemeCenterActivity.startScheme(context, context.getString(R.string.appscheme)+"://order_detail?id="
                    +badgeDataBean.getOrderId()+"&node_type="+badgeDataBean.getNodeType()+"&order_type="+badgeDataBean.getOrderType());
        }
    }

    private String hashMapToJson(Map map) {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        return json;
    }

    private Map<String, String> jsonToMap(String json) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type at runtime,
        // which a plain class literal cannot express.
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        Map<String, String> map = gson.fromJson(json, type);
        return map;
    }

    private void initNotificationManager(Context context) {
        nm = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, so older versions skip channel
        // creation.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context.getApplicationContext(), nm);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context, NotificationManager notificationmanager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications posted to this channel must use the package name as their channel id;
            // creating a channel with an existing id does not change the importance it already
            // has.
            NotificationChannel channel = new NotificationChannel(context.getPackageName(), context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationmanager.createNotificationChannel(channel);
        }
    }

    /**清除所有通知*/
    public void clearNotification(){
        // nm is null only if getSystemService returned null, in which case clearing does nothing.
        if(null != nm) {
            nm.cancelAll();
        }
    }

}
