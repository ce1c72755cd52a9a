/*
 * Shows a web page in a full-screen WebView configured from launch-intent extras, and links that
 * page with native screens in both directions. Page script calls methods on the object registered
 * as androidJsBridge to open native upload, attachment, list, detail, share, download and login
 * screens, to send local broadcasts, or to change how Back behaves. Native code answers through
 * callH5Js, which runs a named JavaScript function only while the current page URL passes
 * AppUtils.isAppUrl. Upload pickers are started for a result, and onActivityResult serialises the
 * returned files and hands them to the page's AndroidUpload function. The shared fields mBackMode,
 * mFailedView and isRecelvedError tie the Back keys, the bridge and the WebViewClient error and
 * finish callbacks together.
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
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Activity that owns one WebView for its whole life: initViews creates and configures it, onPause
 * blanks it when finishing, and onDestroy detaches its clients and destroys it. onResume, onPause
 * and onDestroy use mWebView without null checks, so initViews must keep running from onCreate
 * before any of them.
 */
public class QualityReportWebViewActivity extends BaseActivity {

    /**
     * Back behaviour values held in mBackMode and read by onBackPressed, the action-bar up button
     * and the bridge's goBackFun: step back through WebView history while there is any, otherwise
     * close.
     */
    public static final int BACK_MODE_GO_HISTORY = 0;
    /**
     * Close the activity at once, even if the WebView still has history to go back through.
     */
    public static final int BACK_MODE_GO_FINISH = 1;
    /**
     * Ignore Back entirely; the system key, the up button and goBackFun all return without doing
     * anything.
     */
    public static final int BACK_MODE_DONT_BACK = 2;

    /**
     * Distinct request codes let onActivityResult route each picker's result to the matching
     * serialiser: order uploads, plain uploads and car-source uploads each build a different JSON
     * shape for the page.
     */
    private static final int REQUEST_CODE_ORDER_UPLOAD_FILE = 2000;
    private static final int REQUEST_CODE_PURE_UPLOAD_FILE = 2001;
    private static final int REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE = 2002;

    /**
     * Extra keys read once in onCreate; goNewPageFun uses the same keys when it opens a nested
     * instance of this activity.
     */
    public static final String INTENT_KEY_URL = "url";
    public static final String INTENT_KEY_TITLE = "title";
    public static final String INTENT_KEY_SHOW_ACTIONBAR = "show_actionbar";
    public static final String INTENT_KEY_SHOW_WATERMARK = "show_watermark";
    public static final String INTENT_KEY_DISABLE_LONG_CLICK = "disable_long_click";
    public static final String INTENT_KEY_BACK_MODE = "back_mode";

    private String mUrl;
    /**
     * Set only when the watermark is shown, so that initViews makes the WebView background
     * see-through and the watermark behind it stays visible.
     */
    private boolean isWebviewBackgroundTransparent = false;
    private String mTitle = null;
    private TextView mTitleView;
    private boolean isShowActionbar = true;
    private boolean isShowWatermark = false;
    /**
     * Defaults to true, so unless a caller passes false the long-press listener swallows the
     * gesture and the WebView's own long-press handling does not run.
     */
    private boolean isDisableLongClick = true;
    /**
     * Plain int rather than an enum because setBackModeFun writes whatever number the page sends;
     * a value other than the three constants falls through every check and behaves like
     * BACK_MODE_GO_FINISH.
     */
    private int mBackMode = BACK_MODE_GO_HISTORY;

    private boolean isLoadFinish = false;
    private WebView mWebView = null;

    private WebSettings mWebSettings = null;
    /**
     * User agent captured before setUserAgent changes it, so the app suffix is appended to the
     * WebView default exactly once instead of stacking.
     */
    private String mBaseUserAgentString = null;

    /**
     * Looked up lazily by showNetworkFailedView; onPageFinished also passes it when removing the
     * failed view, which is safe because mFailedView can only be non-null after this has been
     * assigned.
     */
    private RelativeLayout mRootView = null;
    /**
     * Error overlay added on top of the page; at most one exists at a time because
     * showNetworkFailedView removes the old one before adding another.
     */
    private View mFailedView = null;
    private View mFailedRetryView = null;
    /**
     * Set by main-frame and SSL errors and cleared only by the retry button; while true,
     * onPageFinished leaves the error overlay in place even though the failed load also reports a
     * finish.
     */
    private boolean isRecelvedError = false;

    /**
     * Single reference shared by the download and share confirmation dialogs; opening one replaces
     * the reference to the other, and onDestroy dismisses whichever is current.
     */
    private Dialog mAlertDialog = null;
    private ShareDialog mShareDialog = null;

    /**
     * Passed to every PermissionUtils check; its callbacks do nothing, so after the user answers
     * the prompt the download, share or preview that asked for it is not resumed and the page has
     * to call again.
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
     * Registered in onCreate for the order-detail-back action and unregistered in onDestroy; it
     * pushes the token to the page again via pageReload.
     */
    private WebViewBroadcastReceiver mBroadcastReceiver = new WebViewBroadcastReceiver();

    /** 生命周期 **/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every extra is read before setContentView and initViews, because initViews and
        // setActionbar decide visibility, background and long-click handling from these fields.
        mUrl = getIntent().getStringExtra(INTENT_KEY_URL);
        mTitle = getIntent().getStringExtra(INTENT_KEY_TITLE);
        isShowActionbar = getIntent().getBooleanExtra(INTENT_KEY_SHOW_ACTIONBAR, true);
        isShowWatermark = getIntent().getBooleanExtra(INTENT_KEY_SHOW_WATERMARK, false);
        isDisableLongClick = getIntent().getBooleanExtra(INTENT_KEY_DISABLE_LONG_CLICK, true);
        mBackMode = getIntent().getIntExtra(INTENT_KEY_BACK_MODE, BACK_MODE_GO_HISTORY);

        // The layout must contain web_view, statusBarView, homeAsUpView, titleView, actionbarView
        // and watermark_root_view, which setActionbar, initViews and showNetworkFailedView look up
        // without checking for null.
        setContentView(R.layout.activity_webview_layout);

        // The transparency flag has to be set before initViews runs, since initViews reads it only
        // once while styling the WebView.
        if (isShowWatermark) {
            isWebviewBackgroundTransparent = true;
            showWatermark(null, null, 0);
        }

        // Runs before initViews so that mTitleView is assigned before any page can report a title
        // to onReceivedTitle.
        setActionbar(mTitle);
        initViews();
        AppLocalBroadcastManager.getInstance().registerReceiver(mBroadcastReceiver, "app_broadcast_order_detail_back");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Configures the WebView completely, including clients, settings, bridge and user agent,
        // before calling loadUrl, so the first request already carries the app header and user
        // agent.
        mWebView = (WebView) findViewById(R.id.web_view);
        if (isWebviewBackgroundTransparent) {
            // Fully transparent ARGB colour; the background alpha is also zeroed so the watermark
            // drawn behind the WebView shows through.
            mWebView.setBackgroundColor(0x00000000);
            mWebView.getBackground().setAlpha(0);
        }
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Fixes the initial scale at 100 percent; together with the wide viewport and overview
        // mode below, this decides how the page first fits the screen.
        mWebView.setInitialScale(100);

        // Three handlers are installed here: AppWebViewClient for navigation, errors and loading
        // state, WebViewDownLoadListener to hand downloads to another app, and AppWebChromeClient
        // for progress and title.
        mWebView.setWebViewClient(new AppWebViewClient());
        mWebView.setDownloadListener(new WebViewDownLoadListener());
        mWebView.setWebChromeClient(new AppWebChromeClient());

        mWebSettings = mWebView.getSettings();
        mWebSettings.setPluginState(WebSettings.PluginState.ON); //支持加载插件
        mWebSettings.setAllowFileAccess(false); //禁用文件方式访问
        // 禁止文件协议间访问本地文件 | 禁止跨协议访问任意源
        mWebSettings.setAllowFileAccessFromFileURLs(false); //禁用文件协议间获取资源
        mWebSettings.setAllowUniversalAccessFromFileURLs(false); //禁用跨协议下载资源
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptEnabled(true); //启用JS脚本
        mWebSettings.setBuiltInZoomControls(false); //不显示缩放
        mWebSettings.setSupportZoom(true); //支持页面缩放
        mWebSettings.setUseWideViewPort(true); //支持双击变化改变,//true,当加载的网默认显示的是移动端网页
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //禁用缓存
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        mWebSettings.setTextZoom(100); //设置文本缩放百分比
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //设置Https|Http混合模式：Http|Https

        // Page script reaches the bridge as window.androidJsBridge; only methods annotated with
        // JavascriptInterface are callable from it, and the object is available to whatever page
        // this WebView shows.
        mWebView.addJavascriptInterface(new AndroidJsBridge(), "androidJsBridge");

        //设置UA
        mBaseUserAgentString = mWebSettings.getUserAgentString();
        // The user agent is chosen from the first URL only; later navigations keep the same
        // setting, so an app page opened from a non-app page would not get the suffix.
        setUserAgent(mWebSettings, mUrl);
        // Stays hidden until onPageFinished, so a half-drawn page is never seen; the loading view
        // covers the wait in between.
        mWebView.setVisibility(View.INVISIBLE);

        // Returning true from the listener consumes the long press, which stops text selection and
        // the context menu on the page.
        if (isDisableLongClick) {
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        if (StringUtils.isNotBlank(mUrl)) {
            // With a blank or missing URL nothing is loaded, so the WebView stays invisible and no
            // loading or error view appears; a blank screen with only the action bar is the
            // result.
            mWebView.loadUrl(mUrl, getHeaders(mUrl));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the superclass; the page is not reloaded here when the configuration
        // changes.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        // WebView timers are process-wide, so onPause pauses them for every WebView in the app and
        // this call has to resume them again or other WebViews stay frozen.
        super.onResume();
        mWebView.onResume();
        mWebView.resumeTimers(); //恢复全局WebView的计时器
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers affects all WebViews in the process, not just this one; it is paired with
        // resumeTimers in onResume.
        mWebView.pauseTimers(); //暂停全局WebView的计时器
        mWebView.onPause(); //小心：会暂停Flash
        //注：若是Activity正在销毁，则释放WebView占用的资源
        if (this.isFinishing()) {
            // When the activity is finishing, loading about:blank stops scripts and media, and
            // replacing the content view detaches the WebView from the window before onDestroy
            // destroys it.
            mWebView.loadUrl("about:blank");
            setContentView(new FrameLayout(this));
        }
    }

    /**
     * Priority is fixed: DONT_BACK blocks everything, GO_HISTORY steps back while canGoBack is
     * true, and anything else closes. Example: with mode 1 and three pages of history the activity
     * closes at once; with mode 0 it takes three presses to step back and a fourth to close.
     */
    @Override
    public void onBackPressed() {
        //不可回滚
        if (BACK_MODE_DONT_BACK == mBackMode) {
            return;
        }
        //逐级回滚
        if (BACK_MODE_GO_HISTORY == mBackMode && null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        //直接关闭
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first so that no broadcast can reach pageReload after the
        // WebView below is destroyed.
        AppLocalBroadcastManager.getInstance().unregisterReceiver(mBroadcastReceiver);
        // Clearing both clients and turning off JavaScript before destroy keeps late callbacks and
        // bridge calls from touching this activity once it is gone.
        this.mWebView.removeAllViews();
        this.mWebView.setWebChromeClient(null);
        this.mWebView.setWebViewClient(null);
        this.mWebView.getSettings().setJavaScriptEnabled(false);
        this.mWebView.destroy();

        // Dialogs still showing when the activity dies would leak their window, so both are
        // dismissed and their references dropped before super.onDestroy.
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

    /**
     * 页面返回结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch needs its own request code plus RESULT_OK; a cancelled upload, or one that
        // returns a different code, falls into the final else and reaches the superclass, so the
        // page gets no AndroidUpload call in that case.
        if (REQUEST_CODE_ORDER_UPLOAD_FILE == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                // The list screens return their files under result_files and the identification
                // string the page first passed to goUploadFun; the identification is forwarded
                // untouched so the page can match the reply to its request.
                ArrayList<OrderUploadDataBean> resultFiles = (ArrayList<OrderUploadDataBean>) data.getSerializableExtra("result_files");
                String identification = data.getStringExtra("identification");
                orderUploadFilsToH5Fun(resultFiles, identification);
            }
        } else if (REQUEST_CODE_PURE_UPLOAD_FILE == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<UploadDataBean> resultFiles = (ArrayList<UploadDataBean>) data.getSerializableExtra("result_files");
                String identification = data.getStringExtra("identification");
                pureUploadFilsToH5Fun(resultFiles, identification);
            }
        } else if (REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<OrderUploadDataBean> resultFiles = (ArrayList<OrderUploadDataBean>) data.getSerializableExtra("result_files");
                String identification = data.getStringExtra("identification");
                carSourceUploadFilsToH5Fun(resultFiles, identification);
            }
        } else {
            // Any other request, including cancelled uploads, is left to the base activity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 授权回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to PermissionUtils with mPermissionGrant, whose empty callbacks mean a grant
        // here does not replay the action that asked for permission.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * 私有方法或函数
     **/

    /**
     * 刷新页面
     */
    private void pageReload() {
        // Skipped while finishing or before the WebView exists; it does not reload the page but
        // calls the page's setToken function with fresh values.
        if (isFinishing() || null == mWebView) {
            return;
        }
        // Five quoted, comma-separated arguments: api token, the literal android, app version,
        // push registration ID or an empty string, and the literal product. Example: token abc,
        // version 2.1 and no push ID give "abc","android","2.1","","product". The push ID getter
        // is called twice, once to test and once to use.
        callH5Js("setToken", "\"" + SharedPreferencesManager.getInstance().getApiToken(this) + "\"" + "," + "\"" + "android" + "\"" + ","
                + "\"" + AppUtils.getVersion(this) + "\"" + ","
                + "\"" + (StringUtils.isNotBlank(PartnerManager.getInstance().getUmengPushAgentRegistrationId(this)) ? PartnerManager.getInstance().getUmengPushAgentRegistrationId(this) : "") + "\"" + ","
                + "\"" + "product" + "\"");
    }

    /**
     * 下载文件到本地文件夹
     *
     * @param downUrl
     * @param fileName
     */
    private void downloadFileFun(String downUrl, final String fileName) {
        // Always shows the confirmation dialog with its default text, passing the page's title as
        // the file name for the download.
        final String url = downUrl;
        showDownloadFileDialog(null, url, fileName);
    }

    /**
     * 显示文件下载对话框
     *
     * @param content
     */
    private void showDownloadFileDialog(String content, final String url, final String fileName) {
        // A blank URL quietly ends the request; next, the two permission codes checked here must
        // both be granted already, because a check that still has to ask returns false and stops
        // the dialog.
        if (StringUtils.isBlank(url)) {
            return;
        }
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }
        if (!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)) {
            return;
        }
        // The dialog is created on each call and overwrites mAlertDialog, so only the most recent
        // confirmation can be dismissed through the field.
        mAlertDialog = new Dialog(this, R.style.cornersDialog);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        View mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);
        if (StringUtils.isNotBlank(content)) {
            ((TextView) mDialogView.findViewById(R.id.content_tv)).setText(content);
        } else {
            ((TextView) mDialogView.findViewById(R.id.content_tv)).setText("确认下载文件？");
        }
        ((TextView) mDialogView.findViewById(R.id.confirm_tv)).setText("下载");
        // Confirm and cancel both check mAlertDialog before acting, so a second tap after the
        // field was cleared does nothing rather than starting another download.
        mDialogView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mAlertDialog) {
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    // A blank file name becomes null so the download manager picks its own name;
                    // the second and fourth arguments are passed as fixed values.
                    AppDownloadManager.getInstance().startDownload(url, false, StringUtils.isNotBlank(fileName) ? fileName : null, null);
                    mAlertDialog = null;
                }
            }
        });
        mDialogView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mAlertDialog) {
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    mAlertDialog = null;
                }
            }
        });
        mAlertDialog.setContentView(mDialogView);
        // Window attributes can only be changed after setContentView; wrap-content lets the dialog
        // size itself to the inflated layout instead of filling the width.
        WindowManager.LayoutParams layoutParams = mAlertDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mAlertDialog.getWindow().setAttributes(layoutParams);
        mAlertDialog.show();
    }

    /**
     * 用户分享文件(微信)
     *
     * @param fileUrl
     */
    private void shareFileFun(String fileUrl, String title) {
        // Goes through the same confirmation flow as downloads, with the page's title used as the
        // shared file name.
        showShareFileDialog(null, fileUrl, title);
    }


    /**
     * 用户直接分享文件到微信(不提示)
     *
     * @param shareFilePath
     * @param shareFileName
     * @param title
     * @param content
     */
    private void shareFileForDialogFun(String shareFilePath, String shareFileName, String title, String content) {
        // Opens the download-then-share screen directly, with no dialog and no permission check; a
        // blank path does nothing, and blank name, title or content are sent as empty strings
        // rather than null.
        if (StringUtils.isNotBlank(shareFilePath)) {
            Intent intent = new Intent(this, DownLoadWXShareFileActivity.class);
            intent.putExtra("share_file_path", shareFilePath);
            intent.putExtra("share_file_name", (StringUtils.isNotBlank(shareFileName) ? shareFileName : ""));
            intent.putExtra("share_title", (StringUtils.isNotBlank(title) ? title : ""));
            intent.putExtra("share_content", (StringUtils.isNotBlank(content) ? content : ""));
            startActivity(intent);
        }
    }

    /**
     * 显示分享文件对话框
     *
     * @param content
     */
    private void showShareFileDialog(String content, final String url, final String fileName) {
        // Same guard order as the download dialog: a blank URL stops first, then either permission
        // check that still has to ask stops the dialog.
        if (StringUtils.isBlank(url)) {
            return;
        }
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }
        if (!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)) {
            return;
        }
        // Reuses the shared mAlertDialog field, so opening this while a download confirmation is
        // up drops the reference to that dialog.
        mAlertDialog = new Dialog(this, R.style.cornersDialog);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        View mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);
        if (StringUtils.isNotBlank(content)) {
            ((TextView) mDialogView.findViewById(R.id.content_tv)).setText(content);
        } else {
            ((TextView) mDialogView.findViewById(R.id.content_tv)).setText("确认分享文件？");
        }
        ((TextView) mDialogView.findViewById(R.id.confirm_tv)).setText("分享");
        mDialogView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mAlertDialog) {
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    // Only confirmation opens the share screen; cancel just closes the dialog.
                    Intent intent = new Intent(QualityReportWebViewActivity.this, WXShareFileActivity.class);
                    intent.putExtra("share_file_path", url);
                    // The file name is passed as received and may be null here, unlike
                    // shareFileForDialogFun, which turns blank values into empty strings.
                    intent.putExtra("share_file_name", fileName);
                    startActivity(intent);
                    mAlertDialog = null;
                }
            }
        });
        mDialogView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mAlertDialog) {
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    mAlertDialog = null;
                }
            }
        });
        mAlertDialog.setContentView(mDialogView);
        WindowManager.LayoutParams layoutParams = mAlertDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mAlertDialog.getWindow().setAttributes(layoutParams);
        mAlertDialog.show();
    }

    /**
     * 文件预览
     *
     * @param filePath
     */
    private void goPreviewFun(String filePath) {
        // Permissions are checked before the path, so even a blank path can trigger a permission
        // prompt; only once both are granted does a non-blank path open the preview screen.
        if (!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)) {
            return;
        }
        if (!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)) {
            return;
        }
        if (StringUtils.isNotBlank(filePath)) {
            Intent intent = new Intent(this, PreviewFileActivity.class);
            intent.putExtra("file_path", filePath);
            startActivity(intent);
        }
    }

    /**
     * 显示分享对话框
     *
     * @param shareUrl
     * @param picUrl
     * @param shareText
     * @param shareTitle
     */
    private void showShareDialogFun(final String shareUrl, final String picUrl, final String shareText, final String shareTitle) {
        // Four-argument form passes 3 as the share item visibility value, the same value a caller
        // could pass to the five-argument overload.
        showShareDialogFun(shareUrl, picUrl, shareText, shareTitle, 3);
    }

    /**
     * The ShareDialog is created once and then reused, so each call only updates which share items
     * are visible and what content is shared before showing it again.
     */
    private void showShareDialogFun(final String shareUrl, final String picUrl, final String shareText, final String shareTitle, int shareItem) {
        if (null == mShareDialog) {
            mShareDialog = new ShareDialog(this);
        }
        mShareDialog.setShareItemVisibility(shareItem);
        mShareDialog.setShareContent(shareUrl, picUrl, shareText, shareTitle);
        mShareDialog.show();
    }

    /**
     * 设置UserAgent(仅对应用自身的地址)
     *
     * @param webSettings
     * @param url
     */
    private void setUserAgent(final WebSettings webSettings, final String url) {
        // Only app URLs get the suffix; for any other URL the WebView keeps its default user
        // agent.
        if (AppUtils.isAppUrl(url)) {
            try {
                // Result is the base user agent followed directly by the suffix with no separator,
                // e.g. a default agent ending in Mobile Safari/537.36 becomes one ending in Mobile
                // Safari/537.36CarDak.
                webSettings.setUserAgentString(mBaseUserAgentString + getUserAgentContent());
            } catch (Exception e) {
                // A failure is printed and also written to the app log file through FileUtils, and
                // the WebView keeps its default user agent.
                e.printStackTrace();
                FileUtils.saveLog("wap页登录错误:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 显示网络失败视图
     */
    private void showNetworkFailedView() {
        // The spinner is hidden first so the error overlay is not drawn behind it.
        dismissLoadingView();
        // The root container is cached after the first lookup and reused by onPageFinished when it
        // removes the overlay.
        if (null == mRootView) {
            mRootView = (RelativeLayout) findViewById(R.id.watermark_root_view);
        }
        // The previous overlay is removed before another is added, so repeated errors do not stack
        // overlays on the root view.
        if (null != mFailedView) {
            NetworkInitFailedUtil.delFailedView(mRootView, mFailedView);
            mFailedView = null;
        }
        // NetworkInitFailedUtil may return null; in that case no overlay or retry button exists,
        // and the page stays in its error state.
        mFailedView = NetworkInitFailedUtil.addFailedView(this, mRootView);
        if (null != mFailedView) {
            // Title and content texts are set only when the overlay layout contains those views.
            if (null != mFailedView.findViewById(R.id.title_tv)) {
                ((TextView) mFailedView.findViewById(R.id.title_tv)).setText("网络开小差");
            }
            if (null != mFailedView.findViewById(R.id.content_tv)) {
                ((TextView) mFailedView.findViewById(R.id.content_tv)).setText("点击刷新试试吧");
            }
            // Tapping retry clears isRecelvedError before reload, so that the next successful
            // onPageFinished removes this overlay.
            mFailedRetryView = mFailedView.findViewById(R.id.failed_retry_tv);
            if (null != mFailedRetryView) {
                mFailedRetryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mFailedView) {
                            // Reset must happen before reload; otherwise the finish callback of a
                            // successful retry would still see the error flag and keep the
                            // overlay.
                            isRecelvedError = false;
                            if (null != mWebView) {
                                mWebView.reload();
                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * 获取请求头信息(仅对应用自身的地址)
     *
     * @param url
     * @return
     */
    private Map<String, String> getHeaders(String url) {
        // A map is always returned; for non-app URLs it is empty, so loadUrl sends no extra
        // headers.
        Map<String, String> headers = new HashMap<>();
        // App URLs get an apptoken header whose value is the same suffix appended to the user
        // agent.
        if (AppUtils.isAppUrl(url)) {
            try {
                headers.put("apptoken", getUserAgentContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the first load uses these headers; page navigations and reloads go through the
        // WebView without them.
        return headers;
    }

    /**
     * 设置顶部actionbar
     *
     * @param title
     */
    private void setActionbar(String title) {
        // The status-bar spacer is sized to the real status bar height so the action bar sits just
        // below it.
        View statusBarView = findViewById(R.id.statusBarView);
        ViewGroup.LayoutParams statusBarLayoutParams = statusBarView.getLayoutParams();
        statusBarLayoutParams.height = AppUtils.getStatusBarHeight(getApplicationContext());
        statusBarView.setLayoutParams(statusBarLayoutParams);
        // The up button uses the same three-mode rules as onBackPressed, but calls finish instead
        // of the superclass when closing; the two must be changed together.
        findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不可回滚
                if (BACK_MODE_DONT_BACK == mBackMode) {
                    return;
                }
                //逐级回滚
                if (BACK_MODE_GO_HISTORY == mBackMode && null != mWebView && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return;
                }
                // Reached for BACK_MODE_GO_FINISH, for any unknown mode, and for GO_HISTORY when
                // the WebView has no history left.
                finish();
            }
        });
        // Kept in a field because onReceivedTitle fills it later when no title came with the
        // intent; a blank or null title shows an empty bar until then.
        mTitleView = (TextView) findViewById(R.id.titleView);
        if (StringUtils.isNotBlank(title)) {
            ((TextView) findViewById(R.id.titleView)).setText(title);
        } else {
            ((TextView) findViewById(R.id.titleView)).setText("");
        }
        // Hidden with GONE rather than INVISIBLE, so the bar takes no space and the page fills the
        // area.
        if (isShowActionbar) {
            findViewById(R.id.actionbarView).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.actionbarView).setVisibility(View.GONE);
        }
    }

    /**
     * 将文件传给H5
     *
     * @param resultFiles
     * @param identification
     */
    private void orderUploadFilsToH5Fun(ArrayList<OrderUploadDataBean> resultFiles, String identification) {
        // Copies only hash, file type and key from each picked file into SubmitFileBean; a null or
        // empty list leaves the list empty and the page receives an empty file string.
        ArrayList<SubmitFileBean> filesDataBeans = new ArrayList<>();
        if (null != resultFiles && !resultFiles.isEmpty()) {
            SubmitFileBean mSubmitFileBean;
            for (OrderUploadDataBean uploadData : resultFiles) {
                mSubmitFileBean = new SubmitFileBean();
                mSubmitFileBean.setHash(uploadData.getHash());
                mSubmitFileBean.setFtype(uploadData.getfType());
                mSubmitFileBean.setKey(uploadData.getKey());
                filesDataBeans.add(mSubmitFileBean);
            }
        }
        // An empty file list keeps this an empty string, so the second argument sent to the page
        // is "" rather than "[]".
        String gsonString = "";
        if (!filesDataBeans.isEmpty()) {
            gsonString = new Gson().toJson(filesDataBeans);
        }
        // Commas become pipes and double quotes become single quotes so the JSON fits inside one
        // double-quoted JavaScript argument. Example: [{"a":"1","b":"2"}] becomes
        // [{'a':'1'|'b':'2'}], and the page has to reverse this to parse it.
        if (StringUtils.isNotBlank(gsonString)) {
            gsonString = StringUtils.replace(gsonString, ",", "|");
            gsonString = StringUtils.replace(gsonString, "\"", "'");
        }
        // Call shape is AndroidUpload("identification","files"); a null identification is
        // concatenated as the text null.
        callH5Js("AndroidUpload", "\"" + identification + "\"" + "," + "\"" + (StringUtils.isNotBlank(gsonString) ? gsonString : "") + "\"");
    }

    /**
     * 将文件传给H5
     *
     * @param resultFiles
     * @param identification
     */
    private void pureUploadFilsToH5Fun(ArrayList<UploadDataBean> resultFiles, String identification) {
        // Serialises the returned beans exactly as they are, with no field mapping, so whatever
        // fields UploadDataBean exposes to Gson reach the page.
        String gsonString = "";
        if (null != resultFiles && !resultFiles.isEmpty()) {
            // Null or empty results leave the string empty and the page gets "" as the file
            // argument.
            gsonString = new Gson().toJson(resultFiles);
        }
        if (StringUtils.isNotBlank(gsonString)) {
            gsonString = StringUtils.replace(gsonString, ",", "|");
            gsonString = StringUtils.replace(gsonString, "\"", "'");
        }
        callH5Js("AndroidUpload", "\"" + identification + "\"" + "," + "\"" + (StringUtils.isNotBlank(gsonString) ? gsonString : "") + "\"");
    }

    /**
     * 将文件传给H5
     *
     * @param resultFiles
     * @param identification
     */
    private void carSourceUploadFilsToH5Fun(ArrayList<OrderUploadDataBean> resultFiles, String identification) {
        // Unlike the order variant, each file also carries its name and size, mapped into
        // CarSourceUploadDataBean before serialising.
        ArrayList<CarSourceUploadDataBean> filesDataBeans = new ArrayList<>();
        if (null != resultFiles && !resultFiles.isEmpty()) {
            CarSourceUploadDataBean mSubmitFileBean;
            for (OrderUploadDataBean uploadData : resultFiles) {
                mSubmitFileBean = new CarSourceUploadDataBean();
                // File name and length come from OrderUploadDataBean, because the car-source
                // picker returns that same bean type.
                mSubmitFileBean.setName(uploadData.getFileName());
                mSubmitFileBean.setSize(uploadData.getFileLength());
                mSubmitFileBean.setKey(uploadData.getKey());
                mSubmitFileBean.setFtype(uploadData.getfType());
                mSubmitFileBean.setHash(uploadData.getHash());

                filesDataBeans.add(mSubmitFileBean);
            }
        }
        String gsonString = "";
        if (!filesDataBeans.isEmpty()) {
            gsonString = new Gson().toJson(filesDataBeans);
        }
        if (StringUtils.isNotBlank(gsonString)) {
            gsonString = StringUtils.replace(gsonString, ",", "|");
            gsonString = StringUtils.replace(gsonString, "\"", "'");
        }
        callH5Js("AndroidUpload", "\"" + identification + "\"" + "," + "\"" + (StringUtils.isNotBlank(gsonString) ? gsonString : "") + "\"");
    }

    /**
     * 设置token给H5页
     */
    private void setTokenToH5Fun() {
        // Same five arguments as pageReload, but sent to the page's getToken function: this
        // answers a getTokenFun request, while pageReload pushes a refresh.
        callH5Js("getToken", "\"" + SharedPreferencesManager.getInstance().getApiToken(this) + "\"" + "," + "\"" + "android" + "\"" + ","
                + "\"" + AppUtils.getVersion(this) + "\"" + ","
                + "\"" + (StringUtils.isNotBlank(PartnerManager.getInstance().getUmengPushAgentRegistrationId(this)) ? PartnerManager.getInstance().getUmengPushAgentRegistrationId(this) : "") + "\"" + ","
                + "\"" + "product" + "\"");
    }

    /**
     * 调用H5 Js
     *
     * @param jsFunction
     * @param jsParam
     */
    private void callH5Js(final String jsFunction, final String jsParam) {
        // Nothing is queued when the WebView is missing or the function name is blank; the
        // parameter string is inserted as-is, so callers must quote and escape it themselves.
        if (null != mWebView && StringUtils.isNotBlank(jsFunction)) {
            // Example: function AndroidUpload with parameter "id","" gives
            // javascript:AndroidUpload("id","").
            final String call = "javascript:" + jsFunction + "(" + jsParam + ")";
            // Posting moves the call to the UI thread, which the WebView requires; bridge methods
            // that end here run on a background thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // The URL is checked when the post runs, not when it was queued, so a call
                    // made just before the page navigated away from an app URL is dropped.
                    if (!AppUtils.isAppUrl(mWebView.getUrl())) {
                        return;
                    }
                    // The JavaScript result is ignored; the empty callback only satisfies
                    // evaluateJavascript's signature.
                    mWebView.evaluateJavascript(call, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取AndroidAgent
     *
     * @return
     */
    private String getUserAgentContent() throws Exception {
        // Used both as the user-agent suffix and as the apptoken header value for app URLs.
        return "CarDak";
    }

    /** 内部或外部类 **/

    public class AndroidJsBridge {

        /**
         * 返回
         */
        @JavascriptInterface
        public void goBackFun() {
            // Bridge methods run on a background thread owned by the WebView, so navigation is
            // posted to the UI thread, where canGoBack and goBack may be called; the rules are the
            // same as onBackPressed.
            if (null != mWebView) {
                // Nothing happens if the WebView is already gone, because the post needs the
                // WebView's handler.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        //不可回滚
                        if (BACK_MODE_DONT_BACK == mBackMode) {
                            return;
                        }
                        //逐级回滚
                        if (BACK_MODE_GO_HISTORY == mBackMode && null != mWebView && mWebView.canGoBack()) {
                            mWebView.goBack();
                            return;
                        }
                        finish();
                    }
                });
            }
        }

        /**
         * 返回
         *
         * @param broadcastActions
         */
        @JavascriptInterface
        public void goCloseFun(String broadcastActions) {
            // Sends each action as a local broadcast, then closes this screen whether or not any
            // action was given.
            if (StringUtils.isNotBlank(broadcastActions)) {
                Intent intent;
                // Commons-lang split treats repeated separators as one and drops empty tokens.
                // Example: a||b| sends two broadcasts, a and b.
                for (String action : Arrays.asList(StringUtils.split(broadcastActions, "|"))) {
                    intent = new Intent(action);
                    AppLocalBroadcastManager.getInstance().sendBroadcast(intent);
                }
            }
            // Called from the bridge thread; finish only asks the system to close the activity, so
            // it does not need to be posted first.
            finish();
        }

        /**
         * 进入新页面
         *
         * @param url
         */
        @JavascriptInterface
        public void goNewPageFun(String url) {
            // Opens a new instance of this activity with the action bar hidden and default title,
            // watermark, long-click and back mode; a blank URL opens nothing.
            if (StringUtils.isNotBlank(url)) {
                Intent intent = new Intent(QualityReportWebViewActivity.this, QualityReportWebViewActivity.class);
                intent.putExtra(QualityReportWebViewActivity.INTENT_KEY_URL, url);
                // Only the action-bar flag is set; the page in the new instance must handle its
                // own back navigation or rely on the history back mode.
                intent.putExtra(QualityReportWebViewActivity.INTENT_KEY_SHOW_ACTIONBAR, false);
                startActivity(intent);
            }
        }

        /**
         * 进入新页面
         *
         * @param url
         * @param title
         * @param showActionbar
         * @param addWatermark
         */
        @JavascriptInterface
        public void goNewPageFun(String url, String title, boolean showActionbar, boolean addWatermark) {
            // Full form of the nested-page call; the title is shown only if non-blank, and a true
            // watermark flag also makes the new WebView background transparent.
            if (StringUtils.isNotBlank(url)) {
                Intent intent = new Intent(QualityReportWebViewActivity.this, QualityReportWebViewActivity.class);
                intent.putExtra(QualityReportWebViewActivity.INTENT_KEY_URL, url);
                intent.putExtra(QualityReportWebViewActivity.INTENT_KEY_TITLE, title);
                intent.putExtra(QualityReportWebViewActivity.INTENT_KEY_SHOW_ACTIONBAR, showActionbar);
                intent.putExtra(QualityReportWebViewActivity.INTENT_KEY_SHOW_WATERMARK, addWatermark);
                startActivity(intent);
            }
        }

        /**
         * 获取token(token|deviceType|versionName|pushId|env)
         */
        @JavascriptInterface
        public void getTokenFun() {
            // The reply is asynchronous: the token arrives later in the page's getToken function,
            // not as this method's return value.
            setTokenToH5Fun();
        }

        /**
         * 订单上传附件
         *
         * @param identification 标识符
         * @param orderId
         * @param orderNodeType  订单类型
         * @param orderRank      订单级别
         * @param companyId      公司类型
         * @param label          订单标题
         * @param orderHash      订单哈希
         */
        @JavascriptInterface
        public void goUploadFun(String identification, String orderId, String orderNodeType, String orderRank, String companyId, String label, String orderHash) {
            // Opens the order upload list for a result; whichever overload is used, the returned
            // files come back through REQUEST_CODE_ORDER_UPLOAD_FILE and orderUploadFilsToH5Fun.
            Intent intent = new Intent(QualityReportWebViewActivity.this, OrderUploadListActivity.class);
            intent.putExtra("identification", identification);
            intent.putExtra("order_id", orderId);
            intent.putExtra("node_type", orderNodeType);
            intent.putExtra("handle_rank", orderRank);
            intent.putExtra("company_id", companyId);
            intent.putExtra("label", label);
            intent.putExtra("hash", orderHash);
            // The picker's result routes through onActivityResult using this code, and only
            // RESULT_OK produces an AndroidUpload call.
            startActivityForResult(intent, REQUEST_CODE_ORDER_UPLOAD_FILE);
        }

        /**
         * 订单上传附件
         *
         * @param identification 标识符
         * @param orderId
         * @param orderNodeType  订单类型
         * @param orderRank      订单级别
         * @param companyId      公司类型
         * @param label          订单标题
         * @param orderHash      订单哈希
         */
        @JavascriptInterface
        public void goUploadFun(String identification, String orderId, String orderNodeType, String orderRank, String companyId, String label, String orderHash, String oppositeCompanyType) {
            // Same as the seven-argument form, plus the opposite company type.
            Intent intent = new Intent(QualityReportWebViewActivity.this, OrderUploadListActivity.class);
            intent.putExtra("identification", identification);
            intent.putExtra("order_id", orderId);
            intent.putExtra("node_type", orderNodeType);
            intent.putExtra("handle_rank", orderRank);
            intent.putExtra("company_id", companyId);
            intent.putExtra("label", label);
            intent.putExtra("hash", orderHash);
            // The opposite company type is stored under lower_company_type, the key the order list
            // screens share; renaming either side breaks the hand-off.
            intent.putExtra("lower_company_type", oppositeCompanyType);
            startActivityForResult(intent, REQUEST_CODE_ORDER_UPLOAD_FILE);
        }


        /**
         * Ten-argument order upload: everything from the eight-argument form plus status and
         * serial number, routed back through the same order request code.
         */
        @JavascriptInterface
        public void goUploadFun(String identification, String orderId, String orderNodeType, String orderRank, String companyId, String label, String orderHash, String oppositeCompanyType, String status, String serialNumber) {
            Intent intent = new Intent(QualityReportWebViewActivity.this, OrderUploadListActivity.class);
            intent.putExtra("identification", identification);
            intent.putExtra("order_id", orderId);
            intent.putExtra("node_type", orderNodeType);
            intent.putExtra("handle_rank", orderRank);
            intent.putExtra("company_id", companyId);
            intent.putExtra("label", label);
            intent.putExtra("hash", orderHash);
            intent.putExtra("lower_company_type", oppositeCompanyType);
            // Status and serial number are sent as strings under status and serial_number.
            intent.putExtra("status", status);
            intent.putExtra("serial_number", serialNumber);
            startActivityForResult(intent, REQUEST_CODE_ORDER_UPLOAD_FILE);
        }

        /**
         * 普通上传附件
         *
         * @param identification 标识符
         */
        @JavascriptInterface
        public void goUploadFun(String identification) {
            // Plain uploads use UploadListActivity and the pure request code, so the result is
            // serialised as-is by pureUploadFilsToH5Fun.
            Intent intent = new Intent(QualityReportWebViewActivity.this, UploadListActivity.class);
            intent.putExtra("identification", identification);
            startActivityForResult(intent, REQUEST_CODE_PURE_UPLOAD_FILE);
        }

        /**
         * 普通上传附件
         *
         * @param identification     标识符
         * @param enableChooseFile   是否支持选择文件
         * @param chooseFileMaxLimit 最大支持文件选择
         */
        @JavascriptInterface
        public void goUploadFun(String identification, boolean enableChooseFile, int chooseFileMaxLimit) {
            // Passes the file-chooser switch and a maximum count to the upload list; the limit is
            // forwarded unchecked, so zero or negative values reach that screen as sent.
            Intent intent = new Intent(QualityReportWebViewActivity.this, UploadListActivity.class);
            intent.putExtra("identification", identification);
            intent.putExtra("input_enable_choose_file", enableChooseFile);
            intent.putExtra("input_choose_file_limit", chooseFileMaxLimit);
            startActivityForResult(intent, REQUEST_CODE_PURE_UPLOAD_FILE);
        }

        /**
         * 订单查看附件
         *
         * @param orderId       订单ID
         * @param orderNodeType 订单类型
         * @param orderRank     订单级别
         * @param companyType   公司类型
         * @param label         订单标题
         * @param orderHash     订单哈希
         */
        @JavascriptInterface
        public void goAttachmentFun(String orderId, String orderNodeType, String orderRank, String companyType, String label, String orderHash) {
            // View-only order attachments: started without a result, so nothing comes back to the
            // page afterwards.
            Intent intent = new Intent(QualityReportWebViewActivity.this, OrderAttachmentListActivity.class);
            intent.putExtra("order_id", orderId);
            intent.putExtra("node_type", orderNodeType);
            intent.putExtra("handle_rank", orderRank);
            // The companyType argument is stored under company_id, the key the upload variants use
            // for companyId.
            intent.putExtra("company_id", companyType);
            intent.putExtra("label", label);
            intent.putExtra("hash", orderHash);
            startActivity(intent);
        }

        /**
         * 订单查看附件
         *
         * @param orderId            订单ID
         * @param orderNodeType      订单类型
         * @param orderRank          订单级别
         * @param companyType        公司类型
         * @param label              订单标题
         * @param orderHash          订单哈希
         * @param oppositeCompanyType 下游公司类型
         */
        @JavascriptInterface
        public void goAttachmentFun(String orderId, String orderNodeType, String orderRank, String companyType, String label, String orderHash, String oppositeCompanyType) {
            // Adds the opposite company type under lower_company_type to the six-argument form.
            Intent intent = new Intent(QualityReportWebViewActivity.this, OrderAttachmentListActivity.class);
            intent.putExtra("order_id", orderId);
            intent.putExtra("node_type", orderNodeType);
            intent.putExtra("handle_rank", orderRank);
            intent.putExtra("company_id", companyType);
            intent.putExtra("label", label);
            intent.putExtra("hash", orderHash);
            intent.putExtra("lower_company_type", oppositeCompanyType);
            startActivity(intent);
        }

        /**
         * Nine-argument attachment view: adds status and serial number to the seven-argument form;
         * still started without a result.
         */
        @JavascriptInterface
        public void goAttachmentFun(String orderId, String orderNodeType, String orderRank, String companyType, String label, String orderHash, String oppositeCompanyType, String status, String serialNumber) {
            Intent intent = new Intent(QualityReportWebViewActivity.this, OrderAttachmentListActivity.class);
            intent.putExtra("order_id", orderId);
            intent.putExtra("node_type", orderNodeType);
            intent.putExtra("handle_rank", orderRank);
            intent.putExtra("company_id", companyType);
            intent.putExtra("label", label);
            intent.putExtra("hash", orderHash);
            intent.putExtra("lower_company_type", oppositeCompanyType);
            intent.putExtra("status", status);
            intent.putExtra("serial_number", serialNumber);
            startActivity(intent);
        }

        /**
         * 车源相关上传附件
         *
         * @param identification 标识符
         * @param csId           车源ID
         * @param handRank       订单级别
         * @param companyId      公司类型
         * @param label          车源标题
         * @param hash           车源哈希
         * @param uploadLabel    上传标签
         * @param uploadCode     上传标识（存储代码）
         */
        @JavascriptInterface
        public void goCarSourceUploadFun(String identification, String csId, String handRank, String companyId, String label, String hash, String uploadLabel, String uploadCode) {
            // Car-source upload started for a result; on success carSourceUploadFilsToH5Fun
            // returns name, size, key, type and hash for each file to the page.
            Intent intent = new Intent(QualityReportWebViewActivity.this, CarSourceUploadListActivity.class);
            intent.putExtra("identification", identification);
            intent.putExtra("cs_id", csId);
            // The handRank argument is stored under handle_rank, the same key the order screens
            // use.
            intent.putExtra("handle_rank", handRank);
            intent.putExtra("company_id", companyId);
            intent.putExtra("label", label);
            intent.putExtra("hash", hash);
            intent.putExtra("upload_label", uploadLabel);
            intent.putExtra("upload_code", uploadCode);
            // Each car-source overload shares this request code, so all their results go through
            // the same serialiser.
            startActivityForResult(intent, REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE);
        }

        /**
         * 车源相关上传附件
         *
         * @param identification 标识符
         * @param csId           车源ID
         * @param handRank       订单级别
         * @param companyId      公司类型
         * @param label          车源标题
         * @param hash           车源哈希
         * @param uploadLabel    上传标签
         * @param uploadCode     上传标识（存储代码）
         * @param serialNumber
         */
        @JavascriptInterface
        public void goCarSourceUploadFun(String identification, String csId, String handRank, String companyId, String label, String hash, String uploadLabel, String uploadCode, String serialNumber) {
            // Adds the serial number to the eight-argument car-source upload.
            Intent intent = new Intent(QualityReportWebViewActivity.this, CarSourceUploadListActivity.class);
            intent.putExtra("identification", identification);
            intent.putExtra("cs_id", csId);
            intent.putExtra("handle_rank", handRank);
            intent.putExtra("company_id", companyId);
            intent.putExtra("label", label);
            intent.putExtra("hash", hash);
            intent.putExtra("upload_label", uploadLabel);
            intent.putExtra("upload_code", uploadCode);
            intent.putExtra("serial_number", serialNumber);
            startActivityForResult(intent, REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE);
        }

        /**
         * 车源相关上传附件
         *
         * @param identification 标识符
         * @param csId           车源ID
         * @param handRank       订单级别
         * @param companyId      公司类型
         * @param label          车源标题
         * @param hash           车源哈希
         * @param uploadLabel    上传标签
         * @param uploadCode     上传标识（存储代码）
         * @param serialNumber
         * @param showType
         * @param lowerCarsId    下级车源ID
         */
        @JavascriptInterface
        public void goCarSourceUploadFun(String identification, String csId, String handRank, String companyId, String label, String hash, String uploadLabel, String uploadCode, String serialNumber, String showType, String lowerCarsId) {
            // Eleven-argument form: adds the display type and the lower car-source ID on top of
            // the serial-number form.
            Intent intent = new Intent(QualityReportWebViewActivity.this, CarSourceUploadListActivity.class);
            intent.putExtra("identification", identification);
            intent.putExtra("cs_id", csId);
            intent.putExtra("handle_rank", handRank);
            intent.putExtra("company_id", companyId);
            intent.putExtra("label", label);
            intent.putExtra("hash", hash);
            intent.putExtra("upload_label", uploadLabel);
            intent.putExtra("upload_code", uploadCode);
            intent.putExtra("serial_number", serialNumber);
            intent.putExtra("show_type", showType);
            intent.putExtra("lower_cars_id", lowerCarsId);
            startActivityForResult(intent, REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE);
        }

        /**
         * 车源相关查看附件
         *
         * @param csId         车源ID
         * @param handRank     订单级别
         * @param companyId    公司类型
         * @param label        车源标题
         * @param hash         车源哈希
         * @param uploadCode   上传标记
         */
        @JavascriptInterface
        public void goCarSourceAttachmentFun(String csId, String handRank, String companyId, String label, String hash, String uploadCode) {
            // View-only car-source attachments, started without a result.
            Intent intent = new Intent(QualityReportWebViewActivity.this, CarSourceAttachmentListActivity.class);
            intent.putExtra("cs_id", csId);
            intent.putExtra("handle_rank", handRank);
            intent.putExtra("company_id", companyId);
            intent.putExtra("label", label);
            intent.putExtra("hash", hash);
            intent.putExtra("upload_code", uploadCode);
            startActivity(intent);
        }

        /**
         * 车源相关查看附件
         *
         * @param csId         车源ID
         * @param handRank     订单级别
         * @param companyId    公司类型
         * @param label        车源标题
         * @param hash         车源哈希
         * @param uploadCode   上传标记
         * @param serialNumber
         */
        @JavascriptInterface
        public void goCarSourceAttachmentFun(String csId, String handRank, String companyId, String label, String hash, String uploadCode, String serialNumber) {
            // Adds the serial number to the six-argument attachment view.
            Intent intent = new Intent(QualityReportWebViewActivity.this, CarSourceAttachmentListActivity.class);
            intent.putExtra("cs_id", csId);
            intent.putExtra("handle_rank", handRank);
            intent.putExtra("company_id", companyId);
            intent.putExtra("label", label);
            intent.putExtra("hash", hash);
            intent.putExtra("upload_code", uploadCode);
            intent.putExtra("serial_number", serialNumber);
            startActivity(intent);
        }

        /**
         * 车源相关查看附件
         *
         * @param csId           车源ID
         * @param handRank       订单级别
         * @param companyId      公司类型
         * @param label          车源标题
         * @param hash           车源哈希
         * @param uploadCode     上传标记
         * @param serialNumber
         * @param showType
         * @param lowerCarsId    下级车源ID
         */
        @JavascriptInterface
        public void goCarSourceAttachmentFun(String csId, String handRank, String companyId, String label, String hash, String uploadCode, String serialNumber, String showType, String lowerCarsId) {
            // Adds the display type and lower car-source ID to the serial-number form.
            Intent intent = new Intent(QualityReportWebViewActivity.this, CarSourceAttachmentListActivity.class);
            intent.putExtra("cs_id", csId);
            intent.putExtra("handle_rank", handRank);
            intent.putExtra("company_id", companyId);
            intent.putExtra("label", label);
            intent.putExtra("hash", hash);
            intent.putExtra("upload_code", uploadCode);
            intent.putExtra("serial_number", serialNumber);
            intent.putExtra("show_type", showType);
            intent.putExtra("lower_cars_id", lowerCarsId);
            startActivity(intent);
        }

        /**
         * 下载文件到本地
         *
         * @param url
         * @param title
         */
        @JavascriptInterface
        public void goDownloadFileFun(String url, String title) {
            // Runs the download confirmation flow; the page's title becomes the file name.
            downloadFileFun(url, title);
        }

        /**
         * 直接分享文件(微信)
         *
         * @param fileUrl
         * @param title
         */
        @JavascriptInterface
        public void goShareFileFun(String fileUrl, String title) {
            // Shows the share confirmation dialog before opening the share screen.
            shareFileFun(fileUrl, title);
        }

        /**
         * 提示分享文件到微信
         *
         * @param shareFilePath
         * @param shareFileName
         * @param title
         * @param content
         */
        @JavascriptInterface
        public void goShareFileForDialogFun(String shareFilePath, String shareFileName, String title, String content) {
            // Skips the confirmation dialog and opens the download-then-share screen at once.
            shareFileForDialogFun(shareFilePath, shareFileName, title, content);
        }

        /**
         * 文件预览
         *
         * @param filePath
         */
        @JavascriptInterface
        public void goPreviewFileFun(String filePath) {
            // Permissions are checked before the path; see goPreviewFun.
            goPreviewFun(filePath);
        }

        /**
         * 返回订单列表页, 传递参数标题、订单类型、订单身份
         * title: 订单列表标题
         * orderType: 订单种类：整车|零配件
         * orderModel: 订单身份：接单方|下单方
         *
         * @param title
         * @param orderType
         * @param orderModel
         */
        @JavascriptInterface
        public void goOrderListFun(String title, int orderType, int orderModel) {
            // orderType is stored under node_type and orderModel under order_type, so the list
            // screen reads the node type from the first and the order type from the second.
            Intent intent = new Intent(QualityReportWebViewActivity.this, PlanListActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("node_type", orderType);
            intent.putExtra("order_type", orderModel);
            // With CLEAR_TOP, if the list screen is already in the task, every activity above it
            // is closed and that instance is brought forward instead of stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //清除其它Activity，使得返回不会回到其它列表
            startActivity(intent);
            // This web screen closes too, so Back from the list does not return to it.
            finish();
        }

        /**
         * 返回订单列表页, 传递参数标题、订单类型、订单身份
         * title: 订单列表标题
         * orderType: 订单种类：整车|零配件
         * orderModel: 订单身份：接单方|下单方
         *
         * @param title
         * @param orderType
         * @param orderModel
         * @param settlementType
         */
        @JavascriptInterface
        public void goOrderListFun(String title, int orderType, int orderModel, int settlementType) {
            // Same as the three-argument form, and settlementType is added under order_model.
            Intent intent = new Intent(QualityReportWebViewActivity.this, PlanListActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("node_type", orderType);
            intent.putExtra("order_type", orderModel);
            intent.putExtra("order_model", settlementType);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //清除其它Activity，使得返回不会回到其它列表
            startActivity(intent);
            finish();
        }

        /**
         * 显示加载动画
         *
         * @param show
         * @param cancelable
         */
        @JavascriptInterface
        public void loadingView(boolean show, boolean cancelable) {
            // Lets the page show or hide the native loading view; cancelable is passed only when
            // showing.
            if (!show) {
                dismissLoadingView();
            } else {
                showLoadingView(cancelable);
            }
        }

        /**
         * 去登录页
         *
         * @param toastMsg
         */
        @JavascriptInterface
        public void goLoginFun(String toastMsg) {
            // A blank message shows no toast; the login switch happens either way.
            if (StringUtils.isNotBlank(toastMsg)) {
                AppUtils.showToast(getApplicationContext(), toastMsg);
            }
            ((AppApplication) getApplicationContext()).goLoginActinvity(true, QualityReportWebViewActivity.this);
        }

        /**
         * 显示分享对话框
         *
         * @param mshareUrl
         * @param mpicUrl
         * @param mshareText
         * @param mshareTitle
         */
        @JavascriptInterface
        public void goShareDialogFun(final String mshareUrl, final String mpicUrl, final String mshareText, final String mshareTitle) {
            // Posted to the UI thread because the share dialog is created and shown there; a
            // missing WebView drops the request.
            if (null != mWebView) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        showShareDialogFun(mshareUrl, mpicUrl, mshareText, mshareTitle);
                    }
                });
            }
        }

        /**
         * 显示分享对话框
         *
         * @param mshareUrl
         * @param mpicUrl
         * @param mshareText
         * @param mshareTitle
         * @param shareItem
         */
        @JavascriptInterface
        public void goShareDialogFun(final String mshareUrl, final String mpicUrl, final String mshareText, final String mshareTitle, final int shareItem) {
            // Same as above, with the share item visibility chosen by the page instead of the
            // default 3.
            if (null != mWebView) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        showShareDialogFun(mshareUrl, mpicUrl, mshareText, mshareTitle, shareItem);
                    }
                });
            }
        }

        /**
         * 跳转到找货列表页面
         */
        @JavascriptInterface
        public void goSupplyListFun(String title, int decisionStatus) {
            // Uses CLEAR_TOP like goOrderListFun but does not finish this activity, so if no
            // supply list was already below it, Back from the list returns here.
            Intent intent = new Intent(QualityReportWebViewActivity.this, SupplyListActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("status", decisionStatus);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //清除其它Activity，使得返回不会回到其它列表
            startActivity(intent);
        }

        /**
         * 发送本地广播
         *
         * @param broadcastActions
         */
        @JavascriptInterface
        public void sendBroadcasts(String broadcastActions) {
            // Same splitting rule as goCloseFun, but this screen stays open.
            if (StringUtils.isNotBlank(broadcastActions)) {
                Intent intent;
                for (String action : Arrays.asList(StringUtils.split(broadcastActions, "|"))) {
                    intent = new Intent(action);
                    AppLocalBroadcastManager.getInstance().sendBroadcast(intent);
                }
            }
        }

        /**
         * 根据返回线索参数跳转主界面+订单列表+订单详情
         *
         * @param title
         * @param orderType
         * @param orderId
         * @param orderNodeType
         */
        @JavascriptInterface
        public void goWorkbenchAndOrderListAndOrderDetailFun(String title, int orderType, String orderId, int orderNodeType) {
            // Builds a three-screen back stack at once: home, then order list, then order detail
            // on top, so Back from the detail leads to the list and then home.
            Intent mRnIntent = new Intent(QualityReportWebViewActivity.this, ReactNativeHomeActivity.class);
            mRnIntent.putExtra("ModuleComponentName", "carsdaqRN");
            mRnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //清除其它Activity，使得返回不会回到其它列表
            Intent mOrderListIntent = new Intent(QualityReportWebViewActivity.this, PlanListActivity.class);
            mOrderListIntent.putExtra("title", title);
            // The list always gets order type 1 and from_order_type true; the page's orderType
            // goes only to the detail intent.
            mOrderListIntent.putExtra("order_type", 1);
            mOrderListIntent.putExtra("from_order_type", true);
            // The list's order model comes from the company type saved in preferences, not from
            // the page.
            mOrderListIntent.putExtra("order_model", SharedPreferencesManager.getInstance().getCurrentCompanyType(QualityReportWebViewActivity.this));
            Intent mOrderDetailIntent = new Intent(QualityReportWebViewActivity.this, PlanDetailActivity.class);
            mOrderDetailIntent.putExtra("order_id", orderId);
            mOrderDetailIntent.putExtra("order_node_type", orderNodeType);
            mOrderDetailIntent.putExtra("order_type", orderType);
            // Order matters: startActivities puts the first intent at the bottom and the last on
            // top.
            Intent[] intents = new Intent[]{
                    mRnIntent,
                    mOrderListIntent,
                    mOrderDetailIntent
            };
            // This web screen is not finished and stays below the new stack unless CLEAR_TOP on
            // the home intent removes it.
            startActivities(intents);
        }

        /**
         * 根据返回线索参数跳转订单详情
         *
         * @param orderType
         * @param orderId
         * @param orderNodeType
         */
        @JavascriptInterface
        public void goOrderDetailFun(int orderType, String orderId, int orderNodeType) {
            // Opens order detail on top of this screen without changing the back stack.
            Intent mOrderDetailIntent = new Intent(QualityReportWebViewActivity.this, PlanDetailActivity.class);
            mOrderDetailIntent.putExtra("order_id", orderId);
            mOrderDetailIntent.putExtra("order_node_type", orderNodeType);
            mOrderDetailIntent.putExtra("order_type", orderType);
            startActivity(mOrderDetailIntent);
        }

        /**
         * 返回到主页
         */
        @JavascriptInterface
        public void goHomeFun(int type) {

            // Returns to the home screen and names the module it should load; CLEAR_TOP closes any
            // screens above an existing home, this one included.
            Intent mainIntent = new Intent(QualityReportWebViewActivity.this, ReactNativeHomeActivity.class);
            mainIntent.putExtra("ModuleComponentName", "carsdaqRN");
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //清除其它Activity，使得返回不会回到其它列表
            startActivity(mainIntent);
        }

        /**
         * 返回到主页+找货列表
         */
        @JavascriptInterface
        public void goHomeAndSupplyListFun(int type, String title, int decisionStatus) {

            // Home with CLEAR_TOP first, then the supply list on top, so Back from the list goes
            // home.
            Intent mainIntent = new Intent(QualityReportWebViewActivity.this, ReactNativeHomeActivity.class);
            mainIntent.putExtra("ModuleComponentName", "carsdaqRN");
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //清除其它Activity，使得返回不会回到其它列表

            //跳转到找货列表页面
            Intent intent = new Intent(QualityReportWebViewActivity.this, SupplyListActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("status", decisionStatus);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //清除其它Activity，使得返回不会回到其它列表
            // Launched together so the system creates both screens in one step with the list on
            // top.
            Intent[] intents = new Intent[]{mainIntent, intent};
            startActivities(intents);
        }

        /**
         * 清空任务栈并回到启动页
         *
         * @param toastMsg
         */
        @JavascriptInterface
        public void goSplashFun(String toastMsg) {
            // A non-blank message is toasted before the task is reset.
            if (StringUtils.isNotBlank(toastMsg)) {
                AppUtils.showToast(getApplicationContext(), toastMsg);
            }
            Intent intent = new Intent(QualityReportWebViewActivity.this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK removes every activity in the task and starts MainActivity
            // as its only root, so Back cannot return to any earlier screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        /**
         * 通知主界面车源使用行业代理认证成功的信息
         *
         * @param companyName
         * @param agentLabel
         * @param agentRole
         * @param agentCompanyId
         */
        @JavascriptInterface
        public void verifiedAgentCompanyInfoFun(String companyName, String agentLabel, String agentRole, String agentCompanyId) {
            // Forwards the four values unchanged to the local broadcast helper; nothing is checked
            // or stored here.
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastVerifyAgentCompanyFun(companyName, agentLabel, agentRole, agentCompanyId);
        }

        /**
         * 设置Back返回模式
         * 0 => 逐级返回
         * 1 => 直接关闭
         * 2 => 不可回滚
         *
         * @param backMode 标识
         */
        @JavascriptInterface
        public void setBackModeFun(int backMode) {
            // Takes effect on the next Back press, up-button tap or goBackFun call; e.g. sending 2
            // makes all three do nothing.
            mBackMode = backMode;
        }

        /**
         * 设置WEB页面订单详情刷新
         */
        @JavascriptInterface
        public void orderDetailRefreshFun(boolean refresh) {
            // Forwards the flag unchanged to a local broadcast for order detail screens.
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastOrderDetailRefreshFun(refresh);
        }
    }

    /**
     * Does not download inside the app: the file URL is passed to whichever app handles
     * ACTION_VIEW for it, usually a browser.
     */
    private class WebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The MIME type, length and user agent given by the WebView are not used; only the URL
            // is passed on.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app can open the URL, the error is only printed and the user sees
                // nothing.
                e.printStackTrace();
            }
        }
    }

    /**
     * 自定义WebViewClient
     */
    private class AppWebViewClient extends WebViewClient {

        /**
         * One-shot flag: when set, the next history update clears the WebView back stack and
         * resets the flag.
         */
        boolean isNeedClearHistory = false;

        /**
         * Only tel: links are handled natively; ACTION_DIAL opens the dialer with the number
         * filled in and needs no call permission.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            // Returning true stops the WebView from trying to load the tel: link itself.
            if (StringUtils.equals(uri.getScheme(), "tel")) { //拨号
                Intent intent = new Intent(Intent.ACTION_DIAL, request.getUrl());
                startActivity(intent);
                return true;
            }
            // Any other URL keeps the default behaviour and loads inside this WebView.
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * Errors from images, scripts and other sub-resources are ignored; only a failed main
         * document shows the error overlay and toast.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (!request.isForMainFrame()) {
                return;
            }
            String errorUrlString = request.getUrl().toString();
            // Setting the flag here keeps the overlay visible when the failed load still reports
            // onPageFinished.
            isRecelvedError = true;
            showNetworkFailedView();
            AppUtils.showToast(getApplicationContext(), "网页加载失败！");
        }

        /**
         * Each page start shows a cancelable loading view; onProgressChanged or onPageFinished
         * hides it.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoadingView(true);
        }

        /**
         * Finishing a load, even a failed one, makes the WebView visible and hides the spinner;
         * the error overlay is drawn on top of the WebView, so it still covers the page.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mWebView.setVisibility(View.VISIBLE);
            dismissLoadingView();

            //取消网络开小差视图
            if (!isRecelvedError && null != mFailedView) {
                // The overlay is removed only after a clean finish following a retry, since only
                // the retry button clears isRecelvedError.
                NetworkInitFailedUtil.delFailedView(mRootView, mFailedView);
                mFailedView = null;
            }
        }

        /**
         * Any certificate error marks the page failed and shows the error overlay before the
         * dialog.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            isRecelvedError = true;
            showNetworkFailedView();

            final AlertDialog.Builder builder = new AlertDialog.Builder(QualityReportWebViewActivity.this);
            // Default text for SSL_INVALID and any primary error code the switch does not list.
            String message = "A generic error occurred";
            switch (error.getPrimaryError()) {
                case SslError.SSL_DATE_INVALID:
                    message = "The date of the certificate is invalid";
                    break;
                case SslError.SSL_INVALID:
                    message = "A generic error occurred";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
            }
            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            // Either button cancels the handler, so the insecure page is not loaded; the overlay's
            // retry button is the only way to try again.
            builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * Clearing must wait until the visited history has been updated, so it runs after the
         * superclass call.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (isNeedClearHistory) {
                isNeedClearHistory = false;
                view.clearHistory();
            }
        }
    }

    /**
     * 自定义webchromeclient
     */
    private class AppWebChromeClient extends WebChromeClient {

        /**
         * Returning the superclass result leaves alert, prompt and confirm to the WebView's
         * default handling.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            //支持JS调用原生Alert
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

        /**
         * Hides the loading view once progress passes 95 percent, which can be before
         * onPageFinished arrives.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);

            if (95 < newProgress) {
                dismissLoadingView();
            }
        }

        /**
         * The page title replaces the action-bar title only when no title came with the intent; a
         * page titled about:blank, matched case-insensitively, shows an empty title instead.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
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

    /**
     * 广播接收器
     */
    private class WebViewBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Registered only for this action in onCreate; it refreshes the page's token through
            // pageReload, which does nothing once the activity is finishing.
            if (action.equals("app_broadcast_order_detail_back")) {
                pageReload();
            }
        }
    }
}
