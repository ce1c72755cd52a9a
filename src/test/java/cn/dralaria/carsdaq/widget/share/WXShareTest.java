/*
 * Drives the web-view screen's page bridge to share a link and files through the WeChat SDK.
 * Robolectric's package manager and started-activity records take the place of a WeChat client. A
 * page is loaded from the backend, the bridge is taken from the web view's registered JavaScript
 * interfaces, and the test calls bridge methods as the page would. For file shares, WeChat is
 * registered and storage granted first, and the backend serves the file bytes.
 * TestApp.runDownloads then runs the pending downloads before the intent sent to WeChat is read.
 */
package cn.dralaria.carsdaq.widget.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.common.WebViewActivity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing through the real WeChat SDK: a web page (WeChat absent), and files from the backend to a WeChat chat. */
@RunWith(RobolectricTestRunner.class)
public class WXShareTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
    }

    @After
    public void tearDown() {
        TestApp.backend.stop();
    }

    private static WebViewActivity page() {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent(TestApp.context(), WebViewActivity.class)
                .putExtra("url", TestApp.backend.url() + "/share")).setup().get();
    }

    private static WebViewActivity.AndroidJsBridge js(WebViewActivity a) {
        // The bridge is looked up under the name the page uses, androidJsBridge; the cast fails if
        // some other object is registered there.
        return (WebViewActivity.AndroidJsBridge) shadowOf((WebView) a.findViewById(R.id.web_view)).getJavascriptInterface("androidJsBridge");
    }

    /** A WeChat client as the SDK recognises it (its package, signed as the SDK checks), and storage granted. */
    private static void installWeChatAndGrantStorage() throws Exception {
        // Reads the signature the SDK itself expects, so the installed package passes the SDK's
        // check without that value appearing here.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new Signature[]{new Signature((String) sig.get(null))};
        // The first test skips this setup, so there the SDK finds no WeChat package.
        shadowOf(TestApp.context().getPackageManager()).installPackage(p);
        shadowOf((Application) TestApp.context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The request the SDK handed to WeChat's entry screen. */
    private static Intent sentToWeChat() {
        // The SDK starts WeChat's screen from the application context, so the application's
        // started-activity queue holds the intent; each call consumes one entry.
        Intent wx = shadowOf((Application) TestApp.context()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        return wx;
    }

    private static String sentFile(Intent wx) throws Exception {
        // The SDK hands the file over by path; reading it back shows the downloaded bytes
        // themselves reached WeChat, not just a name.
        return new String(Files.readAllBytes(Paths.get(wx.getStringExtra("_wxfileobject_filePath"))));
    }

    @Test
    public void shareDialogSaysWeChatIsNotInstalled() {
        WebViewActivity a = page();
        js(a).goShareDialogFun(TestApp.backend.url() + "/article/1", "", "本周好车", "车源推荐");
        // The dialog is posted to the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialog d = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // With no WeChat package installed, choosing a target shows the not-installed toast and
        // closes the dialog.
        d.findViewById(R.id.share_wx_ll).performClick();
        assertEquals("未安装微信客户端，请下载安装", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());

        WebViewActivity b = page();
        // The extra visibility argument hides the plain WeChat entry, leaving the friends target,
        // whose click takes the same not-installed path.
        js(b).goShareDialogFun(TestApp.backend.url() + "/article/1", "", "本周好车", "车源推荐", ShareDialog.VISIBILITY_WEICHAT_FRIEND);
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialog timeline = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, timeline.findViewById(R.id.share_wx_ll).getVisibility());
        timeline.findViewById(R.id.share_wx_friend_ll).performClick();
        // Two toasts in total, one from each dialog, show the second click hit the same check.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(timeline.isShowing());
    }

    @Test
    public void shareFileDownloadsThenSendsToWeChatChat() throws Exception {
        installWeChatAndGrantStorage();
        TestApp.backend.files().put("k/price.xlsx", "XLSX".getBytes());
        WebViewActivity a = page();
        js(a).goShareFileFun(TestApp.backend.url() + "/files/k/price.xlsx", "报价.xlsx");
        // The confirm prompt comes straight from the bridge call, before anything is downloaded.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确认分享文件？", ((TextView) d.findViewById(R.id.content_tv)).getText().toString());
        d.findViewById(R.id.confirm_tv).performClick();
        WXShareFileActivity share = TestApp.next(a, WXShareFileActivity.class);
        // The share screen stays open while the download is pending and finishes only after
        // handing the file to WeChat.
        assertFalse(share.isFinishing());
        TestApp.runDownloads();
        Intent wx = sentToWeChat();
        assertEquals("报价.xlsx", wx.getStringExtra("_wxobject_title"));
        // This bridge call sends to a single chat (the session scene).
        assertEquals(SendMessageToWX.Req.WXSceneSession, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("XLSX", sentFile(wx));
        assertTrue(share.isFinishing());
    }

    @Test
    public void downloadSheetDownloadsThenSharesOnTap() throws Exception {
        installWeChatAndGrantStorage();
        TestApp.backend.files().put("k/contract.pdf", "PDF".getBytes());
        WebViewActivity a = page();
        js(a).goShareFileForDialogFun(TestApp.backend.url() + "/files/k/contract.pdf", "合同.pdf", "合同", "请查收");
        DownLoadWXShareFileActivity share = TestApp.next(a, DownLoadWXShareFileActivity.class);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // ing_ll is the sheet's in-progress state; once the download completes, share_ll takes its
        // place.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ing_ll).getVisibility());
        TestApp.runDownloads();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.share_ll).getVisibility());
        sheet.findViewById(R.id.share_ll).performClick();
        Intent wx = sentToWeChat();
        assertEquals("请查收", wx.getStringExtra("_wxobject_description"));
        assertEquals("PDF", sentFile(wx));
        assertTrue(share.isFinishing());
    }

    @Test
    public void failedDownloadOffersRetryAndCancelCloses() throws Exception {
        installWeChatAndGrantStorage();
        WebViewActivity a = page();
        // The backend holds no file at this path, so every download attempt fails.
        js(a).goShareFileForDialogFun(TestApp.backend.url() + "/files/k/missing.pdf", "missing.pdf", "", "");
        DownLoadWXShareFileActivity share = TestApp.next(a, DownLoadWXShareFileActivity.class);
        Dialog sheet = ShadowDialog.getLatestDialog();
        TestApp.runDownloads();
        assertEquals("文件下载失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.failure_ll).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.share_ll).getVisibility());
        // Tapping the failure row retries: the sheet goes back to in-progress, and the second run
        // fails again.
        sheet.findViewById(R.id.failure_ll).performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ing_ll).getVisibility());
        TestApp.runDownloads();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.failure_ll).getVisibility());
        sheet.findViewById(R.id.cancel_tv).performClick();
        // Closing after cancel is posted, so idling is needed before the sheet reports it is
        // hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertTrue(share.isFinishing());
    }
}
