/*
 * Calls the app's React Native native modules directly from Java, using the BridgeManager from
 * TestApp.bridge and the ReactContext and current activity of the app's ReactNativeHost. answer
 * runs methods that reply to JavaScript through a Callback and returns the first argument of the
 * callback; started checks each launched screen's class and extras in launch order. hear records
 * local broadcasts, and the events sent to JavaScript are read back with rc.getEmittedEvents. The
 * backend starts before each test and stops after it, and sign-in happens only in the tests that
 * need it.
 */
package cn.dralaria.carsdaq.reactnaitve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.MainActivity;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.partner.PartnerManager;
import cn.dralaria.carsdaq.common.sharedpreferences.SharePreferenceUtil;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.login.QrCodeScannerLoginActivity;
import cn.dralaria.carsdaq.mine.SetConnectAddressActivity;
import cn.dralaria.carsdaq.reactnaitve.original.BridgeManager;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeHomeActivity;
import cn.dralaria.carsdaq.tradingfloor.SupplyListActivity;
import cn.dralaria.carsdaq.widget.takephoto.model.TImage;
import cn.dralaria.carsdaq.widget.takephoto.model.TResult;
import cn.dralaria.carsdaq.workbench.AvailableFundsWebViewActivity;
import cn.dralaria.carsdaq.workbench.ClueDataActivity;
import cn.dralaria.carsdaq.workbench.ClueSetupActivity;
import cn.dralaria.carsdaq.workbench.PlanDetailActivity;
import cn.dralaria.carsdaq.workbench.PlanListActivity;
import cn.dralaria.carsdaq.workbench.PlanListCompletedActivity;
import cn.dralaria.carsdaq.workbench.PlanListThirdCompletedActivity;
import cn.dralaria.carsdaq.workbench.QualityReportWebViewActivity;
import cn.dralaria.carsdaq.workbench.SearchPlanActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** The native modules JavaScript calls, on the instances the running app's ReactNativeHost made. */
@RunWith(RobolectricTestRunner.class)
public class RNBridgeTest {

    private BridgeManager bridge;
    private ReactContext rc;
    /**
     * Whatever activity the React context reports as current; started reads the activities it
     * launches.
     */
    private Activity home;

    @Before
    public void openReactNativeHome() throws Exception {
        TestApp.startBackend();
        bridge = TestApp.bridge();
        rc = ((ReactApplication) TestApp.context()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        home = rc.getCurrentActivity();
    }

    @After
    public void stopBackend() {
        TestApp.backend.stop();
    }

    @Test
    public void loginReachesStorageAndJavaScriptReadsItBack() throws Exception {
        // signIn returns the token, and the bridge's constants then carry that token and the
        // backend address.
        String token = TestApp.signIn("13800000001");
        Map<String, Object> constants = bridge.getConstants();
        assertEquals(token, constants.get("api_token"));
        assertEquals(TestApp.backend.url(), constants.get("saas_api_address"));
        // The header map sends the token as "bearer " followed by the token.
        assertEquals("bearer " + token, ((ReadableMap) answer(bridge::getHeaderParams)).toHashMap().get("authorization"));
        assertEquals("1", SharedPreferencesManager.getInstance().getCurrentCompanyId(home));
        assertTrue(((String) answer(bridge::getUserRanks)).contains("交易员"));
        assertEquals(TestApp.backend.url(), answer(bridge::getApiAddress));
        assertEquals(TestApp.backend.url(), answer(bridge::getWebAddress));
        // The two-argument setLoginInfo stores a single key and value in the login preferences.
        bridge.setLoginInfo("rn_key", "rn_value");
        assertEquals("rn_value", SharePreferenceUtil.getLogin(home, "rn_key", ""));
    }

    @Test
    public void blankOrMalformedLoginIsRefused() {
        ((AppApplication) TestApp.context()).clearGlobalVariable();
        for (String bad : new String[]{" ", "{not json", "{\"success\":false}"}) {
            // A blank string, JSON that cannot be parsed and a response with success false are
            // each refused with false.
            assertFalse(bad, bridge.setLoginInfo(bad));
        }
        assertEquals("", SharedPreferencesManager.getInstance().getApiToken(home));
    }

    @Test
    public void choosedCompanyIsStoredAndEveryListRefreshes() throws Exception {
        String token = TestApp.signIn("13800000001");
        // The failure action is heard alongside the three refresh actions, so a success has to
        // produce exactly the three refreshes and no failure.
        List<String> heard = hear(AppLocalBroadcastManager.APP_BROADCAST_PLAN_LIST_REFRESH,
                AppLocalBroadcastManager.APP_BROADCAST_ORDER_DETAIL_REFRESH, AppLocalBroadcastManager.APP_BROADCAST_SUPPLY_REFRESH,
                AppLocalBroadcastManager.APP_BROADCAST_SWITCH_COMPANY_FAILED);
        // The argument is the backend's own response to choosing company 2, as JavaScript would
        // pass it.
        assertTrue(bridge.setChoosedCompanyInfo(TestApp.post("/api/company_choose/set", "company_id=2", token)));
        TestApp.idleUntil(() -> heard.size() == 3);
        assertEquals("2", SharedPreferencesManager.getInstance().getCurrentCompanyId(home));
        assertFalse(heard.contains(AppLocalBroadcastManager.APP_BROADCAST_SWITCH_COMPANY_FAILED));
    }

    @Test
    public void blankOrMalformedCompanySendsTheFailedBroadcast() {
        List<String> heard = hear(AppLocalBroadcastManager.APP_BROADCAST_SWITCH_COMPANY_FAILED);
        // Each bad input returns false and sends the failure broadcast once, which is why three
        // broadcasts are awaited.
        for (String bad : new String[]{"", "{not json", "{\"data\":{}}"}) {
            assertFalse(bad, bridge.setChoosedCompanyInfo(bad));
        }
        TestApp.idleUntil(() -> heard.size() == 3);
    }

    @Test
    public void dismissRNLoginStoresTheSessionAndReopensTheHome() throws Exception {
        String sent = TestApp.post("/api/auth/send_code", "phone=13800000001", null);
        // The verification code is read from data.code in the send_code response and used for the
        // login request.
        String code = JsonParser.parseString(sent).getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
        String login = TestApp.post("/api/auth/login", "phone=13800000001&code=" + code, null);
        // The raw login response is passed in, and the stored token has to equal its
        // data.access_token.
        bridge.dismissRNLogin(login);
        assertEquals(JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString(),
                SharedPreferencesManager.getInstance().getApiToken(home));
        assertTrue(((String) answer(bridge::getUserRanks)).contains("交易员"));
        assertTrue(home.isFinishing());
        Intent next = started(ReactNativeHomeActivity.class);
        // The home screen is reopened with FLAG_ACTIVITY_CLEAR_TOP as its only flag, while the
        // current activity finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
    }

    @Test
    public void initPartnerRegistersPushOnlyAfterTheAgreement() {
        // Subscribes the JavaScript event "push" to the push-registration broadcast, so a
        // registration shows up among the emitted events.
        rc.getNativeModule(RNBroadcastModule.class).receiveEvent("push", AppLocalBroadcastManager.APP_BROADCAST_UMENG_PUSH_REGISTER_SUCCESS);
        assertEquals(false, answer(bridge::isHomeAgreementDialogShowed));
        bridge.initPartner();
        shadowOf(Looper.getMainLooper()).idle();
        // Before the agreement flag is set, initPartner emits nothing even after the looper has
        // run its pending tasks.
        assertTrue(rc.getEmittedEvents().isEmpty());
        bridge.setHomeAgreementDialogShowed();
        assertEquals(true, answer(bridge::isHomeAgreementDialogShowed));
        bridge.initPartner();
        TestApp.idleUntil(() -> !rc.getEmittedEvents().isEmpty());
        String deviceToken = PartnerManager.getInstance().getUmengPushAgentRegistrationId(home);
        assertEquals(deviceToken, ((ReadableMap) rc.getEmittedEvents().get(0).getValue()).toHashMap().get("data"));
        // After registration the device id is both the event's data and the carsdaq_driver_token
        // header.
        assertEquals(deviceToken, ((ReadableMap) answer(bridge::getHeaderParams)).toHashMap().get("carsdaq_driver_token"));
    }

    @Test
    public void registerAndAgreementPagesOpenOnTheWebAddress() {
        bridge.pushRegister();
        // The register page opens on the web address plus "/ToRegister", and the agreement page
        // opens on "/agreement" with long click disabled.
        started(WebViewActivity.class, "url", TestApp.backend.url() + "/ToRegister", "title", "我要注册");
        bridge.pushProtocol();
        started(WebViewActivity.class, "url", TestApp.backend.url() + "/agreement", "disable_long_click", true);
    }

    @Test
    public void sessionEndsClearOrRestart() throws Exception {
        TestApp.signIn("13800000001");
        // clearGlobalVariable empties the token but starts no screen; signing in again gives the
        // next call a token to clear.
        bridge.clearGlobalVariable();
        assertEquals("", SharedPreferencesManager.getInstance().getApiToken(home));
        assertEquals(null, shadowOf(home).peekNextStartedActivity());
        TestApp.signIn("13800000001");
        // startLoginActivity shows the message as a toast, clears the token and starts
        // ReactNativeHomeActivity.
        bridge.startLoginActivity("请重新登录");
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreferencesManager.getInstance().getApiToken(home));
        started(ReactNativeHomeActivity.class);
        // reStartApp shows its message and starts MainActivity in a new task that replaces the old
        // one.
        bridge.reStartApp("版本已更新");
        assertEquals("版本已更新", ShadowToast.getTextOfLatestToast());
        Intent restart = started(MainActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void openersStartTheirScreensWithJavaScriptsArguments() {
        String web = TestApp.backend.url();
        // The one-argument opener uses fixed defaults: no action bar, long click disabled and
        // back_mode 0.
        bridge.startWebActivity(web + "/a");
        started(WebViewActivity.class, "url", web + "/a", "show_actionbar", false, "disable_long_click", true, "back_mode", 0);
        // The arguments map to title, show_actionbar true, disable_long_click false and back_mode
        // 2; the third boolean is not among the extras checked.
        bridge.startWebActivityAllParams(web + "/b", "B", true, false, false, 2);
        started(WebViewActivity.class, "url", web + "/b", "title", "B", "show_actionbar", true, "disable_long_click", false, "back_mode", 2);
        bridge.startQualityReportWebViewActivityAllParams(web + "/c", "C", true, false, true, 1);
        started(QualityReportWebViewActivity.class, "url", web + "/c", "title", "C", "show_actionbar", true, "back_mode", 1);
        bridge.startPlanDetailActivity("1001", 4, 1);
        started(PlanDetailActivity.class, "order_id", "1001", "order_node_type", 4, "order_type", 1);
        bridge.startAvailableFundsActivity();
        started(AvailableFundsWebViewActivity.class, "url", web + "/available", "title", "可用资金", "show_actionbar", true);
        bridge.startSupplyListActivity("车源", 2);
        started(SupplyListActivity.class, "title", "车源", "status", 2);
        bridge.startPlanListActivity("订单", 3, 1, 2);
        started(PlanListActivity.class, "title", "订单", "node_type", 3, "order_type", 1, "order_model", 2);
        // The first argument picks the screen, 1 for PlanListCompletedActivity and 2 for
        // PlanListThirdCompletedActivity, and the second is passed as archive_operation.
        bridge.startPlanListCompletedActivity(1, true);
        started(PlanListCompletedActivity.class, "archive_operation", true);
        bridge.startPlanListCompletedActivity(2, false);
        started(PlanListThirdCompletedActivity.class, "archive_operation", false);
        bridge.startSearchPlanActivity();
        started(SearchPlanActivity.class, "from_type", 1);
        bridge.startClueDataActivity();
        started(ClueDataActivity.class);
        bridge.startClueSetupActivity();
        started(ClueSetupActivity.class);
        bridge.startQrCodeScannerLoginActivity();
        started(QrCodeScannerLoginActivity.class);
        bridge.startSetConnectAddressActivity();
        started(SetConnectAddressActivity.class);
        bridge.startChooseImageActivity(false);
        started(GlobalTakePhotoAndUploadForRnActivity.class, "is_crop", false);
    }

    @Test
    public void chosenImageIsUploadedAndItsKeyReachesTheCallback() throws Exception {
        TestApp.signIn("13800000001");
        // Subscribes "image" to the upload-result broadcast so the uploaded key is also emitted to
        // JavaScript.
        rc.getNativeModule(RNBroadcastModule.class).receiveEvent("image", AppLocalBroadcastManager.APP_BROADCAST_RN_CHOOSED_IMAGE_AND_UPLOAD_RESULT);
        Object[] key = new Object[1];
        bridge.startChooseImageActivityForCallback(false, args -> key[0] = args[0]);
        // This opener starts the picker for a result, which is read here instead of with
        // getNextStartedActivity.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        GlobalTakePhotoAndUploadForRnActivity picker = Robolectric.buildActivity(GlobalTakePhotoAndUploadForRnActivity.class, pick.intent).setup().get();
        File image = new File(TestApp.context().getCacheDir(), "picked.jpg");
        // Three known bytes let the download below be compared byte for byte.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // Calls takeSuccess with one picked image, so no picker UI is driven.
        picker.takeSuccess(new TResult(new ArrayList<>(Arrays.asList(new TImage(image.getPath())))));
        TestApp.idleUntil(picker::isFinishing);
        // Giving the picker's result back to home is what passes the uploaded key to the callback.
        shadowOf(home).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Downloads the stored file from the backend's /files/ path by that key.
        try (InputStream in = new URL(TestApp.backend.url() + "/files/" + key[0]).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
        assertEquals(key[0], ((ReadableMap) rc.getEmittedEvents().get(0).getValue()).toHashMap().get("image_key"));
    }

    @Test
    public void broadcastsReachJavaScriptUntilRemoved() {
        RNBroadcastModule module = rc.getNativeModule(RNBroadcastModule.class);
        String company = AppLocalBroadcastManager.APP_BROADCAST_SWITCH_COMPANY_FOR_RN, login = AppLocalBroadcastManager.APP_BROADCAST_RN_LOGIN;
        module.receiveEvent("company", company);
        // The three emitted events are the broadcast payload as data, "js" as data, and an empty
        // map from sendEvent without data.
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastSwitchCompanyForRNFun("{\"id\":\"2\"}");
        module.sendEvent(company, "js");
        module.sendEvent(company);
        TestApp.idleUntil(() -> rc.getEmittedEvents().size() == 3);
        assertEquals(company, rc.getEmittedEvents().get(0).getKey());
        assertEquals("{\"id\":\"2\"}", ((ReadableMap) rc.getEmittedEvents().get(0).getValue()).toHashMap().get("data"));
        assertEquals("js", ((ReadableMap) rc.getEmittedEvents().get(1).getValue()).toHashMap().get("data"));
        assertTrue(((ReadableMap) rc.getEmittedEvents().get(2).getValue()).toHashMap().isEmpty());

        // After removeEvent, and after removeAllEvent for the subscriptions made again, sendEvent
        // emits nothing, so the count stays at 3.
        module.removeEvent("company", company);
        module.sendEvent(company);
        module.receiveEvent("company", company);
        module.receiveEvent("login", login);
        module.removeAllEvent();
        module.sendEvent(company);
        module.sendEvent(login);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rc.getEmittedEvents().size());
    }

    /** Calls a method that answers JavaScript through a callback; returns the first argument. */
    private static Object answer(Consumer<Callback> method) {
        Object[] got = new Object[1];
        // Only a method that calls back before returning fills got; otherwise the result is null.
        method.accept(args -> got[0] = args[0]);
        return got[0];
    }

    /** The next activity started, checked for its class and the given extras (key, value, ...). */
    private Intent started(Class<? extends Activity> type, Object... extras) {
        // getNextStartedActivity consumes the Intent, so each call checks the next launch; if
        // nothing was started the next line throws.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // extras alternate key and value, and an odd count throws; values are compared with
        // equals, so a boxed Integer or Boolean has to match the stored type.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals((String) extras[i], extras[i + 1], intent.getExtras().get((String) extras[i]));
        }
        return intent;
    }

    /** Actions of the local broadcasts heard from now on. */
    private static List<String> hear(String... actions) {
        List<String> heard = new ArrayList<>();
        for (String action : actions) {
            // One receiver is registered per action and none is unregistered; heard keeps the
            // actions in the order they arrive.
            AppLocalBroadcastManager.getInstance().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    heard.add(intent.getAction());
                }
            }, action);
        }
        return heard;
    }
}
