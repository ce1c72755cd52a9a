/*
 * Shows one web page in a WebView and bridges it to native screens. onCreate reads the URL, title,
 * action bar, watermark, long-press and back mode from Intent extras, then initViews loads the
 * URL, adding a header and a user-agent suffix when the URL is an app URL. The page calls native
 * code through AndroidJsBridge, exposed as androidJsBridge, to open list, upload, attachment,
 * preview, share and download screens, to send local broadcasts, or to change mBackMode. Native
 * code answers through callH5Js, which runs a named JavaScript function in the page; this is how
 * upload results, the token and pageReload reach the page. AppWebViewClient and AppWebChromeClient
 * drive the loading view, the network-failure overlay and the title.
 */
package cn.dralaria.carsdaq.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.MainActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.CarSourceUploadDataBean;
import cn.dralaria.carsdaq.beans.OrderUploadDataBean;
import cn.dralaria.carsdaq.beans.SubmitFileBean;
import cn.dralaria.carsdaq.beans.UploadDataBean;
import cn.dralaria.carsdaq.common.partner.PartnerManager;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.common.uploadlist.CarSourceAttachmentListActivity;
import cn.dralaria.carsdaq.common.uploadlist.CarSourceUploadListActivity;
import cn.dralaria.carsdaq.common.uploadlist.OrderAttachmentListActivity;
import cn.dralaria.carsdaq.common.uploadlist.OrderUploadListActivity;
import cn.dralaria.carsdaq.common.uploadlist.PreviewFileActivity;
import cn.dralaria.carsdaq.common.uploadlist.UploadListActivity;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeHomeActivity;
import cn.dralaria.carsdaq.tradingfloor.SupplyListActivity;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.utils.NetworkInitFailedUtil;
import cn.dralaria.carsdaq.utils.PermissionUtils;
import cn.dralaria.carsdaq.widget.share.DownLoadWXShareFileActivity;
import cn.dralaria.carsdaq.widget.share.ShareDialog;
import cn.dralaria.carsdaq.widget.share.WXShareFileActivity;
import cn.dralaria.carsdaq.workbench.PlanDetailActivity;
import cn.dralaria.carsdaq.workbench.PlanListActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class WebViewActivity extends BaseActivity {
    /**
     * Back modes shared by onBackPressed, the up button and goBackFun. 0 steps back through
     * WebView history and closes once there is none, 1 always closes, 2 ignores back. Only 0 and 2
     * are tested, so any other int set through setBackModeFun behaves like 1.
     */
    public final static int BACK_MODE_GO_HISTORY = 0;
    public final static int BACK_MODE_GO_FINISH = 1;
    public final static int BACK_MODE_DONT_BACK = 2;

    /**
     * Set only when a watermark is requested, and it must be set before initViews runs. initViews
     * then makes the WebView background transparent so the watermark drawn behind it stays
     * visible.
     */
    private boolean isWebviewBackgroundTransparent = false;
    /**
     * Extra keys read in onCreate, and reused by goNewPageFun when the page opens another instance
     * of this activity.
     */
    public final static String INTENT_KEY_URL = "url";
    public final static String INTENT_KEY_TITLE = "title";
    public final static String INTENT_KEY_SHOW_ACTIONBAR = "show_actionbar";
    public final static String INTENT_KEY_SHOW_WATERMARK = "show_watermark";
    public final static String INTENT_KEY_BACK_MODE = "back_mode";
    public final static String INTENT_KEY_DISABLE_LONG_CLICK = "disable_long_click";
    /**
     * Request codes tie each bridge launch to its branch in onActivityResult. Each branch converts
     * the "result_files" extra in its own way before handing it to the page.
     */
    private static final int REQUEST_CODE_ORDER_UPLOAD_FILE = 2000;
    private static final int REQUEST_CODE_PURE_UPLOAD_FILE = 2001;
    private static final int REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE = 2002;

    private String mUrl;
    private String mTitle = null;
    private boolean isShowActionbar = true;
    private boolean isShowWatermark = false;
    /**
     * Defaults to true, so long presses on the page are swallowed unless a caller passes false
     * explicitly.
     */
    private boolean isDisableLongClick = true;
    private int mBackMode = BACK_MODE_GO_HISTORY;

    private boolean isLoadFinish = false;
    private TextView mTitleView;
    private WebView mWebView = null;
    private WebSettings mWebSettings = null;
    /**
     * The WebView's own user agent, captured before any suffix is added. setUserAgent always
     * appends to this base, so calling it again does not stack suffixes.
     */
    private String mBaseUserAgentString = null;
    private RelativeLayout mRootView = null;
    private View mFailedView = null;
    private View mFailedRetryView = null;
    /**
     * Set by a main-frame load error or an SSL error, and cleared by the retry button. While it is
     * true, onPageFinished leaves the failure overlay in place.
     */
    private boolean isRecelvedError = false;

    /**
     * One field is shared by the download and share confirmation dialogs. Each button handler sets
     * it back to null, and onDestroy dismisses whatever is still held here.
     */
    private Dialog mAlertDialog = null;
    /**
     * Created lazily on the first share request and then reused; every call replaces its content.
     */
    private ShareDialog mShareDialog = null;

    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }

        @Override
        public void onUserRefUsed() {
        }
    };
    /**
     * Registered in onCreate for "app_broadcast_order_detail_back" and unregistered in onDestroy.
     */
    private WebViewBroadcastReceiver mBroadcastReceiver = new WebViewBroadcastReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing URL leaves mUrl null, and initViews then loads nothing. A missing title lets
        // onReceivedTitle fill the title from the page later.
        mUrl = getIntent().getStringExtra(INTENT_KEY_URL);
        mTitle = getIntent().getStringExtra(INTENT_KEY_TITLE);
        isShowActionbar = getIntent().getBooleanExtra(INTENT_KEY_SHOW_ACTIONBAR, true);
        isShowWatermark = getIntent().getBooleanExtra(INTENT_KEY_SHOW_WATERMARK, false);
        isDisableLongClick = getIntent().getBooleanExtra(INTENT_KEY_DISABLE_LONG_CLICK, true);
        mBackMode = getIntent().getIntExtra(INTENT_KEY_BACK_MODE, BACK_MODE_GO_HISTORY);
        // The layout must be set before showWatermark, setActionbar and initViews, because all
        // three look up views in it.
        setContentView(R.layout.activity_webview_layout);
        if (isShowWatermark) {
            isWebviewBackgroundTransparent = true;
            showWatermark(null, null, 0);
        }
        // Runs before initViews starts the load, so mTitleView is assigned before onReceivedTitle
        // can use it.
        setActionbar(mTitle);
        initViews();
        // Registered after initViews, so a broadcast that reaches pageReload always finds mWebView
        // already created.
        AppLocalBroadcastManager.getInstance().registerReceiver(mBroadcastReceiver, "app_broadcast_order_detail_back");

    }

    private void initViews() {
        // Wires the clients, the download listener, the settings, the JS bridge and the user
        // agent. It then hides the WebView until the first onPageFinished and starts the load.
        mWebView = findViewById(R.id.web_view);
        if (isWebviewBackgroundTransparent) {
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            mWebView.getBackground().setAlpha(0);
        }
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Together with setTextZoom(100), this fixes both the page scale and the text size at 100
        // percent, whatever the system font setting is.
        mWebView.setInitialScale(100);
        mWebView.setWebViewClient(new AppWebViewClient());
        mWebView.setDownloadListener(new WebViewDownLoadListener());
        //设置Web视图
        mWebView.setWebChromeClient(new AppWebChromeClient());
        mWebSettings = mWebView.getSettings();
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        // Turns off file access for the WebView in all three forms: plain file access, and
        // file-URL access to files and to other origins.
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        // 开启dom storage API 功能
        mWebSettings.setDomStorageEnabled(true);
        //启用JavaScript
        mWebSettings.setJavaScriptEnabled(true);
        //设置是否支持使用缩放机制
        mWebSettings.setBuiltInZoomControls(false);
        //设置是否支持缩放的
        mWebSettings.setSupportZoom(true);
        // 扩大比例的缩放
        mWebSettings.setUseWideViewPort(true);
        // 页面自适应手机屏幕
        mWebSettings.setLoadWithOverviewMode(true);
        // Ignores the cache, so every load fetches the page from the network.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //是否允许Javascript可以自动打开窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setTextZoom(100);

        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Exposes the bridge as window.androidJsBridge. The WebView calls @JavascriptInterface
        // methods on its own background thread, not the main thread, which is why callH5Js and
        // several bridge methods post to mWebView first.
        mWebView.addJavascriptInterface(new AndroidJsBridge(), "androidJsBridge");
        // Read before setUserAgent changes the string, so mBaseUserAgentString holds the
        // unmodified value.
        mBaseUserAgentString = mWebSettings.getUserAgentString();
        setUserAgent(mWebSettings, mUrl);
        // Kept invisible until onPageFinished makes it visible, so no partly loaded page shows
        // behind the loading view.
        mWebView.setVisibility(View.INVISIBLE);
        if (isDisableLongClick) {
            // Returning true consumes the long press, so the WebView's own selection or context
            // menu never opens.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
        // When the URL is blank nothing is loaded, and the WebView stays invisible.
        if (StringUtils.isNotBlank(mUrl)) {
            mWebView.loadUrl(mUrl, getHeaders(mUrl));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pauseTimers and resumeTimers act on every WebView in the process, not only this one.
        // When a second instance opens, its onResume runs after this instance's onPause and turns
        // the timers back on.
        mWebView.onResume();
        mWebView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.pauseTimers();
        mWebView.onPause();
        // While finishing, the activity blanks the page and swaps in an empty layout. This stops
        // the page's work before onDestroy destroys the WebView.
        if (isFinishing()) {
            mWebView.loadUrl("about:blank");
            setContentView(new FrameLayout(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Mode 2 blocks back completely. Mode 0 steps back in history while the WebView can go
        // back. Every other case falls through to the default back handling, which closes the
        // activity.
        if (BACK_MODE_DONT_BACK == mBackMode) {
            return;
        }
        if ((BACK_MODE_GO_HISTORY == mBackMode) && ((null != mWebView) && mWebView.canGoBack())) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver first, so no broadcast can reach pageReload after the WebView
        // is destroyed. The clients and JavaScript are detached before destroy() is called.
        AppLocalBroadcastManager.getInstance().unregisterReceiver(mBroadcastReceiver);
        mWebView.removeAllViews();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.destroy();

        // Dismisses any dialog that is still showing, so no window is left attached to the
        // destroyed activity.
        if (null != mAlertDialog) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog = null;
        }

        if (null != mShareDialog) {
            if (mShareDialog.isShowing()) {
                mShareDialog.dismiss();
            }
            mShareDialog = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A branch runs only when the request code matches and the result is RESULT_OK. For
        // example, code 2000 with RESULT_CANCELED fails all three tests and goes to super. The
        // "identification" read back from the result is passed to the page so it can tell which
        // upload the reply belongs to.
        if ((REQUEST_CODE_ORDER_UPLOAD_FILE == requestCode) && (Activity.RESULT_OK == resultCode)) {
            if (null != data) {
                orderUploadFilsToH5Fun((ArrayList<OrderUploadDataBean>) data.getSerializableExtra("result_files"), data.getStringExtra("identification"));
            }
        } else if ((REQUEST_CODE_PURE_UPLOAD_FILE == requestCode) && (Activity.RESULT_OK == resultCode)) {
            if (null != data) {
                pureUploadFilsToH5Fun((ArrayList<UploadDataBean>) data.getSerializableExtra("result_files"), data.getStringExtra("identification"));
            }
        } else if ((REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE == requestCode) && (Activity.RESULT_OK == resultCode)) {
            if (null != data) {
                carSourceUploadFilsToH5Fun((ArrayList<OrderUploadDataBean>) data.getSerializableExtra("result_files"), data.getStringExtra("identification"));
            }
        }  else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards every permission result to PermissionUtils, together with mPermissionGrant.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * 页面刷新
     */
    private void pageReload() {
        // Does not reload the page. It calls the page's setToken with five quoted strings: the
        // stored API token, "android", the app version, the push registration id or "" when blank,
        // and "product". With token T and version V the call is
        // setToken("T","android","V","","product").
        if (isFinishing()) {
            return;
        }

        if (null != mWebView) {
            callH5Js("setToken", new StringBuilder().append("\"").append(SharedPreferencesManager.getInstance().getApiToken(this)).append("\"").append(",").append("\"").append("android").append("\"").append(",").append("\"").append(AppUtils.getVersion(this)).append("\"").append(",").append("\"").append(StringUtils.isNotBlank(PartnerManager.getInstance().getUmengPushAgentRegistrationId(this)) ? PartnerManager.getInstance().getUmengPushAgentRegistrationId(this) : "").append("\"").append(",").append("\"").append("product").append("\"").toString());
        }
    }

    private void downloadFileFun(String url, String fileName) {
        // Always passes null text, so the dialog shows its default download prompt.
        showDownloadFileDialog(null, url, fileName);
    }

    /**
     * 展示下载文件弹框
     *
     * @param text     弹框中显示的内容
     * @param url      下载的链接
     * @param fileName 下载的文件名称
     */
    private void showDownloadFileDialog(String text, final String url, final String fileName) {
        // A blank URL returns before any permission check. Permission checks 7 and 8 run in that
        // order, and if either returns false the method returns without showing a dialog.
        if (StringUtils.isBlank(url)) {
            return;
        }

        // 检查权限
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }
        // 检查权限
        if (!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)) {
            return;
        }

        mAlertDialog = new Dialog(this, R.style.cornersDialog);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);
        if (StringUtils.isNotBlank(text)) {
            ((TextView) view.findViewById(R.id.content_tv)).setText(text);
        } else {
            ((TextView) view.findViewById(R.id.content_tv)).setText("确认下载文件？");
        }
        ((TextView) view.findViewById(R.id.confirm_tv)).setText("下载");

        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null test makes a second tap after dismissal do nothing, because each
                // handler nulls the field once it has run.
                if (mAlertDialog != null) {
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    // A blank fileName is passed as null rather than as an empty or whitespace
                    // name.
                    AppDownloadManager.getInstance().startDownload(url, false, StringUtils.isNotBlank(fileName) ? fileName : null, null);
                    mAlertDialog = null;
                }
            }
        });

        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAlertDialog != null) {
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    mAlertDialog = null;
                }
            }
        });
        //对话框初始化
        mAlertDialog.setContentView(view);
        // Applied after setContentView, so the window wraps the inflated layout instead of taking
        // the theme's default size.
        WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mAlertDialog.getWindow().setAttributes(lp);

        // 对话框显示
        mAlertDialog.show();
    }

    private void shareFileFun(String filePath, String fileName) {
        showShareFileDialog(null, filePath, fileName);
    }

    private void shareFileForDialogFun(String filePath, String fileName, String shareTitle, String shareContent) {
        // Unlike showShareFileDialog, this path shows no confirmation dialog and does no
        // permission check. A blank name, title or content, including whitespace only, is sent as
        // "".
        if (StringUtils.isNotBlank(filePath)) {
            Intent downloadFileIntent = new Intent(this, DownLoadWXShareFileActivity.class);
            downloadFileIntent.putExtra("share_file_path", filePath);
            downloadFileIntent.putExtra("share_file_name", !StringUtils.isNotBlank(fileName) ? "" : fileName);
            downloadFileIntent.putExtra("share_title", !StringUtils.isNotBlank(shareTitle) ? "" : shareTitle);
            downloadFileIntent.putExtra("share_content", !StringUtils.isNotBlank(shareContent) ? "" : shareContent);
            startActivity(downloadFileIntent);
        }
    }

    /**
     * 展示分享文件弹框
     *
     * @param text          弹框中显示的内容
     * @param shareFileUrl  分享的文件链接
     * @param shareFileName 分享的文件名称
     */
    private void showShareFileDialog(String text, final String shareFileUrl, final String shareFileName) {
        // Follows the same steps as showShareFileDialog's download counterpart: blank-URL exit,
        // checks 7 and 8, then a confirmation dialog. Confirm opens WXShareFileActivity with the
        // path and name exactly as received, which may be null.
        if (StringUtils.isBlank(shareFileUrl)) {
            return;
        }

        // 检查权限
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }
        // 检查权限
        if (!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)) {
            return;
        }

        mAlertDialog = new Dialog(this, R.style.cornersDialog);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);
        if (StringUtils.isNotBlank(text)) {
            ((TextView) view.findViewById(R.id.content_tv)).setText(text);
        } else {
            ((TextView) view.findViewById(R.id.content_tv)).setText("确认分享文件？");
        }
        ((TextView) view.findViewById(R.id.confirm_tv)).setText("分享");

        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAlertDialog != null) {
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    Intent downloadFileIntent = new Intent(WebViewActivity.this, WXShareFileActivity.class);
                    downloadFileIntent.putExtra("share_file_path", shareFileUrl);
                    downloadFileIntent.putExtra("share_file_name", shareFileName);
                    startActivity(downloadFileIntent);
                    mAlertDialog = null;
                }
            }
        });

        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAlertDialog != null) {
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    mAlertDialog = null;
                }
            }
        });
        //对话框初始化
        mAlertDialog.setContentView(view);
        WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mAlertDialog.getWindow().setAttributes(lp);

        // 对话框显示
        mAlertDialog.show();
    }

    private void goPreviewFun(String filePath) {
        // 检查权限
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }
        // 检查权限
        if (!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)) {
            return;
        }
        if (StringUtils.isNotBlank(filePath)) {
            Intent previewIntent = new Intent(this, PreviewFileActivity.class);
            previewIntent.putExtra("file_path", filePath);
            startActivity(previewIntent);
        }
    }

    /**
     * 展示分享弹框
     *
     * @param shareUrl   分享的链接
     * @param sharePicPath 分享的图片名称
     */
    private void showShareDialogFun(String shareUrl, String sharePicPath, String shareText, String shareTitle) {
        // Supplies 3 as the default shareItem for ShareDialog.setShareItemVisibility.
        showShareDialogFun(shareUrl, sharePicPath, shareText, shareTitle, 3);
    }

    /**
     * 展示分享弹框
     *
     * @param shareUrl   分享的链接
     * @param sharePicPath 分享的图片名称
     */
    private void showShareDialogFun(String shareUrl, String sharePicPath, String shareText, String shareTitle, int shareItem) {
        // The dialog is created once and kept. Each call resets the visible items and the content
        // before showing it.
        if (null == mShareDialog) {
            mShareDialog = new ShareDialog(this);
        }
        mShareDialog.setShareItemVisibility(shareItem);
        mShareDialog.setShareContent(shareUrl, sharePicPath, shareText, shareTitle);
        mShareDialog.show();
    }

    /**
     * 追加个UserAgent标识内容
     *
     * @param webSettings
     */
    private void setUserAgent(WebSettings webSettings, String url) {
        // Only URLs that AppUtils.isAppUrl accepts get the suffix, which is appended with no
        // separator. It is applied once in initViews for the initial mUrl, so later navigation
        // keeps whatever user agent was set then.
        if (AppUtils.isAppUrl(url)) {
            try {
                webSettings.setUserAgentString(mBaseUserAgentString + getUserAgentContent());
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the user agent stays unchanged, and the stack trace is written
                // through FileUtils.saveLog.
                FileUtils.saveLog("wap页登录错误:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 显示网络错误页面
     */
    private void showNetworkFailedView() {
        // Any earlier overlay is removed before a new one is added, so at most one failure view
        // sits in watermark_root_view. The root view is looked up on first use and then kept.
        dismissLoadingView();
        if (null == mRootView) {
            mRootView = findViewById(R.id.watermark_root_view);
        }
        if (null != mFailedView) {
            NetworkInitFailedUtil.delFailedView(mRootView, mFailedView);
            mFailedView = null;
        }
        mFailedView = NetworkInitFailedUtil.addFailedView(this, mRootView);
        if (null != mFailedView) {
            // 标题赋值
            if (null != mFailedView.findViewById(R.id.title_tv)) {
                ((TextView) mFailedView.findViewById(R.id.title_tv)).setText("网络开小差");
            }
            // 解释说明
            if (null != mFailedView.findViewById(R.id.content_tv)) {
                ((TextView) mFailedView.findViewById(R.id.content_tv)).setText("点击刷新试试吧");
            }
            // 重试按钮
            mFailedRetryView = mFailedView.findViewById(R.id.failed_retry_tv);
            if (null != mFailedRetryView) {
                mFailedRetryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mFailedView) {
                            // The flag must be cleared before reload. If it stayed true,
                            // onPageFinished would keep the overlay up even after a successful
                            // reload.
                            isRecelvedError = false;
                            if(mWebView != null) {
                                mWebView.reload();
                            }
                        }
                    }
                });
            }
        }
    }

    private Map<String, String> getHeaders(String url) {
        // App URLs get one header, "apptoken", set to getUserAgentContent(); every other URL gets
        // an empty map. Only the initial loadUrl in initViews sends these headers.
        Map<String, String> headers = new HashMap<>();
        if (AppUtils.isAppUrl(url)) {
            try {
                String token = getUserAgentContent();
                headers.put("apptoken", token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return headers;
    }

    private void setActionbar(String title) {
        // Sizes the spacer view to the status bar height. The up button follows the same mode
        // rules as onBackPressed but calls finish() directly.
        View statusBarView = findViewById(R.id.statusBarView);
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = AppUtils.getStatusBarHeight(getApplicationContext());
        statusBarView.setLayoutParams(lp);
        findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BACK_MODE_DONT_BACK == mBackMode) {
                    return;
                }
                if ((BACK_MODE_GO_HISTORY == mBackMode) && ((null != mWebView) && mWebView.canGoBack())) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Kept in a field so onReceivedTitle can later fill the title from the page when no title
        // extra was given.
        mTitleView = findViewById(R.id.titleView);
        if (StringUtils.isNotBlank(title)) {
            ((TextView) findViewById(R.id.titleView)).setText(title);
        } else {
            ((TextView) findViewById(R.id.titleView)).setText("");
        }
        if (isShowActionbar) {
            findViewById(R.id.actionbarView).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.actionbarView).setVisibility(View.GONE);
        }
    }

    /**
     * 订单上传文件返回到H5页面方法
     *
     * @param resultBeans
     * @param identification
     */
    private void orderUploadFilsToH5Fun(ArrayList<OrderUploadDataBean> resultBeans, String identification) {
        // Copies hash, ftype and key from each OrderUploadDataBean into a SubmitFileBean and
        // serialises the list with Gson.
        List<SubmitFileBean> resultList = new ArrayList<SubmitFileBean>();
        if ((null != resultBeans) && (!resultBeans.isEmpty())) {
            for (OrderUploadDataBean resultBean : resultBeans) {
                SubmitFileBean fileBean = new SubmitFileBean();
                fileBean.setHash(resultBean.getHash());
                fileBean.setFtype(resultBean.getfType());
                fileBean.setKey(resultBean.getKey());
                resultList.add(fileBean);
            }
        }
        String body = "";
        if (!resultList.isEmpty()) {
            body = (new Gson()).toJson(resultList);
        }
        if (StringUtils.isNotBlank(body)) {
            // Commas become "|" and double quotes become "'", so the JSON fits inside a
            // double-quoted JS argument. For example [{"a":"1","b":"2"}] becomes
            // [{'a':'1'|'b':'2'}]. Commas inside values are replaced as well.
            body = StringUtils.replace(body, ",", "|");
            body = StringUtils.replace(body, "\"", "'");
        }
        // An empty or null list sends AndroidUpload("id",""). A null identification is appended by
        // StringBuilder as the text null.
        callH5Js("AndroidUpload", new StringBuilder().append("\"").append(identification).append("\"").append(",").append("\"").append(!StringUtils.isNotBlank(body) ? "" : body).append("\"").toString());
    }

    /**
     * 上传文件返回到H5页面方法
     *
     * @param resultBeans
     * @param identification
     */
    private void pureUploadFilsToH5Fun(ArrayList<UploadDataBean> resultBeans, String identification) {
        // Serialises the UploadDataBean list as it is, with no field mapping, then applies the
        // same comma and quote substitution before calling AndroidUpload.
        String body = "";
        if ((null != resultBeans) && (!resultBeans.isEmpty())) {
            body = (new Gson()).toJson(resultBeans);
        }
        if (StringUtils.isNotBlank(body)) {
            body = StringUtils.replace(body, ",", "|");
            body = StringUtils.replace(body, "\"", "'");
        }
        callH5Js("AndroidUpload", new StringBuilder().append("\"").append(identification).append("\"").append(",").append("\"").append(!StringUtils.isNotBlank(body) ? "" : body).append("\"").toString());
    }

    /**
     * 车源上传文件返回到H5页面方法
     *
     * @param resultBeans
     * @param identification
     */
    private void carSourceUploadFilsToH5Fun(ArrayList<OrderUploadDataBean> resultBeans, String identification) {
        // Maps file name, file length as size, key, ftype and hash into CarSourceUploadDataBean.
        // The rest follows the same Gson, substitution and AndroidUpload path as the order upload.
        List<CarSourceUploadDataBean> resultList = new ArrayList<CarSourceUploadDataBean>();
        if ((null != resultBeans) && (!resultBeans.isEmpty())) {
            for (OrderUploadDataBean resultBean : resultBeans) {
                CarSourceUploadDataBean uploadBean = new CarSourceUploadDataBean();
                uploadBean.setName(resultBean.getFileName());
                uploadBean.setSize(resultBean.getFileLength());
                uploadBean.setKey(resultBean.getKey());
                uploadBean.setFtype(resultBean.getfType());
                uploadBean.setHash(resultBean.getHash());
                resultList.add(uploadBean);
            }
        }
        String body = "";
        if (!resultList.isEmpty()) {
            body = (new Gson()).toJson(resultList);
        }
        if (StringUtils.isNotBlank(body)) {
            body = StringUtils.replace(body, ",", "|");
            body = StringUtils.replace(body, "\"", "'");
        }
        callH5Js("AndroidUpload", new StringBuilder().append("\"").append(identification).append("\"").append(",").append("\"").append(!StringUtils.isNotBlank(body) ? "" : body).append("\"").toString());
    }

    /**
     * token返回到H5页面方法
     */
    private void setTokenToH5Fun() {
        // Sends the same five arguments as pageReload, in the same order, but to getToken. A
        // change to the argument list has to be made in both places.
        callH5Js("getToken", new StringBuilder().append("\"").append(SharedPreferencesManager.getInstance().getApiToken(this)).append("\"").append(",").append("\"").append("android").append("\"").append(",").append("\"").append(AppUtils.getVersion(this)).append("\"").append(",").append("\"").append(StringUtils.isNotBlank(PartnerManager.getInstance().getUmengPushAgentRegistrationId(this)) ? PartnerManager.getInstance().getUmengPushAgentRegistrationId(this) : "").append("\"").append(",").append("\"").append("product").append("\"").toString());
    }

    private void callH5Js(final String jsFuntionName, final String js) {
        // Nothing runs when the WebView is null or the function name is blank. The args string is
        // inserted as written, so callers must quote each argument themselves.
        if ((null != mWebView)  && StringUtils.isNotBlank(jsFuntionName)) {
            final String urlJs = "javascript:" + jsFuntionName + "(" + js + ")";
            // Posted to the WebView's thread because callers include bridge methods running on a
            // background thread. The URL is checked when the task runs, so if the page has moved
            // to a non-app URL, nothing is evaluated. The returned value is ignored.
            mWebView.post(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    if (!AppUtils.isAppUrl(mWebView.getUrl())) {
                        return;
                    }
                    mWebView.evaluateJavascript(urlJs, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            });
        }
    }

    /**
     * tel: links open the dialer, and every other URL loads normally. Main-frame errors and SSL
     * errors show the failure overlay, and page start and finish control the loading view and
     * visibility.
     */
    private class AppWebViewClient extends WebViewClient {
        boolean isNeedClearHistory = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (StringUtils.equals(request.getUrl().getScheme(), "tel")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, request.getUrl());
                startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors on subresources such as images or scripts are ignored. Only a failed main
            // document shows the overlay and the toast.
            if (!request.isForMainFrame()) {
                return;
            }
            Uri uri = request.getUrl();
            String path = uri.toString();

            isRecelvedError = true;
            showNetworkFailedView();
            AppUtils.showToast(getApplicationContext(), new StringBuilder().append("网页加载失败！").append("").toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Passes true to showLoadingView; loadingView in the bridge forwards the same flag
            // from the page.
            showLoadingView(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished also fires after a failed load, so the overlay is removed only when
            // isRecelvedError is false.
            mWebView.setVisibility(View.VISIBLE);
            dismissLoadingView();
            if ((!isRecelvedError) && (null != mFailedView)) {
                NetworkInitFailedUtil.delFailedView(mRootView, mFailedView);
                mFailedView = null;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Marks the load as failed and shows the overlay. It then builds the dialog text from
            // the primary error, falling back to the generic message for any code not listed.
            isRecelvedError = true;
            showNetworkFailedView();
            String message = "A generic error occurred";
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
                case SslError.SSL_DATE_INVALID:
                    message = "The date of the certificate is invalid";
                    break;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);

            // 需要时清除返回历史
            if (isNeedClearHistory) {
                isNeedClearHistory = false;
                view.clearHistory();
            }
        }
    }

    private class AppWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Hides the loading view once progress passes 95, which can be before onPageFinished.
            // For example 96 hides it while 95 does not.
            if (95 < newProgress) {
                dismissLoadingView();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title is used only when no title extra was given. "about:blank", which
            // onPause loads while finishing, is shown as an empty title.
            if (StringUtils.isBlank(mTitle) && StringUtils.isNotBlank(title)) {
                if (!StringUtils.equalsIgnoreCase("about:blank", title)) {
                    mTitleView.setText(title);
                } else {
                    mTitleView.setText("");
                }
            }
            isLoadFinish = true;
            super.onReceivedTitle(view, title);
        }
    }

    private class WebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Hands the download URL to any app that handles ACTION_VIEW. If no app does, the
            // exception is printed and nothing else happens. Bridge downloads go through
            // AppDownloadManager instead.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

/**
 * 订单详情返回时刷新页面
 */
private class WebViewBroadcastReceiver extends BroadcastReceiver {
    /**
     * Reacts only to "app_broadcast_order_detail_back". pageReload pushes the token to the page
     * again rather than reloading it.
     */
    @Override
    public void onReceive(Context context, final Intent intent) {
        if (intent.getAction().equals("app_broadcast_order_detail_back")) {
            // webview刷新
            pageReload();
        }
    }
}

public class AndroidJsBridge {
    @JavascriptInterface
    public void goBackFun() {
        if (null != mWebView) {
            // Posted because canGoBack, goBack and finish must run on the main thread. The mode
            // rules are the same as for the up button.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (BACK_MODE_DONT_BACK == mBackMode) {
                        return;
                    }
                    if ((BACK_MODE_GO_HISTORY == mBackMode) && ((null != mWebView) && mWebView.canGoBack())) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void goCloseFun(String actionKey) {
        // The key is split on "|" and each piece is sent as a local broadcast action, then the
        // activity finishes. StringUtils.split drops empty pieces, so "a||b" sends a and b.
        if (StringUtils.isNotBlank(actionKey)) {
            String[] actionArrays = StringUtils.split(actionKey, "|");
            List<String> actionList = Arrays.asList(actionArrays);
            for (String actionName : actionList) {
                Intent sendIntent = new Intent(actionName);
                AppLocalBroadcastManager.getInstance().sendBroadcast(sendIntent);
            }
        }
        finish();
    }

    @JavascriptInterface
    public void goNewPageFun(String url) {
        if (StringUtils.isNotBlank(url)) {
            // Opens another instance with the action bar hidden and no title. The back mode,
            // watermark and long-press settings all keep their defaults.
            Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
            intent.putExtra(WebViewActivity.INTENT_KEY_URL, url);
            intent.putExtra(WebViewActivity.INTENT_KEY_SHOW_ACTIONBAR, false);
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public void goNewPageFun(String url, String title, boolean showActionbar, boolean showWatermark) {
        if (StringUtils.isNotBlank(url)) {
            // The back mode and long-press setting keep their defaults; only the title, action bar
            // and watermark come from the page.
            Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
            intent.putExtra(WebViewActivity.INTENT_KEY_URL, url);
            intent.putExtra(WebViewActivity.INTENT_KEY_TITLE, title);
            intent.putExtra(WebViewActivity.INTENT_KEY_SHOW_ACTIONBAR, showActionbar);
            intent.putExtra(WebViewActivity.INTENT_KEY_SHOW_WATERMARK, showWatermark);
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public void getTokenFun() {
        // Replies through the page's getToken function, using the same arguments pageReload sends.
        setTokenToH5Fun();
    }

    @JavascriptInterface
    public void goUploadFun(final String identification, final String orderId, final String orderNodeType, final String nodeHandleRank, final String orderCompanyId, final String orderCompanyName, final String orderIsPurchase) {
        // The extra keys are what OrderUploadListActivity reads, so keep them if parameters are
        // renamed. The result returns through REQUEST_CODE_ORDER_UPLOAD_FILE together with
        // identification.
        Intent uploadIntent = new Intent(WebViewActivity.this, OrderUploadListActivity.class);
        uploadIntent.putExtra("identification", identification);
        uploadIntent.putExtra("order_id", orderId);
        uploadIntent.putExtra("node_type", orderNodeType);
        uploadIntent.putExtra("handle_rank", nodeHandleRank);
        uploadIntent.putExtra("company_id", orderCompanyId);
        uploadIntent.putExtra("label", orderCompanyName);
        uploadIntent.putExtra("hash", orderIsPurchase);
        startActivityForResult(uploadIntent, REQUEST_CODE_ORDER_UPLOAD_FILE);
    }

    @JavascriptInterface
    public void goUploadFun(final String identification, final String orderId, final String orderNodeType, final String nodeHandleRank, final String orderCompanyId, final String orderCompanyName, final String orderIsPurchase, final String orderCompanyType) {
        // Same as the seven-argument form, with "lower_company_type" added.
        Intent uploadIntent = new Intent(WebViewActivity.this, OrderUploadListActivity.class);
        uploadIntent.putExtra("identification", identification);
        uploadIntent.putExtra("order_id", orderId);
        uploadIntent.putExtra("node_type", orderNodeType);
        uploadIntent.putExtra("handle_rank", nodeHandleRank);
        uploadIntent.putExtra("company_id", orderCompanyId);
        uploadIntent.putExtra("label", orderCompanyName);
        uploadIntent.putExtra("hash", orderIsPurchase);
        uploadIntent.putExtra("lower_company_type", orderCompanyType);
        startActivityForResult(uploadIntent, REQUEST_CODE_ORDER_UPLOAD_FILE);
    }

    @JavascriptInterface
    public void goUploadFun(final String identification, final String orderId, final String orderNodeType, final String nodeHandleRank, final String orderCompanyId, final String orderCompanyName, final String orderIsPurchase, final String orderCompanyType, final String orderNumberTimes, final String orderInsuranceResult) {
        // Same as the eight-argument form, with "status" and "serial_number" added.
        Intent uploadIntent = new Intent(WebViewActivity.this, OrderUploadListActivity.class);
        uploadIntent.putExtra("identification", identification);
        uploadIntent.putExtra("order_id", orderId);
        uploadIntent.putExtra("node_type", orderNodeType);
        uploadIntent.putExtra("handle_rank", nodeHandleRank);
        uploadIntent.putExtra("company_id", orderCompanyId);
        uploadIntent.putExtra("label", orderCompanyName);
        uploadIntent.putExtra("hash", orderIsPurchase);
        uploadIntent.putExtra("lower_company_type", orderCompanyType);
        uploadIntent.putExtra("status", orderNumberTimes);
        uploadIntent.putExtra("serial_number", orderInsuranceResult);
        startActivityForResult(uploadIntent, REQUEST_CODE_ORDER_UPLOAD_FILE);
    }

    @JavascriptInterface
    public void goUploadFun(final String identification) {
        // Opens the plain upload list. Its result is serialised without mapping by
        // pureUploadFilsToH5Fun.
        Intent uploadIntent = new Intent(WebViewActivity.this, UploadListActivity.class);
        uploadIntent.putExtra("identification", identification);
        startActivityForResult(uploadIntent, REQUEST_CODE_PURE_UPLOAD_FILE);
    }

    @JavascriptInterface
    public void goUploadFun(final String identification, final boolean enableChooseFile, final int chooseFileLimit) {
        // Also passes whether choosing a file is allowed and the limit on how many files may be
        // chosen.
        Intent uploadIntent = new Intent(WebViewActivity.this, UploadListActivity.class);
        uploadIntent.putExtra("identification", identification);
        uploadIntent.putExtra("input_enable_choose_file", enableChooseFile);
        uploadIntent.putExtra("input_choose_file_limit", chooseFileLimit);
        startActivityForResult(uploadIntent, REQUEST_CODE_PURE_UPLOAD_FILE);
    }

    @JavascriptInterface
    public void goAttachmentFun(final String orderId, final String orderNodeType, final String nodeHandleRank, final String orderCompanyId, final String orderCompanyName, final String orderIsPurchase) {
        // Opens attachments with startActivity, not startActivityForResult, so nothing comes back
        // to the page.
        Intent attachmentIntent = new Intent(WebViewActivity.this, OrderAttachmentListActivity.class);
        attachmentIntent.putExtra("order_id", orderId);
        attachmentIntent.putExtra("node_type", orderNodeType);
        attachmentIntent.putExtra("handle_rank", nodeHandleRank);
        attachmentIntent.putExtra("company_id", orderCompanyId);
        attachmentIntent.putExtra("label", orderCompanyName);
        attachmentIntent.putExtra("hash", orderIsPurchase);
        startActivity(attachmentIntent);
    }

    @JavascriptInterface
    public void goAttachmentFun(final String orderId, final String orderNodeType, final String nodeHandleRank, final String orderCompanyId, final String orderCompanyName, final String orderIsPurchase, final String orderCompanyType) {
        // Same as the six-argument form, with "lower_company_type" added.
        Intent attachmentIntent = new Intent(WebViewActivity.this, OrderAttachmentListActivity.class);
        attachmentIntent.putExtra("order_id", orderId);
        attachmentIntent.putExtra("node_type", orderNodeType);
        attachmentIntent.putExtra("handle_rank", nodeHandleRank);
        attachmentIntent.putExtra("company_id", orderCompanyId);
        attachmentIntent.putExtra("label", orderCompanyName);
        attachmentIntent.putExtra("hash", orderIsPurchase);
        attachmentIntent.putExtra("lower_company_type", orderCompanyType);
        startActivity(attachmentIntent);
    }

    @JavascriptInterface
    public void goAttachmentFun(final String orderId, final String orderNodeType, final String nodeHandleRank, final String orderCompanyId, final String orderCompanyName, final String orderIsPurchase, final String orderCompanyType, final String orderNumberTimes, final String orderInsuranceResult) {
        // Same as the seven-argument form, with "status" and "serial_number" added.
        Intent attachmentIntent = new Intent(WebViewActivity.this, OrderAttachmentListActivity.class);
        attachmentIntent.putExtra("order_id", orderId);
        attachmentIntent.putExtra("node_type", orderNodeType);
        attachmentIntent.putExtra("handle_rank", nodeHandleRank);
        attachmentIntent.putExtra("company_id", orderCompanyId);
        attachmentIntent.putExtra("label", orderCompanyName);
        attachmentIntent.putExtra("hash", orderIsPurchase);
        attachmentIntent.putExtra("lower_company_type", orderCompanyType);
        attachmentIntent.putExtra("status", orderNumberTimes);
        attachmentIntent.putExtra("serial_number", orderInsuranceResult);
        startActivity(attachmentIntent);
    }

    @JavascriptInterface
    public void goCarSourceUploadFun(final String identification, String carId, String handleRank, String carFieldId, String carFieldKey, String carFieldValue, String carBrand, String uploadCode) {
        // The result comes back under REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE and is mapped by
        // carSourceUploadFilsToH5Fun before reaching AndroidUpload.
        Intent uploadIntent = new Intent(WebViewActivity.this, CarSourceUploadListActivity.class);
        uploadIntent.putExtra("identification", identification);
        uploadIntent.putExtra("cs_id", carId);
        uploadIntent.putExtra("handle_rank", handleRank);
        uploadIntent.putExtra("company_id", carFieldId);
        uploadIntent.putExtra("label", carFieldKey);
        uploadIntent.putExtra("hash", carFieldValue);
        uploadIntent.putExtra("upload_label", carBrand);
        uploadIntent.putExtra("upload_code", uploadCode);
        startActivityForResult(uploadIntent, REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE);
    }

    @JavascriptInterface
    public void goCarSourceUploadFun(final String identification, String carId, String handleRank, String carFieldId, String carFieldKey, String carFieldValue, String carBrand, String uploadCode, String carModel) {
        // Same as the eight-argument form, with "serial_number" added.
        Intent uploadIntent = new Intent(WebViewActivity.this, CarSourceUploadListActivity.class);
        uploadIntent.putExtra("identification", identification);
        uploadIntent.putExtra("cs_id", carId);
        uploadIntent.putExtra("handle_rank", handleRank);
        uploadIntent.putExtra("company_id", carFieldId);
        uploadIntent.putExtra("label", carFieldKey);
        uploadIntent.putExtra("hash", carFieldValue);
        uploadIntent.putExtra("upload_label", carBrand);
        uploadIntent.putExtra("upload_code", uploadCode);
        uploadIntent.putExtra("serial_number", carModel);
        startActivityForResult(uploadIntent, REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE);
    }

    @JavascriptInterface
    public void goCarSourceUploadFun(final String identification, String carId, String handleRank, String carFieldId, String carFieldKey, String carFieldValue, String carBrand, String uploadCode, String carModel, String carDetailName, String carName) {
        // Same as the nine-argument form, with "show_type" and "lower_cars_id" added.
        Intent uploadIntent = new Intent(WebViewActivity.this, CarSourceUploadListActivity.class);
        uploadIntent.putExtra("identification", identification);
        uploadIntent.putExtra("cs_id", carId);
        uploadIntent.putExtra("handle_rank", handleRank);
        uploadIntent.putExtra("company_id", carFieldId);
        uploadIntent.putExtra("label", carFieldKey);
        uploadIntent.putExtra("hash", carFieldValue);
        uploadIntent.putExtra("upload_label", carBrand);
        uploadIntent.putExtra("upload_code", uploadCode);
        uploadIntent.putExtra("serial_number", carModel);
        uploadIntent.putExtra("show_type", carDetailName);
        uploadIntent.putExtra("lower_cars_id", carName);
        startActivityForResult(uploadIntent, REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE);
    }

    @JavascriptInterface
    public void goCarSourceAttachmentFun(String carId, String handleRank, String carFieldId, String carFieldKey, String carFieldValue, String uploadCode) {
        // Opens without a result, like the order attachment methods.
        Intent attachmentIntent = new Intent(WebViewActivity.this, CarSourceAttachmentListActivity.class);
        attachmentIntent.putExtra("cs_id", carId);
        attachmentIntent.putExtra("handle_rank", handleRank);
        attachmentIntent.putExtra("company_id", carFieldId);
        attachmentIntent.putExtra("label", carFieldKey);
        attachmentIntent.putExtra("hash", carFieldValue);
        attachmentIntent.putExtra("upload_code", uploadCode);
        startActivity(attachmentIntent);
    }

    @JavascriptInterface
    public void goCarSourceAttachmentFun(String carId, String handleRank, String carFieldId, String carFieldKey, String carFieldValue, String uploadCode, String carModel) {
        // Same as the six-argument form, with "serial_number" added.
        Intent attachmentIntent = new Intent(WebViewActivity.this, CarSourceAttachmentListActivity.class);
        attachmentIntent.putExtra("cs_id", carId);
        attachmentIntent.putExtra("handle_rank", handleRank);
        attachmentIntent.putExtra("company_id", carFieldId);
        attachmentIntent.putExtra("label", carFieldKey);
        attachmentIntent.putExtra("hash", carFieldValue);
        attachmentIntent.putExtra("upload_code", uploadCode);
        attachmentIntent.putExtra("serial_number", carModel);
        startActivity(attachmentIntent);
    }

    @JavascriptInterface
    public void goCarSourceAttachmentFun(String carId, String handleRank, String carFieldId, String carFieldKey, String carFieldValue, String uploadCode, String carModel, String carDetailName, String carName) {
        // Same as the seven-argument form, with "show_type" and "lower_cars_id" added.
        Intent attachmentIntent = new Intent(WebViewActivity.this, CarSourceAttachmentListActivity.class);
        attachmentIntent.putExtra("cs_id", carId);
        attachmentIntent.putExtra("handle_rank", handleRank);
        attachmentIntent.putExtra("company_id", carFieldId);
        attachmentIntent.putExtra("label", carFieldKey);
        attachmentIntent.putExtra("hash", carFieldValue);
        attachmentIntent.putExtra("upload_code", uploadCode);
        attachmentIntent.putExtra("serial_number", carModel);
        attachmentIntent.putExtra("show_type", carDetailName);
        attachmentIntent.putExtra("lower_cars_id", carName);
        startActivity(attachmentIntent);
    }

    @JavascriptInterface
    public void goDownloadFileFun(String url, String fileName) {
        // Goes through the blank-URL check, the permission checks and the confirmation dialog
        // before any download starts.
        downloadFileFun(url, fileName);
    }

    @JavascriptInterface
    public void goShareFileFun(String filePath, String fileName) {
        shareFileFun(filePath, fileName);
    }

    @JavascriptInterface
    public void goShareFileForDialogFun(String filePath, String fileName, String shareTitle, String shareContent) {
        // Opens the share activity straight away, with no dialog and no permission check.
        shareFileForDialogFun(filePath, fileName, shareTitle, shareContent);
    }

    @JavascriptInterface
    public void goPreviewFileFun(String filePath) {
        goPreviewFun(filePath);
    }

    @JavascriptInterface
    public void goOrderListFun(String orderListKey, int orderType, int nodeType) {
        Intent planDetialIntent = new Intent(WebViewActivity.this, PlanListActivity.class);
        planDetialIntent.putExtra("title", orderListKey);
        planDetialIntent.putExtra("node_type", orderType);
        planDetialIntent.putExtra("order_type", nodeType);
        // With CLEAR_TOP, if PlanListActivity is already in the back stack, the activities above
        // it are closed. finish() then closes this page as well.
        planDetialIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(planDetialIntent);
        finish();
    }

    @JavascriptInterface
    public void goOrderListFun(String orderListKey, int orderType, int nodeType, int mSelectedIndex) {
        // Same as the three-argument form, with the selected index sent as "order_model".
        Intent planDetialIntent = new Intent(WebViewActivity.this, PlanListActivity.class);
        planDetialIntent.putExtra("title", orderListKey);
        planDetialIntent.putExtra("node_type", orderType);
        planDetialIntent.putExtra("order_type", nodeType);
        planDetialIntent.putExtra("order_model", mSelectedIndex);
        planDetialIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(planDetialIntent);
        finish();
    }

    @JavascriptInterface
    public void loadingView(boolean isShow, boolean mLoadingBackable) {
        // Lets the page show or hide the native loading view. The second flag is passed through to
        // showLoadingView.
        if (!isShow) {
            dismissLoadingView();
        } else {
            showLoadingView(mLoadingBackable);
        }
    }

    @JavascriptInterface
    public void goLoginFun(final String loginHint) {
        // Shows the hint as a toast only when it is non-blank, then passes true and this activity
        // to AppApplication.goLoginActinvity.
        if (StringUtils.isNotBlank(loginHint)) {
            AppUtils.showToast(getApplicationContext(), loginHint);
        }
        ((AppApplication) getApplicationContext()).goLoginActinvity(true, WebViewActivity.this);
    }

    @JavascriptInterface
    public void goShareDialogFun(final String shareUrl, final String sharePic, final String shareText, final String shareTitle) {
        if (null != mWebView) {
            // Posted because the share dialog is created and shown on the main thread. This form
            // uses the default shareItem of 3.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    showShareDialogFun(shareUrl, sharePic, shareText, shareTitle);
                }
            });
        }
    }

    @JavascriptInterface
    public void goShareDialogFun(final String shareUrl, final String sharePic, final String shareText, final String shareTitle, final int shareItem) {
        if (null != mWebView) {
            // Same as the four-argument form, but with the caller's shareItem in place of the
            // default 3.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    showShareDialogFun(shareUrl, sharePic, shareText, shareTitle, shareItem);
                }
            });
        }
    }

    @JavascriptInterface
    public void goSupplyListFun(String orderListKey, int nodeType) {
        Intent planDetialIntent = new Intent(WebViewActivity.this, SupplyListActivity.class);
        planDetialIntent.putExtra("title", orderListKey);
        planDetialIntent.putExtra("status", nodeType);
        // Uses CLEAR_TOP like goOrderListFun, but does not finish this page.
        planDetialIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(planDetialIntent);
    }

    @JavascriptInterface
    public void sendBroadcasts(String actionKey) {
        // Splits and broadcasts exactly as goCloseFun does, but leaves the page open.
        if (StringUtils.isNotBlank(actionKey)) {
            String[] actionArrays = StringUtils.split(actionKey, "|");
            List<String> actionList = Arrays.asList(actionArrays);
            for (String actionName : actionList) {
                Intent sendIntent = new Intent(actionName);
                AppLocalBroadcastManager.getInstance().sendBroadcast(sendIntent);
            }
        }
    }

    @JavascriptInterface
    public void goWorkbenchAndOrderListAndOrderDetailFun(String orderListKey, int orderTypeKey, String orderNumber, int nodeType) {
        // startActivities builds a back stack with the home screen at the bottom, then the plan
        // list, then the plan detail on top. Back from the detail returns to the list and then to
        // home. "order_model" comes from the stored company type.
        Intent splashIntent = new Intent(WebViewActivity.this, ReactNativeHomeActivity.class);
        splashIntent.putExtra("ModuleComponentName", "carsdaqRN");
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent planListIntent = new Intent(WebViewActivity.this, PlanListActivity.class);
        planListIntent.putExtra("title", orderListKey);
        planListIntent.putExtra("order_type", 1);
        planListIntent.putExtra("from_order_type", true);
        int selectedIndex = SharedPreferencesManager.getInstance().getCurrentCompanyType(WebViewActivity.this);
        planListIntent.putExtra("order_model", selectedIndex);

        Intent planDetialIntent = new Intent(WebViewActivity.this, PlanDetailActivity.class);
        planDetialIntent.putExtra("order_id", orderNumber);
        planDetialIntent.putExtra("order_node_type", nodeType);
        planDetialIntent.putExtra("order_type", orderTypeKey);

        startActivities(new Intent[]{splashIntent, planListIntent, planDetialIntent});
    }

    @JavascriptInterface
    public void goOrderDetailFun(int orderTypeKey, String orderNumber, int nodeType) {
        // Opens a single detail screen on top of this page.
        Intent planDetialIntent = new Intent(WebViewActivity.this, PlanDetailActivity.class);
        planDetialIntent.putExtra("order_id", orderNumber);
        planDetialIntent.putExtra("order_node_type", nodeType);
        planDetialIntent.putExtra("order_type", orderTypeKey);
        startActivity(planDetialIntent);
    }

    @JavascriptInterface
    public void goHomeFun(int orderTypeKey) {
        // Brings the home activity forward with CLEAR_TOP, closing any activities above it if it
        // is already in the stack.
        Intent splashIntent = new Intent(WebViewActivity.this, ReactNativeHomeActivity.class);
        splashIntent.putExtra("ModuleComponentName", "carsdaqRN");
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(splashIntent);
    }

    @JavascriptInterface
    public void goHomeAndSupplyListFun(int orderTypeKey, String orderListKey, int nodeType) {
        // 进入到RN页的主页
        Intent splashIntent = new Intent(WebViewActivity.this, ReactNativeHomeActivity.class);
        // The home screen goes at the bottom and the supply list on top, so back from the list
        // returns home.
        splashIntent.putExtra("ModuleComponentName", "carsdaqRN");
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 进入到供应列表
        Intent supplyListIntent = new Intent(WebViewActivity.this, SupplyListActivity.class);
        supplyListIntent.putExtra("title", orderListKey);
        supplyListIntent.putExtra("status", nodeType);
        supplyListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivities(new Intent[]{splashIntent, supplyListIntent});
    }

    @JavascriptInterface
    public void goSplashFun(final String loginHint) {
        if (StringUtils.isNotBlank(loginHint)) {
            AppUtils.showToast(getApplicationContext(), loginHint);
        }
        Intent splashIntent = new Intent(WebViewActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the whole task, so MainActivity becomes its only
        // activity.
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(splashIntent);
    }

   @JavascriptInterface
    public void verifiedAgentCompanyInfoFun(String agentIdKey, String agentNameKey, String proxySubNumKey, String proxySubSlotCountKey) {
        // Forwards the four strings unchanged to AppLocalBroadcastManager.
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastVerifyAgentCompanyFun(agentIdKey, agentNameKey, proxySubNumKey, proxySubSlotCountKey);
    }

    @JavascriptInterface
    public void setBackModeFun(int backModeKey) {
        // Changes back handling at runtime for onBackPressed, the up button and goBackFun. The
        // value is not checked, so anything other than 0 or 2 behaves like 1.
        mBackMode = backModeKey;
    }
    
    @JavascriptInterface
    public void orderDetailRefreshFun(boolean refreshKey) {
        // Forwards the flag unchanged to AppLocalBroadcastManager.
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastOrderDetailRefreshFun(refreshKey);
    }

}

/**
 * 获取useragent内容
 */
private String getUserAgentContent() throws Exception {
    // A fixed string used both as the user-agent suffix, appended with no separator, and as the
    // "apptoken" header value. Because it is declared to throw Exception, both callers wrap it in
    // try/catch.
    return "CarDak";
}

}
