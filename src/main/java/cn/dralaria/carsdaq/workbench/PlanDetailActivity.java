package cn.dralaria.carsdaq.workbench;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.CompanyRelateBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.utils.PermissionUtils;
import cn.dralaria.carsdaq.widget.share.ShareDialog;

import java.util.ArrayList;

public class PlanDetailActivity extends BaseActivity {
    
    private static final int GET_DATA_CODE_SWITCH_COMPANY = 40005;
    private static final int HANDLER_MESSAGE_GET_DATA = 1000;
    private static final int HANDLER_MESSAGE_INIT_VIEW_FROM_DATA = 1001;
    
    private static final int IS_SHOW_SKELETON = 100;
    /**
     * These request codes must stay distinct and match the branches in onActivityResult.
     */
    private static final int REQUEST_CODE_UPLOAD_FILE = 2000;
    private static final int REQUEST_CODE_ORDER_UPLOAD_FILE = 2001;
    private static final int REQUEST_CODE_PURE_UPLOAD_FILE = 2002;
    private static final int REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE = 2003;
    
    public static final String INTENT_KEY_ORDER_ID = "order_id";
    public static final String INTENT_KEY_ORDER_NODE_TYPE = "order_node_type";
    public static final String INTENT_KEY_ORDER_TYPE = "order_type";
    
    private ArrayList<CompanyRelateBean.CompanyRelateDataBean> mAgentCompanies;
    private OrderDetailBean.OrderDetailDataBean mData;
    
    private WebView mWebView;
    private String mUrl;
    private String mId = "";
    private String mHandleRank;
    
    private int mNodeType;
    private int mOrderType;
    
    private boolean isWebviewBackgroundTransparent = true;
    private String sVolleyTag = "";
    private String mBaseUserAgentString = null;
    private WebSettings mWebSettings = null;
    private View mFailedView = null;
    
    private boolean isRecelvedError = false;
    private boolean isLoadFinish = false;
    private boolean isConnectingFlag = false;
    
    private Dialog mAuditDialog = null;
    private Dialog mRejectMsgDialog = null;
    private Dialog mSpecialPermitDialog = null;
    private Dialog mDownloadFileDialog = null;
    private Dialog mShareFileDialog = null;
    private Dialog mInputTextDialog = null;
    private Dialog mAlertDialog = null;
    private ShareDialog mShareDialog = null;
    private Dialog mSwitchCompanyDialog = null;
    
    private View mSkeletonView = null;
    
    private View mDelDraftView;
    private View mMenuView;
    
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_GET_DATA:
                    // Order types 2 and 3 load the page directly and skip the server fetch. All
                    // other types fetch first, and the page is loaded later from initViewFormData.
                    // A message sent without obj gives a null handleRank.
                    if (2 == mOrderType || 3 == mOrderType) {
                        mWebView.loadUrl(mUrl, getHeaders(mUrl));
                    } else {
                        String handleRank = (String) msg.obj;
                        getDataFromServer(handleRank, msg.arg1 == IS_SHOW_SKELETON);
                    }
                    break;
                case HANDLER_MESSAGE_INIT_VIEW_FROM_DATA:
                    initViewFormData();
                    break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class name plus the current time gives each instance its own request tag, so
        // onDestroy cancels only this screen's requests.
        sVolleyTag = getClass().getName() + DateTimeUtils.getCurTimeLong();
        setContentView(R.layout.activity_plan_detail_layout);
        
        mId = getIntent().getStringExtra(INTENT_KEY_ORDER_ID);
        // If no node type is passed, it defaults to -1, which matches no case in initViewFormData.
        // If no order type is passed, it defaults to 0, which takes the server-fetch path.
        mNodeType = getIntent().getIntExtra(INTENT_KEY_ORDER_NODE_TYPE, -1);
        mOrderType = getIntent().getIntExtra(INTENT_KEY_ORDER_TYPE, 0);
        // Company type 2 counts as third.
        mCurrentCompanyTypeIsThird = SharedPreferencesManager.getInstance().getCurrentCompanyType(getApplicationContext()) == 2;
        
        setActionbar("订单详情");
        initView();
        
        // The first load is posted, not run here, so it starts after onCreate returns and initView
        // has set up the WebView. arg1 asks for the skeleton view.
        Message message = new Message();
        message.what = HANDLER_MESSAGE_GET_DATA;
        message.arg1 = IS_SHOW_SKELETON;
        mHandler.sendMessage(message);
        
        AppLocalBroadcastManager.getInstance().registerReceiver(mPlanDetailBroadcastReceiver, "app_broadcast_verify_agent_company_result");
        AppLocalBroadcastManager.getInstance().registerReceiver(mPlanDetailBroadcastReceiver, "app_broadcast_order_detail_refresh");
        AppLocalBroadcastManager.getInstance().registerReceiver(mPlanDetailBroadcastReceiver, "app_broadcast_switch_company_failed");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        mWebView.resumeTimers();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one, so onResume must call resumeTimers to undo it.
        mWebView.pauseTimers();
        mWebView.onPause();
        
        // When the screen is closing, the blank page stops the order page's scripts, and the new
        // content view takes the WebView out of the window before onDestroy destroys it.
        if (isFinishing()) {
            mWebView.loadUrl("about:blank");
            setContentView(new FrameLayout(this));
        }
    }
    
    @Override
    protected void onDestroy() {
        // The back broadcast is sent before this screen unregisters. This receiver does not listen
        // for that action anyway.
        AppLocalBroadcastManager.getInstance().sendBroadcast("app_broadcast_order_detail_back");
        AppLocalBroadcastManager.getInstance().unregisterReceiver(mPlanDetailBroadcastReceiver);
        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
        
        // Once mHandler is null, the receiver's verify and refresh branches ignore broadcasts that
        // arrive late.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        
        // Every dialog that is still showing is dismissed before the activity goes away, so no
        // dialog window outlives it.
        if (mRejectMsgDialog != null) {
            if (mRejectMsgDialog.isShowing()) {
                mRejectMsgDialog.dismiss();
            }
            mRejectMsgDialog = null;
        }
        
        if (mAuditDialog != null) {
            if (mAuditDialog.isShowing()) {
                mAuditDialog.dismiss();
            }
            mAuditDialog = null;
        }
        
        if (mSpecialPermitDialog != null) {
            if (mSpecialPermitDialog.isShowing()) {
                mSpecialPermitDialog.dismiss();
            }
            mSpecialPermitDialog = null;
        }
        
        if (mDownloadFileDialog != null) {
            if (mDownloadFileDialog.isShowing()) {
                mDownloadFileDialog.dismiss();
            }
            mDownloadFileDialog = null;
        }
        
        if (mShareFileDialog != null) {
            if (mShareFileDialog.isShowing()) {
                mShareFileDialog.dismiss();
            }
            mShareFileDialog = null;
        }
        
        if (mInputTextDialog != null) {
            if (mInputTextDialog.isShowing()) {
                mInputTextDialog.dismiss();
            }
            mInputTextDialog = null;
        }
        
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
        
        if (mSwitchCompanyDialog != null) {
            if (mSwitchCompanyDialog.isShowing()) {
                mSwitchCompanyDialog.dismiss();
            }
            mSwitchCompanyDialog = null;
        }
        
        // The clients are cleared and JavaScript is turned off before destroy, so no page callback
        // can reach this finishing activity.
        mWebView.removeAllViews();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.destroy();
        super.onDestroy();
    }
    
    @SuppressWarnings(value = {"unchecked", "rawtypes"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this case checks for the "result_files" extra. The other three cases pass whatever
        // getSerializableExtra returns, which is null when the extra is absent.
        if ((REQUEST_CODE_UPLOAD_FILE == requestCode) && (resultCode == RESULT_OK)) {
            if (data == null || !data.hasExtra("result_files")) {
                return;
            }
            ArrayList list = (ArrayList) data.getSerializableExtra("result_files");
            setNodeUploadFilesFun(list, data.getStringExtra("identification"));
        } else if ((REQUEST_CODE_ORDER_UPLOAD_FILE == requestCode) && (resultCode == RESULT_OK)) {
            if (data != null) {
                ArrayList list = (ArrayList) data.getSerializableExtra("result_files");
                orderUploadFilsToH5Fun(list, data.getStringExtra("identification"));
            }
        } else if ((REQUEST_CODE_PURE_UPLOAD_FILE == requestCode) && (resultCode == RESULT_OK)) {
            if (data != null) {
                ArrayList list = (ArrayList) data.getSerializableExtra("result_files");
                pureUploadFilsToH5Fun(list, data.getStringExtra("identification"));
            }
        } else if ((REQUEST_CODE_CAR_SOURCE_UPLOAD_FILE == requestCode) && (resultCode == RESULT_OK)) {
            if (data != null) {
                ArrayList list = (ArrayList) data.getSerializableExtra("result_files");
                carSourceUploadFilsToH5Fun(list, data.getStringExtra("identification"));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }
    
    private View mRootLL;
    private TextView mTipTV;
    private RelativeLayout mNodeAreaRL;
    
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initView() {
        mRootLL = findViewById(R.id.root_ll);
        
        mTipTV = (TextView) findViewById(R.id.tip_tv);
        // The empty listener makes the tip clickable, so taps on it do not pass through to views
        // underneath.
        mTipTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        
        mNodeAreaRL = (RelativeLayout) findViewById(R.id.node_area_rl);
        mWebView = (WebView) findViewById(R.id.web_view);
        
        //设置WebView透明
        if (isWebviewBackgroundTransparent) {
            // Both the color and the background alpha are cleared so the layout behind the WebView
            // shows through.
            mWebView.setBackgroundColor(0);
            mWebView.getBackground().setAlpha(0);
        }
        
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setInitialScale(100);
        
        mWebView.setWebViewClient(new AppWebViewClient());
        mWebView.setDownloadListener(new WebViewDownLoadListener());
        mWebView.setWebChromeClient(new AppWebChromeClient()); // Set WebChrome客户端
        
        mWebSettings = mWebView.getSettings();
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        
        // 禁用文件访问
        mWebSettings.setAllowFileAccess(false);
        // 禁止file协议被JavaScript访问跨域
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        // 禁止加载了file协议的页面里JavaScript访问全部资源，
        // 包括其他的file协议资源和http(s)协议资源
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        
        mWebSettings.setDomStorageEnabled(true); //设置可以支持localStorage
        mWebSettings.setJavaScriptEnabled(true);    //支持js
        // 禁用内置缩放控件
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setSupportZoom(true);          //设置缩放
        mWebSettings.setUseWideViewPort(true);  //扩大比例的缩放
        mWebSettings.setLoadWithOverviewMode(true);
        
        // Every load fetches from the network, so a refresh always shows current order data.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        
        //文字大小
        mWebSettings.setTextZoom(100);
        //混合内容使用兼容模式
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Page scripts reach the bridge as window.androidJsBridge. Both sides must use the same
        // name.
        mWebView.addJavascriptInterface(new AndroidJsBridge(), "androidJsBridge");
        // This is the WebView's default user agent, read before setUserAgent is applied to these
        // settings.
        mBaseUserAgentString = mWebSettings.getUserAgentString();
        mUrl = ApiAddressUtils.getInstance().getWebAddress(this) + "/orderDetail";
        setUserAgent(mWebSettings, mUrl);
        mWebView.setNestedScrollingEnabled(false);
        // Returning true consumes the long press, so the WebView shows no selection or context
        // menu.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        NestedScrollView nestedScrollView = findViewById(R.id.nsv);
        // Any scroll of the outer view closes the keyboard.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                hideSoftKeyboard();
            }
        });
    }
    
    private void initViewFormData() {
        // Nothing is drawn until the server data has arrived.
        if (mData == null) {
            return;
        }
        
        // Types 7 and 102 share the collection layout, and types 11 and 104 share the payback
        // layout. Types 0, 1 and any unlisted value set up no node view, but they still show the
        // menu and load the page.
        switch (mNodeType) {
            case 0:
            case 1:
                break;
            case 2:
                initViewFormDataRiskControl();
                break;
            case 3:
                initViewFormDataMeasure();
                break;
            case 4:
                initViewFormDataProject();
                break;
            case 5:
                initViewFormDataContractAmendment();
                break;
            case 6:
                initViewFormDataContractSign();
                break;
            case 7:
            case 102:
                initViewFormDataCollection();
                break;
            case 8:
                initViewFormDataPayment();
                break;
            case 9:
                initViewFormDataDepart();
                break;
            case 10:
                initViewFormDataDelivery();
                break;
            case 11:
            case 104:
                initViewFormDataPayback();
                break;
            case 12:
                initViewFormDataInput();
                break;
            case 13:
                initViewFormDataOutput();
                break;
            case 14:
                initViewFormDataInterest();
                break;
        }
        
        showMenuFun();
        // The page loads after the node views are set up.
        mWebView.loadUrl(mUrl, getHeaders(mUrl));
    }
    
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }
        
        @Override
        public void onUserRefUsed() {
        
        }
    };
    
    private boolean mCurrentCompanyTypeIsThird = false;
    
    private class AppWebChromeClient extends WebChromeClient {
        AppWebChromeClient() {
            super();
        }
        
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
        
        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                final JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }
        
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            int minProgress = 95;
            // The loading view closes once progress passes 95, that is from 96 to 100. It may be
            // called more than once during one load.
            if (minProgress < progress) {
                dismissLoadingView();
            }
        }
        
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Receiving a title counts as the load being finished.
            isLoadFinish = true;
            super.onReceivedTitle(view, title);
        }
    }
    
    private class WebViewDownLoadListener implements DownloadListener {
        
        WebViewDownLoadListener() {
            super();
        }
        
        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
            // The download link is handed to whatever app handles ACTION_VIEW for it, rather than
            // being downloaded here.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        
    }
    
    private class PlanDetailBroadcastReceiver extends BroadcastReceiver {
        
        PlanDetailBroadcastReceiver() {
            super();
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            
            // Each action is checked on its own. The refresh branch shows the skeleton only when
            // "is_show_skeleton" is true, and it never sets obj.
            if (intent.getAction().equals("app_broadcast_verify_agent_company_result")) {
                if (mHandler == null) {
                    return;
                }
                verifyAgentCompanyResultFun(intent);
            }
            if (intent.getAction().equals("app_broadcast_order_detail_refresh")) {
                if (mHandler == null) {
                    return;
                }
                Message message = new Message();
                message.what = HANDLER_MESSAGE_GET_DATA;
                if (intent.getBooleanExtra("is_show_skeleton", false)) {
                    message.arg1 = IS_SHOW_SKELETON;
                }
                mHandler.sendMessage(message);
            }
            
            if (intent.getAction().equals("app_broadcast_switch_company_failed")) {
                switchCompanyFailedFun();
            }
        }
    }
    
    /**
     * 消息广播
     */
    private PlanDetailBroadcastReceiver mPlanDetailBroadcastReceiver = new PlanDetailBroadcastReceiver();
}
