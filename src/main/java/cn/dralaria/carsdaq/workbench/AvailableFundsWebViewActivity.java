/*
 * Hosts one web page in a WebView, set up from intent extras (URL, title, action bar, watermark,
 * long-press and back behaviour), and bridges that page to native screens. onCreate reads the
 * extras and builds the action bar. initViews then configures the WebView and loads the URL,
 * adding an app header when AppUtils.isAppUrl accepts it. The page calls native code through the
 * androidJsBridge object to open upload, attachment, list, detail, share, preview and download
 * screens; upload results come back through onActivityResult and are serialised into a call to the
 * page's AndroidUpload function. A local broadcast makes pageReload push the token and device info
 * into the page, and mBackMode, shared by the back key, the action-bar arrow and goBackFun,
 * decides what back does.
 */
package cn.dralaria.carsdaq.workbench;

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
import android.widget.LinearLayout;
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
import cn.dralaria.carsdaq.common.AppDownloadManager;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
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

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 资金可用等web界面
 */

public class AvailableFundsWebViewActivity extends BaseActivity {
    // 是否背景透明
    private boolean isWebviewBackgroundTransparent = false;

    /**
     * Extra keys read once in onCreate; the bridge's goNewPageFun uses the same keys to open a
     * further instance of this activity for a new URL.
     */
    public static final String INTENT_KEY_URL = "url";
    public static final String INTENT_KEY_TITLE = "title";
    public static final String INTENT_KEY_SHOW_ACTIONBAR = "show_actionbar";
    public static final String INTENT_KEY_SHOW_WATERMARK = "show_watermark";
    public static final String INTENT_KEY_DISABLE_LONG_CLICK = "disable_long_click";
    public static final String INTENT_KEY_BACK_MODE = "back_mode";
    /**
     * Values for mBackMode. 0 walks back through WebView history and leaves the screen when there
     * is none, 1 leaves at once, and 2 ignores back. The back paths test only for 0 and 2, so any
     * other int set through setBackModeFun behaves like 1.
     */
    public static final int BACK_MODE_GO_HISTORY = 0;
    public static final int BACK_MODE_GO_FINISH = 1;
    public static final int BACK_MODE_DONT_BACK= 2;
    /**
     * Loaded once in initViews. When it is blank nothing is loaded, and the WebView stays
     * invisible because only onPageFinished makes it visible.
     */
    private String mUrl;
    /**
     * Fixed title from the intent. While it is blank, onReceivedTitle copies the page's own title
     * into the title view instead.
     */
    private String mTitle = null;
    /**
     * These defaults match the defaults passed to the getBooleanExtra calls in onCreate, so a
     * caller that omits an extra gets the same value.
     */
    private boolean isShowActionbar = true;
    private boolean isShowWatermark = false;
    private boolean isDisableLongClick = true;
    /**
     * Starts from the intent, but the page can change it at any time through setBackModeFun; the
     * new mode applies from the next back press.
     */
    private int mBackMode = BACK_MODE_GO_HISTORY;
    private boolean isLoadFinish = false;

    /**
     * Assigned in initViews. onResume, onPause and onDestroy use it without a null check, so
     * initViews must have run in onCreate before any of them.
     */
    private WebView mWebView = null;
    private WebSettings mWebSettings = null;
    private TextView mTitleView;
    /**
     * The WebView's default user agent, captured before setUserAgent runs, so the app suffix is
     * appended to the untouched default string.
     */
    private String mBaseUserAgentString = null;

    /**
     * Request codes that route results in onActivityResult: 2000 for order uploads, 2001 for plain
     * uploads and 2002 for car-source uploads. Each result is converted in its own way before it
     * reaches AndroidUpload.
     */
    private static final int REQUEST_CODE_ORDER_UPLOAD_FILE = 2000;
    private static final int REQUEST_CODE_PURE_UPLOAD_FILE = 2001;
    private static final int REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE = 2002;
    /**
     * Looked up lazily in showNetworkFailedView. onPageFinished only needs it after a failure view
     * exists, and by then this lookup has already run.
     */
    private RelativeLayout mRootView = null;
    // 网络较差时显示的视图
    private View mFailedView = null;
    private View mFailedRetryView = null;
    /**
     * Set by a main-frame load error or an SSL error, and cleared only when the retry view is
     * tapped. While it is true, onPageFinished keeps the failure view on screen.
     */
    private boolean isRecelvedError = false;

    /**
     * Shared by the download and share confirmation dialogs. Each new dialog replaces the
     * reference, and both of its buttons null it after dismissing.
     */
    private Dialog mAlertDialog = null;
    // 分享弹框
    private ShareDialog mShareDialog = null;
    /**
     * Info icon added to the action bar's option area in setActionbar; tapping it opens
     * infoDialog.
     */
    private View mAvailableFundsInfo = null;

    /**
     * Holds the dialog opened from the info icon; its confirm button and onDestroy dismiss it and
     * set this back to null.
     */
    private Dialog infoDialog = null;

    /**
     * The extras must be read before setActionbar and initViews, which use mTitle,
     * isShowActionbar, isDisableLongClick and the transparency flag.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getIntent().getStringExtra(INTENT_KEY_URL);
        mTitle = getIntent().getStringExtra(INTENT_KEY_TITLE);
        isShowActionbar = getIntent().getBooleanExtra(INTENT_KEY_SHOW_ACTIONBAR, true);
        isShowWatermark = getIntent().getBooleanExtra(INTENT_KEY_SHOW_WATERMARK, false);
        isDisableLongClick = getIntent().getBooleanExtra(INTENT_KEY_DISABLE_LONG_CLICK, true);
        mBackMode = getIntent().getIntExtra(INTENT_KEY_BACK_MODE, BACK_MODE_GO_HISTORY);

        setContentView(R.layout.activity_webview_layout);
        // 是否显示水印
        if (isShowWatermark) {
            // Must be set before initViews, which applies the transparent WebView background only
            // when this flag is already true.
            isWebviewBackgroundTransparent = true;
            showWatermark(null, null, 0);
        }
        // 设置actionbar
        setActionbar(mTitle);
        // Runs after setActionbar because loading starts here, and onReceivedTitle writes into
        // mTitleView, which setActionbar assigns.
        initViews();

        // Registered for the whole activity lifetime and unregistered first thing in onDestroy.
        // Each matching broadcast calls pageReload.
        AppLocalBroadcastManager.getInstance().registerReceiver(mBroadcastReceiver, "app_broadcast_order_detail_back");
    }

    /**
     * Passed to every permission request and result. Both callbacks are empty, so after the user
     * grants a permission the download, share or preview that asked for it is not resumed; the
     * page has to invoke it again.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {

        }

        @Override
        public void onUserRefUsed() {
        }
    };
    /**
     * 初始化控件
     */
    private void initViews() {
        // 初始化WebView
        mWebView = (WebView) findViewById(R.id.web_view);
        // 是否背景透明
        if (isWebviewBackgroundTransparent) {
            // Clears both the colour and the alpha of the background drawable, so the WebView does
            // not paint over what lies beneath it.
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            mWebView.getBackground().setAlpha(0);
        }
        // 去掉滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Opens pages at 100 percent scale, with no scroll bars, as the base for the viewport
        // settings below.
        mWebView.setInitialScale(100);
        // 设置WebViewClient类
        mWebView.setWebViewClient(new AppWebViewClient());
        mWebView.setDownloadListener(new WebViewDownLoadListener());
        // 设置WebChromeClient
        mWebView.setWebChromeClient(new AppWebChromeClient());
        // WebView基本设置
        mWebSettings = mWebView.getSettings();
        // File access and cross-origin access from file: URLs are turned off. DOM storage and
        // JavaScript stay on because the page drives the bridge from script.
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setDomStorageEnabled(true);
        // 让WebView能够执行javaScript
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // Every load bypasses the HTTP cache, so a retry from the failure view always fetches the
        // page again.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 防止因界面缩放造成界面显示错乱
        mWebSettings.setTextZoom(100);
        // http/https 混合访问
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 与H5的交互
        mWebView.addJavascriptInterface(new AndroidJsBridge(), "androidJsBridge");
        // 设置UserAgent字符串
        mBaseUserAgentString = mWebSettings.getUserAgentString();
        // Only the URL given at creation decides the user agent; pages reached later by navigation
        // keep whatever agent was set here.
        setUserAgent(mWebSettings, mUrl);
        // Hidden until onPageFinished makes it visible, so the empty WebView is not seen during
        // the first load. INVISIBLE rather than GONE keeps its layout size.
        mWebView.setVisibility(View.INVISIBLE);
        // Returning true consumes the long press, which suppresses the WebView's text selection
        // and context menu.
        if (isDisableLongClick) {
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    return true;
                }
            });
        }
        if (StringUtils.isNotBlank(mUrl)) {
            // The header map is empty unless the URL is an app URL, in which case it carries the
            // apptoken header built in getHeaders.
            mWebView.loadUrl(mUrl, getHeaders(mUrl));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reverses onPause. pauseTimers and resumeTimers act on every WebView in the process, not only
     * this one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        mWebView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JavaScript timers and the WebView are paused on every pause, not only when the activity
        // is finishing.
        mWebView.pauseTimers();
        mWebView.onPause();
        // 是否finish掉页面
        if (isFinishing()) {
            // When finishing, loading about:blank stops the page's scripts and media. Swapping the
            // content view then detaches the WebView before onDestroy destroys it. onReceivedTitle
            // clears the title rather than showing "about:blank" for this load.
            mWebView.loadUrl("about:blank");
            setContentView(new FrameLayout(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Same decision as the action-bar arrow and goBackFun, except that the final step here is
        // the default back handling rather than a direct finish.
        if (BACK_MODE_DONT_BACK == mBackMode) {
            return;
        }
        if (mBackMode == BACK_MODE_GO_HISTORY
                && mWebView != null
                && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered first, so no broadcast can reach pageReload once the
        // WebView is destroyed. The clients are then detached and JavaScript turned off before
        // destroy, so no callback runs into a torn-down page.
        AppLocalBroadcastManager.getInstance().unregisterReceiver(mBroadcastReceiver);
        mWebView.removeAllViews();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.destroy();
        // All three dialogs are dismissed so their windows are not left attached to a destroyed
        // activity.
        if (mAlertDialog != null) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog = null;
        }
        if (mShareDialog != null) {
            if (mShareDialog.isShowing()) {
                mShareDialog.dismiss();
            }
            mShareDialog = null;
        }
        if (infoDialog != null) {
            if (infoDialog.isShowing()) {
                infoDialog.dismiss();
            }
            infoDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result reaches a converter only when resultCode is RESULT_OK and data is non-null. A
        // cancelled upload screen sends nothing back, so the page's AndroidUpload is never called
        // for that identification.
        if (REQUEST_CODE_ORDER_UPLOAD_FILE == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                // 获取文件列表
                ArrayList<OrderUploadDataBean> list = (ArrayList<OrderUploadDataBean>) data.getSerializableExtra("result_files");
                // The identification read back from the result is passed through unchanged as the
                // first AndroidUpload argument, so the page can match the files to its own upload
                // request.
                String identification = data.getStringExtra("identification");
                orderUploadFilsToH5Fun(list, identification);
            }
        } else if (REQUEST_CODE_PURE_UPLOAD_FILE == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                // 获取文件列表
                ArrayList<UploadDataBean> list = (ArrayList<UploadDataBean>) data.getSerializableExtra("result_files");
                String identification = data.getStringExtra("identification");
                pureUploadFilsToH5Fun(list, identification);
            }
        } else if (REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                // 获取文件列表
                ArrayList<OrderUploadDataBean> list = (ArrayList<OrderUploadDataBean>) data.getSerializableExtra("result_files");
                String identification = data.getStringExtra("identification");
                carSourceUploadFilsToH5Fun(list, identification);
            }
        } else {
            // Request codes other than the three upload codes go to BaseActivity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards every result to PermissionUtils with mPermissionGrant, whose callbacks do
        // nothing.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * page刷新
     */
    private void pageReload() {
        // page刷新
        if (isFinishing() || mWebView == null) {
            // Skipped while finishing or before initViews has created the WebView.
            return;
        }
        // Builds five double-quoted arguments for setToken: API token, the literal android, app
        // version, push registration id or empty, and the literal product. With token T, version V
        // and no id, the call is setToken("T","android","V","","product"). It runs only if the
        // page shown at that moment is an app URL.
        callAppUrlH5Js("setToken", new StringBuilder()
                .append("\"").append(SharedPreferencesManager.getInstance().getApiToken(this)).append("\"")
                .append(",")
                .append("\"").append("android").append("\"")
                .append(",")
                .append("\"").append(AppUtils.getVersion(this)).append("\"")
                .append(",")
                .append("\"").append(StringUtils.isNotBlank(PartnerManager.getInstance().getUmengPushAgentRegistrationId(this)) ? PartnerManager.getInstance().getUmengPushAgentRegistrationId(this) : "").append("\"")
                .append(",")
                .append("\"").append("product").append("\"")
                .toString());
    }

    // [[ Outer调用内部方法
    /**
     * H5下载文件
     * @param url h5文件地址
     * @param fileName 文件名称
     */
    private void downloadFileFun(final String url, String fileName) {
        // Passes a null title, so the dialog falls back to its default download prompt.
        showDownloadFileDialog(null, url, fileName);
    }

    /**
     * 显示下载文件
     * @param title 弹框内容
     * @param url 下载文件地址
     * @param fileName 文件名称
     */
    private void showDownloadFileDialog(String title, final String url, final String fileName) {
        // Returns silently on a blank URL. The two permission checks then ask for request codes 7
        // and 8 in turn; if either is not yet granted the method returns after requesting it, and
        // no dialog is shown.
        if (StringUtils.isBlank(url)) {
            return;
        }
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }
        if (!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)) {
            return;
        }

        // Each call builds a fresh dialog and stores it in the shared mAlertDialog field.
        mAlertDialog = new Dialog(this, R.style.cornersDialog);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);
        if (StringUtils.isNotBlank(title)) {
            ((TextView) view.findViewById(R.id.content_tv)).setText(title);
        } else {
            ((TextView) view.findViewById(R.id.content_tv)).setText("确认下载文件？");
        }
        ((TextView) view.findViewById(R.id.confirm_tv)).setText("下载");
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check ensures one tap dismisses, downloads and clears the field once. A
                // blank fileName is passed to AppDownloadManager as null.
                if (mAlertDialog != null) {
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    // 下载
                    AppDownloadManager.getInstance().startDownload(url, false, (StringUtils.isNotBlank(fileName) ? fileName : null), null);
                    mAlertDialog = null;
                }
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlertDialog != null) {
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    mAlertDialog = null;
                }
            }
        });
        mAlertDialog.setContentView(view);
        // The window is sized to the inflated layout instead of the theme's default dialog width.
        WindowManager.LayoutParams dialogParams = mAlertDialog.getWindow().getAttributes();
        dialogParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mAlertDialog.getWindow().setAttributes(dialogParams);
        mAlertDialog.show();
    }

    /**
     * H5分享文件 技转获取文件到本机
     * @param url h5文件地址
     * @param fileName 文件名称
     */
    private void shareFileFun(String url, String fileName) {
        // Passes a null title, so the dialog shows its default share prompt.
        showShareFileDialog(null, url, fileName);
    }
    /**
     * 直接调用分享界面
     * @param url h5文件地址
     * @param fileName 文件名称
     */
    private void shareFileForDialogFun(String url, String fileName, String title, String content) {
        // Unlike shareFileFun, this opens the share screen at once with no confirmation dialog and
        // no permission checks. Blank fileName, title and content are sent as empty strings.
        if (StringUtils.isNotBlank(url)) {
            //调用 原生界面分享页面 URL  fileName title  content
            Intent sendIntent = new Intent(this, DownLoadWXShareFileActivity.class);
            sendIntent.putExtra("share_file_path", url);
            sendIntent.putExtra("share_file_name", (StringUtils.isNotBlank(fileName) ? fileName : ""));
            sendIntent.putExtra("share_title", (StringUtils.isNotBlank(title) ? title : ""));
            sendIntent.putExtra("share_content", (StringUtils.isNotBlank(content) ? content : ""));
            startActivity(sendIntent);
        }
    }

    /**
     * 显示分享文件
     * @param title 弹框内容
     * @param url 分享文件地址
     * @param fileName 文件名称
     */
    private void showShareFileDialog(String title, final String url, final String fileName) {
        // Same guards as the download dialog: a blank URL, or a permission that still has to be
        // requested, ends the call with no dialog.
        if (StringUtils.isBlank(url)) {
            return;
        }
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }
        if (!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)) {
            return;
        }

        mAlertDialog = new Dialog(this, R.style.cornersDialog);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);
        if (StringUtils.isNotBlank(title)) {
            ((TextView) view.findViewById(R.id.content_tv)).setText(title);
        } else {
            ((TextView) view.findViewById(R.id.content_tv)).setText("确认分享文件？");
        }
        ((TextView) view.findViewById(R.id.confirm_tv)).setText("分享");
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlertDialog != null) {
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    // 分享
                    Intent sendIntent = new Intent(AvailableFundsWebViewActivity.this, WXShareFileActivity.class);
                    sendIntent.putExtra("share_file_path", url);
                    sendIntent.putExtra("share_file_name", fileName);
                    startActivity(sendIntent);
                    mAlertDialog = null;
                }
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlertDialog != null) {
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    mAlertDialog = null;
                }
            }
        });
        mAlertDialog.setContentView(view);
        WindowManager.LayoutParams dialogParams = mAlertDialog.getWindow().getAttributes();
        dialogParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mAlertDialog.getWindow().setAttributes(dialogParams);
        mAlertDialog.show();
    }

    /**
     * 预览文件 技转获取文件到本机
     * @param url h5文件地址
     */
    private void goPreviewFun(String url) {
        // The permissions are checked before the URL, so a blank URL can still trigger the
        // permission requests even though nothing is previewed.
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }
        if (!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)) {
            return;
        }
        if (StringUtils.isNotBlank(url)) {
            Intent intent = new Intent(this, PreviewFileActivity.class);
            intent.putExtra("file_path", url);
            startActivity(intent);
        }
    }

    /**
     * 显示分享弹框
     * @param url 分享URL
     * @param logoUri 分享logoURL
     * @param content 分享内容
     * @param title 分享标题
     */
    private void showShareDialogFun(final String url, final String logoUri, final String content, final String title) {
        // Delegates to the five-argument overload with 3 as the visibility value.
        showShareDialogFun(url, logoUri, content, title, 3);
    }

    /**
     * 显示分享弹框
     * @param url 分享URL
     * @param logoUri 分享logoURL
     * @param content 分享内容
     * @param title 分享标题
     * @param visibility 分享项可见性
     */
    private void showShareDialogFun(final String url, final String logoUri, final String content, final String title, int visibility) {

        // One ShareDialog is created lazily and reused. Visibility and content are set again on
        // every call, so nothing from an earlier share carries over.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this);
        }
        mShareDialog.setShareItemVisibility(visibility);
        mShareDialog.setShareContent(url, logoUri, content, title);
        mShareDialog.show();
    }
    // ]] Outer调用内部方法

    /**
     * 设置UA
     * @param webSettings
     * @param url
     */
    private void setUserAgent(WebSettings webSettings, String url) {
        // Appends getUserAgentContent directly to the default agent with no separating space, and
        // only when the initial URL is an app URL. A failure is printed and written to the log
        // file, and the default agent is kept.
        if (AppUtils.isAppUrl(url)) {
            try {
                webSettings.setUserAgentString(mBaseUserAgentString + getUserAgentContent());
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.saveLog("wap页登录错误:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Hands any download link to whatever app handles ACTION_VIEW for its URI. If no app handles
     * it, the exception is printed and nothing else happens.
     */
    private class WebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private class AppWebViewClient extends WebViewClient {
        /**
         * While true, the next history update clears the WebView's back history once and resets
         * itself.
         */
        boolean isNeedClearHistory = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // 当用户点击拨号连接时的处理（拨号）
            if (StringUtils.equals(request.getUrl().getScheme(),"tel")) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. Returning true stops the WebView from trying to load the tel: URI itself.
                Intent localIntent = new Intent(Intent.ACTION_DIAL, request.getUrl());
                startActivity(localIntent);
                return true;
            }
            // Every other scheme falls through to the default handling, so the WebView loads it in
            // place.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failed sub-resources such as images or scripts are ignored; only a failed main page
            // shows the failure view and the toast.
            if (!request.isForMainFrame()) {
                return;
            }
            request.getUrl().toString();
            isRecelvedError = true;
            showNetworkFailedView();
            AppUtils.showToast(getApplicationContext(), "网页加载失败！" + "");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every navigation, including reloads from the retry view, shows the loading view with
            // true, the same flag that loadingView passes as isTransparent.
            showLoadingView(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Made visible even after an error, so the failure view added on the root can appear
            // in its place.
            mWebView.setVisibility(View.VISIBLE);
            dismissLoadingView();

            // A successful retry clears the error flag first, so the next finished load removes
            // the failure view. If the retry fails again the flag is true again and the view
            // stays.
            if (!isRecelvedError && mFailedView != null) {
                NetworkInitFailedUtil.delFailedView(mRootView, mFailedView);
                mFailedView = null;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Marks the load as failed and shows the failure view before asking the user, so the
            // page area shows the retry view behind the dialog.
            isRecelvedError = true;
            showNetworkFailedView();

            AlertDialog.Builder builder = new AlertDialog.Builder(AvailableFundsWebViewActivity.this);
            String message;
            // Maps the primary SslError code to an English message. Any code not listed, including
            // one added by a newer platform, gets the generic text.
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
                default:
                    message = "A generic error occurred";
            }

            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            // Both buttons call handler.cancel(), so the request with the certificate error is not
            // loaded whichever one the user taps; the failure view stays until a retry.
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
            // Clears at most once per set of the flag, then lets later history updates proceed
            // normally.
            if (isNeedClearHistory) {
                isNeedClearHistory = false;
                view.clearHistory();
            }
        }
    }

    /**
     * 显示网络较差时显示的视图
     */
    private void showNetworkFailedView() {
        // 去掉加载框
        dismissLoadingView();
        // 获取根视图
        if (mRootView == null) {
            // The root is found on first use. It is the parent that NetworkInitFailedUtil adds the
            // failure view to and removes it from.
            mRootView = (RelativeLayout) findViewById(R.id.watermark_root_view);
        }
        // 去掉老显示
        if (mFailedView != null) {
            // Any earlier failure view is removed before a new one is added, so repeated errors
            // never stack views.
            NetworkInitFailedUtil.delFailedView(mRootView, mFailedView);
            mFailedView = null;
        }
        // 添加新显示
        mFailedView = NetworkInitFailedUtil.addFailedView(this, mRootView);
        // addFailedView may return null; every lookup below is null-checked, because the failure
        // layout may lack any of these child ids.
        if (mFailedView != null) {
            // 设置标题
            if (mFailedView.findViewById(R.id.title_tv) != null) {
                ((TextView) mFailedView.findViewById(R.id.title_tv)).setText("网络开小差");
            }
            // 设置内容
            if (mFailedView.findViewById(R.id.content_tv) != null) {
                ((TextView) mFailedView.findViewById(R.id.content_tv)).setText("点击刷新试试吧");
            }
            // 设置点击监听
            mFailedRetryView = mFailedView.findViewById(R.id.failed_retry_tv);
            if (mFailedRetryView != null) {
                mFailedRetryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry clears the error flag before reloading. That lets onPageFinished
                        // remove the failure view when the reload succeeds.
                        if (mFailedView != null) {
                            isRecelvedError = false;
                            if (mWebView != null) {
                                mWebView.reload();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The alert, prompt and confirm overrides keep the default JavaScript dialog handling; the
     * real work is in the progress and title callbacks.
     */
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
            // Dismisses the loading view once progress passes 95, for example at 96 or 100 but not
            // at 95, which can be before onPageFinished arrives.
            if (95 < newProgress) {
                dismissLoadingView();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

            // 页面标题设置
            if (StringUtils.isBlank(mTitle) && StringUtils.isNotBlank(title)) {
                // Used only when the intent gave no title and the page's title is not blank. The
                // about:blank title, seen when onPause blanks the page while finishing, clears the
                // view instead of being shown.
                if (!StringUtils.equalsIgnoreCase("about:blank", title)) {
                    mTitleView.setText(title);
                } else {
                    mTitleView.setText("");
                }
            }
            // Set on every title callback, so it stays true after the first page reports a title.
            isLoadFinish = true;
            super.onReceivedTitle(view, title);
        }
    }

    private Map<String, String> getHeaders(String url) {
        // For app URLs the map carries the header apptoken with the value of getUserAgentContent.
        // For any other URL it is empty, and loadUrl adds no extra headers.
        HashMap<String, String> headerMap = new HashMap<>();
        if (AppUtils.isAppUrl(url)) {
            try {
                headerMap.put("apptoken", getUserAgentContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return headerMap;
    }

    /**
     * 设置actionbar
     */
    private void setActionbar(String title) {
        // 设置statusbar
        View statusbarView = findViewById(R.id.statusBarView);
        // Sizes the status-bar spacer to the real status bar height, so the action bar below it is
        // not drawn under the status bar.
        ViewGroup.LayoutParams layoutParams = statusbarView.getLayoutParams();
        layoutParams.height = AppUtils.getStatusBarHeight(this.getApplicationContext());
        statusbarView.setLayoutParams(layoutParams);
        // actionbar内容设置
        findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same rules as onBackPressed, but the last step calls finish() directly.
                if (BACK_MODE_DONT_BACK == mBackMode) {
                    return;
                }

                if (mBackMode == BACK_MODE_GO_HISTORY
                        && mWebView != null
                        && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return;
                }
                finish();
            }
        });
        // Kept in a field because onReceivedTitle later replaces the text when the intent gave no
        // title.
        mTitleView = (TextView) findViewById(R.id.titleView);
        if (StringUtils.isNotBlank(title)) {
            ((TextView) findViewById(R.id.titleView)).setText(title);
        } else {
            ((TextView) findViewById(R.id.titleView)).setText("");
        }

        // 是否显示actionbar
        if (isShowActionbar) {
            // GONE rather than INVISIBLE, so the hidden action bar takes no space and the page
            // moves up.
            findViewById(R.id.actionbarView).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.actionbarView).setVisibility(View.GONE);
        }

        // The info icon is inflated and added to the action bar's option area on every creation,
        // whether or not the action bar is shown.
        mAvailableFundsInfo = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_action_bar_available_funds_info_layout, null);
        ((LinearLayout) findViewById(R.id.option_ll)).addView(mAvailableFundsInfo);

        mAvailableFundsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });
    }

    private void showInfoDialog() {
        // A new dialog is built on each tap of the info icon; it has only a confirm button, which
        // dismisses it.
        infoDialog = new Dialog(this, R.style.cornersDialog);
        infoDialog.setCancelable(true);
        infoDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_default_close_layout, null);
        ((TextView) view.findViewById(R.id.content_tv)).setText(getString(R.string.dialog_available_funds_info_content));
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoDialog != null) {
                    if (infoDialog.isShowing()) {
                        infoDialog.dismiss();
                    }
                    infoDialog = null;
                }
            }
        });
        infoDialog.setContentView(view);
        // The window is sized to the layout content, as in the other dialogs.
        WindowManager.LayoutParams dialogParams = infoDialog.getWindow().getAttributes();
        dialogParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        infoDialog.getWindow().setAttributes(dialogParams);
        infoDialog.show();
    }

    // 物流有多文件上传时按照协议转换数据H5
    private void orderUploadFilsToH5Fun(ArrayList<OrderUploadDataBean> list, String identification) {
        // Copies only hash, ftype and key from each uploaded file into SubmitFileBean before
        // serialising. A null or empty list leaves resultList empty, and the page receives "".
        ArrayList<SubmitFileBean> resultList = new ArrayList<>();
        // 文件转换
        if (list != null && !list.isEmpty()) {
            for (OrderUploadDataBean d : list) {
                SubmitFileBean submitFileBean = new SubmitFileBean();
                submitFileBean.setHash(d.getHash());
                submitFileBean.setFtype(d.getfType());
                submitFileBean.setKey(d.getKey());
                resultList.add(submitFileBean);
            }
        }
        // 转换成json字符串
        String jsString = "";
        if (!resultList.isEmpty()) {
            Gson gson = new Gson();
            jsString = gson.toJson(resultList);
        }
        if (StringUtils.isNotBlank(jsString)) {
            // Gson output is rewritten to fit inside the double-quoted JavaScript string: each
            // comma becomes | and each double quote becomes a single quote. For example
            // [{"a":"x","b":"y"}] becomes [{'a':'x'|'b':'y'}]. Commas and quotes inside the values
            // are rewritten too.
            jsString = StringUtils.replace(jsString, ",", "|");
            jsString = StringUtils.replace(jsString, "\"", "'");
        }

        // 回调js
        callH5Js("AndroidUpload", new StringBuilder()
                .append("\"").append(identification).append("\"")
                .append(",")
                .append("\"").append(StringUtils.isNotBlank(jsString) ? jsString : "").append("\"")
                .toString());
    }

    // 纯粹上传时按照协议转换数据H5
    private void pureUploadFilsToH5Fun(ArrayList<UploadDataBean> list, String identification) {
        // 转换成json字符串
        String jsString = "";
        // Serialises the UploadDataBean list as it is, with no field mapping, then applies the
        // same comma and quote rewriting.
        if (list != null && !list.isEmpty()) {
            Gson gson = new Gson();
            jsString = gson.toJson(list);
        }
        if (StringUtils.isNotBlank(jsString)) {
            jsString = StringUtils.replace(jsString, ",", "|");
            jsString = StringUtils.replace(jsString, "\"", "'");
        }

        // 回调js
        callH5Js("AndroidUpload", new StringBuilder()
                .append("\"").append(identification).append("\"")
                .append(",")
                .append("\"").append(StringUtils.isNotBlank(jsString) ? jsString : "").append("\"")
                .toString());
    }

    // 车源有多文件上传时按照协议转换数据H5
    private void carSourceUploadFilsToH5Fun(ArrayList<OrderUploadDataBean> list, String identification) {
        // Copies name, size, key, ftype and hash from each file into CarSourceUploadDataBean, so
        // the page gets more fields than for order uploads.
        ArrayList<CarSourceUploadDataBean> resultList = new ArrayList<>();
        // 文件转换
        if (list != null && !list.isEmpty()) {
            for (OrderUploadDataBean d : list) {
                CarSourceUploadDataBean carSourceUploadDataBean = new CarSourceUploadDataBean();
                carSourceUploadDataBean.setName(d.getFileName());
                carSourceUploadDataBean.setSize(d.getFileLength());
                carSourceUploadDataBean.setKey(d.getKey());
                carSourceUploadDataBean.setFtype(d.getfType());
                carSourceUploadDataBean.setHash(d.getHash());
                resultList.add(carSourceUploadDataBean);
            }
        }
        // 转换成json字符串
        String jsString = "";
        // An empty result list leaves jsString empty, so the AndroidUpload call carries "" as its
        // second argument.
        if (!resultList.isEmpty()) {
            Gson gson = new Gson();
            jsString = gson.toJson(resultList);
        }

        if (StringUtils.isNotBlank(jsString)) {
            jsString = StringUtils.replace(jsString, ",", "|");
            jsString = StringUtils.replace(jsString, "\"", "'");
        }

        // 回调js
        callH5Js("AndroidUpload", new StringBuilder()
                .append("\"").append(identification).append("\"")
                .append(",")
                .append("\"").append(StringUtils.isNotBlank(jsString) ? jsString : "").append("\"")
                .toString());
    }

    /**
     * 请求H5更新token
     */
    private void setTokenToH5Fun() {
        // Sends the same five arguments as pageReload, but to the page's getToken function, in
        // reply to the bridge's getTokenFun.
        callAppUrlH5Js("getToken", new StringBuilder()
                .append("\"").append(SharedPreferencesManager.getInstance().getApiToken(this)).append("\"")
                .append(",")
                .append("\"").append("android").append("\"")
                .append(",")
                .append("\"").append(AppUtils.getVersion(this)).append("\"")
                .append(",")
                .append("\"").append(StringUtils.isNotBlank(PartnerManager.getInstance().getUmengPushAgentRegistrationId(this)) ? PartnerManager.getInstance().getUmengPushAgentRegistrationId(this) : "").append("\"")
                .append(",")
                .append("\"").append("product").append("\"")
                .toString());
    }

    // 仅在当前页面为应用页面时回调js
    private void callAppUrlH5Js(final String function, final String params) {
        // The URL check runs inside the posted Runnable because WebView methods such as getUrl
        // must be called on the UI thread, and this may be reached from a bridge thread.
        if (mWebView == null) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && AppUtils.isAppUrl(mWebView.getUrl())) {
                    callH5Js(function, params);
                }
            }
        });
    }

    // js调用交互
    private void callH5Js(final String function, String params) {
        // Builds "javascript:" + name + "(" + params + ")"; for example callH5Js("f", "\"a\"")
        // runs javascript:f("a"). In evaluateJavascript the leading javascript: parses as a
        // statement label, so the call still runs. The script is posted to the UI thread and its
        // return value is ignored.
        if ((mWebView == null) || StringUtils.isBlank(function)) {
            return;
        }
        final String urlJs = "javascript:" + function + "(" + params + ")";
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(urlJs, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //此处为 js 返回的结果
                    }
                });
            }
        });
    }

    /**
     * UA附加内容
     * @return
     * @throws Exception
     */
    private String getUserAgentContent() throws Exception {
        // 用户代理
        String userAgent = "CarDak";
        // Always returns the constant CarDak. The throws clause is why setUserAgent and getHeaders
        // wrap the call in try blocks.
        return userAgent;
    }

    public class AndroidJsBridge {
        /**
         * 返回
         */
        @JavascriptInterface
        public void goBackFun() {
            // 链接返回
            if (mWebView != null) {
                // Posted because the bridge thread must not call WebView or activity view methods.
                // The back rules match onBackPressed and end in finish().
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (BACK_MODE_DONT_BACK == mBackMode) {
                            return;
                        }

                        if (mBackMode == BACK_MODE_GO_HISTORY
                                && mWebView != null
                                && mWebView.canGoBack()) {
                            mWebView.goBack();
                            return;
                        }
                        finish();
                    }
                });
            }
        }
        /**
         * 关闭
         * @param strReceive 需要发送的广播action
         */
        @JavascriptInterface
        public void goCloseFun(String strReceive) {
            // Splits on |, and StringUtils.split drops empty tokens, so "a||b" sends two
            // broadcasts. The activity finishes whether or not any action was given.
            if (StringUtils.isNotBlank(strReceive)) {
                List<String> action = Arrays.asList(StringUtils.split(strReceive, "|"));

                for (String a : action) {
                    final Intent intent = new Intent(a);
                    AppLocalBroadcastManager.getInstance().sendBroadcast(intent);
                }
            }

            finish();
        }

        /**
         * 前进
         * @param url h5Url
         */
        @JavascriptInterface
        public void goNewPageFun(String url) {
            // 链接前进
            if (StringUtils.isNotBlank(url)) {
                // Opens another instance of this activity with the action bar hidden, no fixed
                // title, and the default watermark and back mode.
                Intent intent = new Intent(AvailableFundsWebViewActivity.this, AvailableFundsWebViewActivity.class);
                intent.putExtra(AvailableFundsWebViewActivity.INTENT_KEY_URL, url);
                intent.putExtra(AvailableFundsWebViewActivity.INTENT_KEY_SHOW_ACTIONBAR, false);
                startActivity(intent);
            }
        }
        /**
         * 前进
         * @param url 链接
         * @param title page title
         * @param isNeedBackFeature 是否显示标题栏
         * @param isShowWatermark 是否显示水印
         */
        @JavascriptInterface
        public void goNewPageFun(String url,String title,boolean isNeedBackFeature,boolean isShowWatermark) {
            // 链接前进
            if (StringUtils.isNotBlank(url)) {
                // Here isNeedBackFeature controls the action bar and isShowWatermark the watermark
                // of the new instance; other options keep their defaults.
                Intent intent = new Intent(AvailableFundsWebViewActivity.this, AvailableFundsWebViewActivity.class);
                intent.putExtra(AvailableFundsWebViewActivity.INTENT_KEY_URL, url);
                intent.putExtra(AvailableFundsWebViewActivity.INTENT_KEY_TITLE, title);
                intent.putExtra(AvailableFundsWebViewActivity.INTENT_KEY_SHOW_ACTIONBAR, isNeedBackFeature);
                intent.putExtra(AvailableFundsWebViewActivity.INTENT_KEY_SHOW_WATERMARK, isShowWatermark);
                startActivity(intent);
            }
        }
        /**
         * 请求最新token到H5
         */
        @JavascriptInterface
        public void getTokenFun() {
            // The reply arrives asynchronously through getToken, and only if the page shown at
            // that moment is an app URL.
            setTokenToH5Fun();
        }

        /**
         * 跳转到物流有多文件上传界面
         * @param identification
         * @param orderId
         * @param nodeType
         * @param rank
         * @param handleCompanyId
         * @param handerCompanyType
         * @param fileHash
         */
        @JavascriptInterface
        public void goUploadFun(String identification,String orderId,String nodeType,
                                String rank,String handleCompanyId,String handerCompanyType,
                                String fileHash) {
            // 跳转到物流有多文件上传界面
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, OrderUploadListActivity.class);
            // rank goes under handle_rank and handerCompanyType under label. The upload screen's
            // result comes back with REQUEST_CODE_ORDER_UPLOAD_FILE and is sent to AndroidUpload.
            intent.putExtra("identification", identification);
            intent.putExtra("order_id", orderId);
            intent.putExtra("node_type", nodeType);
            intent.putExtra("handle_rank", rank);
            intent.putExtra("company_id", handleCompanyId);
            intent.putExtra("label", handerCompanyType);
            intent.putExtra("hash", fileHash);
            startActivityForResult(intent, REQUEST_CODE_ORDER_UPLOAD_FILE);
        }
        /**
         * 跳转到物流有多文件上传界面
         * @param identification
         * @param orderId
         * @param nodeType
         * @param rank
         * @param handleCompanyId
         * @param handerCompanyType
         * @param fileHash
         * @param lowerCompanyType 下级公司类型
         */
        @JavascriptInterface
        public void goUploadFun(String identification,String orderId,String nodeType,
                                String rank,String handleCompanyId,String handerCompanyType,
                                String fileHash, String lowerCompanyType) {
            // 跳转到物流有多文件上传界面
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, OrderUploadListActivity.class);
            // Same extras as the seven-argument form, plus lower_company_type.
            intent.putExtra("identification", identification);
            intent.putExtra("order_id", orderId);
            intent.putExtra("node_type", nodeType);
            intent.putExtra("handle_rank", rank);
            intent.putExtra("company_id", handleCompanyId);
            intent.putExtra("label", handerCompanyType);
            intent.putExtra("hash", fileHash);
            intent.putExtra("lower_company_type", lowerCompanyType);
            startActivityForResult(intent, REQUEST_CODE_ORDER_UPLOAD_FILE);
        }

        /**
         * 跳转到物流有多文件上传界面
         * @param identification
         * @param orderId
         * @param nodeType
         * @param rank
         * @param handleCompanyId
         * @param handerCompanyType
         * @param fileHash
         * @param lowerCompanyType 下级公司类型
         * @param orderStatus 订单状态
         * @param transportPlanCode 运输计划编号
         */
        @JavascriptInterface
        public void goUploadFun(String identification,String orderId,String nodeType,
                                String rank,String handleCompanyId,String handerCompanyType,
                                String fileHash, String lowerCompanyType,String orderStatus,String transportPlanCode) {
            // 跳转到物流有多文件上传界面
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, OrderUploadListActivity.class);
            // Adds orderStatus under status and transportPlanCode under serial_number to the
            // eight-argument form.
            intent.putExtra("identification", identification);
            intent.putExtra("order_id", orderId);
            intent.putExtra("node_type", nodeType);
            intent.putExtra("handle_rank", rank);
            intent.putExtra("company_id", handleCompanyId);
            intent.putExtra("label", handerCompanyType);
            intent.putExtra("hash", fileHash);
            intent.putExtra("lower_company_type", lowerCompanyType);
            intent.putExtra("status", orderStatus);
            intent.putExtra("serial_number", transportPlanCode);
            startActivityForResult(intent, REQUEST_CODE_ORDER_UPLOAD_FILE);
        }
        /**
         * 跳转到纯粹上传界面
         * @param identification
         */
        @JavascriptInterface
        public void goUploadFun(String identification) {
            // 跳转到纯粹上传界面
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, UploadListActivity.class);
            // The plain upload screen gets only the identification; its result returns with
            // REQUEST_CODE_PURE_UPLOAD_FILE.
            intent.putExtra("identification", identification);
            startActivityForResult(intent, REQUEST_CODE_PURE_UPLOAD_FILE);
        }
        /**
         * 跳转到纯粹上传界面
         * @param identification
         * @param enableChooseFile	是否支持选择文件上传
         * @param chooseFileLimit	选择文件限制
         */
        @JavascriptInterface
        public void goUploadFun(String identification, boolean enableChooseFile, int chooseFileLimit) {
            // 跳转到纯粹上传界面
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, UploadListActivity.class);
            // Adds the choose-file switch and the file limit under their input_ keys.
            intent.putExtra("identification", identification);
            intent.putExtra("input_enable_choose_file", enableChooseFile);
            intent.putExtra("input_choose_file_limit", chooseFileLimit);
            startActivityForResult(intent, REQUEST_CODE_PURE_UPLOAD_FILE);
        }
        /**
         * 跳转到物流有多文件列表
         * @param orderId
         * @param nodeType
         * @param rank
         * @param handleCompanyId
         * @param handerCompanyType
         * @param fileHash
         */
        @JavascriptInterface
        public void goAttachmentFun(String orderId,String nodeType, String rank,
                                    String handleCompanyId,String handerCompanyType, String fileHash) {
            // 跳转到物流有多文件列表
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, OrderAttachmentListActivity.class);
            // Attachment lists are opened with startActivity, so they return nothing to the page.
            intent.putExtra("order_id", orderId);
            intent.putExtra("node_type", nodeType);
            intent.putExtra("handle_rank", rank);
            intent.putExtra("company_id", handleCompanyId);
            intent.putExtra("label", handerCompanyType);
            intent.putExtra("hash", fileHash);
            startActivity(intent);
        }
        /**
         * 跳转到物流有多文件列表
         * @param orderId
         * @param nodeType
         * @param rank
         * @param handleCompanyId
         * @param handerCompanyType
         * @param fileHash
         * @param lowerCompanyType 下级公司类型
         */
        @JavascriptInterface
        public void goAttachmentFun(String orderId,String nodeType, String rank,
                                    String handleCompanyId,String handerCompanyType, String fileHash,String lowerCompanyType) {
            // 跳转到物流有多文件列表
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, OrderAttachmentListActivity.class);
            // Same extras as the six-argument form, plus lower_company_type.
            intent.putExtra("order_id", orderId);
            intent.putExtra("node_type", nodeType);
            intent.putExtra("handle_rank", rank);
            intent.putExtra("company_id", handleCompanyId);
            intent.putExtra("label", handerCompanyType);
            intent.putExtra("hash", fileHash);
            intent.putExtra("lower_company_type", lowerCompanyType);
            startActivity(intent);
        }


        /**
         * 跳转到物流有多文件列表
         * @param orderId
         * @param nodeType
         * @param rank
         * @param handleCompanyId
         * @param handerCompanyType
         * @param fileHash
         * @param lowerCompanyType 下级公司类型
         * @param orderStatue 订单状态
         * @param transportPlanCode 运输计划编号
         */
        @JavascriptInterface
        public void goAttachmentFun(String orderId,String nodeType, String rank,
                                    String handleCompanyId,String handerCompanyType, String fileHash,String lowerCompanyType,
                                    String orderStatue,String transportPlanCode) {
            // 跳转到物流有多文件列表
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, OrderAttachmentListActivity.class);
            // Adds orderStatue under status and transportPlanCode under serial_number.
            intent.putExtra("order_id", orderId);
            intent.putExtra("node_type", nodeType);
            intent.putExtra("handle_rank", rank);
            intent.putExtra("company_id", handleCompanyId);
            intent.putExtra("label", handerCompanyType);
            intent.putExtra("hash", fileHash);
            intent.putExtra("lower_company_type", lowerCompanyType);
            intent.putExtra("status", orderStatue);
            intent.putExtra("serial_number", transportPlanCode);
            startActivity(intent);
        }

        /**
         * 跳转到车源上传界面
         * @param identification
         * @param carSourceId
         * @param rank
         * @param handleCompanyId
         * @param handerCompanyType
         * @param fileHash
         * @param uploadLabel
         * @param lotNumber
         */
        @JavascriptInterface
        public void goCarSourceUploadFun(String identification,String carSourceId,String rank,
                                         String handleCompanyId,String handerCompanyType, String fileHash,
                                         String uploadLabel, String lotNumber) {
            // 跳转到车源上传界面
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, CarSourceUploadListActivity.class);
            // carSourceId goes under cs_id, uploadLabel under upload_label and lotNumber under
            // upload_code. The result returns with REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE.
            intent.putExtra("identification", identification);
            intent.putExtra("cs_id", carSourceId);
            intent.putExtra("handle_rank", rank);
            intent.putExtra("company_id", handleCompanyId);
            intent.putExtra("label", handerCompanyType);
            intent.putExtra("hash", fileHash);
            intent.putExtra("upload_label", uploadLabel);
            intent.putExtra("upload_code", lotNumber);
            startActivityForResult(intent, REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE);
        }

        /**
         * 跳转到车源上传界面
         * @param identification
         * @param carSourceId
         * @param rank
         * @param handleCompanyId
         * @param handerCompanyType
         * @param fileHash
         * @param uploadLabel
         * @param lotNumber
         * @param carSourceStatus
         */
        @JavascriptInterface
        public void goCarSourceUploadFun(String identification,String carSourceId,String rank,
                                         String handleCompanyId,String handerCompanyType, String fileHash,
                                         String uploadLabel, String lotNumber,String carSourceStatus) {
            // 跳转到车源上传界面
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, CarSourceUploadListActivity.class);
            // Adds carSourceStatus under serial_number to the eight-argument form.
            intent.putExtra("identification", identification);
            intent.putExtra("cs_id", carSourceId);
            intent.putExtra("handle_rank", rank);
            intent.putExtra("company_id", handleCompanyId);
            intent.putExtra("label", handerCompanyType);
            intent.putExtra("hash", fileHash);
            intent.putExtra("upload_label", uploadLabel);
            intent.putExtra("upload_code", lotNumber);
            intent.putExtra("serial_number", carSourceStatus);
            startActivityForResult(intent, REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE);
        }


        /**
         * 跳转到车源上传界面
         * @param identification
         * @param carSourceId
         * @param rank
         * @param handleCompanyId
         * @param handerCompanyType
         * @param fileHash
         * @param uploadLabel
         * @param lotNumber
         * @param carSourceStatus
         * @param carsSourceUserCompanyId
         * @param carsId
         */
        @JavascriptInterface
        public void goCarSourceUploadFun(String identification,String carSourceId,String rank,
                                         String handleCompanyId,String handerCompanyType, String fileHash,
                                         String uploadLabel, String lotNumber,String carSourceStatus,String carsSourceUserCompanyId,String carsId) {
            // 跳转到车源上传界面
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, CarSourceUploadListActivity.class);
            // Adds carsSourceUserCompanyId under show_type and carsId under lower_cars_id.
            intent.putExtra("identification", identification);
            intent.putExtra("cs_id", carSourceId);
            intent.putExtra("handle_rank", rank);
            intent.putExtra("company_id", handleCompanyId);
            intent.putExtra("label", handerCompanyType);
            intent.putExtra("hash", fileHash);
            intent.putExtra("upload_label", uploadLabel);
            intent.putExtra("upload_code", lotNumber);
            intent.putExtra("serial_number", carSourceStatus);
            intent.putExtra("show_type", carsSourceUserCompanyId);
            intent.putExtra("lower_cars_id", carsId);
            startActivityForResult(intent, REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE);
        }
        /**
         * 跳转到车源文件列表
         * @param carSourceId
         * @param rank
         * @param handleCompanyId
         * @param handerCompanyType
         * @param fileHash
         * @param uploadLabel
         */
        @JavascriptInterface
        public void goCarSourceAttachmentFun(String carSourceId,String rank, String handleCompanyId,
                                             String handerCompanyType, String fileHash,
                                             String uploadLabel) {
            // 跳转到车源文件列表
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, CarSourceAttachmentListActivity.class);
            // Unlike the upload screens, uploadLabel is stored under upload_code here, so both
            // screens must agree on this key.
            intent.putExtra("cs_id", carSourceId);
            intent.putExtra("handle_rank", rank);
            intent.putExtra("company_id", handleCompanyId);
            intent.putExtra("label", handerCompanyType);
            intent.putExtra("hash", fileHash);
            intent.putExtra("upload_code", uploadLabel);
            startActivity(intent);
        }
        /**
         * 跳转到车源文件列表
         * @param carSourceId
         * @param rank
         * @param handleCompanyId
         * @param handerCompanyType
         * @param fileHash
         * @param uploadLabel
         * @param carSourceStatus
         */
        @JavascriptInterface
        public void goCarSourceAttachmentFun(String carSourceId,String rank, String handleCompanyId,
                                             String handerCompanyType, String fileHash,
                                             String uploadLabel, String carSourceStatus) {
            // 跳转到车源文件列表
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, CarSourceAttachmentListActivity.class);
            // Adds carSourceStatus under serial_number.
            intent.putExtra("cs_id", carSourceId);
            intent.putExtra("handle_rank", rank);
            intent.putExtra("company_id", handleCompanyId);
            intent.putExtra("label", handerCompanyType);
            intent.putExtra("hash", fileHash);
            intent.putExtra("upload_code", uploadLabel);
            intent.putExtra("serial_number", carSourceStatus);
            startActivity(intent);
        }
        /**
         * 跳转到车源文件列表
         * @param carSourceId
         * @param rank
         * @param handleCompanyId
         * @param handerCompanyType
         * @param fileHash
         * @param uploadLabel
         * @param carSourceStatus
         * @param uploadSourceUserCompanyId
         * @param carsId
         */
        @JavascriptInterface
        public void goCarSourceAttachmentFun(String carSourceId,String rank, String handleCompanyId,
                                             String handerCompanyType, String fileHash,
                                             String uploadLabel, String carSourceStatus,String uploadSourceUserCompanyId,String carsId) {
            // 跳转到车源文件列表
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, CarSourceAttachmentListActivity.class);
            // Adds uploadSourceUserCompanyId under show_type and carsId under lower_cars_id.
            intent.putExtra("cs_id", carSourceId);
            intent.putExtra("handle_rank", rank);
            intent.putExtra("company_id", handleCompanyId);
            intent.putExtra("label", handerCompanyType);
            intent.putExtra("hash", fileHash);
            intent.putExtra("upload_code", uploadLabel);
            intent.putExtra("serial_number", carSourceStatus);
            intent.putExtra("show_type", uploadSourceUserCompanyId);
            intent.putExtra("lower_cars_id", carsId);
            startActivity(intent);
        }
        /**
         * 下载H5文件
         * @param url h5文件地址
         * @param fileName 文件名称
         */
        @JavascriptInterface
        public void goDownloadFileFun(String url, String fileName) {
            // Goes through the confirmation dialog and the permission checks before anything is
            // downloaded.
            downloadFileFun(url, fileName);
        }
        /**
         * 分享文件
         * @param url h5文件下载后技转的地址
         * @param fileName 文件名称
         */
        @JavascriptInterface
        public void goShareFileFun(String url, String fileName) {
            // Goes through the share confirmation dialog, which opens WXShareFileActivity only
            // after the user confirms.
            shareFileFun(url, fileName);
        }
        /**
         * 直接调用分享界面
         * @param url h5文件下载后技转的地址
         * @param fileName 文件名称
         */
        @JavascriptInterface
        public void goShareFileForDialogFun(String url, String fileName, String title, String content) {
            // Opens DownLoadWXShareFileActivity straight away, with no dialog.
            shareFileForDialogFun(url, fileName, title, content);
        }
        /**
         * 预览文件
         * @param url h5文件下载后技转的地址
         */
        @JavascriptInterface
        public void goPreviewFileFun(String url) {
            // Needs both permissions to be granted already; otherwise it only requests them.
            goPreviewFun(url);
        }
        /**
         * 跳转到列表
         * @param title
         * @param nodeType  节点（int类型）
         * @param orderType	订单类型
         */
        @JavascriptInterface
        public void goOrderListFun(String title, int nodeType, int orderType) {
            // 跳转到物流列表
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, PlanListActivity.class);
            // The list opens with CLEAR_TOP, and this page finishes, so going back from the list
            // does not return here.
            intent.putExtra("title", title);
            intent.putExtra("node_type", nodeType);
            intent.putExtra("order_type", orderType);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        /**
         * 跳转到列表
         * @param title
         * @param nodeType  节点（int类型）
         * @param orderType	订单类型
         * @param orderModel	订单模式
         */
        @JavascriptInterface
        public void goOrderListFun(String title, int nodeType, int orderType, int orderModel) {
            // 跳转到物流列表
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, PlanListActivity.class);
            // Same as the three-argument form, plus order_model.
            intent.putExtra("title", title);
            intent.putExtra("node_type", nodeType);
            intent.putExtra("order_type", orderType);
            intent.putExtra("order_model", orderModel);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        @JavascriptInterface
        public void loadingView(boolean isShow, boolean isTransparent) {
            // isTransparent matters only when showing; hiding ignores it.
            if (!isShow) {
                dismissLoadingView();
            } else {
                showLoadingView(isTransparent);
            }
        }
        /**
         * 跳转到登录
         */
        @JavascriptInterface
        public void goLoginFun(String message) {
            // 消息提示
            if (StringUtils.isNotBlank(message)) {
                // The message is shown only when it is not blank, before the login screen opens.
                AppUtils.showToast(getApplicationContext(), message);
            }
            // The application context is cast to AppApplication, which starts the login flow with
            // this activity as the caller.
            AppApplication appApplication = (AppApplication) AvailableFundsWebViewActivity.this.getApplicationContext();
            appApplication.goLoginActinvity(true, AvailableFundsWebViewActivity.this);
        }
        /**
         * 显示分享弹框
         * @param url
         * @param logoUri
         * @param content
         * @param title
         */
        @JavascriptInterface
        public void goShareDialogFun(final String url, final String logoUri, final String content, final String title) {
            // Posted because the share dialog must be created and shown on the UI thread, and
            // nothing happens if the WebView is already gone.
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        showShareDialogFun(url, logoUri, content, title);
                    }
                });
            }
        }
        @JavascriptInterface
        public void goShareDialogFun(final String url, final String logoUri, final String content, final String title, final int visibility) {
            // Same as the four-argument form, but the page chooses the share-item visibility.
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        showShareDialogFun(url, logoUri, content, title, visibility);
                    }
                });
            }
        }
        /**
         * 跳转到审单列表
         * @param title
         * @param status  审单状态
         */
        @JavascriptInterface
        public void goSupplyListFun(String title, int status) {
            // 跳转到审单列表
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, SupplyListActivity.class);
            // Unlike goOrderListFun, this page stays open under the list.
            intent.putExtra("title", title);
            intent.putExtra("status", status);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        /**
         * 发送广播
         * @param strReceive 需要发送的广播action
         */
        @JavascriptInterface
        public void sendBroadcasts(String strReceive) {
            // Same splitting as goCloseFun, but the page stays open.
            if (StringUtils.isNotBlank(strReceive)) {
                List<String> action = Arrays.asList(StringUtils.split(strReceive, "|"));
                for (String a : action) {
                    final Intent intent = new Intent(a);
                    AppLocalBroadcastManager.getInstance().sendBroadcast(intent);
                }
            }
        }
        /**
         * 跳转到工作台、订单列表、订单详情
         * @param listTitle 列表标题
         * @param orderType 订单类型
         * @param orderId 订单ID
         * @param orderNodeType 订单节类型
         */
        @JavascriptInterface
        public void goWorkbenchAndOrderListAndOrderDetailFun(String listTitle,int orderType,String orderId,int orderNodeType) {
            // 跳转到工作台
            Intent intentWorkbench = new Intent(AvailableFundsWebViewActivity.this, ReactNativeHomeActivity.class);
            // 模块名
            intentWorkbench.putExtra("ModuleComponentName", "carsdaqRN");
            // startActivities builds a back stack of workbench, order list and detail, so back
            // from the detail returns to the list, then the workbench.
            intentWorkbench.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // 跳转到列表
            Intent intentList = new Intent(AvailableFundsWebViewActivity.this, PlanListActivity.class);
            intentList.putExtra("title", listTitle);
            // The list always gets order_type 1 and the current company type as order_model; the
            // orderType argument goes only to the detail.
            intentList.putExtra("order_type", 1);
            intentList.putExtra("from_order_type", true);
            intentList.putExtra("order_model", SharedPreferencesManager.getInstance().getCurrentCompanyType(AvailableFundsWebViewActivity.this));
            // 跳转到详情
            Intent intentDetail = new Intent(AvailableFundsWebViewActivity.this, PlanDetailActivity.class);
            intentDetail.putExtra("order_id", orderId);
            intentDetail.putExtra("order_node_type", orderNodeType);
            intentDetail.putExtra("order_type", orderType);
            // 执行多个跳转
            Intent[] intents = new Intent[3];
            intents[0] = intentWorkbench;
            intents[1] = intentList;
            intents[2] = intentDetail;
            startActivities(intents);
        }
        /**
         * 跳转到详情
         * @param orderType 订单类型
         * @param orderId 订单ID
         * @param orderNodeType 订单节类型
         */
        @JavascriptInterface
        public void goOrderDetailFun(int orderType, String orderId, int orderNodeType) {
            // Opens a single detail screen on top of this page, without the workbench and list
            // behind it.
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, PlanDetailActivity.class);
            intent.putExtra("order_id", orderId);
            intent.putExtra("order_node_type", orderNodeType);
            intent.putExtra("order_type", orderType);
            startActivity(intent);
        }
        /**
         * 回到工作台首页
         * @param tab
         */
        @JavascriptInterface
        public void goHomeFun(int tab) {
            Intent intent = new Intent(AvailableFundsWebViewActivity.this, ReactNativeHomeActivity.class);
            // 模块名
            intent.putExtra("ModuleComponentName", "carsdaqRN");
            // CLEAR_TOP returns to an existing workbench instance and finishes the screens above
            // it, this page included.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        /**
         * 回到工作台首页并跳转到审单列表
         * @param tab
         * @param listTitle 列表标题
         * @param status 审单状态
         */
        @JavascriptInterface
        public void goHomeAndSupplyListFun(int tab, String listTitle, int status) {
            // 跳转到工作台
            Intent intentWorkbench = new Intent(AvailableFundsWebViewActivity.this, ReactNativeHomeActivity.class);
            // 模块名
            intentWorkbench.putExtra("ModuleComponentName", "carsdaqRN");
            // Both intents use CLEAR_TOP; startActivities puts the review list above the
            // workbench.
            intentWorkbench.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // 跳转到审单列表
            Intent intentList = new Intent(AvailableFundsWebViewActivity.this, SupplyListActivity.class);
            intentList.putExtra("title", listTitle);
            intentList.putExtra("status", status);
            intentList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // 执行多个跳转
            Intent[] intents = new Intent[2];
            intents[0] = intentWorkbench;
            intents[1] = intentList;
            startActivities(intents);
        }

        /**
         * 跳转splash页
         * @param message
         */
        @JavascriptInterface
        public void goSplashFun(String message) {
            // 消息提示
            if (StringUtils.isNotBlank(message)) {
                AppUtils.showToast(getApplicationContext(), message);
            }
            // 跳转启动页
            Intent intentMain = new Intent(AvailableFundsWebViewActivity.this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK replaces the whole task, this page included, with
            // a fresh MainActivity.
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentMain);
        }


        /**
         * 发送校验代理公司信息的广播
         */
        @JavascriptInterface
        public void verifiedAgentCompanyInfoFun(String obj, String serialNumber, String boolIsBind, String boolIsNeed) {
            // Forwards the four strings unchanged in a local broadcast for whatever screen listens
            // for agent company checks.
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastVerifyAgentCompanyFun(obj, serialNumber, boolIsBind, boolIsNeed);
        }

        @JavascriptInterface
        public void setBackModeFun(int backMode) {
            // Any int is accepted; see the mBackMode constants for how values other than 0 and 2
            // behave.
            mBackMode = backMode;
        }

        /**
         * 发送订单详情刷新的广播
         */
        @JavascriptInterface
        public void orderDetailRefreshFun(boolean isRefresh) {
            // Lets an open order detail screen decide, through the broadcast, whether to refresh.
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastOrderDetailRefreshFun(isRefresh);
        }
    }

    /**
     * Created when the field initialisers run, before onCreate registers it, so the same instance
     * can be unregistered in onDestroy.
     */
    private AvailableFundsBroadcastReceiver mBroadcastReceiver = new AvailableFundsBroadcastReceiver();
    private class AvailableFundsBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered in onCreate; each matching broadcast makes pageReload
            // push the current token to the page.
            if (intent.getAction().equals("app_broadcast_order_detail_back")) {
                // 返回处理
                pageReload();
            }
        }
    }

}
