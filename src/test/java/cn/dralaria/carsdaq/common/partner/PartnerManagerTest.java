/*
 * Checks that third-party SDK start-up waits for the user's agreement, and what the push SDK does
 * once it has started. The first test calls initPartner before and after
 * setHomeAgreementDialogShowed. Each time it compares the init counters on CrashReport and QbSdk
 * and the events emitted by the current React context. The other two tests feed UMessage objects
 * through PushAgent, once as a delivered message and once as a tapped notification. They check the
 * local broadcasts, the badge data on the application and the deep-link intent that result, and
 * both rely on agreeAndStartPush setting the agreement flag before initPartner.
 */
package cn.dralaria.carsdaq.common.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.reactnaitve.RNBroadcastModule;
import cn.dralaria.carsdaq.reactnaitve.original.BridgeManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartnerManagerTest {

    @Test
    public void afterTheAgreementPushRegistersAndHandsItsDeviceTokenToJavaScriptAndTheSdksStart() {
        BridgeManager bridge = TestApp.bridge();
        ReactContext rc = ((ReactApplication) TestApp.context()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // Points the bridge's broadcast module at the push register-success action under the name
        // push, so the test can see whether that broadcast reaches the emitted-event list checked
        // at the end.
        rc.getNativeModule(RNBroadcastModule.class).receiveEvent("push", AppLocalBroadcastManager.APP_BROADCAST_UMENG_PUSH_REGISTER_SUCCESS);
        // Baselines are read rather than assuming zero, so only the change caused by initPartner
        // is asserted.
        int bugly = CrashReport.initCount();
        int tbs = QbSdk.initCount();

        bridge.initPartner();
        // Idling the main looper runs any work initPartner posted there before the counters are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Without the agreement flag, initPartner must start nothing: both counters stay unchanged
        // and no event is emitted.
        assertEquals(bugly, CrashReport.initCount());
        assertEquals(tbs, QbSdk.initCount());
        assertTrue(rc.getEmittedEvents().isEmpty());

        bridge.setHomeAgreementDialogShowed();
        bridge.initPartner();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the flag is set, each SDK is initialised exactly once. The first emitted event then
        // carries the push device token under the key data, equal to the one PartnerManager
        // reports.
        assertEquals(bugly + 1, CrashReport.initCount());
        assertEquals(tbs + 1, QbSdk.initCount());
        Map.Entry<String, Object> event = rc.getEmittedEvents().get(0);
        assertEquals(AppLocalBroadcastManager.APP_BROADCAST_UMENG_PUSH_REGISTER_SUCCESS, event.getKey());
        String token = PartnerManager.getInstance().getUmengPushAgentRegistrationId(TestApp.context());
        assertFalse(token.isEmpty());
        assertEquals(token, ((ReadableMap) event.getValue()).toHashMap().get("data"));
    }

    @Test
    public void anArrivingMessageAsksTheMessageListAndTheWorkbenchDotToRefresh() {
        Context app = agreeAndStartPush();
        List<String> heard = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter(AppLocalBroadcastManager.APP_BROADCAST_MESSAGES_LIST_REFRESH);
        filter.addAction(AppLocalBroadcastManager.APP_BROADCAST_WORKBENCH_RED_DOT_REFRESH);
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);

        // The custom payload is JSON. The assertion compares an ordered list, so exactly two
        // broadcasts must arrive, the list refresh first and then the red-dot refresh.
        PushAgent.getInstance(app).deliverMessage(app, message("{\"badge\":3,\"order_id\":\"1001\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(AppLocalBroadcastManager.APP_BROADCAST_MESSAGES_LIST_REFRESH,
                AppLocalBroadcastManager.APP_BROADCAST_WORKBENCH_RED_DOT_REFRESH), heard);
    }

    @Test
    public void aTappedNotificationKeepsItsBadgeDataAndOpensTheDeepLinkItNames() {
        Context app = agreeAndStartPush();
        PushAgent.getInstance(app).clickNotification(app,
                message("{\"badge\":3,\"plan\":2,\"order_id\":\"1001\",\"node_type\":4,\"order_type\":1}"));
        assertEquals(3, ((AppApplication) app).getBadgeData().getBadge());
        assertEquals(2, ((AppApplication) app).getBadgeData().getPlan());
        Intent link = shadowOf((AppApplication) app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("carsdaq://order_detail?id=1001&node_type=4&order_type=1", link.getDataString());
    }

    /** The user has accepted the agreement and JavaScript asks the app to start its partners. */
    private static Context agreeAndStartPush() {
        // The looper is not idled here; a caller that needs posted work done idles it itself, as
        // the message test does.
        BridgeManager bridge = TestApp.bridge();
        bridge.setHomeAgreementDialogShowed();
        bridge.initPartner();
        return TestApp.context();
    }

    private static UMessage message(String custom) {
        // Only the custom field is set, and every payload these tests use lives there.
        UMessage msg = new UMessage();
        msg.custom = custom;
        return msg;
    }
}
