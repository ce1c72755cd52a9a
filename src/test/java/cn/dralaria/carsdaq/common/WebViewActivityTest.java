/*
 * Exercises each screen's bridge, registered as androidJsBridge, and its WebViewClient by calling
 * them directly. Each test then checks what the shadow WebView loaded or evaluated, which activity
 * started, which local broadcast went out, or which dialog opened. Bridge calls that touch the
 * page or a dialog post to the main looper, so tests call idle() before checking evaluated
 * JavaScript or dialog state; starts of other screens are checked right away. setUp starts the
 * backend and tearDown stops it, and token tests sign in first so the screens have a token to
 * pass.
 */
package cn.dralaria.carsdaq.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import cn.dralaria.carsdaq.MainActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.beans.OrderUploadDataBean;
import cn.dralaria.carsdaq.beans.UploadDataBean;
import cn.dralaria.carsdaq.common.partner.PartnerManager;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.common.uploadlist.CarSourceAttachmentListActivity;
import cn.dralaria.carsdaq.common.uploadlist.CarSourceUploadListActivity;
import cn.dralaria.carsdaq.common.uploadlist.OrderAttachmentListActivity;
import cn.dralaria.carsdaq.common.uploadlist.OrderUploadListActivity;
import cn.dralaria.carsdaq.common.uploadlist.UploadListActivity;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeHomeActivity;
import cn.dralaria.carsdaq.tradingfloor.SupplyListActivity;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.workbench.AvailableFundsWebViewActivity;
import cn.dralaria.carsdaq.workbench.PlanDetailActivity;
import cn.dralaria.carsdaq.workbench.PlanListActivity;
import cn.dralaria.carsdaq.workbench.QualityReportWebViewActivity;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The three web views; the bridge families on WebViewActivity, the other two where their code differs. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
    }

    @After
    public void tearDown() {
        TestApp.backend.stop();
    }

    /**
     * Builds a screen through to resume with only the url extra, so extras such as show_actionbar
     * keep the screen's defaults.
     */
    private static <T extends Activity> T open(Class<T> type, String url) {
        return Robolectric.buildActivity(type, new Intent(TestApp.context(), type).putExtra("url", url)).setup().get();
    }

    private static ShadowWebView web(Activity a) {
        // Every screen checked here keeps its WebView under R.id.web_view.
        return shadowOf((WebView) a.findViewById(R.id.web_view));
    }

    private static WebViewActivity.AndroidJsBridge js(Activity a) {
        // The cast fails if a screen registers a different bridge class under this name.
        return (WebViewActivity.AndroidJsBridge) web(a).getJavascriptInterface("androidJsBridge");
    }

    private static void idle() {
        // Runs posted main-thread work, where the bridge's page and dialog updates land.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity a, Class<?> type) {
        // Pops the next started activity and checks its class, so consecutive calls must follow
        // the start order.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String tokenArgs(Activity a, String token) {
        // Builds the argument list the screens pass to getToken and setToken: token, "android",
        // app version, push id (empty when null) and "product". For example, token t1, version 2.0
        // and no push id give ("t1","android","2.0","","product").
        String push = PartnerManager.getInstance().getUmengPushAgentRegistrationId(a);
        return "(\"" + token + "\",\"android\",\"" + AppUtils.getVersion(a) + "\",\"" + StringUtils.defaultString(push) + "\",\"product\")";
    }

    private static WebResourceRequest request(String url) {
        // A main-frame GET with a gesture and no headers, so shouldOverrideUrlLoading decides on
        // the URL alone.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /** Collects the local broadcasts of the given actions. */
    private static List<Intent> record(String... actions) {
        List<Intent> got = new ArrayList<>();
        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                got.add(i);
            }
        };
        // One receiver serves all actions, so got keeps arrival order across them, and the tests
        // check that order.
        for (String action : actions) {
            AppLocalBroadcastManager.getInstance().registerReceiver(r, action);
        }
        return got;
    }

    @Test
    public void pageLoadsGivenUrlWithAppHeaderOnlyOnAppAddresses() {
        String url = TestApp.backend.url() + "/service?id=7";
        WebViewActivity app = open(WebViewActivity.class, url);
        assertEquals(url, web(app).getLastLoadedUrl());
        // An app address gets the apptoken header and a user agent ending in CarDak.
        assertEquals(Collections.singletonMap("apptoken", "CarDak"), web(app).getLastAdditionalHttpHeaders());
        assertTrue(((WebView) app.findViewById(R.id.web_view)).getSettings().getUserAgentString().endsWith("CarDak"));

        // An outside address gets no extra header and no CarDak suffix.
        WebViewActivity other = open(WebViewActivity.class, "https://example.org/help");
        assertEquals("https://example.org/help", web(other).getLastLoadedUrl());
        assertTrue(web(other).getLastAdditionalHttpHeaders().isEmpty());
        assertFalse(((WebView) other.findViewById(R.id.web_view)).getSettings().getUserAgentString().endsWith("CarDak"));
    }

    @Test
    public void backFollowsBackModeAndCloseSendsActionsThenFinishes() {
        WebViewActivity a = open(WebViewActivity.class, TestApp.backend.url() + "/a");
        // With history present, the default back mode steps the page back once.
        web(a).setCanGoBack(true);
        js(a).goBackFun();
        idle();
        assertEquals(1, web(a).getGoBackInvocations());
        // BACK_MODE_DONT_BACK makes both the bridge back and the hardware back do nothing: goBack
        // stays at one and the screen stays open.
        js(a).setBackModeFun(WebViewActivity.BACK_MODE_DONT_BACK);
        js(a).goBackFun();
        idle();
        a.onBackPressed();
        assertEquals(1, web(a).getGoBackInvocations());
        assertFalse(a.isFinishing());
        // BACK_MODE_GO_FINISH finishes the screen instead of going back, even though history
        // exists.
        js(a).setBackModeFun(WebViewActivity.BACK_MODE_GO_FINISH);
        js(a).goBackFun();
        idle();
        assertEquals(1, web(a).getGoBackInvocations());
        assertTrue(a.isFinishing());

        List<Intent> got = record("list_refresh", "mine_refresh");
        WebViewActivity b = open(WebViewActivity.class, TestApp.backend.url() + "/b");
        // goCloseFun splits its argument on "|", sends each part as a local broadcast in order and
        // finishes, so got holds list_refresh then mine_refresh.
        js(b).goCloseFun("list_refresh|mine_refresh");
        idle();
        assertEquals(2, got.size());
        assertEquals("mine_refresh", got.get(1).getAction());
        assertTrue(b.isFinishing());
    }

    @Test
    public void newPageOpensSameScreenWithOrWithoutActionbar() {
        WebViewActivity a = open(WebViewActivity.class, TestApp.backend.url() + "/a");
        // The one-argument form opens another WebViewActivity with the url and show_actionbar
        // false.
        js(a).goNewPageFun(TestApp.backend.url() + "/b");
        Intent plain = started(a, WebViewActivity.class);
        assertEquals(TestApp.backend.url() + "/b", plain.getStringExtra("url"));
        assertFalse(plain.getBooleanExtra("show_actionbar", true));

        // The form with a title and two flags opens a screen showing the actionbar with that title
        // over a transparent page background.
        js(a).goNewPageFun(TestApp.backend.url() + "/c", "合同", true, true);
        WebViewActivity c = TestApp.next(a, WebViewActivity.class);
        assertEquals(TestApp.backend.url() + "/c", web(c).getLastLoadedUrl());
        assertEquals("合同", ((TextView) c.findViewById(R.id.titleView)).getText().toString());
        assertEquals(View.VISIBLE, c.findViewById(R.id.actionbarView).getVisibility());
        assertEquals(Color.TRANSPARENT, web(c).getBackgroundColor());
    }

    @Test
    public void tokenReachesPageOnRequestAndWhenOrderDetailReturns() throws Exception {
        String token = TestApp.signIn("13800000001");
        WebViewActivity a = open(WebViewActivity.class, TestApp.backend.url() + "/a");
        // getTokenFun answers through javascript:getToken with the signed-in token.
        js(a).getTokenFun();
        idle();
        assertEquals("javascript:getToken" + tokenArgs(a, token), web(a).getLastEvaluatedJavascript());
        // The order-detail back broadcast makes the screen push the token again, this time through
        // setToken.
        AppLocalBroadcastManager.getInstance().sendBroadcast("app_broadcast_order_detail_back");
        idle();
        assertEquals("javascript:setToken" + tokenArgs(a, token), web(a).getLastEvaluatedJavascript());
    }

    @Test
    public void uploadAndAttachmentScreensOpenAndUploadedFilesReturnToPage() {
        WebViewActivity a = open(WebViewActivity.class, TestApp.backend.url() + "/a");
        Gson gson = new Gson();
        // Gson reads these single-quoted fields leniently. The same record is read as
        // UploadDataBean and as OrderUploadDataBean to show which fields each type returns to the
        // page.
        String file = "{'file_hash':'h1','file_path':'upload/1.pdf','file_postfix':'pdf','file_name':'合同','file_size':'12'}";

        // Starts UploadListActivity for request code 2001 with the limit 3 as
        // input_choose_file_limit; the 9 would only appear if the extra were missing.
        js(a).goUploadFun("contract", false, 3);
        ShadowActivity.IntentForResult up = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UploadListActivity.class.getName(), up.intent.getComponent().getClassName());
        assertEquals(2001, up.requestCode);
        assertEquals(3, up.intent.getIntExtra("input_choose_file_limit", 9));
        shadowOf(a).receiveResult(up.intent, Activity.RESULT_OK, new Intent().putExtra("identification", "contract")
                .putExtra("result_files", new ArrayList<>(Arrays.asList(gson.fromJson(file, UploadDataBean.class)))));
        idle();
        // The page receives AndroidUpload(identification, list). In the expected string the fields
        // are single-quoted and separated by "|" instead of commas.
        assertEquals("javascript:AndroidUpload(\"contract\",\"[{'file_hash':'h1'|'file_path':'upload/1.pdf'|'file_postfix':'pdf'|'file_name':'合同'|'file_size':'12'}]\")",
                web(a).getLastEvaluatedJavascript());

        // The seven-argument form opens OrderUploadListActivity with the order fields as string
        // extras in this order.
        js(a).goUploadFun("invoice", "O1", "3", "1", "2", "发票", "hash1");
        ShadowActivity.IntentForResult order = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OrderUploadListActivity.class.getName(), order.intent.getComponent().getClassName());
        assertEquals("O1|3|1|2|发票|hash1", String.join("|", order.intent.getStringExtra("order_id"), order.intent.getStringExtra("node_type"),
                order.intent.getStringExtra("handle_rank"), order.intent.getStringExtra("company_id"), order.intent.getStringExtra("label"), order.intent.getStringExtra("hash")));
        shadowOf(a).receiveResult(order.intent, Activity.RESULT_OK, new Intent().putExtra("identification", "invoice")
                .putExtra("result_files", new ArrayList<>(Arrays.asList(gson.fromJson(file, OrderUploadDataBean.class)))));
        idle();
        // Read as OrderUploadDataBean, the same record comes back with only hash, path and
        // postfix.
        assertEquals("javascript:AndroidUpload(\"invoice\",\"[{'file_hash':'h1'|'file_path':'upload/1.pdf'|'file_postfix':'pdf'}]\")",
                web(a).getLastEvaluatedJavascript());

        // The car-source form opens CarSourceUploadListActivity with the last argument as
        // upload_code.
        js(a).goCarSourceUploadFun("car", "C1", "1", "2", "车源", "hash2", "cars_source_appendix", "license");
        ShadowActivity.IntentForResult car = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CarSourceUploadListActivity.class.getName(), car.intent.getComponent().getClassName());
        assertEquals("license", car.intent.getStringExtra("upload_code"));
        shadowOf(a).receiveResult(car.intent, Activity.RESULT_OK, new Intent().putExtra("identification", "car")
                .putExtra("result_files", new ArrayList<>(Arrays.asList(gson.fromJson(file, OrderUploadDataBean.class)))));
        idle();
        // Car-source results add file_name with the postfix appended and file_size as a number,
        // ahead of hash, path and postfix.
        assertEquals("javascript:AndroidUpload(\"car\",\"[{'file_name':'合同.pdf'|'file_size':12|'file_hash':'h1'|'file_path':'upload/1.pdf'|'file_postfix':'pdf'}]\")",
                web(a).getLastEvaluatedJavascript());

        // The attachment screens start without a result; for each, only the extra carried by the
        // last argument is checked.
        js(a).goAttachmentFun("O1", "3", "1", "2", "发票", "hash1", "1");
        assertEquals("1", started(a, OrderAttachmentListActivity.class).getStringExtra("lower_company_type"));
        js(a).goCarSourceAttachmentFun("C1", "1", "2", "车源", "hash2", "license", "S1", "list", "C0");
        assertEquals("C0", started(a, CarSourceAttachmentListActivity.class).getStringExtra("lower_cars_id"));
    }

    @Test
    public void downloadAsksStorageThenConfirmsAndSavesToPublicDownloads() throws Exception {
        // The backend will serve PDF-1 at /files/k/report.pdf.
        TestApp.backend.files().put("k/report.pdf", "PDF-1".getBytes());
        String url = TestApp.backend.url() + "/files/k/report.pdf";
        WebViewActivity a = open(WebViewActivity.class, TestApp.backend.url() + "/a");
        js(a).goDownloadFileFun(url, "报告.pdf");
        // Without storage permissions, the bridge requests them with code 7 and shows no dialog
        // yet.
        assertEquals(7, shadowOf(a).getLastRequestedPermission().requestCode);
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both permissions granted, the same call shows the confirm dialog. Confirming closes
        // it and queues the download, which runDownloads saves to Download/CarSdaq under the given
        // name.
        js(a).goDownloadFileFun(url, "报告.pdf");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确认下载文件？", ((TextView) d.findViewById(R.id.content_tv)).getText().toString());
        d.findViewById(R.id.confirm_tv).performClick();
        assertFalse(d.isShowing());
        TestApp.runDownloads();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CarSdaq/报告.pdf");
        assertEquals("PDF-1", new String(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void certificateErrorIsRefusedEvenWhenContinueIsTapped() throws Exception {
        TestApp.signIn("13800000004");
        // The plan detail screen is built with order extras and kept as a controller so it can be
        // torn down after the loop.
        ActivityController<PlanDetailActivity> detail = Robolectric.buildActivity(PlanDetailActivity.class, new Intent(TestApp.context(), PlanDetailActivity.class)
                .putExtra("order_id", "2004").putExtra("order_node_type", 4).putExtra("order_type", 1)).setup();
        String page = TestApp.backend.url() + "/a";
        for (Activity a : new Activity[]{open(WebViewActivity.class, page), open(QualityReportWebViewActivity.class, page),
                open(AvailableFundsWebViewActivity.class, page), detail.get()}) {
            List<String> calls = new ArrayList<>();
            SslErrorHandler handler = new SslErrorHandler() {
                @Override
                public void proceed() {
                    calls.add("proceed");
                }

                @Override
                public void cancel() {
                    calls.add("cancel");
                }
            };
            // Each screen's client gets an untrusted-CA error. It must show a dialog with the
            // error's message and call only cancel on the handler, even when the positive button
            // is pressed.
            web(a).getWebViewClient().onReceivedSslError(a.findViewById(R.id.web_view), handler,
                    new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", "c", "d"), page));
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("The certificate authority is not trusted.", shadowOf(d).getMessage().toString());
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // The message argument is the class name, so a failure names the screen.
            assertEquals(a.getClass().getSimpleName(), Collections.singletonList("cancel"), calls);
        }
        detail.pause().stop().destroy();
    }

    @Test
    public void orderListDetailSupplyAndHomeScreensOpen() {
        WebViewActivity a = open(WebViewActivity.class, TestApp.backend.url() + "/a");
        // goOrderDetailFun starts PlanDetailActivity with the order id and node type as extras.
        js(a).goOrderDetailFun(1, "O1", 3);
        Intent detail = started(a, PlanDetailActivity.class);
        assertEquals("O1", detail.getStringExtra("order_id"));
        assertEquals(3, detail.getIntExtra("order_node_type", 0));
        js(a).goSupplyListFun("车源", 4);
        assertEquals(4, started(a, SupplyListActivity.class).getIntExtra("status", 0));
        js(a).goHomeFun(0);
        assertEquals("carsdaqRN", started(a, ReactNativeHomeActivity.class).getStringExtra("ModuleComponentName"));
        // Robolectric hands back the intents of one startActivities call last first.
        js(a).goHomeAndSupplyListFun(0, "车源", 4);
        assertEquals("车源", started(a, SupplyListActivity.class).getStringExtra("title"));
        started(a, ReactNativeHomeActivity.class);
        // A three-screen stack, again read last first: detail, the list with from_order_type set,
        // then home.
        js(a).goWorkbenchAndOrderListAndOrderDetailFun("订单", 2, "O2", 5);
        assertEquals("O2", started(a, PlanDetailActivity.class).getStringExtra("order_id"));
        assertTrue(started(a, PlanListActivity.class).getBooleanExtra("from_order_type", false));
        started(a, ReactNativeHomeActivity.class);

        // goOrderListFun starts the list with CLEAR_TOP as its only flag and finishes this screen.
        js(a).goOrderListFun("待处理", 2, 1, 3);
        Intent list = started(a, PlanListActivity.class);
        assertEquals(2, list.getIntExtra("node_type", 0));
        assertEquals(1, list.getIntExtra("order_type", 0));
        assertEquals(3, list.getIntExtra("order_model", 0));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, list.getFlags());
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginEndsSessionAndSplashRestartsApp() throws Exception {
        TestApp.signIn("13800000001");
        WebViewActivity a = open(WebViewActivity.class, TestApp.backend.url() + "/a");
        // goLoginFun toasts its message, empties the stored API token and reopens the home screen
        // with CLEAR_TOP.
        js(a).goLoginFun("登录已失效");
        assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreferencesManager.getInstance().getApiToken(a));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(a, ReactNativeHomeActivity.class).getFlags());

        // goSplashFun toasts and restarts MainActivity in a new task with the old one cleared.
        js(a).goSplashFun("请重新打开");
        assertEquals("请重新打开", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started(a, MainActivity.class).getFlags());
    }

    @Test
    public void loadingViewShowsAndHidesOnPageRequest() {
        WebViewActivity a = open(WebViewActivity.class, TestApp.backend.url() + "/a");
        // Shown with the second argument false, the loading dialog cannot be cancelled, and
        // loadingView(false, false) hides that same dialog.
        js(a).loadingView(true, false);
        idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertFalse(shadowOf(loading).isCancelable());
        js(a).loadingView(false, false);
        idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void broadcastsReachListenersWithTheirExtras() {
        // Records the three actions the bridge calls below will send.
        List<Intent> got = record("app_broadcast_verify_agent_company_result", "app_broadcast_order_detail_refresh", "list_refresh");
        // The agent company check page, opened as the order detail screen opens it.
        String url = ApiAddressUtils.getInstance().getWebAddress(TestApp.context()) + "/verify?type=verify&order_id=O1&company_id=2";
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, new Intent(TestApp.context(), WebViewActivity.class)
                .putExtra("url", url).putExtra("show_actionbar", false).putExtra("back_mode", 2)).setup().get();
        // The URL lies on the app's web address, so the apptoken header is sent.
        assertEquals("CarDak", web(a).getLastAdditionalHttpHeaders().get("apptoken"));
        js(a).verifiedAgentCompanyInfoFun("某某贸易", "工商银行", "6222", "102100");
        js(a).orderDetailRefreshFun(true);
        js(a).sendBroadcasts("list_refresh");
        idle();
        // Each bridge call sends one broadcast, in call order. The verified company carries its
        // four vat_ extras, the order-detail refresh carries is_show_skeleton, and the last
        // carries the named action.
        assertEquals(3, got.size());
        Intent verified = got.get(0);
        assertEquals("某某贸易|工商银行|6222|102100", String.join("|", verified.getStringExtra("vat_company_name"),
                verified.getStringExtra("vat_bank_name"), verified.getStringExtra("vat_bank_number"), verified.getStringExtra("vat_bank_cnaps_code")));
        assertTrue(got.get(1).getBooleanExtra("is_show_skeleton", false));
        assertEquals("list_refresh", got.get(2).getAction());
    }

    @Test
    public void telLinksOpenDialerAndOtherLinksStayInPage() {
        WebViewActivity a = open(WebViewActivity.class, TestApp.backend.url() + "/a");
        WebView view = a.findViewById(R.id.web_view);
        // The client takes over tel: links, returning true and starting ACTION_DIAL with the same
        // URI.
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(view, request("tel:4008001234")));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        // Any other link returns false, so the WebView loads it itself and no activity starts.
        assertFalse(web(a).getWebViewClient().shouldOverrideUrlLoading(view, request(TestApp.backend.url() + "/b")));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void qualityReportLoadsAppPageAndOpensNewPagesInItself() {
        String url = TestApp.backend.url() + "/report?id=3";
        QualityReportWebViewActivity a = open(QualityReportWebViewActivity.class, url);
        // The quality report screen loads its url with the apptoken header.
        assertEquals(url, web(a).getLastLoadedUrl());
        assertEquals("CarDak", web(a).getLastAdditionalHttpHeaders().get("apptoken"));
        ((QualityReportWebViewActivity.AndroidJsBridge) web(a).getJavascriptInterface("androidJsBridge")).goNewPageFun(url + "&page=2");
        assertEquals(url + "&page=2", started(a, QualityReportWebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void availableFundsShowsInfoDialogAndGivesTokenOnlyToAppPages() throws Exception {
        String token = TestApp.signIn("13800000001");
        AvailableFundsWebViewActivity a = open(AvailableFundsWebViewActivity.class, TestApp.backend.url() + "/funds");
        ((ViewGroup) a.findViewById(R.id.option_ll)).getChildAt(0).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.dialog_available_funds_info_content), ((TextView) info.findViewById(R.id.content_tv)).getText().toString());
        info.findViewById(R.id.confirm_tv).performClick();
        assertFalse(info.isShowing());

        AvailableFundsWebViewActivity.AndroidJsBridge bridge = (AvailableFundsWebViewActivity.AndroidJsBridge) web(a).getJavascriptInterface("androidJsBridge");
        bridge.getTokenFun();
        idle();
        assertEquals("javascript:getToken" + tokenArgs(a, token), web(a).getLastEvaluatedJavascript());
        // The token reaches only app addresses. The example.org screen evaluates nothing, even
        // after the back broadcast, while the app page gets getToken and then setToken.
        AvailableFundsWebViewActivity other = open(AvailableFundsWebViewActivity.class, "https://example.org/funds");
        ((AvailableFundsWebViewActivity.AndroidJsBridge) web(other).getJavascriptInterface("androidJsBridge")).getTokenFun();
        AppLocalBroadcastManager.getInstance().sendBroadcast("app_broadcast_order_detail_back");
        idle();
        assertNull(web(other).getLastEvaluatedJavascript());
        assertEquals("javascript:setToken" + tokenArgs(a, token), web(a).getLastEvaluatedJavascript());

        // New pages open as another funds screen with the url extra.
        bridge.goNewPageFun(TestApp.backend.url() + "/funds/detail");
        assertEquals(TestApp.backend.url() + "/funds/detail", started(a, AvailableFundsWebViewActivity.class).getStringExtra("url"));
    }
}
