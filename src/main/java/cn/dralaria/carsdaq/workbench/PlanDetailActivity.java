package cn.dralaria.carsdaq.workbench;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.MainActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.CarInfoBean;
import cn.dralaria.carsdaq.beans.CarSourceUploadDataBean;
import cn.dralaria.carsdaq.beans.ChoosedCompanyBean;
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.CompanyRelateBean;
import cn.dralaria.carsdaq.beans.MemberListBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.beans.OrderUploadDataBean;
import cn.dralaria.carsdaq.beans.SubmitContractSignBean;
import cn.dralaria.carsdaq.beans.SubmitDeliveryCarBean;
import cn.dralaria.carsdaq.beans.SubmitDeliveryCarContentBean;
import cn.dralaria.carsdaq.beans.SubmitDepartCarBean;
import cn.dralaria.carsdaq.beans.SubmitDepartCarContentBean;
import cn.dralaria.carsdaq.beans.SubmitFileBean;
import cn.dralaria.carsdaq.beans.SubmitInputBean;
import cn.dralaria.carsdaq.beans.SubmitInputContentBean;
import cn.dralaria.carsdaq.beans.SubmitInterestBean;
import cn.dralaria.carsdaq.beans.SubmitInterestContentBean;
import cn.dralaria.carsdaq.beans.SubmitOutputBean;
import cn.dralaria.carsdaq.beans.SubmitOutputContentBean;
import cn.dralaria.carsdaq.beans.SubmitPaybackBean;
import cn.dralaria.carsdaq.beans.SubmitPaybackContentBean;
import cn.dralaria.carsdaq.beans.SubmitPaymentContentBean;
import cn.dralaria.carsdaq.beans.SubmitReceiptsBean;
import cn.dralaria.carsdaq.beans.SubmitReceiptsContentBean;
import cn.dralaria.carsdaq.beans.SubmitRevisionContentBean;
import cn.dralaria.carsdaq.beans.SubmitRiskControlCompayBean;
import cn.dralaria.carsdaq.beans.SubmitSignContentBean;
import cn.dralaria.carsdaq.beans.UploadDataBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.ApiEndpoints;
import cn.dralaria.carsdaq.common.AppDownloadManager;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.partner.PartnerManager;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.common.uploadlist.CarSourceAttachmentListActivity;
import cn.dralaria.carsdaq.common.uploadlist.CarSourceUploadListActivity;
import cn.dralaria.carsdaq.common.uploadlist.OrderAttachmentListActivity;
import cn.dralaria.carsdaq.common.uploadlist.OrderUploadListActivity;
import cn.dralaria.carsdaq.common.uploadlist.PreviewFileActivity;
import cn.dralaria.carsdaq.common.uploadlist.UploadListActivity;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeActivity;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeHomeActivity;
import cn.dralaria.carsdaq.tradingfloor.SupplyListActivity;
import cn.dralaria.carsdaq.utils.AppAnimationUtils;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.utils.NetworkInitFailedUtil;
import cn.dralaria.carsdaq.utils.NumberUtils;
import cn.dralaria.carsdaq.utils.PermissionUtils;
import cn.dralaria.carsdaq.utils.StrUtils;
import cn.dralaria.carsdaq.widget.pickerview.TimePickerBuilder;
import cn.dralaria.carsdaq.widget.pickerview.TimePickerView;
import cn.dralaria.carsdaq.widget.share.DownLoadWXShareFileActivity;
import cn.dralaria.carsdaq.widget.share.ShareDialog;
import cn.dralaria.carsdaq.widget.share.WXShareFileActivity;

import com.android.volley.Request.Method;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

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
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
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

    /**
     * 根据订单类型显示操作状态信息
     */
    private void showTipFun(int finStatus, int taskPoint, int taskStatus) {
		// Without a bound view there is nothing to update, so the call does nothing.
		if(this.mTipTV == null) return;
		// All three statuses at -1 means there is no status to show, so the tip is hidden. Any
		// other combination makes it visible first, and later branches may hide it again.
		if(-1 == finStatus && -1 == taskPoint && -1 == taskStatus) {
			this.mTipTV.setVisibility(View.GONE);
			return;
		}

		this.mTipTV.setVisibility(View.VISIBLE);
		// From here on mData must be non-null. Only order type 1 depends on finStatus and
		// taskPoint; types 2 and 3 show a fixed message, and any other type hides the tip.
		if(1 == this.mData.getOrderType()) {
			switch (finStatus) {
			case 1:
				if (5 == taskPoint) {
					this.mTipTV.setText("请及时确认以下信息");
				} else if (6 == taskPoint) {
					if(2 == taskStatus) {
						this.mTipTV.setText("请及时补充签约合同快递信息");
					} else {
						this.mTipTV.setText("请及时补充签约合同信息");
					}
				} else if (7 == taskPoint) {//融资收款
					if(2 == taskStatus) {
						this.mTipTV.setText("请及时补充下游收款信息");
					} else {
						this.mTipTV.setText("请及时确认下游收款到账信息");
					}
				} else if (8 == taskPoint) {//放款确认
					this.mTipTV.setText("请及时确认上游付款信息");
				}  else if (9 == taskPoint) {//物流跟踪
					this.mTipTV.setText("请及时确认发车信息");
				}  else if (10 == taskPoint) {//物流跟踪
					this.mTipTV.setText("请及时确认交车信息");
				}  else if (11 == taskPoint) {//融资回款
					this.mTipTV.setText("请及时补充回款信息");
				}  else if (12 == taskPoint) {//上游进项票
					this.mTipTV.setText("请及时补充进项票信息");
				}  else if (13 == taskPoint) {//下游销项票

					this.mTipTV.setText("请及时补充销项票信息");
					// At handle rank 3 the tip stays visible only if some lower company has a
					// checked entry at that same rank. The entries checked depend on the business
					// type. An empty lower list hides the tip.
					if (3 == mData.getOutput().getHandleRank()) {
						// hide the tip unless some lower company has a checked entry at the current handle rank
						boolean flag = false;
						for (CompanyInfoBean item : mData.getOutput().getLower()) {
							if (1 == mData.getOutput().getBusinessType()) {
								if ((null != item.getOutputInfo() && this.mData.getOutput().getHandleRank() == item.getOutputInfo().getHandleRank() && item.getOutputInfo().isHandleTypeChecked())				//粮改单
										|| (null != item.getOutputPlatformServiceInfo() && this.mData.getOutput().getHandleRank() == item.getOutputPlatformServiceInfo().getHandleRank() && item.getOutputPlatformServiceInfo().isHandleTypeChecked()) 	//平台-粮改
										|| (null != item.getInterestWkInfo() && this.mData.getOutput().getHandleRank() == item.getInterestWkInfo().getHandleRank() && item.getInterestWkInfo().isHandleTypeChecked()) 																	//有息-粮改单
										) {
									flag = true;
									break;
								}
							} else {
								if ((null != item.getOutputFwfInfo() && this.mData.getOutput().getHandleRank() == item.getOutputFwfInfo().getHandleRank() && item.getOutputFwfInfo().isHandleTypeChecked())				//服务费
										|| (null != item.getInterestFwfInfo() && this.mData.getOutput().getHandleRank() == item.getInterestFwfInfo().getHandleRank() && item.getInterestFwfInfo().isHandleTypeChecked()) 							//有息-服务费
										|| (null != item.getInterestWkInfo() && this.mData.getOutput().getHandleRank() == item.getInterestWkInfo().getHandleRank() && item.getInterestWkInfo().isHandleTypeChecked()) 								//有息-物控费
										) {
									flag = true;
									break;
								}
							}
						}
						if (!flag) {
							this.mTipTV.setText("");
							this.mTipTV.setVisibility(View.GONE);
						}
					}
				}  else if (14 == taskPoint) {//违约金
					this.mTipTV.setText("请及时补充违约金信息");
				} else {
					this.mTipTV.setText("请及时审核以下信息");
				}

				// These colours are applied after the branches above, so they apply to every
				// taskPoint in this case.
				this.mTipTV.setBackgroundColor(getColor(R.color.brown1));
				this.mTipTV.setTextColor(getColor(R.color.brown0));
				break;
			case 2:
				if (5 == taskPoint) {
					this.mTipTV.setText("合同已确认");
				} else if (6 == taskPoint) {
					this.mTipTV.setText("信息已提交");
				} else if (7 == taskPoint) {//融资收款
					if(2 == taskStatus) {
						this.mTipTV.setText("信息已补充");
					} else {
						this.mTipTV.setText("信息已确认");
					}
				} else if (8 == taskPoint) {//放款确认
					this.mTipTV.setText("信息已确认");
					// The text is still set, but at taskPoint 8 an approved status hides the tip.
					this.mTipTV.setVisibility(View.GONE);
				} else if (9 == taskPoint) {//物流跟踪
					this.mTipTV.setText("信息已确认");
				} else if (10 == taskPoint) {//物流跟踪
					this.mTipTV.setText("信息已确认");
				} else if (11 == taskPoint) {//融资回款
					this.mTipTV.setText("信息已补充");
				} else if (12 == taskPoint) {//上游进项票
					this.mTipTV.setText("信息已补充");
				} else if (13 == taskPoint) {//下游销项票
					this.mTipTV.setText("信息已补充");
				} else if (14 == taskPoint) {//违约金
					this.mTipTV.setText("信息已补充");
				} else {
					this.mTipTV.setText("审核已同意");
				}

				this.mTipTV.setBackgroundColor(getColor(R.color.green1));
				this.mTipTV.setTextColor(getColor(R.color.green0));
				break;
			case 3:
				// Red is the default for this case. TaskPoint 5 overrides it with brown, and
				// taskPoint 8 hides the tip.
				this.mTipTV.setBackgroundColor(getColor(R.color.red13));
				this.mTipTV.setTextColor(getColor(R.color.red12));

				if (5 == taskPoint) {
					this.mTipTV.setBackgroundColor(getColor(R.color.brown1));
					this.mTipTV.setTextColor(getColor(R.color.brown0));
					this.mTipTV.setText("请及时确认以下信息");
				} else if (7 == taskPoint) {//融资收款
					if(2 == taskStatus) {
						this.mTipTV.setText("请及时补充下游收款信息");
					} else {
						this.mTipTV.setText("请及时确认下游收款到账信息");
					}
				} else if (8 == taskPoint) {//放款确认
					this.mTipTV.setText("请及时确认上游付款信息");
					this.mTipTV.setVisibility(View.GONE);
				} else if (9 == taskPoint) {//物流跟踪
					this.mTipTV.setText("请及时确认发车信息");
				} else if (10 == taskPoint) {//物流跟踪
					this.mTipTV.setText("请及时确认交车信息");
				} else if (11 == taskPoint) {//融资回款
					this.mTipTV.setText("信息已补充");
				} else if (12 == taskPoint) {//上游进项票
					this.mTipTV.setText("信息已补充");
				} else if (13 == taskPoint) {//下游销项票
					this.mTipTV.setText("信息已补充");
				} else if (14 == taskPoint) {//违约金
					this.mTipTV.setText("信息已补充");
				} else {
					this.mTipTV.setText("审核被驳回");
				}
				break;

			default:
				this.mTipTV.setText("");
				this.mTipTV.setVisibility(View.GONE);
				break;
			}
		} else if (2 == this.mData.getOrderType()) {
			this.mTipTV.setBackgroundColor(getColor(R.color.green1));
			this.mTipTV.setTextColor(getColor(R.color.green0));
			this.mTipTV.setText("订单已完成");
		} else if (3 == this.mData.getOrderType()) {
			this.mTipTV.setBackgroundColor(getColor(R.color.red13));
			this.mTipTV.setTextColor(getColor(R.color.red12));
			this.mTipTV.setText("订单被终止");
		} else {
			this.mTipTV.setText("");
			this.mTipTV.setVisibility(View.GONE);
		}

		// The slide-in runs only when a branch above left the tip visible. The animation is
		// cleared when it ends.
		if(this.mTipTV.getVisibility() == View.VISIBLE) {
			AppAnimationUtils.startViewAnimation(this, this.mTipTV, R.anim.view_top_tran_in, new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					mTipTV.clearAnimation();
				}
			});
		}
	}

    /**
     * 获取数据
     * 
     * @param isShowSkeleton 是否显示骨架屏
     */
	private void getDataFromServer(String handleRank, boolean isShowSkeleton) {
		// Overlapping calls are dropped rather than queued. Both callbacks reset the flag, so a
		// response or an error is needed before the next fetch.
		if (this.isConnectingFlag) {
			return;
		}
		this.isConnectingFlag = true;

		if (isShowSkeleton) {
			this.setSkeletonVisibility(View.VISIBLE);
		} else {
			this.showLoadingView(true);
		}

		Map<String, String> params = new HashMap<String, String>();
		// A negative node type leaves node_type out of the request, while 0 is sent.
		if (-1 < this.mNodeType) {
			params.put("node_type", "" + this.mNodeType);
		}

		// The given rank replaces the stored one unless they match ignoring case. Passing null or
		// blank therefore drops handle_rank from this and later requests.
		if (!StringUtils.equalsIgnoreCase(this.mHandleRank, handleRank)) {
			this.mHandleRank = handleRank;
		}

		if (StringUtils.isNotBlank(this.mHandleRank)) {
			params.put("handle_rank", this.mHandleRank);
		}

		String url = "/api/order/detail" + "/" + this.mId;
		GsonRequest<OrderDetailBean> volleyRequest = new GsonRequest<OrderDetailBean>(this, Method.POST, url, OrderDetailBean.class, new Response.Listener<OrderDetailBean>() {
			@Override
			public void onResponse(OrderDetailBean response) {
				// mData is replaced before the code is checked, so it also holds the 40005
				// payload.
				mData = response.getData();
				isConnectingFlag = false;

				// Code 40005 asks the user to switch company instead of rendering the detail.
				if (40005 == response.getCode()) {
					showSwitchCompanyDialog(response.getMessage(), response.getData().getUpperCompanyName(),response.getData().getCompanyId());
					dismissLoadingView();
					return;
				}

				// Rendering of the new data is left to handler message 1001.
				mHandler.sendEmptyMessage(1001);

				if (isShowSkeleton) {
					setSkeletonVisibility(View.GONE);
				} else {
					dismissLoadingView();
				}
			}

		}, new GsonErrorListener(this) {
			@Override
			public void onGsonErrorRespinse(VolleyError error) {
				if (isShowSkeleton) {
					setSkeletonVisibility(View.GONE);
				} else {
					dismissLoadingView();
				}

				// On failure mData keeps its earlier value, and the failed view is shown.
				addFailedViewFun();
				isConnectingFlag = false;
			}
		}, params, null);

		// The tag lets requests from this screen be found as a group in the queue.
		VolleyRequestQueueManager.getInstance().addRequest(this, volleyRequest, this.sVolleyTag);
	}

    /**
     * 根据上传结果更新节点附件数据及上传状态显示
     *
     * @param datas 上传结果
     * @param type  节点参数（逗号分隔）
     */
    private void setNodeUploadFilesFun(ArrayList<OrderUploadDataBean> datas,
                                       String type) {
        if (StringUtils.isBlank(type)) {
            return;
        }

        // StringUtils.split from commons-lang treats adjacent separators as one and drops empty
        // tokens. So "6,,0,1" yields three fields, and every later field moves one slot left.
        // Field 0 is the node kind, field 1 the sub-type (companyType) and field 2 the row index.
        // Some node kinds read fields 3 and 4 as further selectors.
        List<String> list = Arrays.asList(StringUtils.split(type, ","));
        // With fewer than three fields nothing changes. Case 5 also reads field 3, and case 6
        // reads field 3 and, in its courier branch, field 4, so callers of those kinds pass four
        // or five fields.
        if (3 > list.size()) {
            return;
        }

        // isNumeric accepts digits only, so a sign or any other character in the node kind turns
        // the call into a no-op. A digit string beyond int range still passes this test, and
        // parseInt then throws NumberFormatException.
        if (!StringUtils.isBlank(list.get(0)) && StringUtils.isNumeric(list.get(0))) {
            // Node kinds without a case here (1, 3, 4 and anything above 14) change nothing.
            switch (Integer.parseInt(list.get(0))) {
                case 2:
                    if (StringUtils.isNotBlank(list.get(1)) && StringUtils.isNumeric(list.get(1))) {
                        int companyType = Integer.parseInt(list.get(1));

                        // companyType 1 updates the upper risk record, whose row is child 0 of
                        // companys_root_ll.
                        if (1 == companyType) {
                            /* 风控信息 */
                            if (null != mData && null != mData.getAfd() && null != mData.getAfd().getUpper()) {
                                // The label below is decided from the content that setAnnex leaves
                                // behind, not from datas directly.
                                mData.getAfd().getUpper().setAnnex(datas,
                                        "risk_annex");

                                LinearLayout companysRootView = findViewById(R.id.companys_root_ll);
                                // The label shows "已上传附件" while the stored content is non-blank,
                                // and returns to "上传附件" once it is cleared.
                                if (StringUtils.isNotBlank(mData.getAfd().getUpper().getContent())) {
                                    ((TextView) companysRootView.getChildAt(0)
                                            .findViewById(R.id.upload_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) companysRootView.getChildAt(0)
                                            .findViewById(R.id.upload_tv)).setText("上传附件");
                                }
                            }
                        }

                        // companyType 2 targets lower[index]. Its row is child index + 1 because
                        // child 0 holds the upper record.
                        if (2 == companyType && StringUtils.isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                            int index = Integer.parseInt(list.get(2));

                            // The check on both ends keeps index inside the lower list. Any other
                            // index leaves data and views untouched.
                            if (null != mData && null != mData.getAfd() && null != mData.getAfd().getLower() && -1 < index && index < mData.getAfd().getLower().size()) {
                                mData.getAfd().getLower().get(index).setAnnex(datas,
                                        "risk_annex");

                                LinearLayout companysRootView = findViewById(R.id.companys_root_ll);
                                if (StringUtils.isNotBlank(mData.getAfd().getLower().get(index).getContent())) {
                                    ((TextView) companysRootView.getChildAt(index + 1).findViewById(R.id
                                            .upload_tv)).setText("已上传附件");

                                } else {
                                    ((TextView) companysRootView.getChildAt(index + 1).findViewById(R.id
                                            .upload_tv)).setText("上传附件");
                                }
                            }
                        }
                    }
                    break;
                case 5:
                    /* 合同相关 */
                    if (StringUtils.isNotBlank(list.get(1)) && StringUtils.isNumeric(list.get(1))) {
                        // This passes the sub-type and fields 2 and 3 on as ints.
                        uploadContractFun(datas, Integer.parseInt(list.get(1)), Integer.parseInt(list.get(2)), Integer.parseInt(list.get(3)));
                    }
                    break;
                case 6:
                    if (StringUtils.isNotBlank(list.get(1)) && StringUtils.isNumeric(list.get(1))) {
                        int companyType = Integer.parseInt(list.get(1));
                        // Field 3 is the upload type: 1 contract, 2 signed scan, 3 courier send, 4
                        // courier receive. Field 2 is the row index, which only the lower-party
                        // branch below range-checks.
                        int index = Integer.parseInt(list.get(2));
                        int uploadType = Integer.parseInt(list.get(3));

                        String Url;
                        // A blank annex result is stored as null. Because Gson leaves out null
                        // fields by default, the JSON then holds only the annex that was actually
                        // set.
                        if (StringUtils.isNotBlank(AppUtils.getAnnex(datas, ""))) {
                            Url = AppUtils.getAnnex(datas, "");
                        } else {
                            Url = null;
                        }

                        /* 合同内容 */
                        SubmitSignContentBean mContractContent = new SubmitSignContentBean();
                        // This prefills the one annex field that matches uploadType: 1 is the
                        // contract and 2 the signed scan. Types 3 and 4 (courier send and receive)
                        // leave both fields empty here.
                        if (1 == uploadType) {
                            //合同
                            mContractContent.setSignAnnex(Url);
                        } else if (2 == uploadType) {
                            //签署扫描件
                            mContractContent.setSignTradeAnnex(Url);
                        }

                        // companyType 1 is the upper party, whose row is always child 0.
                        // companyType 2 is a lower party addressed by index.
                        if (1 == companyType) {
                            if (null != mData && null != mData.getSign() && null != mData.getSign().getUpper()) {
                                // Upper content is rebuilt from this upload alone. It holds only
                                // the annex for the current uploadType, and a blank Url clears the
                                // content to null.
                                if (3 != uploadType && 4 != uploadType) {
                                    /* 提交的合同内容（json，格式等于mContractContent） */
                                    String content = StringUtils.isNotBlank(Url) ? new Gson().toJson(mContractContent) : null;
                                    mData.getSign().getUpper().setContent(content);

                                    /* 合同区域 */
                                    View contract = ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(0);

                                    // Business type 1 shows the upper contract on the upload0
                                    // button. Other business types use the single upload button.
                                    // Green with the uploaded icon means a non-blank Url, and blue
                                    // with the upload icon means the annex was cleared.
                                    if (1 == mData.getSign().getBusinessType()) {
                                        if (StringUtils.isNotBlank(Url)) {
                                            contract.findViewById(R.id.upload0_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload0_iv))
                                                    .setImageResource(R.drawable.ic_uploaded);
                                            ((TextView) contract.findViewById(R.id.upload0_tv)).setText("已上传合同");
                                            ((TextView) contract.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.green3));
                                        } else {
                                            contract.findViewById(R.id.upload0_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload0_iv))
                                                    .setImageResource(R.drawable.ic_upload_blue);
                                            ((TextView) contract.findViewById(R.id.upload0_tv)).setText("上传签约合同");
                                            ((TextView) contract.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.blue19));
                                        }
                                    } else if (StringUtils.isNotBlank(Url)) {
                                        contract.findViewById(R.id.upload_ll)
                                                .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                        ((ImageView) contract.findViewById(R.id.upload_iv))
                                                .setImageResource(R.drawable.ic_uploaded);
                                        ((TextView) contract.findViewById(R.id.upload_tv)).setText("已上传合同");
                                        ((TextView) contract.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
                                    } else {
                                        contract.findViewById(R.id.upload_ll)
                                                .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                        ((ImageView) contract.findViewById(R.id.upload_iv))
                                                .setImageResource(R.drawable.ic_upload_blue);
                                        ((TextView) contract.findViewById(R.id.upload_tv)).setText("上传签约合同");
                                        ((TextView) contract.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.blue19));
                                    }
                                } else {
                                    // A courier upload stores the annex string as the send or
                                    // receive courier value. It leaves the contract content
                                    // untouched.
                                    if (3 == uploadType) {
                                        //寄单
                                        mData.getSign().getUpper().setCourierNumberSend(Url);
                                    } else if (4 == uploadType) {
                                        //收单
                                        mData.getSign().getUpper().setCourierNumberReceive(Url);
                                    }

                                    /* 合同区域 */
                                    View contract = ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(0);

                                    // Field 4 picks the courier button: 0 selects upload_courier
                                    // and any other number selects upload_courier1. Both buttons
                                    // use the same green and blue states.
                                    if (0 == Integer.parseInt(list.get(4))) {
                                        if (StringUtils.isNotBlank(Url)) {
                                            contract.findViewById(R.id.upload_courier_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload_courier_iv))
                                                    .setImageResource(R.drawable.ic_uploaded);
                                            ((TextView) contract.findViewById(R.id.upload_courier_tv)).setText("已上传附件");
                                            ((TextView) contract.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));
                                        } else {
                                            contract.findViewById(R.id.upload_courier_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload_courier_iv))
                                                    .setImageResource(R.drawable.ic_upload_blue);
                                            ((TextView) contract.findViewById(R.id.upload_courier_tv)).setText("上传附件");
                                            ((TextView) contract.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.blue19));
                                        }
                                    } else if (StringUtils.isNotBlank(Url)) {
                                        contract.findViewById(R.id.upload_courier1_ll)
                                                .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                        ((ImageView) contract.findViewById(R.id.upload_courier1_iv))
                                                .setImageResource(R.drawable.ic_uploaded);
                                        ((TextView) contract.findViewById(R.id.upload_courier1_tv)).setText("已上传附件");
                                        ((TextView) contract.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.green3));
                                    } else {
                                        contract.findViewById(R.id.upload_courier1_ll)
                                                .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                        ((ImageView) contract.findViewById(R.id.upload_courier1_iv))
                                                .setImageResource(R.drawable.ic_upload_blue);
                                        ((TextView) contract.findViewById(R.id.upload_courier1_tv)).setText("上传附件");
                                        ((TextView) contract.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.blue19));
                                    }
                                }
                            }
                        }

                        // The range test keeps index inside the lower sign list. An out-of-range
                        // index leaves both the data and the views unchanged.
                        if (2 == companyType && StringUtils.isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                            if (null != mData && null != mData.getSign() && null != mData.getSign().getLower() &&
                                    -1 < index && index < mData.getSign().getLower().size()) {
                                /* 合同区域：第三方单且当前用户不是销售方时不含首行 */
                                LinearLayout companysRootView = (LinearLayout) findViewById(R.id.companys_root_ll);

                                // For a lower party the record keeps both contract annexes. The
                                // uploaded annex goes into the record, and the other one is copied
                                // back from the record into mContractContent, so the JSON carries
                                // both. Example: uploadType 2 with Url "b", while the record
                                // already holds signAnnex "a", gives content with signAnnex "a"
                                // and signTradeAnnex "b".
                                if (3 != uploadType && 4 != uploadType) {
                                    if (2 == uploadType) {
                                        mData.getSign().getLower().get(index).setSignTradeAnnex(Url);
                                        mContractContent.setSignAnnex(StringUtils.isNotBlank(mData.getSign().getLower().get(index).getSignAnnex()) ? mData.getSign().getLower().get(index).getSignAnnex() : null);
                                    } else {
                                        mData.getSign().getLower().get(index).setSignAnnex(Url);
                                        mContractContent.setSignTradeAnnex(StringUtils.isNotBlank(mData.getSign().getLower().get(index).getSignTradeAnnex()) ? mData.getSign().getLower().get(index).getSignTradeAnnex() : null);
                                    }

                                    /* 提交的合同内容（json，格式等于mContractContent） */
                                    String content = null;
                                    // Content becomes null only when both annexes are blank.
                                    // Clearing one annex therefore keeps the other in the stored
                                    // JSON.
                                    if (StringUtils.isNotBlank(mContractContent.getSignAnnex()) ||
                                            StringUtils.isNotBlank(mContractContent.getSignTradeAnnex())) {
                                        content = new Gson().toJson(mContractContent);
                                    }

                                    mData.getSign().getLower().get(index).setContent(content);

                                    View contract;
                                    // This picks the child of companys_root_ll that holds this
                                    // party's row. When the order is third-party, the current user
                                    // is not the seller and the handle rank is 2, there is no
                                    // leading row, so child index is used. In every other case
                                    // child 0 holds the first row and the party sits at index + 1.
                                    // This rule must match how the rows were added, or another
                                    // party's buttons get restyled.
                                    if (mData.isThirdOrder() && !mData.isOrderCompanyTagIsSeller() && 2 == mData.getSign().getHandleRank()) {
                                        contract = companysRootView.getChildAt(index);
                                    } else {
                                        contract = companysRootView.getChildAt(index + 1);
                                    }

                                    // For business type 1 the two annexes have separate buttons:
                                    // upload1 for the signed scan and upload0 for the contract,
                                    // each styled from this upload's Url. Other business types
                                    // show one button styled from the combined content, so it
                                    // stays green while either annex remains.
                                    if (1 == mData.getSign().getBusinessType()) {
                                        if (2 == uploadType) {
                                            if (StringUtils.isNotBlank(Url)) {
                                                contract.findViewById(R.id.upload1_ll)
                                                        .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                                ((ImageView) contract.findViewById(R.id.upload1_iv))
                                                        .setImageResource(R.drawable.ic_uploaded);
                                                ((TextView) contract.findViewById(R.id.upload1_tv)).setText("已上传合同");
                                                ((TextView) contract.findViewById(R.id.upload1_tv)).setTextColor(getColor(R.color.green3));
                                            } else {
                                                contract.findViewById(R.id.upload1_ll)
                                                        .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                                ((ImageView) contract.findViewById(R.id.upload1_iv))
                                                        .setImageResource(R.drawable.ic_upload_blue);
                                                ((TextView) contract.findViewById(R.id.upload1_tv)).setText("上传签约合同");
                                                ((TextView) contract.findViewById(R.id.upload1_tv)).setTextColor(getColor(R.color.blue19));
                                            }
                                        } else {
                                            if (StringUtils.isNotBlank(Url)) {
                                                contract.findViewById(R.id.upload0_ll)
                                                        .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                                ((ImageView) contract.findViewById(R.id.upload0_iv))
                                                        .setImageResource(R.drawable.ic_uploaded);
                                                ((TextView) contract.findViewById(R.id.upload0_tv)).setText("已上传合同");
                                                ((TextView) contract.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.green3));
                                            } else {
                                                contract.findViewById(R.id.upload0_ll)
                                                        .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                                ((ImageView) contract.findViewById(R.id.upload0_iv))
                                                        .setImageResource(R.drawable.ic_upload_blue);
                                                ((TextView) contract.findViewById(R.id.upload0_tv)).setText("上传签约合同");
                                                ((TextView) contract.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.blue19));
                                            }
                                        }
                                    } else {
                                        if (StringUtils.isNotBlank(mData.getSign().getLower().get(index).getContent())) {
                                            contract.findViewById(R.id.upload_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload_iv))
                                                    .setImageResource(R.drawable.ic_uploaded);
                                            ((TextView) contract.findViewById(R.id.upload_tv)).setText("已上传合同");
                                            ((TextView) contract.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
                                        } else {
                                            contract.findViewById(R.id.upload_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload_iv))
                                                    .setImageResource(R.drawable.ic_upload_blue);
                                            ((TextView) contract.findViewById(R.id.upload_tv)).setText("上传签约合同");
                                            ((TextView) contract.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.blue19));
                                        }
                                    }
                                } else {
                                    if (3 == uploadType) {
                                        //寄单
                                        mData.getSign().getLower().get(index).setCourierNumberSend(Url);
                                    } else if (4 == uploadType) {
                                        //收单
                                        mData.getSign().getLower().get(index).setCourierNumberReceive(Url);
                                    }

                                    View contract;
                                    // This uses the same row offset rule as the contract branch
                                    // above, and the two must stay in step.
                                    if (mData.isThirdOrder() && !mData.isOrderCompanyTagIsSeller() && 2 == mData.getSign().getHandleRank()) {
                                        contract = companysRootView.getChildAt(index);
                                    } else {
                                        contract = companysRootView.getChildAt(index + 1);
                                    }

                                    if (0 == Integer.parseInt(list.get(4))) {
                                        if (StringUtils.isNotBlank(Url)) {
                                            contract.findViewById(R.id.upload_courier_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload_courier_iv))
                                                    .setImageResource(R.drawable.ic_uploaded);
                                            ((TextView) contract.findViewById(R.id.upload_courier_tv)).setText("已上传附件");
                                            ((TextView) contract.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));
                                        } else {
                                            contract.findViewById(R.id.upload_courier_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload_courier_iv))
                                                    .setImageResource(R.drawable.ic_upload_blue);
                                            ((TextView) contract.findViewById(R.id.upload_courier_tv)).setText("上传附件");
                                            ((TextView) contract.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.blue19));
                                        }
                                    } else {
                                        if (StringUtils.isNotBlank(Url)) {
                                            contract.findViewById(R.id.upload_courier1_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload_courier1_iv))
                                                    .setImageResource(R.drawable.ic_uploaded);
                                            ((TextView) contract.findViewById(R.id.upload_courier1_tv)).setText("已上传附件");
                                            ((TextView) contract.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.green3));
                                        } else {
                                            contract.findViewById(R.id.upload_courier1_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload_courier1_iv))
                                                    .setImageResource(R.drawable.ic_upload_blue);
                                            ((TextView) contract.findViewById(R.id.upload_courier1_tv)).setText("上传附件");
                                            ((TextView) contract.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.blue19));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 7:
                    if (StringUtils.isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                        // Only field 2 is tested in this case. Field 1 selects the deposit annex
                        // (0) or the service fee annex (any other number).
                        int companyType = Integer.parseInt(list.get(1));
                        int index = Integer.parseInt(list.get(2));

                        if (null != mData && null != mData.getReceipts() && null != mData.getReceipts()
                                .getLower() && -1 < index && index < mData.getReceipts().getLower().size()) {
                            // In this node, rows start at child 0 with no leading row, unlike the
                            // risk and sign nodes.
                            if (0 == companyType) {
                                // The annex string is built by the lower record's own getAnnex
                                // with an empty key, not by AppUtils.
                                mData.getReceipts().getLower().get(index).setRevisionTraderDjAnnex(mData.getReceipts().getLower().get(index).getAnnex(datas, ""));

                                View uploadView = ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index);
                                if (StringUtils.isNotBlank(mData.getReceipts().getLower().get(index).getRevisionTraderDjAnnex())) {
                                    ((TextView) uploadView.findViewById(R.id.upload_sell_deposit_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) uploadView.findViewById(R.id.upload_sell_deposit_tv)).setText("上传附件");
                                }
                            } else {
                                mData.getReceipts().getLower().get(index).setRevisionTraderFwfAnnex(mData.getReceipts().getLower().get(index).getAnnex(datas, ""));

                                View uploadView = ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index);
                                if (StringUtils.isNotBlank(mData.getReceipts().getLower().get(index).getRevisionTraderFwfAnnex())) {
                                    ((TextView) uploadView.findViewById(R.id.upload_service_charge_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) uploadView.findViewById(R.id.upload_service_charge_tv)).setText("上传附件");
                                }
                            }
                        }
                    }
                    break;
                // The payment node has a single set of views, looked up from the whole activity
                // rather than from a row. The cleared state uses the gray style and black icon,
                // not the blue style used by the other nodes.
                case 8:
                    /* 付款凭证 */
                    mData.getPayment().setFinanceContent(AppUtils.getAnnex(datas, "payment_receipt"));

                    // The label and style follow the stored finance content after the write, so a
                    // blank upload result shows the cleared state.
                    if (StringUtils.isNotBlank(mData.getPayment().getFinanceContent())) {
                        findViewById(R.id.upload_ll)
                                .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) findViewById(R.id.upload_tv)).setText("已上传附件");
                        ((TextView) findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
                    } else {
                        findViewById(R.id.upload_ll)
                                .setBackgroundResource(R.drawable.bg_btn_transparent_storke_gray17_corners_12dp);
                        ((ImageView) findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_upload_black);
                        ((TextView) findViewById(R.id.upload_tv)).setText("上传附件");
                        ((TextView) findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.gray18));
                    }
                    break;
                case 9:
                    if (StringUtils.isNotBlank(list.get(1)) && StringUtils.isNumeric(list.get(1)) && StringUtils
                            .isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                        int companyType = Integer.parseInt(list.get(1));
                        int index = Integer.parseInt(list.get(2));

                        // The row is child index of companys_root_ll with no offset. It is fetched
                        // before the sub-type switch, so it is fetched even when no case matches.
                        LinearLayout root = (LinearLayout) ((LinearLayout) findViewById(R.id.companys_root_ll))
                                .getChildAt(index);

                        // Sub-types 0, 1 and 2 store the VIN annex, the start video and the
                        // formalities. Any other value stores nothing.
                        switch (companyType) {
                            case 0:
                                mData.getDepart().getLower().get(index).setDepartVinAnnex(AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getDepart().getLower().get(index).getDepartVinAnnex())) {
                                    ((TextView) root.findViewById(R.id.frame_number_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.frame_number_tv)).setText("上传附件");
                                }
                                break;
                            case 1:
                                mData.getDepart().getLower().get(index).setDepartStartVideo(AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getDepart().getLower().get(index).getDepartStartVideo())) {
                                    ((TextView) root.findViewById(R.id.depart_video_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.depart_video_tv)).setText("上传附件");
                                }
                                break;
                            case 2:
                                mData.getDepart().getLower().get(index).setDepartFormalities(AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getDepart().getLower().get(index).getDepartFormalities())) {
                                    ((TextView) root.findViewById(R.id.procedures_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.procedures_tv)).setText("上传附件");
                                }
                                break;
                            default:
                        }
                    }
                    break;
                case 10:
                    if (StringUtils.isNotBlank(list.get(1)) && StringUtils.isNumeric(list.get(1)) && StringUtils
                            .isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                        int companyType = Integer.parseInt(list.get(1));
                        int index = Integer.parseInt(list.get(2));

                        // The row is child index with no offset, the same as the depart node.
                        LinearLayout root = (LinearLayout) ((LinearLayout) findViewById(R.id.companys_root_ll))
                                .getChildAt(index);

                        // Sub-type 0 stores the check sheet and 1 the check video. Any other value
                        // stores nothing.
                        switch (companyType) {
                            case 0:
                                mData.getDelivery().getLower().get(index).setDeliveryCheckSheet(AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getDelivery().getLower().get(index).getDeliveryCheckSheet())) {
                                    ((TextView) root.findViewById(R.id.delivery_check_sheet_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.delivery_check_sheet_tv)).setText("上传附件");
                                }
                                break;
                            case 1:
                                mData.getDelivery().getLower().get(index).setDeliveryCheckVideo(AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getDelivery().getLower().get(index).getDeliveryCheckVideo())) {
                                    ((TextView) root.findViewById(R.id.delivery_check_video)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.delivery_check_video)).setText("上传附件");
                                }
                                break;
                            default:
                        }
                    }
                    break;
                case 11:
                    if (StringUtils.isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                        int companyType = Integer.parseInt(list.get(1));
                        int index = Integer.parseInt(list.get(2));

                        // The check on both ends keeps index inside the payback lower list. Any
                        // other index changes nothing.
                        if (null != mData && null != mData.getPayback() && null != mData.getPayback
                                ().getLower() && -1 < index && index < mData.getPayback().getLower()
                                .size()) {
                            // Sub-type 0 stores the Wk annex, and any other number the service fee
                            // annex.
                            if (0 == companyType) {
                                mData.getPayback().getLower().get(index).setPaymentTraderWkAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                View view = ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index);
                                if (StringUtils.isNotBlank(mData.getPayback().getLower().get(index)
                                        .getPaymentTraderWkAnnex())) {
                                    ((TextView) view.findViewById(R.id.upload_payment_trader_wk_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) view.findViewById(R.id.upload_payment_trader_wk_tv)).setText("上传附件");
                                }
                            } else {
                                mData.getPayback().getLower().get(index).setPaymentTraderFwfAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                View view = ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index);
                                if (StringUtils.isNotBlank(mData.getPayback().getLower().get(index)
                                        .getPaymentTraderFwfAnnex())) {
                                    ((TextView) view.findViewById(R.id.upload_service_charge_tv)).setText
                                            ("已上传附件");
                                } else {
                                    ((TextView) view.findViewById(R.id.upload_service_charge_tv)).setText("上传附件");
                                }
                            }
                        }
                    }
                    break;
                case 12:
                    if (StringUtils.isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                        int companyType = Integer.parseInt(list.get(1));
                        Integer.parseInt(list.get(2));

                        // The input node holds one record, not a list. Its labels are found by id
                        // anywhere under companys_root_ll, taking the first match.
                        if (null != mData && null != mData.getInput()) {
                            // Sub-type 0 stores the invoice annex, and any other number the detail
                            // statement annex.
                            if (0 == companyType) {
                                mData.getInput().setInputInvoiceAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                LinearLayout root = ((LinearLayout) findViewById(R.id.companys_root_ll));
                                if (StringUtils.isNotBlank(mData.getInput().getInputInvoiceAnnex())) {
                                    ((TextView) root.findViewById(R.id.upload_invoice_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.upload_invoice_tv)).setText("上传附件");
                                }
                            } else {
                                mData.getInput().setInputDetailAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                LinearLayout root = ((LinearLayout) findViewById(R.id.companys_root_ll));
                                if (StringUtils.isNotBlank(mData.getInput().getInputDetailAnnex())) {
                                    ((TextView) root.findViewById(R.id.upload_detailed_statement_tv)).setText
                                            ("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.upload_detailed_statement_tv)).setText
                                            ("上传附件");
                                }
                            }
                        }
                    }
                    break;
                case 13:
                    if (StringUtils.isNotBlank(list.get(1)) && StringUtils.isNumeric(list.get(1)) && StringUtils
                            .isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                        int companyType = Integer.parseInt(list.get(1));
                        int index = Integer.parseInt(list.get(2));

                        LinearLayout root = (LinearLayout) ((LinearLayout) findViewById(R.id.companys_root_ll))
                                .getChildAt(index);

                        // Even sub-types 0 to 8 store a main invoice annex and refresh its label.
                        // Each odd sub-type 1 to 9 stores the detail annex of the preceding even
                        // one and leaves the labels as they are. Example: 2 stores the Wk invoice
                        // and 3 its detail. Values above 9 store nothing.
                        switch (companyType) {
                            case 0:
                                mData.getOutput().getLower().get(index).setOutputAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getOutput().getLower().get
                                        (index).getOutputAnnex())) {
                                    ((TextView) root.findViewById(R.id
                                            .upload_sell_total_invoice_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id
                                            .upload_sell_total_invoice_tv)).setText("上传附件");
                                }
                                break;
                            case 1:
                                mData.getOutput().getLower().get(index).setOutputDetailAnnex
                                        (AppUtils.getAnnex(datas, ""));
                                break;
                            case 2:
                                mData.getOutput().getLower().get(index).setOutputWkAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getOutput().getLower().get(index).getOutputWkAnnex())) {
                                    ((TextView) root.findViewById(R.id.upload_interest_wk_invoice_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.upload_interest_wk_invoice_tv)).setText("上传附件");
                                }
                                break;
                            case 3:
                                mData.getOutput().getLower().get(index).setOutputWkDetailAnnex
                                        (AppUtils.getAnnex(datas, ""));
                                break;
                            case 4:
                                mData.getOutput().getLower().get(index).setOutputFwfAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getOutput().getLower().get(index).getOutputFwfAnnex())) {
                                    ((TextView) root.findViewById(R.id.upload_interest_fwf_invoice_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.upload_interest_fwf_invoice_tv)).setText("上传附件");
                                }
                                break;
                            case 5:
                                mData.getOutput().getLower().get(index).setOutputFwfDetailAnnex
                                        (AppUtils.getAnnex(datas, ""));
                                break;
                            case 6:
                                mData.getOutput().getLower().get(index).setOutputServiceChargeAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getOutput().getLower().get(index).getOutputServiceChargeAnnex())) {
                                    ((TextView) root.findViewById(R.id.upload_service_charge_invoice_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.upload_service_charge_invoice_tv)).setText("上传附件");
                                }
                                break;
                            case 7:
                                mData.getOutput().getLower().get(index).setOutputServiceChargeDetailAnnex
                                        (AppUtils.getAnnex(datas, ""));
                                break;
                            case 8:
                                mData.getOutput().getLower().get(index).setOutputPlatformServiceAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getOutput().getLower().get
                                        (index).getOutputPlatformServiceAnnex())) {
                                    ((TextView) root.findViewById(R.id
                                            .upload_platform_fwf_invoice_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id
                                            .upload_platform_fwf_invoice_tv)).setText("上传附件");
                                }
                                break;
                            case 9:
                                mData.getOutput().getLower().get(index).setOutputPlatformServiceDetailAnnex
                                        (AppUtils.getAnnex(datas, ""));
                                break;
                            default:
                        }
                    }
                    break;
                case 14:
                    if (StringUtils.isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                        int companyType = Integer.parseInt(list.get(1));
                        int index = Integer.parseInt(list.get(2));

                        // The row is child index with no offset. It is fetched before the null
                        // check on the interest node.
                        LinearLayout root = (LinearLayout) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index);

                        if (null != mData && null != mData.getInterest()) {
                            // Sub-type 0 stores the Wk payment receipt, and any other number the
                            // service fee payment receipt.
                            if (0 == companyType) {
                                mData.getInterest().getLower().get(index).setInterestWkPaymentReceipt
                                        (AppUtils.getAnnex(datas, ""));

                                ((TextView) root.findViewById(R.id.upload_interest_wk_payment_receipt_tv)).setText(
                                        StringUtils.isNotBlank(mData.getInterest().getLower().get(index).getInterestWkPaymentReceipt())
                                                ? "已上传附件" : "上传附件");
                            } else {
                                mData.getInterest().getLower().get(index).setInterestFwfPaymentReceipt
                                        (AppUtils.getAnnex(datas, ""));

                                ((TextView) root.findViewById(R.id.upload_interest_fwf_payment_receipt_tv)).setText(
                                        StringUtils.isNotBlank(mData.getInterest().getLower().get(index).getInterestFwfPaymentReceipt())
                                                ? "已上传附件" : "上传附件");
                            }
                        }
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Tells the plan list, messages list, workbench red dot and trading floor screens to refresh.
     */
    private void sendAppLocalBroadcastFun() {
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastPlanListRefreshFun();
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastMessagesListRefreshFun();
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastWorkbenchRedDotRefreshFun();
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastTradingFloorRefreshFun();
    }

    private void initViewFormDataRiskControl() {
        // Old node views are cleared first, so calling this again replaces the area instead of
        // stacking copies.
        mNodeAreaRL.removeAllViews();
        // With no afd data the whole node area is hidden and nothing is inflated.
        if (mData.getAfd() == null) {
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }
        mNodeAreaRL.setVisibility(View.VISIBLE);
        final OrderDetailBean.OrderDetailDataAfdBean _data = mData.getAfd();

        // 节点状态提示
        showTipFun(_data.getNodeStatus(), _data.getNodeType(), _data.getHandleRank());

        // Inflating with a null parent means the root's layout_ attributes are not applied until
        // the view is added to mNodeAreaRL.
        View riskContainerView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_risk_layout, null);
        ((TextView) riskContainerView.findViewById(R.id.node_name_tv)).setText(_data.getName() + " - " + _data.getBusinessTypeName());
        // A blank interval time hides the stranded-time row altogether.
        if (StringUtils.isNotBlank(_data.getIntervalTime())) {
            ((TextView) riskContainerView.findViewById(R.id.stranded_time_tv)).setText(_data.getIntervalTime());
            riskContainerView.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            riskContainerView.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }

        // 合作主体
        if (_data.getAgentCompany() != null && StringUtils.isNotBlank(_data.getAgentCompany().getCompanyName())) {
            ((TextView) riskContainerView.findViewById(R.id.main_body_name_tv)).setText(_data.getAgentCompany().getCompanyName());
        }
        // The main body row becomes clickable only while the node status is 1; in other states it
        // has no listener and verify_tv keeps its layout default visibility.
        if (_data.getNodeStatus() == 1) {
            // 三方单，才能核实合作主体
            if (mData.isThirdOrder()) {
                riskContainerView.findViewById(R.id.main_body_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goVerifyAgentCompanyFun();
                    }
                });
                if (_data.getAgentCompany() != null && _data.getAgentCompany().isAgentCompanyChecked()) {
                    ((TextView) riskContainerView.findViewById(R.id.verify_tv)).setTextColor(getColor(R.color.gray5));
                    ((TextView) riskContainerView.findViewById(R.id.verify_tv)).setText("已核实");
                } else {
                    ((TextView) riskContainerView.findViewById(R.id.verify_tv)).setTextColor(getColor(R.color.red23));
                    ((TextView) riskContainerView.findViewById(R.id.verify_tv)).setText("去核实");
                }
                riskContainerView.findViewById(R.id.verify_tv).setVisibility(View.VISIBLE);
            } else {
                riskContainerView.findViewById(R.id.main_body_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showChooseAgentCompanyDialog();
                    }
                });
                riskContainerView.findViewById(R.id.verify_tv).setVisibility(View.GONE);
            }
        }

        // 循环填充上下游公司
        LinearLayout companysLL = riskContainerView.findViewById(R.id.companys_root_ll);
        companysLL.removeAllViews();

        // 上游
        if (_data.getUpper() != null) {
            View companyView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_risk_company_layout, null);
            ((TextView) companyView.findViewById(R.id.relationship_tv)).setText("上游：");
            // A blank cooperation count shows "合作0次"; otherwise the raw text is inserted, e.g. "5"
            // gives "已合作5次".
            if (StringUtils.isNotBlank(_data.getUpper().getCooperationTime())) {
                ((TextView) companyView.findViewById(R.id.cooperation_tv)).setText("已合作" + _data.getUpper().getCooperationTime() + "次");
            } else {
                ((TextView) companyView.findViewById(R.id.cooperation_tv)).setText("合作0次");
            }
            if (StringUtils.isNotBlank(_data.getUpper().getCompanyName())) {
                ((TextView) companyView.findViewById(R.id.name_tv)).setText(_data.getUpper().getCompanyName());
            }
            // Every status area is reset to hidden and the switch reveals only the one for the
            // current status; a status outside 1 to 3 leaves an empty audit area.
            companyView.findViewById(R.id.audit_area_ll).setVisibility(View.VISIBLE);
            companyView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
            companyView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
            companyView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
            companyView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
            switch (_data.getUpper().getNodeStatus()) {
                case 1: // 待审核
                    // Click handlers re-read mData.getAfd() at click time instead of using _data,
                    // so they act on whatever mData holds when the user taps.
                    companyView.findViewById(R.id.rejected_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (checkRiskControlAuditInfoFun(1, -1)) {
                                // The reject dialog is prefilled with the remark already stored on
                                // the upstream company.
                                String rejectedMsg = mData.getAfd().getUpper().getRemark();
                                showRejectMsgDialog(null, rejectedMsg, null, new OnInputDialogConfirmListener() {
                                    @Override
                                    public void onConfirm(String value) {
                                        // The rejection is written onto mData (status 3 plus the
                                        // entered remark) before riskControlAuditFun is called; -1
                                        // stands for the upstream company, which has no list
                                        // index.
                                        mData.getAfd().getUpper().setNodeStatus(3);
                                        mData.getAfd().getUpper().setRemark(value);
                                        riskControlAuditFun(1, -1);
                                    }
                                });
                            }
                        }
                    });
                    companyView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (checkRiskControlAuditInfoFun(1, -1)) {
                                mData.getAfd().getUpper().setNodeStatus(2);
                                riskControlAuditFun(1, -1);
                            }
                        }
                    });
                    companyView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(_data.getUpper().getContent())) {
                        ((TextView) companyView.findViewById(R.id.upload_tv)).setText("已上传附件");
                    } else {
                        ((TextView) companyView.findViewById(R.id.upload_tv)).setText("上传附件");
                    }
                    companyView.findViewById(R.id.upload_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The upload code is "2,1,0" for the upstream company and
                            // "2,2,<index>" for downstream rows, e.g. the second downstream row
                            // sends "2,2,1"; the middle digit matches companyType in
                            // checkRiskControlAuditInfoFun.
                            goOrderUploadFun("2,1,0", mData.getId(), "2", "" + mData.getAfd().getHandleRank(),
                                    mData.getAfd().getUpper().getCompanyId(), "risk_annex");
                        }
                    });
                    break;
                // Once approved or rejected, the upload button only opens the existing attachment
                // through goAttachmentFun; new uploads go through goOrderUploadFun, and only while
                // the status is 1.
                case 2: // 同意
                    companyView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
                    companyView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(_data.getUpper().getContent())) {
                        ((TextView) companyView.findViewById(R.id.upload_tv)).setText("已上传附件");
                    } else {
                        ((TextView) companyView.findViewById(R.id.upload_tv)).setText("上传附件");
                    }
                    companyView.findViewById(R.id.upload_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goAttachmentFun(mData.getId(), "2", "" + mData.getAfd().getHandleRank(),
                                    mData.getAfd().getUpper().getCompanyId(), "risk_annex");
                        }
                    });
                    break;
                case 3: // 驳回
                    if (StringUtils.isNotBlank(_data.getUpper().getMiddleRemark())) {
                        ((TextView) companyView.findViewById(R.id.agree_result_rejected_msg_tv)).setText(_data.getUpper().getMiddleRemark());
                    }
                    companyView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.VISIBLE);
                    companyView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(_data.getUpper().getContent())) {
                        ((TextView) companyView.findViewById(R.id.upload_tv)).setText("已上传附件");
                    } else {
                        ((TextView) companyView.findViewById(R.id.upload_tv)).setText("上传附件");
                    }
                    companyView.findViewById(R.id.upload_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goAttachmentFun(mData.getId(), "2", "" + mData.getAfd().getHandleRank(),
                                    mData.getAfd().getUpper().getCompanyId(), "risk_annex");
                        }
                    });
                    break;
            }
            companysLL.addView(companyView);
        }
        // 下游
        if (_data.getLower() != null && !_data.getLower().isEmpty()) {
            for (int count = 0; count < _data.getLower().size(); count++) {
                final CompanyInfoBean companyInfoBean = _data.getLower().get(count);
                View companyView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_risk_company_layout, null);
                ((TextView) companyView.findViewById(R.id.relationship_tv)).setText("下游" + (count + 1) + "：");
                if (StringUtils.isNotBlank(companyInfoBean.getCooperationTime())) {
                    ((TextView) companyView.findViewById(R.id.cooperation_tv)).setText("已合作" + companyInfoBean.getCooperationTime() + "次");
                } else {
                    ((TextView) companyView.findViewById(R.id.cooperation_tv)).setText("合作0次");
                }
                if (StringUtils.isNotBlank(companyInfoBean.getCompanyName())) {
                    ((TextView) companyView.findViewById(R.id.name_tv)).setText(companyInfoBean.getCompanyName());
                }
                companyView.findViewById(R.id.audit_area_ll).setVisibility(View.VISIBLE);
                companyView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
                companyView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
                companyView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
                companyView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
                switch (companyInfoBean.getNodeStatus()) {
                    case 1: // 待审核
                        // The loop index is stored as the view's tag because count changes each
                        // iteration and cannot be captured by the anonymous listener; the handler
                        // reads the position back from the tag, so row 0 acts on
                        // getLower().get(0).
                        companyView.findViewById(R.id.rejected_tv).setTag(count);
                        companyView.findViewById(R.id.rejected_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (checkRiskControlAuditInfoFun(2, (Integer) view.getTag())) {
                                    String rejectedMsg = mData.getAfd().getLower().get((Integer) view.getTag()).getRemark();
                                    showRejectMsgDialog(null, rejectedMsg, null, new OnInputDialogConfirmListener() {
                                        @Override
                                        public void onConfirm(String value) {
                                            // The position is read from the clicked view's tag
                                            // again when the dialog is confirmed, not when it was
                                            // opened.
                                            int pos = (Integer) view.getTag();
                                            mData.getAfd().getLower().get(pos).setNodeStatus(3);
                                            mData.getAfd().getLower().get(pos).setRemark(value);
                                            riskControlAuditFun(2, pos);
                                        }
                                    });
                                }
                            }
                        });
                        companyView.findViewById(R.id.agree_tv).setTag(count);
                        companyView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (checkRiskControlAuditInfoFun(2, (Integer) view.getTag())) {
                                    int pos = (Integer) view.getTag();
                                    if (checkRiskControlAuditInfoFun(2, pos)) {
                                        mData.getAfd().getLower().get(pos).setNodeStatus(2);
                                        riskControlAuditFun(2, pos);
                                    }
                                }
                            }
                        });
                        // The upload button carries the same row index so its handler can build
                        // the "2,2,<index>" code.
                        companyView.findViewById(R.id.upload_tv).setTag(count);
                        if (StringUtils.isNotBlank(companyInfoBean.getContent())) {
                            ((TextView) companyView.findViewById(R.id.upload_tv)).setText("已上传附件");
                        } else {
                            ((TextView) companyView.findViewById(R.id.upload_tv)).setText("上传附件");
                        }
                        companyView.findViewById(R.id.upload_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int pos = (Integer) view.getTag();
                                String code = "2,2," + pos;
                                goOrderUploadFun(code, mData.getId(), "2", "" + mData.getAfd().getHandleRank(),
                                        mData.getAfd().getLower().get(pos).getCompanyId(), "risk_annex");
                            }
                        });
                        companyView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                        break;
                    case 2: // 同意
                        companyView.findViewById(R.id.upload_tv).setTag(count);
                        if (StringUtils.isNotBlank(companyInfoBean.getContent())) {
                            ((TextView) companyView.findViewById(R.id.upload_tv)).setText("已上传附件");
                        } else {
                            ((TextView) companyView.findViewById(R.id.upload_tv)).setText("上传附件");
                        }
                        companyView.findViewById(R.id.upload_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int pos = (Integer) view.getTag();
                                goAttachmentFun(mData.getId(), "2", "" + mData.getAfd().getHandleRank(),
                                        mData.getAfd().getLower().get(pos).getCompanyId(), "risk_annex");
                            }
                        });
                        companyView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
                        companyView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                        break;
                    case 3: // 驳回
                        if (StringUtils.isNotBlank(companyInfoBean.getMiddleRemark())) {
                            ((TextView) companyView.findViewById(R.id.agree_result_rejected_msg_tv)).setText(companyInfoBean.getMiddleRemark());
                        }
                        companyView.findViewById(R.id.upload_tv).setTag(count);
                        if (StringUtils.isNotBlank(companyInfoBean.getContent())) {
                            ((TextView) companyView.findViewById(R.id.upload_tv)).setText("已上传附件");
                        } else {
                            ((TextView) companyView.findViewById(R.id.upload_tv)).setText("上传附件");
                        }
                        companyView.findViewById(R.id.upload_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int pos = (Integer) view.getTag();
                                goAttachmentFun(mData.getId(), "2", "" + mData.getAfd().getHandleRank(),
                                        mData.getAfd().getLower().get(pos).getCompanyId(), "risk_annex");
                            }
                        });
                        companyView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.VISIBLE);
                        companyView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                        break;
                }
                companysLL.addView(companyView);
            }
        }

        // The risk view is attached only after all company rows are filled in.
        mNodeAreaRL.addView(riskContainerView);
    }

    // companyType：1 上游，2 下游（lowerPos 为下游下标）
    private boolean checkRiskControlAuditInfoFun(int companyType, int lowerPos) {
        // Audit preconditions, checked in this order: an agent company with a non-blank companyId
        // must be chosen; for a third-party order whose company tag is seller, it must also be
        // verified; then the upper or indexed lower company must have uploaded content. Each
        // failure shows a toast and returns false.
        if (mData.getAfd().getAgentCompany() == null
                || StringUtils.isBlank(mData.getAfd().getAgentCompany().getCompanyId())) {
            AppUtils.showToast(getApplicationContext(), "请选择合作主体");
            return false;
        } else if (mData.isThirdOrder() && mData.isOrderCompanyTagIsSeller() && !mData.getAfd().getAgentCompany().isAgentCompanyChecked()) {
            AppUtils.showToast(getApplicationContext(), "请核实合作主体");
            return false;
        }
        if (1 == companyType) { // 上游
            if (StringUtils.isBlank(mData.getAfd().getUpper().getContent())) {
                AppUtils.showToast(getApplicationContext(), "请上传企业查询结果");
                return false;
            }
        } else {
            // Any companyType other than 1 is treated as downstream, so lowerPos must then be a
            // valid index into getLower().
            if (StringUtils.isBlank(mData.getAfd().getLower().get(lowerPos).getContent())) {
                AppUtils.showToast(getApplicationContext(), "请上传企业查询结果");
                return false;
            }
        }
        return true;
    }

    private void getAgentCompaniesFun() {
        showLoadingView(false);
        Map<String, String> params = new HashMap<>();
        // Company relations are requested with type "2"; the request is tagged with sVolleyTag.
        params.put("type", "2");
        GsonRequest gsonRequest = new GsonRequest<>(this, Request.Method.POST,
                "/api/company_relate/list", CompanyRelateBean.class, new Response.Listener<CompanyRelateBean>() {
            @Override
            public void onResponse(CompanyRelateBean bean) {
                // The result is kept in mAgentCompanies so later picks by position index into this
                // list.
                mAgentCompanies = bean.getData();
                dismissLoadingView();
                showChooseAgentCompanyDialog();
            }
        }, new GsonErrorListener(this) {
            // On failure only the loading view is hidden; no dialog is shown and mAgentCompanies
            // is left unchanged.
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                dismissLoadingView();
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this,
                gsonRequest, sVolleyTag);
    }

    /**
     * _pos is an index into mAgentCompanies as picked in the choose dialog.
     */
    private void choosedAgentCompanyFun(int _pos) {
        // Out-of-range positions and a null or empty company list are ignored silently, so nothing
        // is set and no page opens.
        if (mAgentCompanies != null && !mAgentCompanies.isEmpty() && -1 < _pos && _pos < mAgentCompanies.size()) {
            // 把列表中的公司id，设置给公司对象。
            mAgentCompanies.get(_pos).getCompany().setCompanyId(mAgentCompanies.get(_pos).getCompany().getId());
            mData.getAfd().setAgentCompany(mAgentCompanies.get(_pos).getCompany());
            ((TextView) findViewById(R.id.main_body_name_tv)).setText(mData.getAfd().getAgentCompany().getCompanyName());
            // 打开核实页面
            Intent verifyIntent = new Intent(this, WebViewActivity.class);
            // The verify page URL carries type=cooperation, the order id from mId and the chosen
            // company's id; the web address is concatenated into the format string before
            // formatting.
            verifyIntent.putExtra("url", String.format(ApiAddressUtils.getInstance().getWebAddress(this) +
                    "/verify?type=%s&order_id=%s&company_id=%s", "cooperation", mId, mAgentCompanies.get(_pos).getCompany().getId()));
            verifyIntent.putExtra("show_actionbar", false);
            verifyIntent.putExtra("show_watermark", false);
            verifyIntent.putExtra("back_mode", 2);
            startActivity(verifyIntent);
        }
    }

    //================================================================风控审核 start================================================================
    // 风控审核
    private void riskControlAuditFun(final int companyType, final int businessIndex) {
        // Both the success and the error callback call dismissLoadingView, so the loading view
        // always closes.
        showLoadingView(false);

        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", mData.getId());//受理单Id
        params.put("node_type", mNodeType + "");
        params.put("handle_rank", mData.getAfd().getHandleRank() + "");
        params.put("agent_company_id", mData.getAfd().getAgentCompany().getCompanyId());
        String upperInfoString;
        // 上级提交时的父节点
        SubmitRiskControlCompayBean  upper = new SubmitRiskControlCompayBean();
        upper.setCompanyId(mData.getAfd().getUpper().getCompanyId());
        // Blank values, including whitespace-only ones, are sent as "". Gson drops null fields by
        // default, so this keeps every key present in the JSON.
        upper.setRemark(StringUtils.isNotBlank(mData.getAfd().getUpper().getRemark()) ? mData.getAfd().getUpper().getRemark() : "");
        upper.setContent(StringUtils.isNotBlank(mData.getAfd().getUpper().getContent()) ? mData.getAfd().getUpper().getContent() : "");
        upper.setNodeStatus(mData.getAfd().getUpper().getNodeStatus() + "");
        Gson gson = new Gson();
        upperInfoString = gson.toJson(upper);

        // 上级提交时的子节点
        String lowerInfoString;
        ArrayList<SubmitRiskControlCompayBean> lowerInfoList = new ArrayList<>();
        // Each lower node becomes one array element in the same order. An empty list is sent as
        // "[]".
        for (CompanyInfoBean lower : mData.getAfd().getLower()) {
            SubmitRiskControlCompayBean submitRiskControlCompayBean = new SubmitRiskControlCompayBean();
            submitRiskControlCompayBean.setCompanyId(lower.getCompanyId());
            submitRiskControlCompayBean.setRemark(StringUtils.isNotBlank(lower.getRemark()) ? lower.getRemark() : "");
            submitRiskControlCompayBean.setContent(StringUtils.isNotBlank(lower.getContent()) ? lower.getContent() : "");
            submitRiskControlCompayBean.setNodeStatus(lower.getNodeStatus() + "");
            lowerInfoList.add(submitRiskControlCompayBean);
        }
        gson = new Gson();
        lowerInfoString = gson.toJson(lowerInfoList);

        // upper and lower travel as JSON strings inside the form parameters, not as a JSON body.
        params.put("upper", upperInfoString);
        params.put("lower", lowerInfoString);
        // 支付信息
        params.put("vat_company_name", StringUtils.isNotBlank(mData.getAfd().getAgentCompany().getVatCompanyName()) ? mData.getAfd().getAgentCompany().getVatCompanyName():"");//交易单位
        params.put("vat_bank_name", StringUtils.isNotBlank(mData.getAfd().getAgentCompany().getVatBankName()) ? mData.getAfd().getAgentCompany().getVatBankName():"");//开户行名称
        params.put("vat_bank_number", StringUtils.isNotBlank(mData.getAfd().getAgentCompany().getVatBankNumber()) ? mData.getAfd().getAgentCompany().getVatBankNumber():"");//开户行账号
        params.put("vat_bank_cnaps_code", StringUtils.isNotBlank(mData.getAfd().getAgentCompany().getVatBankCnapsCode()) ? mData.getAfd().getAgentCompany().getVatBankCnapsCode():"");//支付号

        GsonRequest<BaseJsonBean> request = new GsonRequest<BaseJsonBean>(this, Request.Method.POST, "/api/order/audit", BaseJsonBean.class,
                new Response.Listener<BaseJsonBean>() {
                    @Override
                    public void onResponse(BaseJsonBean response) {
                        // The server message is shown and the finish step runs for any parsed
                        // response.
                        AppUtils.showToast(getApplicationContext(), response.getMessage());
                        dismissLoadingView();
                        riskControlAuditFinishFun();
                    }
                }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                // 请求失败时把节点状态恢复
                if (1 == companyType) {
                    mData.getAfd().getUpper().setNodeStatus(1);
                } else {
                    // businessIndex must be a valid index into getLower(), or get() throws
                    // IndexOutOfBoundsException here inside the error callback.
                    mData.getAfd().getLower().get(businessIndex).setNodeStatus(1);
                }
                dismissLoadingView();
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
    }

    // 风控审核完成
    private void riskControlAuditFinishFun() {
        // 发个通知给更新了审核结果
        Message message = new Message();
        // Code 1000 marks an audit result. obj carries handleRank as a string, e.g. rank 2 becomes
        // "2".
        message.what = 1000;
        message.obj = mData.getAfd().getHandleRank() + "";
        mHandler.sendMessage(message);
        sendAppLocalBroadcastFun();
    }
    //================================================================风控审核 end================================================================
    /*************************************** 有效核实第0步 Begin ***************************************/
    // 弹出选择代办公司列表
    private void showChooseAgentCompanyDialog() {
        // With no cached companies, fetch them instead; the picker is not shown on this call.
        if (null != mAgentCompanies && !mAgentCompanies.isEmpty()) {
            final ArrayList<String> leftData = new ArrayList<>();
            // 代办公司信息
            for (CompanyRelateBean.CompanyRelateDataBean cdfe : mAgentCompanies) {
                leftData.add(cdfe.getCompany().getCompanyName());
            }
            OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes leftData, which was built in mAgentCompanies order, so it
                    // maps straight to a company.
                    choosedAgentCompanyFun(options1);
                }
            }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                @Override
                public void onOptionsSelectChanged(int options1, int options2, int options3) {

                }
            }).setSubCalSize(16)//确定和取消文字大小
                    .setSubmitColor(getColor(R.color.blue18))//确定按钮文字颜色
                    .setCancelColor(getColor(R.color.gray5))//取消按钮文字颜色
                    .setTitleBgColor(getColor(R.color.gray14))//标题背景颜色
                    .setBgColor(getColor(R.color.white))//滚轮背景颜色
                    .setContentTextSize(17)//滚轮文字大小
                    .setCyclic(false, false, false) //循环与否
                    .setSelectOptions(0)  //设置默认选中项
                    .setItemVisibleCount(11) //显示几个item
                    .setOutSideCancelable(true)//点击外部dismiss
                    .isRestoreItem(true)
                    .isDialog(false)
                    .build();
            // Only one wheel is used; the second and third are null.
            pvNoLinkOptions.setNPicker(leftData, null, null);
            // The selection resets to the first company each time the picker opens.
            pvNoLinkOptions.setSelectOptions(0);
            pvNoLinkOptions.show();
            pvNoLinkOptions.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {

                }
            });
        } else {
            getAgentCompaniesFun();
        }
    }

// 选择好代办，下一步跳转到去核实的web页面
    private void goVerifyAgentCompanyFun(){
        Intent intent = new Intent(this, WebViewActivity.class);
        // This gives <web address>/verify?type=verify&order_id=<mId>&company_id=<agent company
        // id>.
        intent.putExtra("url",
                String.format(ApiAddressUtils.getInstance().getWebAddress(this)  + "/verify?type=%s&order_id=%s&company_id=%s",
                        "verify", mId, mData.getAfd().getAgentCompany().getCompanyId()));
        intent.putExtra("show_actionbar", false);
        intent.putExtra("show_watermark", false);
        intent.putExtra("back_mode", 2);
        startActivity(intent);
    }

    /**
     * Handles the verify page result. It marks the agent company as checked (2) and copies the
     * four payment fields used by riskControlAuditFun.
     */
    private void verifyAgentCompanyResultFun(Intent data) {
        /*
        vat_company_name:中文交易单位
        vat_bank_name:开户银行
        vat_bank_number:银行账号
        vat_bank_cnaps_code:支付号
         */
        mData.getAfd().getAgentCompany().setCompanyCheck(2);
        mData.getAfd().getAgentCompany().setVatCompanyName(data.getStringExtra("vat_company_name"));
        mData.getAfd().getAgentCompany().setVatBankName(data.getStringExtra("vat_bank_name"));
        mData.getAfd().getAgentCompany().setVatBankNumber(data.getStringExtra("vat_bank_number"));
        mData.getAfd().getAgentCompany().setVatBankCnapsCode(data.getStringExtra("vat_bank_cnaps_code"));
        // 去核实按钮标记为已核实
        if (null != findViewById(R.id.verify_tv) && mData.isThirdOrder()) {
            ((TextView) (findViewById(R.id.verify_tv))).setTextColor(getColor(R.color.gray5));
            ((TextView) (findViewById(R.id.verify_tv))).setText("已核实");
        }
    }

    /**
     * 计算审核完成后-根据状态做的处理
     **/
    private void calculateAuditFinishFun() {
        Message message = new Message();
        message.what = 1000;
        // The rank is sent as a String, so whatever handles message 1000 must read obj as text,
        // not as an Integer. For example, rank 11 arrives as "11".
        message.obj = mData.getCalculate().getHandleRank() + "";
        mHandler.sendMessage(message);

        // Runs straight after posting the message. The handler runs later on its own looper turn,
        // so the broadcast goes out before the message is handled.
        sendAppLocalBroadcastFun();

    }

    /**
     * 查看计算单-变更显示内容
     **/
    private void initViewFormDataMeasure() {
        // Clears the previous node view first, so calling this again rebuilds the area instead of
        // stacking a second copy. It also leaves nothing stale behind when the calculate data is
        // null.
        mNodeAreaRL.removeAllViews();

        // With no calculate data the whole node area is hidden, and none of the rows below are
        // built.
        if (mData.getCalculate() == null) {
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }
        mNodeAreaRL.setVisibility(View.VISIBLE);

        final OrderDetailBean.OrderDetailDataCalculateBean tempData = mData.getCalculate();

        showTipFun(tempData.getNodeStatus(), tempData.getNodeType(), tempData.getHandleRank());

        View contentView = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_measurc_layout, null);

        // 节点名称
        ((TextView) contentView.findViewById(R.id.node_name_tv)).setText(tempData.getName() + " - " + tempData.getBusinessTypeName());


        // The stranded-time row is shown only when the interval text is non-blank. A blank value
        // hides the row rather than showing it empty.
        if (StringUtils.isNotBlank(tempData.getIntervalTime())) {
            ((TextView) contentView.findViewById(R.id.stranded_time_tv)).setText(tempData.getIntervalTime());
            contentView.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }

        // 总价
        ((TextView) contentView.findViewById(R.id.total_price_tv)).setText(StringUtils.isNotBlank(tempData.getPurchaseTotal()) ? tempData.getPurchaseTotal() : "");
        // 订金比例（下游）
        ((TextView) contentView.findViewById(R.id.deposit_ratio_tv)).setText("下游订金" + (StringUtils.isNotBlank(tempData.getSellRatio()) ? "（" + tempData.getSellRatio() + "%）" : ""));
        //  订金
        ((TextView) contentView.findViewById(R.id.deposit_tv)).setText(StringUtils.isNotBlank(tempData.getSellDepositTotal()) ? tempData.getSellDepositTotal() : "");
        //  T+N垫付
        ((TextView) contentView.findViewById(R.id.advances_title_tv)).setText((StringUtils.isNotBlank(tempData.getUpperPayAtFormat()) ? tempData.getUpperPayAtFormat() : "") + "垫付");
        // 垫付款
        ((TextView) contentView.findViewById(R.id.advance_tv)).setText(StringUtils.isNotBlank(tempData.getAdvance()) ? tempData.getAdvance() : "");
        // 占总价比例
        contentView.findViewById(R.id.ratio_tv).setVisibility(View.VISIBLE);
        ((TextView) contentView.findViewById(R.id.ratio_tv)).setText("占采购总价 " + (StringUtils.isNotBlank(tempData.getAdvanceRatio()) ? tempData.getAdvanceRatio() : "") + "%");
        // 可用资金
        ((TextView) contentView.findViewById(R.id.available_funds_tv)).setText(StringUtils.isNotBlank(tempData.getAvailableFunds()) ? tempData.getAvailableFunds() : "");
        // 回款计划(T+1)
        ((TextView) contentView.findViewById(R.id.receivable_plan_title_tv)).setText((StringUtils.isNotBlank(tempData.getUpperPayAtDayFormat()) ? tempData.getUpperPayAtDayFormat() + "前" : "") + "回款（元）");
        // 回款计划
        ((TextView) contentView.findViewById(R.id.receivable_plan_tv)).setText(StringUtils.isNotBlank(tempData.getPlannedBackward()) ? tempData.getPlannedBackward() : "");

        // 处理级别为3、11、12时才显示可用资金和回款计划
        if (3 == tempData.getHandleRank() || 11 == tempData.getHandleRank() || 12 == tempData.getHandleRank()) {
            // The funds and repayment rows, and their click handlers, exist only for handle ranks
            // 3, 11 and 12. For any other rank both rows are hidden and stay without listeners.
            contentView.findViewById(R.id.available_funds_rl).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.receivable_plan_rl).setVisibility(View.VISIBLE);
            // 点击可用资金，进入浏览器显示可用资金
            contentView.findViewById(R.id.available_funds_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PlanDetailActivity.this, AvailableFundsWebViewActivity.class);
                    // The page address is the configured web address with "/available" appended.
                    // The extra keys "url", "title" and "show_actionbar" must match what
                    // AvailableFundsWebViewActivity reads.
                    intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(PlanDetailActivity.this) + "/available");
                    intent.putExtra("title", "可用资金");
                    intent.putExtra("show_actionbar", true);
                    startActivity(intent);
                }
            });
            //  点击回款计划
            contentView.findViewById(R.id.receivable_plan_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PlanDetailActivity.this, ReactNativeActivity.class);
                    // The string "RNCalendar" selects the React Native component that
                    // ReactNativeActivity loads. It must match the registered component name.
                    intent.putExtra("ModuleComponentName", "RNCalendar");
                    startActivity(intent);
                }
            });
        } else {
            contentView.findViewById(R.id.available_funds_rl).setVisibility(View.GONE);
            contentView.findViewById(R.id.receivable_plan_rl).setVisibility(View.GONE);
        }


        LinearLayout companyCarsInfoLL = (LinearLayout) contentView.findViewById(R.id.companys_root_ll);
        // 公司结构列表
        companyCarsInfoLL.removeAllViews();
        // A null or empty lower list leaves the company container empty, with no placeholder row.
        if (tempData.getLower() != null && !tempData.getLower().isEmpty()) {


            for (int i = 0; i < tempData.getLower().size(); i++) {

                CompanyInfoBean companyInfoBean = tempData.getLower().get(i);
                View companyInfoView = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_measurc_company_layout, null);
                // 付款周期
                ((TextView) companyInfoView.findViewById(R.id.payment_period_tv)).setText(StringUtils.isNotBlank(companyInfoBean.getPaymentPeriod()) ? companyInfoBean.getPaymentPeriod() : "");
                // 下游×：
                ((TextView) companyInfoView.findViewById(R.id.relationship_tv)).setText("下游" + (i + 1) + "：");
                // 下游×,公司名称
                ((TextView) companyInfoView.findViewById(R.id.company_name_tv)).setText(StringUtils.isNotBlank(companyInfoBean.getCompanyName()) ? companyInfoBean.getCompanyName() : "");

                // 显示车辆信息
                LinearLayout carInfoRootLL = (LinearLayout) companyInfoView.findViewById(R.id.cars_info_root_ll);
                carInfoRootLL.removeAllViews();

                // Cars are listed only when the business type is 1. Other types show each company
                // row with an empty car list.
                if (1 == tempData.getBusinessType() && tempData.getLower().get(i).getLowerCars() != null && !tempData.getLower().get(i).getLowerCars().isEmpty()) {

                    for (int j = 0; j < tempData.getLower().get(i).getLowerCars().size(); j++) {

                        CarInfoBean carInfoBean = tempData.getLower().get(i).getLowerCars().get(j);
                        View carView = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_measurc_car_info_layout, null);

                        // 车名
                        ((TextView) carView.findViewById(R.id.car_name_tv)).setText(carInfoBean.getPurchaseAmount() + "台" + " - " + (StringUtils.isNotBlank(carInfoBean.getCar().getSeriesName()) ? carInfoBean.getCar().getSeriesName() : "") + " " + (StringUtils.isNotBlank(carInfoBean.getCar().getGuidedPriceFormat()) ? carInfoBean.getCar().getGuidedPriceFormat() : ""));
                        // 车单价
                        String priceStr = "执行单价 " + (StringUtils.isNotBlank(carInfoBean.getActualSalesOne()) ? carInfoBean.getActualSalesOne() : "") + "元";
                        // The span covers only the last character, the trailing "元". For "执行单价
                        // 100元" that is length-1 to length. It is sized 12 in dip units because
                        // the second argument is true. EXCLUSIVE_INCLUSIVE lets text later
                        // appended at the end take the same size.
                        SpannableString styledText = new SpannableString(priceStr);
                        styledText.setSpan(new AbsoluteSizeSpan(12, true), styledText.length() - 1, styledText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ((TextView) carView.findViewById(R.id.car_price_tv)).setText(styledText);
                        carInfoRootLL.addView(carView);
                    }
                }
                companyCarsInfoLL.addView(companyInfoView);
            }
        }


        // Business type 1 shows capital cost, gross profit, downstream details and red margin
        // text. Every other type shows the service charge row instead and black margin text.
        if (1 == tempData.getBusinessType()) {
            // 资金成本
            ((TextView) contentView.findViewById(R.id.capital_cost_tv)).setText(StringUtils.isNotBlank(tempData.getCapitalCost()) ? tempData.getCapitalCost() : "");
            contentView.findViewById(R.id.capital_cost_rl).setVisibility(View.VISIBLE);
            // 毛利
            ((TextView) contentView.findViewById(R.id.gross_profit_tv)).setText(StringUtils.isNotBlank(tempData.getGrossProfit()) ? tempData.getGrossProfit() : "");
            contentView.findViewById(R.id.gross_profit_rl).setVisibility(View.VISIBLE);
            // 服务费（WK）
            contentView.findViewById(R.id.service_charge_rl).setVisibility(View.GONE);
            //  服务费开票成本（WK）
            contentView.findViewById(R.id.fwf_billing_cost_rl).setVisibility(View.VISIBLE);
            // 下游
            contentView.findViewById(R.id.lower_ll).setVisibility(View.VISIBLE);
            //  开票总成本
            ((TextView) contentView.findViewById(R.id.billing_cost_title_tv)).setText("增值开票成本（元）");
            ((TextView) contentView.findViewById(R.id.gross_margin_title_tv)).setTextColor(getColor(R.color.red2));
            ((TextView) contentView.findViewById(R.id.gross_margin_tv)).setTextColor(getColor(R.color.red2));

            //  服务费开票成本
            ((TextView) contentView.findViewById(R.id.fwf_billing_cost_tv)).setText(StringUtils.isNotBlank(tempData.getServiceBillingCost()) ? tempData.getServiceBillingCost() : "");
            //  下游尾款（WK）
            ((TextView) contentView.findViewById(R.id.lower_wk_tv)).setText(StringUtils.isNotBlank(tempData.getFinalPayment()) ? tempData.getFinalPayment() : "");
            // 车价差（WK）
            ((TextView) contentView.findViewById(R.id.lower_cars_price_difference_tv)).setText(StringUtils.isNotBlank(tempData.getCarsSpread()) ? tempData.getCarsSpread() : "");
            // 平台服务费
            ((TextView) contentView.findViewById(R.id.lower_platform_fwf_tv)).setText(StringUtils.isNotBlank(tempData.getServiceCharge()) ? tempData.getServiceCharge() : "");
            // 平台服务费如果为0，则不显示平台服务费及服务费开票成本
            if (tempData.isServiceChargeNotZero()) {
                // This overrides the earlier VISIBLE on fwf_billing_cost_rl. A zero platform
                // service charge hides both the charge row and its billing-cost row.
                contentView.findViewById(R.id.lower_platform_fwf_rl).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.fwf_billing_cost_rl).setVisibility(View.VISIBLE);
            } else {
                contentView.findViewById(R.id.lower_platform_fwf_rl).setVisibility(View.GONE);
                contentView.findViewById(R.id.fwf_billing_cost_rl).setVisibility(View.GONE);
            }

            // 如果是进口车，显示计算列表
            if (mData.isImportCar()) {
                contentView.findViewById(R.id.billing_cost_rl).setVisibility(View.GONE);
                contentView.findViewById(R.id.fwf_billing_cost_rl).setVisibility(View.GONE);
                if (tempData.isBuyCarAdvanceFundCostNotZero()) {
                    // 车款垫资成本
                    ((TextView) contentView.findViewById(R.id.buy_car_advance_fund_cost_tv)).setText(StringUtils.isNotBlank(tempData.getBuyCarAdvanceFundCost()) ? tempData.getBuyCarAdvanceFundCost() : "");
                    contentView.findViewById(R.id.buy_car_advance_fund_cost_rl).setVisibility(View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.buy_car_advance_fund_cost_rl).setVisibility(View.GONE);
                }

                if (tempData.isInvoiceCostNotZero()) {
                    // 发票垫资成本
                    ((TextView) contentView.findViewById(R.id.invoice_cost_tv)).setText(StringUtils.isNotBlank(tempData.getInvoiceCost()) ? tempData.getInvoiceCost() : "");
                    contentView.findViewById(R.id.invoice_cost_rl).setVisibility(View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.invoice_cost_rl).setVisibility(View.GONE);
                }

                if (tempData.isCarriageCostNotZero()) {
                    // 运费垫资成本
                    ((TextView) contentView.findViewById(R.id.carriage_cost_tv)).setText(StringUtils.isNotBlank(tempData.getCarriageCost()) ? tempData.getCarriageCost() : "");
                    contentView.findViewById(R.id.carriage_cost_rl).setVisibility(View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.carriage_cost_rl).setVisibility(View.GONE);
                }

                if (tempData.isInventoryCostNotZero()) {
                    // 库存成本
                    ((TextView) contentView.findViewById(R.id.inventory_cost_tv)).setText(StringUtils.isNotBlank(tempData.getInventoryCost()) ? tempData.getInventoryCost() : "");
                    contentView.findViewById(R.id.inventory_cost_rl).setVisibility(View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.inventory_cost_rl).setVisibility(View.GONE);
                }

                if (tempData.isOtherCostNotZero()) {
                    // 其他
                    ((TextView) contentView.findViewById(R.id.other_cost_tv)).setText(StringUtils.isNotBlank(tempData.getOtherCost()) ? tempData.getOtherCost() : "");
                    contentView.findViewById(R.id.other_cost_rl).setVisibility(View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.other_cost_rl).setVisibility(View.GONE);
                }

                // The import-car cost block appears only when at least one of the five costs is
                // non-zero. Otherwise it would be an empty header.
                if (tempData.isBuyCarAdvanceFundCostNotZero() || tempData.isInvoiceCostNotZero() || tempData.isCarriageCostNotZero() || tempData.isInventoryCostNotZero() || tempData.isOtherCostNotZero()) {
                    contentView.findViewById(R.id.import_car_cost_ll).setVisibility(View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.import_car_cost_ll).setVisibility(View.GONE);
                }
            } else {
                contentView.findViewById(R.id.billing_cost_rl).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.fwf_billing_cost_rl).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.import_car_cost_ll).setVisibility(View.GONE);
            }
        } else {

            // Non-type-1 orders hide the capital-cost and import-cost sections, whatever the
            // import flag says.
            contentView.findViewById(R.id.capital_cost_rl).setVisibility(View.GONE);
            contentView.findViewById(R.id.import_car_cost_ll).setVisibility(View.GONE);
            // 服务费（WK）
            ((TextView) contentView.findViewById(R.id.service_charge_tv)).setText(StringUtils.isNotBlank(tempData.getServiceCharge()) ? tempData.getServiceCharge() : "");
            // 不显示毛利
            contentView.findViewById(R.id.gross_profit_rl).setVisibility(View.GONE);
            // 服务费（WK）
            contentView.findViewById(R.id.service_charge_rl).setVisibility(View.VISIBLE);
            //  服务费开票成本（WK）
            contentView.findViewById(R.id.fwf_billing_cost_rl).setVisibility(View.GONE);
            // 下游
            contentView.findViewById(R.id.lower_ll).setVisibility(View.GONE);
            //  开票总成本
            ((TextView) contentView.findViewById(R.id.billing_cost_title_tv)).setText("开票成本（元）");
            ((TextView) contentView.findViewById(R.id.gross_margin_title_tv)).setTextColor(getColor(R.color.black));
            ((TextView) contentView.findViewById(R.id.gross_margin_tv)).setTextColor(getColor(R.color.black));

        }


        // 开票成本
        ((TextView) contentView.findViewById(R.id.billing_cost_tv)).setText(StringUtils.isNotBlank(tempData.getBillingCost()) ? tempData.getBillingCost() : "");
        // 毛利率
        ((TextView) contentView.findViewById(R.id.gross_margin_tv)).setText((StringUtils.isNotBlank(tempData.getGrossMargin()) ? tempData.getGrossMargin() : "") + "%");
        // 净利润（元）
        ((TextView) contentView.findViewById(R.id.net_profit_tv)).setText(StringUtils.isNotBlank(tempData.getNetProfit()) ? tempData.getNetProfit() : "");
        // 净利率
        ((TextView) contentView.findViewById(R.id.net_interest_rate_tv)).setText((StringUtils.isNotBlank(tempData.getNetInterestRate()) ? tempData.getNetInterestRate() : "") + "%");

        // 如果已有特批事项备注
        if (StringUtils.isNotBlank(tempData.getRemark())) {
            // 如果是同意状态
            if (2 == tempData.getNodeStatus()) {
                ((EditText) contentView.findViewById(R.id.special_permit_et)).setText(StringUtils.isNotBlank(tempData.getRemark()) ? tempData.getRemark() : "");
                // 禁用编辑
                ((EditText) contentView.findViewById(R.id.special_permit_et)).setEnabled(false);
            } else if (3 == tempData.getNodeStatus()) {
                // 如果是驳回状态
                ((EditText) contentView.findViewById(R.id.special_permit_et)).setText("无");
                // 禁用编辑
                ((EditText) contentView.findViewById(R.id.special_permit_et)).setEnabled(false);
            } else {
                ((EditText) contentView.findViewById(R.id.special_permit_et)).setEnabled(true);
            }
        } else {
            // With no remark, anything other than pending status (1) gets "无" appended and is
            // locked. Pending status keeps the field editable for the approver.
            if (1 != tempData.getNodeStatus()) {
                //  没有备注信息，并且不是待审核状态，那么就补充无
                ((EditText) contentView.findViewById(R.id.special_permit_et)).append("无");
                // 禁用编辑
                ((EditText) contentView.findViewById(R.id.special_permit_et)).setEnabled(false);
            } else {
                ((EditText) contentView.findViewById(R.id.special_permit_et)).setEnabled(true);
            }

        }

        // 显示审批区域
        contentView.findViewById(R.id.audit_area_ll).setVisibility(View.VISIBLE);
        // Every audit sub-area is hidden first, then the switch reveals only the one for the
        // current status. A status other than 1, 2 or 3 shows none of them.
        contentView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
        contentView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
        contentView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
        contentView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
        switch (tempData.getNodeStatus()) {
            // The agree and reject handlers are attached only in pending status, so finished nodes
            // have no active buttons.
            case 1:     // 待审核
                // 同意
                contentView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The field is looked up through the activity, not contentView. This finds
                        // it only after contentView has been added to mNodeAreaRL, which happens
                        // at the end of this method. If the lookup fails, the remark becomes an
                        // empty string.
                        String specialPermit = StringUtils.trim(findViewById(R.id.special_permit_et) != null && ((EditText) findViewById(R.id.special_permit_et)).getText() != null ? ((EditText) findViewById(R.id.special_permit_et)).getText().toString() : "");
                        // Stored on the current mData before the request. calculateAuditFun reads
                        // this value back for status 2.
                        mData.getCalculate().setSpecialermitRemark(specialPermit);
                        calculateAuditFun(2);

                    }
                });
                // 驳回
                contentView.findViewById(R.id.rejected_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is pre-filled with the existing reject remark. The new text
                        // is saved onto the calculate data before the request is sent with status
                        // 3.
                        showRejectMsgDialog(null, mData.getCalculate().getRemark(), null, new OnInputDialogConfirmListener() {
                            @Override
                            public void onConfirm(String text) {
                                mData.getCalculate().setRemark(text);
                                calculateAuditFun(3);
                            }
                        });


                    }
                });
                // Only pending status shows the agree and reject buttons.
                contentView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                break;
            case 2:     // 同意
                contentView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                break;
            case 3:     // 驳回
                // A blank reject remark leaves the layout's default message text in place.
                if (StringUtils.isNotBlank(tempData.getRemark())) {
                    ((TextView) contentView.findViewById(R.id.agree_result_rejected_msg_tv)).setText(tempData.getRemark());
                }
                contentView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                break;
        }

        // Added last, so the view is fully populated before it is attached.
        mNodeAreaRL.addView(contentView);


    }

    /**
     * 计算节点-审批是否通过
     **/
    private void calculateAuditFun(int status) {

        // The loading view is dismissed in both the success and error callbacks. Removing either
        // call would leave it on screen.
        showLoadingView(false);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("order_id", mData.getId());
        // Uses the activity's mNodeType field, not the node type carried by the calculate data.
        paramMap.put("node_type", mNodeType + "");
        // mData and its calculate data must be non-null here. Neither is checked in this method.
        paramMap.put("handle_rank", mData.getCalculate().getHandleRank() + "");
        paramMap.put("node_status", status + "");

        // Agree (2) sends the special-permit remark; any other status sends the reject remark. A
        // blank or null result becomes "", so the "remark" key is always present in the request.
        String remark = "";
        if (2 == status) {
            if (StringUtils.isNotBlank(mData.getCalculate().getSpecialermitRemark())) {
                remark = mData.getCalculate().getSpecialermitRemark();
            }
        } else {
            remark = mData.getCalculate().getRemark();
        }
        if (StringUtils.isNotBlank(remark)) {
            paramMap.put("remark", remark);
        } else {
            paramMap.put("remark", "");
        }


        GsonRequest<BaseJsonBean> request = new GsonRequest<BaseJsonBean>(PlanDetailActivity.this, Request.Method.POST,
                "/api/order/audit", BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {
            @Override
            public void onResponse(BaseJsonBean response) {


                // The toast shows whatever message the server returned. The follow-up handling
                // runs on every delivered response.
                AppUtils.showToast(getApplicationContext(), response.getMessage());
                dismissLoadingView();

                // 成功，进行内部处理
                calculateAuditFinishFun();
            }
        }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError volleyError) {
                dismissLoadingView();
            }
        }, paramMap, null);

        // Requests are queued under sVolleyTag, which is the empty string.
        VolleyRequestQueueManager.getInstance().addRequest(PlanDetailActivity.this, request, sVolleyTag);
    }

    /**
     * A new dialog replaces the field on every call. Only the confirm and cancel buttons reset the
     * field to null. A blank title falls back to the special-permit prompt.
     */
    private void showSpecialPermitDialog(String title, String msg, String tips, final OnInputDialogConfirmListener listener) {
        mSpecialPermitDialog = new Dialog(this, R.style.cornersDialog);
        mSpecialPermitDialog.setCancelable(true);
        mSpecialPermitDialog.setCanceledOnTouchOutside(true);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_reject_msg_layout, null);
        if(StringUtils.isNotBlank(title)) {
            ((TextView)view.findViewById(R.id.title_tv)).setText(title);
        } else {
            ((TextView)view.findViewById(R.id.title_tv)).setText("输入特批申请原因");
        }
        if(StringUtils.isNotBlank(tips)) {
            ((TextView)view.findViewById(R.id.tip_tv)).setText(tips);
        } else {
            ((TextView)view.findViewById(R.id.tip_tv)).setText("");
        }
        ((EditText)view.findViewById(R.id.content_et)).setText("");
        if(StringUtils.isNotBlank(msg)) {
            ((EditText)view.findViewById(R.id.content_et)).append(msg);
        }
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener) {
                    // The listener gets the trimmed text, which may be empty, and it runs before
                    // the dialog is dismissed.
                    listener.onConfirm(((EditText) view.findViewById(R.id.content_et)).getText().toString().trim());
                }
                if(null != mSpecialPermitDialog) {
                    if(mSpecialPermitDialog.isShowing()) {
                        mSpecialPermitDialog.dismiss();
                    }
                    mSpecialPermitDialog = null;
                }
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mSpecialPermitDialog) {
                    if(mSpecialPermitDialog.isShowing()) {
                        mSpecialPermitDialog.dismiss();
                    }
                    mSpecialPermitDialog = null;
                }
            }
        });
        mSpecialPermitDialog.setContentView(view);
        mSpecialPermitDialog.show();
        // Width and height are set to wrap content after show(), so the dialog window takes the
        // size of its layout.
        WindowManager.LayoutParams params = mSpecialPermitDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mSpecialPermitDialog .getWindow().setAttributes(params);

        // The soft keyboard is opened for the input field once the dialog is on screen.
        AppUtils.showSoftInput(getApplicationContext(), (EditText)view.findViewById(R.id.content_et));
    }

    private void initViewFormDataProject() {
        // The node area is rebuilt from scratch on every call, so repeated refreshes do not stack
        // views. mData must be set before this runs.
        mNodeAreaRL.removeAllViews();

        // With no project, the whole area is hidden and no tip or audit controls are shown.
        if(null == mData.getProject()) {
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        } else {
            mNodeAreaRL.setVisibility(View.VISIBLE);
        }

        OrderDetailBean.OrderDetailDataProjectDataBean project = mData.getProject();

        // 提示
        showTipFun(project.getNodeStatus(), project.getNodeType(), project.getHandleRank());

        // 显示
        View view = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_project_layout, null);

        ((TextView)view.findViewById(R.id.node_name_tv)).setText(project.getName() + " - " + project.getBusinessTypeName());
        if(StringUtils.isNotBlank(project.getIntervalTime())) {
            ((TextView)view.findViewById(R.id.stranded_time_tv)).setText(project.getIntervalTime());
            view.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }

        if(StringUtils.isNotBlank(project.getUpperCompanyName())) {
            ((TextView) view.findViewById(R.id.company_name_tv)).setText(project.getUpperCompanyName());
        }
        if(StringUtils.isNotBlank(project.getGrossMargin())) {
            ((TextView) view.findViewById(R.id.gross_margin_tv)).setText(project.getGrossMargin() + "%");
        }
        if(StringUtils.isNotBlank(project.getAdvance())) {
            // The unit is always the last character, so the 12dip size covers only it and bold
            // covers the number. For "1500元" (length 5), the size span is [4,5) and bold is [0,4).
            SpannableString ss = new SpannableString(project.getAdvance() + "元");
            ss.setSpan(new AbsoluteSizeSpan(12, true), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) view.findViewById(R.id.advance_tv)).setText(ss);
        }
        if(StringUtils.isNotBlank(project.getNetProfit())) {
            SpannableString ss = new SpannableString(project.getNetProfit() + "元");
            ss.setSpan(new AbsoluteSizeSpan(12, true), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) view.findViewById(R.id.net_profit_tv)).setText(ss);
        }
        if(StringUtils.isNotBlank(project.getAveragePaymentPeriod())) {
            SpannableString ss = new SpannableString(project.getAveragePaymentPeriod() + "天");
            ss.setSpan(new AbsoluteSizeSpan(12, true), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) view.findViewById(R.id.payback_periods_tv)).setText(ss);
        }
        if(StringUtils.isNotBlank(project.getPurchaseTotal())) {
            ((TextView) view.findViewById(R.id.purchase_total_tv)).setText(project.getPurchaseTotal());
        }
        if(StringUtils.isNotBlank(project.getSellTotal())) {
            ((TextView) view.findViewById(R.id.sell_total_tv)).setText(project.getSellTotal());
        }
        if(StringUtils.isNotBlank(project.getCalculateRemark())) {
            ((TextView) view.findViewById(R.id.calculate_remark_tv)).setText(project.getCalculateRemark());
            view.findViewById(R.id.calculate_remark_ll).setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.calculate_remark_tv)).setText("无");
            view.findViewById(R.id.calculate_remark_ll).setVisibility(View.GONE);
        }

        // Every audit section is hidden first, and the switch then shows only the ones for the
        // current status. A status outside 1–3 leaves the audit area visible but empty.
        view.findViewById(R.id.audit_area_ll).setVisibility(View.VISIBLE);
        view.findViewById(R.id.audit_ll).setVisibility(View.GONE);
        view.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
        view.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
        view.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);

        switch (project.getNodeStatus()) {
            // 待审核
            case 1: {
                view.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        projectAuditFun(2);
                    }
                });
                view.findViewById(R.id.rejected_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current remark pre-fills the reject dialog. onConfirm must store the
                        // text before calling projectAuditFun(3), because that method reads the
                        // remark back from the project when it builds the request.
                        showRejectMsgDialog(null, mData.getProject().getRemark(), null, new OnInputDialogConfirmListener() {
                            @Override
                            public void onConfirm(String msg) {
                                // 保存
                                mData.getProject().setRemark(msg);
                                // 驳回
                                projectAuditFun(3);
                            }
                        });
                    }
                });
                view.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                break;
            }
            // 已通过
            case 2: {
                view.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
                view.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                break;
            }
            // 已驳回
            case 3: {
                if(StringUtils.isNotBlank(project.getRemark())) {
                    ((TextView)view.findViewById(R.id.agree_result_rejected_msg_tv)).setText(project.getRemark());
                }
                view.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.VISIBLE);
                view.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                break;
            }
            default: {
                break;
            }
        }

        mNodeAreaRL.addView(view);
    }

    /**
     * 方案审核
     * @param nodeStatus 审核结果：2 通过 / 3 驳回
     */
    private void projectAuditFun(int nodeStatus) {
        showLoadingView(false);
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("order_id", mData.getId());
        // node_type comes from mNodeType, not from project.getNodeType().
        postParams.put("node_type", "" + mNodeType);
        postParams.put("handle_rank", "" + mData.getProject().getHandleRank());
        postParams.put("node_status", "" + nodeStatus);
        // A remark is sent only with a rejection (3). Approval always posts an empty remark, even
        // if one is stored.
        if (3 == nodeStatus) {
            String rejectMsg = StringUtils.isNotBlank(mData.getProject().getRemark()) ? mData.getProject().getRemark() : "";
            postParams.put("remark", rejectMsg);
        } else {
            postParams.put("remark", "");
        }

        GsonRequest<BaseJsonBean> mGsonRequest = new GsonRequest<BaseJsonBean>(this,
                Request.Method.POST,
                "/api/order/audit",
                BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {
            @Override
            public void onResponse(BaseJsonBean mData) {
                AppUtils.showToast(getApplicationContext(), mData.getMessage());
                // The loading view is dismissed on both success and error, so every path out of
                // the request clears it.
                dismissLoadingView();

                // 审核成功，刷新界面
                projectAuditFinishFun();
            }
        }, new GsonErrorListener(this) {

            @Override
            public void onGsonErrorRespinse(VolleyError volleyError) {
                dismissLoadingView();
            }

        }, postParams, null);
        // The request is queued under sVolleyTag, which defaults to the empty string.
        VolleyRequestQueueManager.getInstance().addRequest(
                this, mGsonRequest,
                sVolleyTag);
    }

    /**
     * Message 1000 carries the handle rank as a string. The local broadcast is sent right after
     * the message is queued.
     */
    private void projectAuditFinishFun() {
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = "" + mData.getProject().getHandleRank();
        mHandler.sendMessage(msg);

        // 发送本地广播
        sendAppLocalBroadcastFun();
    }

    /**
     * 包含重新发起合同修改
     */
    private void initViewFormDataContractAmendment() {
        // Cleared first because the rejected_tv handler calls this method again to rebuild.
        // Without it a second node view would stack on the first.
        mNodeAreaRL.removeAllViews();
        // With no revision the tip is cleared with -1 for all three values, and the area is hidden
        // rather than left empty.
        if (mData.getRevision() == null) {
            showTipFun(-1, -1, -1);
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }
        mNodeAreaRL.setVisibility(View.VISIBLE);

        // 整个修改合同数据
        final OrderDetailBean.OrderDetailDataRevisionDataBean revisionData = mData.getRevision();
        // The tip follows node status, node type and handle rank, the same three values that drive
        // the layout below.
        showTipFun(revisionData.getNodeStatus(), revisionData.getNodeType(), revisionData.getHandleRank()); // 流程通知

        // 绘制view布局
        View nodeView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_contract_amendment_layout, null);
        ((TextView) nodeView.findViewById(R.id.node_name_tv)).setText(revisionData.getName() + " - " + revisionData.getBusinessTypeName());
        // 滞留时间
        if (StringUtils.isNotBlank(revisionData.getIntervalTime())) {
            ((TextView) nodeView.findViewById(R.id.stranded_time_tv)).setText(revisionData.getIntervalTime());
            nodeView.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            nodeView.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }

        // 上下游公司列表
        LinearLayout root2LL = nodeView.findViewById(R.id.companys_root_ll);
        // Each row is added below, so this clears anything the layout declares before rows are
        // appended.
        root2LL.removeAllViews(); // 先清空所有元素

        // 1.上游布局
        if (revisionData.getUpper() != null) {
            // Inflated with a null parent, so the row root's layout_ attributes are not applied.
            View view = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_contract_amendment_company_layout, null);
            // 上游
            view.findViewById(R.id.agreement_ll).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.relationship_tv)).setText("上游：");
            // 业务类型：1采购
            if (1 == revisionData.getBusinessType()) {
                ((TextView) view.findViewById(R.id.contract_number_title_tv)).setText("采购合同：");
                // The title text is still set because the "update" branch makes this TextView
                // visible again. Otherwise the icon stands in for it.
                view.findViewById(R.id.contract_number_title_tv).setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_caigou);
            } else {
                if (1 == revisionData.getServiceChargeCompanyType()) {
                    ((ImageView) view.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_daixiao);
                } else {
                    ((ImageView) view.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_daigou);
                }
            }
            // 公司姓名
            if (StringUtils.isNotBlank(revisionData.getUpper().getCompanyName())) {
                ((TextView) view.findViewById(R.id.company_name_tv)).setText(revisionData.getUpper().getCompanyName());
            }
            // 合同编号
            if (StringUtils.isNotBlank(revisionData.getUpper().getContractNumber())) {
                ((TextView) view.findViewById(R.id.contract_number_tv)).setText(revisionData.getUpper().getContractNumber());
            }
            //浏览和上传附件
            view.findViewById(R.id.browse_ll).setTag(revisionData.getUpper());
            view.findViewById(R.id.browse_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Handlers read mData.getRevision() when clicked, not the captured
                    // revisionData. They follow whatever mData holds at that moment.
                    final CompanyInfoBean clickData = (CompanyInfoBean) view.getTag();
                    if (clickData != null) {
                        // Edit-style browsing (extra null and "2" arguments) needs all four: not
                        // compliance rank 5, status 3 rejected, handle type "update", and not
                        // re-editing. Any other mix opens plain viewing.
                        if (5 != mData.getRevision().getHandleRank() && 3 == mData.getRevision().getNodeStatus()
                                && StringUtils.equals(mData.getRevision().getContractHandleType(), "update")
                                && !mData.getRevision().isRejectedUpdate()) { // 修改合同
                            goAttachmentFun(mData.getId(), "5", "0", clickData.getCompanyId(), "revision_annex", null, "2");
                        } else { // 查看附件
                            goAttachmentFun(mData.getId(), "5", "0", clickData.getCompanyId(), "revision_annex");
                        }
                    }
                }
            });

            // Rank 5 is compliance review. It only browses, never uploads, for both contract and
            // trade annex.
            if (5 == revisionData.getHandleRank()) { // 合规审核才显示浏览
                view.findViewById(R.id.browse_ll).setVisibility(View.VISIBLE);
                view.findViewById(R.id.upload_ll).setVisibility(View.GONE);
            } else {
                // Any handle type other than "update" is treated as confirm-only viewing.
                if (!StringUtils.equals(revisionData.getContractHandleType(), "update")) { // 确认-查看附件
                    /** 确认-查看附件 **/
                    view.findViewById(R.id.contract_number_title_iv).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.contract_number_title_tv).setVisibility(View.GONE);
                    view.findViewById(R.id.operate_0_tv).setVisibility(View.GONE);

                    view.findViewById(R.id.operate_0_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.browse_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.upload_ll).setVisibility(View.GONE);
                } else { // 修改合同
                    view.findViewById(R.id.contract_number_title_iv).setVisibility(View.GONE);
                    view.findViewById(R.id.contract_number_title_tv).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.operate_0_tv).setVisibility(View.VISIBLE);

                    // 如果有数据：那么需要设置修改后的附件
                    if (StringUtils.isNotBlank(revisionData.getUpper().getContent())) {
                        // Gson returns null for a JSON null literal, hence the check below.
                        // Malformed content throws and is not caught here.
                        SubmitRevisionContentBean submitRevisionContentBean = new Gson().fromJson(revisionData.getUpper().getContent(), SubmitRevisionContentBean.class);
                        if (submitRevisionContentBean != null) {
                            revisionData.getUpper().setRevisionAnnex(submitRevisionContentBean.getRevisionAnnex());
                        }
                    }

                    /** 修改合同 **/                    // 设置 绿框 true(有数据&&有附件&&不为重新修改状态)
                    if (StringUtils.isNotBlank(revisionData.getUpper().getContent()) && StringUtils.isNotBlank(revisionData.getUpper().getRevisionAnnex()) && !revisionData.isRejectedUpdate()) {
                        view.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) view.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) view.findViewById(R.id.upload_tv)).setText("已上传附件");
                        ((TextView) view.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
                    } else {// 设置 蓝框 true(无数据)
                        // Clears the annex on the shared bean, not just the view. It is restored
                        // from content the next time this method parses it.
                        revisionData.getUpper().setRevisionAnnex(null);
                        view.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                        ((ImageView) view.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_upload_blue);
                        ((TextView) view.findViewById(R.id.upload_tv)).setText("上传附件");
                        ((TextView) view.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.blue19));
                    }

                    // 上传附件
                    view.findViewById(R.id.upload_ll).setTag(revisionData.getUpper());
                    // 节点状态：1待审核，2已通过，3已拒绝
                    if (1 == revisionData.getNodeStatus() || revisionData.isRejectedUpdate()) { // 待审核 || （重新传附件–选择上传）
                        view.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean clickData = (CompanyInfoBean) view.getTag();
                                if (clickData != null) {
                                    // The first argument is comma-separated. Comparing the three
                                    // upload calls: the second field is 1 for upper and 2 for
                                    // lower, the third is the lower index (0 for upper), and the
                                    // fourth is 1 with revision_annex and 2 with
                                    // revision_trade_annex. Lower row 3's trade annex gives
                                    // "5,2,3,2".
                                    goOrderUploadFun("5,1,0,1", mData.getId(), "5", mData.getRevision().getHandleRank() + "", clickData.getCompanyId(), "revision_annex");
                                }
                            }
                        });
                    } else { // 查看附件
                        view.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean clickData = (CompanyInfoBean) view.getTag();
                                if (clickData != null) {
                                    goAttachmentFun(mData.getId(), "5", mData.getRevision().getHandleRank() + "", clickData.getCompanyId(), "revision_annex");
                                }
                            }
                        });
                    }

                    view.findViewById(R.id.operate_0_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.browse_ll).setVisibility(View.GONE);
                    view.findViewById(R.id.upload_ll).setVisibility(View.VISIBLE);

                    // Must run after the upload setup above. It overrides those visibilities so a
                    // rejected node that is not being re-edited shows only the view-only browse
                    // button.
                    if (3 == revisionData.getNodeStatus() && !revisionData.isRejectedUpdate()) { // 已拒绝且不重新修改合同(此时可以看到传的附件文件)
                        /** 确认-查看附件 **/
                        view.findViewById(R.id.contract_number_title_iv).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.contract_number_title_tv).setVisibility(View.GONE);
                        view.findViewById(R.id.operate_0_tv).setVisibility(View.GONE);

                        view.findViewById(R.id.operate_0_ll).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.browse_ll).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.upload_ll).setVisibility(View.GONE);
                    }
                }
            }
            // The upper row always comes first, before any lower rows.
            root2LL.addView(view);
        }

        // 2.下游视图
        if (revisionData.getLower() != null && !revisionData.getLower().isEmpty()) {
            // One row per lower company, in list order. Its position is reused as the upload tag
            // and in the upload code.
            for (int i = 0; i < revisionData.getLower().size(); i++) {
                final CompanyInfoBean clickData = revisionData.getLower().get(i);
                View view = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_contract_amendment_company_layout, null);
                // 下游
                ((TextView) view.findViewById(R.id.relationship_tv)).setText("下游：");
                // 业务类型：1采购
                if (1 == revisionData.getBusinessType()) {
                    ((TextView) view.findViewById(R.id.contract_number_title_tv)).setText("销售合同：");
                    ((TextView) view.findViewById(R.id.agreement_contract_number_title_tv)).setText("贸易合同：");
                    // For purchase both title texts are hidden and the sales icon is used. The
                    // "update" branch shows them again.
                    view.findViewById(R.id.contract_number_title_tv).setVisibility(View.GONE);
                    view.findViewById(R.id.agreement_contract_number_title_tv).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_xiaoshou);
                    // 显示协议相关布局
                    view.findViewById(R.id.agreement_ll).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.agreement_contract_number_tv)).setText(StringUtils.isNotBlank(clickData.getTradeNumber()) ? clickData.getTradeNumber() : "");
                } else {
                    if (1 == revisionData.getServiceChargeCompanyType()) {
                        ((ImageView) view.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_daixiao);
                    } else {
                        ((ImageView) view.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_daigou);
                    }
                    // 隐藏贸易合同协议布局
                    view.findViewById(R.id.agreement_ll).setVisibility(View.GONE);
                }
                // 公司姓名
                if (StringUtils.isNotBlank(clickData.getCompanyName())) {
                    ((TextView) view.findViewById(R.id.company_name_tv)).setText(clickData.getCompanyName());
                }
                // 合同编号
                if (StringUtils.isNotBlank(clickData.getContractNumber())) {
                    ((TextView) view.findViewById(R.id.contract_number_tv)).setText(clickData.getContractNumber());
                }
                //浏览和上传附件
                view.findViewById(R.id.browse_ll).setTag(clickData);
                view.findViewById(R.id.browse_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final CompanyInfoBean clickData = (CompanyInfoBean) view.getTag();
                        if (clickData != null) {
                            if (5 != mData.getRevision().getHandleRank() && 3 == mData.getRevision().getNodeStatus()
                                    && StringUtils.equals(mData.getRevision().getContractHandleType(), "update")
                                    && !mData.getRevision().isRejectedUpdate()) { // 修改合同
                                goAttachmentFun(mData.getId(), "5", "0", clickData.getCompanyId(), "revision_annex", null, "2");
                            } else { // 查看附件
                                goAttachmentFun(mData.getId(), "5", "0", clickData.getCompanyId(), "revision_annex");
                            }
                        }
                    }
                });
                // The trade agreement browse button shares the row's bean but opens
                // revision_trade_annex.
                view.findViewById(R.id.agreement_browse_ll).setTag(clickData);
                view.findViewById(R.id.agreement_browse_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final CompanyInfoBean clickData = (CompanyInfoBean) view.getTag();
                        if (clickData != null) {
                            if (5 != mData.getRevision().getHandleRank() && 3 == mData.getRevision().getNodeStatus()
                                    && StringUtils.equals(mData.getRevision().getContractHandleType(), "update")
                                    && !mData.getRevision().isRejectedUpdate()) { // 修改合同
                                goAttachmentFun(mData.getId(), "5", "0", clickData.getCompanyId(), "revision_trade_annex", null, "2");
                            } else { // 查看附件
                                goAttachmentFun(mData.getId(), "5", "0", clickData.getCompanyId(), "revision_trade_annex");
                            }
                        }
                    }
                });

                // Compliance hides upload for both the contract and the trade agreement.
                if (5 == revisionData.getHandleRank()) { // 合规审核才显示浏览
                    view.findViewById(R.id.browse_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.upload_ll).setVisibility(View.GONE);

                    view.findViewById(R.id.agreement_browse_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.agreement_upload_ll).setVisibility(View.GONE);
                } else {
                    if (!StringUtils.equals(revisionData.getContractHandleType(), "update")) { // 确认-查看附件
                        /** 确认-查看附件 **/
                        view.findViewById(R.id.contract_number_title_iv).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.contract_number_title_tv).setVisibility(View.GONE);
                        view.findViewById(R.id.operate_0_tv).setVisibility(View.GONE);

                        /** 贸易合同 **/
                        view.findViewById(R.id.agreement_contract_number_title_iv).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.agreement_contract_number_title_tv).setVisibility(View.GONE);
                        view.findViewById(R.id.agreement_operate_0_tv).setVisibility(View.GONE);

                        view.findViewById(R.id.operate_0_ll).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.browse_ll).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.upload_ll).setVisibility(View.GONE);

                        view.findViewById(R.id.agreement_operate_0_ll).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.agreement_browse_ll).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.agreement_upload_ll).setVisibility(View.GONE);
                    } else { // 修改合同
                        view.findViewById(R.id.contract_number_title_iv).setVisibility(View.GONE);
                        view.findViewById(R.id.contract_number_title_tv).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.operate_0_tv).setVisibility(View.VISIBLE);
                        // 贸易合同
                        view.findViewById(R.id.agreement_contract_number_title_iv).setVisibility(View.GONE);
                        view.findViewById(R.id.agreement_contract_number_title_tv).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.agreement_operate_0_tv).setVisibility(View.VISIBLE);

                        // 如果有数据：那么需要设置修改后的附件
                        if (StringUtils.isNotBlank(clickData.getContent())) {
                            // Both annexes for this row come from the same content JSON.
                            SubmitRevisionContentBean submitRevisionContentBean = new Gson().fromJson(clickData.getContent(), SubmitRevisionContentBean.class);
                            if (submitRevisionContentBean != null) {
                                clickData.setRevisionAnnex(submitRevisionContentBean.getRevisionAnnex());
                                clickData.setRevisionTradeAnnex(submitRevisionContentBean.getRevisionTradeAnnex());
                            }
                        }

                        /** 修改合同 <- clickData.getRevisionAnnex()**/                        // 设置 绿框 true(有附件&&不为重新修改状态)
                        if (StringUtils.isNotBlank(clickData.getRevisionAnnex()) && !revisionData.isRejectedUpdate()) {
                            view.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                            ((ImageView) view.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_uploaded);
                            ((TextView) view.findViewById(R.id.upload_tv)).setText("已上传附件");
                            ((TextView) view.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
                        } else {// 设置 蓝框 true(无数据)
                            // Keeps the bean in step with the blue "not uploaded" state. It is
                            // re-parsed from content on rebuild.
                            clickData.setRevisionAnnex(null);
                            view.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                            ((ImageView) view.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_upload_blue);
                            ((TextView) view.findViewById(R.id.upload_tv)).setText("上传附件");
                            ((TextView) view.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.blue19));
                        }
                        // 上传附件
                        view.findViewById(R.id.upload_ll).setTag(i);
                        // 节点状态：1待审核，2已通过，3已拒绝
                        if (1 == revisionData.getNodeStatus() || revisionData.isRejectedUpdate()) { // 待审核 || （重新传附件–选择上传）
                            view.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int index = (int) view.getTag();
                                    // Uses the clicked index rather than the loop variable. The
                                    // fourth field 1 pairs with revision_annex.
                                    goOrderUploadFun("5,2," + index + ",1", mData.getId(), "5", mData.getRevision().getHandleRank() + "", mData.getRevision().getLower().get(index).getCompanyId(), "revision_annex");
                                }
                            });
                        } else { // 查看附件
                            view.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int index = (int) view.getTag();
                                    goAttachmentFun(mData.getId(), "5", mData.getRevision().getHandleRank() + "", mData.getRevision().getLower().get(index).getCompanyId(), "revision_annex");
                                }
                            });
                        }

                        view.findViewById(R.id.operate_0_ll).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.browse_ll).setVisibility(View.GONE);
                        view.findViewById(R.id.upload_ll).setVisibility(View.VISIBLE);

                        /** 贸易合同 <- clickData.getRevisionTradeAnnex()**/                        // 设置 绿框 true(有附件&&不为重新修改状态)
                        if (StringUtils.isNotBlank(clickData.getRevisionTradeAnnex()) && !revisionData.isRejectedUpdate()) {
                            view.findViewById(R.id.agreement_upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                            ((ImageView) view.findViewById(R.id.agreement_upload_iv)).setImageResource(R.drawable.ic_uploaded);
                            ((TextView) view.findViewById(R.id.agreement_upload_tv)).setText("已上传附件");
                            ((TextView) view.findViewById(R.id.agreement_upload_tv)).setTextColor(getColor(R.color.green3));
                        } else {// 设置 蓝框 true(无数据)
                            // Same reset for the trade annex. Each annex keeps its own state.
                            clickData.setRevisionTradeAnnex(null);
                            view.findViewById(R.id.agreement_upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                            ((ImageView) view.findViewById(R.id.agreement_upload_iv)).setImageResource(R.drawable.ic_upload_blue);
                            ((TextView) view.findViewById(R.id.agreement_upload_tv)).setText("上传附件");
                            ((TextView) view.findViewById(R.id.agreement_upload_tv)).setTextColor(getColor(R.color.blue19));
                        }
                        // 上传附件
                        view.findViewById(R.id.agreement_upload_ll).setTag(i);
                        // 节点状态：1待审核，2已通过，3已拒绝
                        if (1 == revisionData.getNodeStatus() || revisionData.isRejectedUpdate()) { // 待审核 || （重新传附件–选择上传）
                            view.findViewById(R.id.agreement_upload_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int index = (int) view.getTag();
                                    // Fourth field 2 pairs with revision_trade_annex for the same
                                    // row index.
                                    goOrderUploadFun("5,2," + index + ",2", mData.getId(), "5", mData.getRevision().getHandleRank() + "", mData.getRevision().getLower().get(index).getCompanyId(), "revision_trade_annex");
                                }
                            });
                        } else { // 查看附件
                            view.findViewById(R.id.agreement_upload_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int index = (int) view.getTag();
                                    goAttachmentFun(mData.getId(), "5", mData.getRevision().getHandleRank() + "", mData.getRevision().getLower().get(index).getCompanyId(), "revision_trade_annex");
                                }
                            });
                        }

                        view.findViewById(R.id.agreement_operate_0_ll).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.agreement_browse_ll).setVisibility(View.GONE);
                        view.findViewById(R.id.agreement_upload_ll).setVisibility(View.VISIBLE);

                        // As for the upper row, this must follow the upload setup so that it can
                        // switch both contract and trade areas back to view-only.
                        if (3 == revisionData.getNodeStatus() && !revisionData.isRejectedUpdate()) { // 已拒绝且不重新修改合同(此时可以看到传的附件文件)
                            /** 确认-查看附件 **/
                            view.findViewById(R.id.contract_number_title_iv).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.contract_number_title_tv).setVisibility(View.GONE);
                            view.findViewById(R.id.operate_0_tv).setVisibility(View.GONE);

                            /** 贸易合同 **/
                            view.findViewById(R.id.agreement_contract_number_title_iv).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.agreement_contract_number_title_tv).setVisibility(View.GONE);
                            view.findViewById(R.id.agreement_operate_0_tv).setVisibility(View.GONE);

                            view.findViewById(R.id.operate_0_ll).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.browse_ll).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.upload_ll).setVisibility(View.GONE);

                            view.findViewById(R.id.agreement_operate_0_ll).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.agreement_browse_ll).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.agreement_upload_ll).setVisibility(View.GONE);
                        }
                    }
                }
                root2LL.addView(view);
            }
        }

        // 显示操作区域
        nodeView.findViewById(R.id.audit_area_ll).setVisibility(View.VISIBLE);
        // 操作部分
        nodeView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
        // 执行结果
        nodeView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
        // Every result and input area starts hidden. The branches below turn on only what their
        // state needs, so layout defaults do not leak through.
        nodeView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
        nodeView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
        // 节点执行结果
        nodeView.findViewById(R.id.node_agree_result_ll).setVisibility(View.GONE);
        nodeView.findViewById(R.id.node_agree_result_rejected_ll).setVisibility(View.GONE);
        // 修改理由、拒绝理由 输入框
        nodeView.findViewById(R.id.input_amend_ll).setVisibility(View.GONE);
        nodeView.findViewById(R.id.input_reject_ll).setVisibility(View.GONE);

        // 事务-合同是否需要修改
        if (5 == revisionData.getHandleRank()) { // 合规
            nodeView.findViewById(R.id.node_agree_result_ll).setVisibility(View.VISIBLE);
            nodeView.findViewById(R.id.node_agree_result_rejected_ll).setVisibility(View.VISIBLE);
            ((TextView) nodeView.findViewById(R.id.node_agree_result_rejected_title_tv)).setText("修改合同原因");
            ((TextView) nodeView.findViewById(R.id.node_agree_result_rejected_msg_tv)).setText(StringUtils.isNotBlank(revisionData.getAmendingRemark()) ? revisionData.getAmendingRemark() : "");
            // 拒绝理由输入框
            nodeView.findViewById(R.id.input_reject_ll).setVisibility(View.VISIBLE);
            // 操作 同意 拒绝
            ((TextView) nodeView.findViewById(R.id.agree_tv)).setText("同意");
            ((TextView) nodeView.findViewById(R.id.rejected_tv)).setText("驳回");
        } else {
            // Confirm mode offers confirm or start editing the contract. Listeners come from the
            // switch below.
            if (!StringUtils.equals(revisionData.getContractHandleType(), "update")) { // 确认-查看附件
                // 操作 确认 修改合同
                ((TextView) nodeView.findViewById(R.id.agree_tv)).setText("确认");
                ((TextView) nodeView.findViewById(R.id.rejected_tv)).setText("修改合同");
            } else { // 修改合同
                // Edit mode shows the amend reason input, with confirm and cancel.
                nodeView.findViewById(R.id.node_agree_result_ll).setVisibility(View.VISIBLE);
                nodeView.findViewById(R.id.input_amend_ll).setVisibility(View.VISIBLE);
                // 操作 确认 取消
                ((TextView) nodeView.findViewById(R.id.agree_tv)).setText("确认");
                ((TextView) nodeView.findViewById(R.id.rejected_tv)).setText("取消");

                // 已拒绝：显示驳回理由
                if (3 == revisionData.getNodeStatus()) {
                    ((TextView) nodeView.findViewById(R.id.node_agree_result_rejected_title_tv)).setText("驳回合同理由");
                    ((TextView) nodeView.findViewById(R.id.node_agree_result_rejected_msg_tv)).setText(StringUtils.isNotBlank(revisionData.getRejectedRemark()) ? revisionData.getRejectedRemark() : "");
                    // 执行结果
                    nodeView.findViewById(R.id.node_agree_result_ll).setVisibility(View.VISIBLE);
                    nodeView.findViewById(R.id.node_agree_result_rejected_ll).setVisibility(View.VISIBLE);
                    // A rejected node shows the rejection reason in place of the amend input.
                    nodeView.findViewById(R.id.input_amend_ll).setVisibility(View.GONE);

                    // 判断是否为修改合同状态：否，只有一个修改合同的按钮 （重新点击修改合同–重新修改合同–需要传附件）
                    if (revisionData.isRejectedUpdate()) {
                        nodeView.findViewById(R.id.agree_tv).setVisibility(View.VISIBLE);
                        nodeView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                contractAmendmentAuditFun(2);
                            }
                        });
                    } else {
                        ((TextView) nodeView.findViewById(R.id.rejected_tv)).setText("修改合同");
                        nodeView.findViewById(R.id.agree_tv).setVisibility(View.GONE);
                        // The cast requires rejected_tv's parent to be a LinearLayout. The weight
                        // of 2 lets the single remaining button take the space agree_tv gave up.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nodeView.findViewById(R.id.rejected_tv).getLayoutParams();
                        layoutParams.weight = 2;
                        nodeView.findViewById(R.id.rejected_tv).setLayoutParams(layoutParams);
                    }
                    // Set only for status 3. The switch below does not set listeners in case 3, so
                    // this one stays.
                    nodeView.findViewById(R.id.rejected_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            revisionData.setRejectedUpdate(!revisionData.isRejectedUpdate());
                            // The only way back into this method after the first build. Toggling
                            // the flag and rebuilding re-reads content into the beans, so annexes
                            // cleared while re-editing come back when the toggle is undone.
                            initViewFormDataContractAmendment();
                        }
                    });
                }
            }
        }

        // 按节点状态设置操作
        switch (revisionData.getNodeStatus()) {
            case 1: // 待审核
                // Compliance agree sends 2 and reject sends 3 to the affairs audit, after reading
                // the reject reason.
                if (5 == revisionData.getHandleRank()) { // 合规
                    nodeView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 同意
                            contractAmendmentAffairsAuditFun(2);
                        }
                    });
                    nodeView.findViewById(R.id.rejected_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String rejectRemark = "";
                            // Looked up on the activity, not nodeView, at click time. By then
                            // nodeView is attached, so the field the user typed in is found.
                            if (null != findViewById(R.id.input_reject_et) && null != ((EditText) findViewById(R.id.input_reject_et)).getText()) {
                                rejectRemark = ((EditText) findViewById(R.id.input_reject_et)).getText().toString();
                            }
                            // StringUtils.trim returns null for null. The remark is stored on
                            // revisionData before the audit call is made.
                            rejectRemark = StringUtils.trim(rejectRemark);
                            revisionData.setRejectedRemark(rejectRemark);
                            // 拒绝
                            contractAmendmentAffairsAuditFun(3);
                        }
                    });
                } else { // 合同修改在审核节点
                    // Purchase business in edit mode saves the amend reason and confirms, or
                    // cancels. Otherwise it agrees (2) or rejects (3).
                    if (1 == revisionData.getBusinessType()) { // 采购业务
                        // 按钮部分
                        if (StringUtils.equals(revisionData.getContractHandleType(), "update")) { // 修改合同
                            nodeView.findViewById(R.id.node_agree_result_ll).setVisibility(View.VISIBLE);
                            nodeView.findViewById(R.id.input_amend_ll).setVisibility(View.VISIBLE);

                            nodeView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String amendRemark = "";
                                    // Same click-time lookup as the reject field, here for the
                                    // amend reason.
                                    if (null != findViewById(R.id.input_amend_et) && null != ((EditText) findViewById(R.id.input_amend_et)).getText()) {
                                        amendRemark = ((EditText) findViewById(R.id.input_amend_et)).getText().toString();
                                    }
                                    amendRemark = StringUtils.trim(amendRemark);
                                    revisionData.setAmendingRemark(amendRemark);
                                    // 确认-合同修改理由
                                    contractAmendmentAuditFun(2);
                                }
                            });
                            nodeView.findViewById(R.id.rejected_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 取消合同修改
                                    contractAmendmentCancelFun();
                                }
                            });
                        } else { // 确认
                            nodeView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 同意
                                    contractAmendmentAuditFun(2);
                                }
                            });
                            nodeView.findViewById(R.id.rejected_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 拒绝
                                    contractAmendmentAuditFun(3);
                                }
                            });
                        }
                    } else { // 非采购业务：只能确认
                        nodeView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 同意
                                contractAmendmentAuditFun(2);
                            }
                        });
                        // Non-purchase business may only confirm. INVISIBLE rather than GONE keeps
                        // the button's space, so agree_tv does not stretch.
                        nodeView.findViewById(R.id.rejected_tv).setEnabled(false); // 设置不可以点击
                        nodeView.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);
                    }
                }
                // Pending nodes always show the action row, whatever branch set its buttons.
                nodeView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                break;
            case 2: // 已通过
                // Once approved, the compliance reject reason field is hidden again.
                if (5 == revisionData.getHandleRank()) {
                    // 执行结果
                    nodeView.findViewById(R.id.input_reject_ll).setVisibility(View.GONE);
                }
                break;
            case 3: // 已拒绝
                // 执行结果
                if (StringUtils.equals(revisionData.getContractHandleType(), "update")) {
                    // A rejected "update" node shows its buttons. Their labels and listeners were
                    // set in the rejected branch above.
                    nodeView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                }
                break;
        }

        // Added only after every branch has configured it, so it appears fully set up.
        mNodeAreaRL.addView(nodeView);
    }

    /**
     * 合同修改审核
     * @param nodeStatus 3 提交修改, 其他值作为 node_status 提交审核
     */
    private void contractAmendmentAuditFun(final int nodeStatus) {

        // The contract checks apply only when the handling type is "update". Any other type is
        // submitted without them.
        if (StringUtils.equals(mData.getRevision().getContractHandleType(), "update")) {
            if (StringUtils.isBlank(mData.getRevision().getAmendingRemark())) {
                AppUtils.showToast(getApplicationContext(), "请填写修改合同原因");
                return;
            }

            if (StringUtils.isBlank(mData.getRevision().getUpper().getContent())
                    || StringUtils.isBlank(mData.getRevision().getUpper().getRevisionAnnex())) {
                AppUtils.showToast(getApplicationContext(), "请上传合同文件");
                return;
            }
            // Every lower company needs content, a contract annex and an agreement (trade) annex.
            // The first incomplete one stops the submit.
            for (CompanyInfoBean itemBean : mData.getRevision().getLower()) {
                if (StringUtils.isBlank(itemBean.getContent())
                        || StringUtils.isBlank(itemBean.getRevisionAnnex())
                        || StringUtils.isBlank(itemBean.getRevisionTradeAnnex())) {
                    AppUtils.showToast(getApplicationContext(), "请上传合同文件");
                    return;
                }
            }
        }

        // The loading view is shown only after validation passes, so the early returns never leave
        // it on screen.
        showLoadingView(false);

        Map<String, String> params = new HashMap<>();
        params.put("order_id", mData.getId());
        params.put("handle_rank", mData.getRevision().getHandleRank() + "");

        String url = "";
        // nodeStatus 3 submits the revision to the revise endpoint with an empty remark and no
        // node_type or node_status. Every other value is sent as an audit decision.
        if (3 == nodeStatus) {
            params.put("remark", "");
            url = "/api/order/audit/revise";
        } else {
            params.put("node_type", mNodeType + "");
            params.put("node_status", nodeStatus + "");
            if (StringUtils.equals(mData.getRevision().getContractHandleType(), "update")) {
                params.put("remark", mData.getRevision().getAmendingRemark());
            } else {
                params.put("remark", "");
            }
            url = "/api/order/audit";
        }

        GsonRequest<BaseJsonBean> gsonRequest = new GsonRequest<BaseJsonBean>(this, Request.Method.POST, url, BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {
            @Override
            public void onResponse(BaseJsonBean response) {
                // When a revision is submitted (nodeStatus 3), the server message is not shown to
                // the user.
                if (3 != nodeStatus) {
                    AppUtils.showToast(getApplicationContext(), response.getMessage());
                }

                // The error handlers only dismiss the loading view and leave mData unchanged.
                dismissLoadingView();
                contractAmendmentAuditFinishFun();
            }
        }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                dismissLoadingView();
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this, gsonRequest, sVolleyTag);
    }

    //cancel modify
    private void contractAmendmentCancelFun() {
        showLoadingView(false);
        Map<String, String> params = new HashMap<>();
        params.put("order_id", mData.getId());
        params.put("handle_rank", mData.getRevision().getHandleRank() + "");
        // This uses the same endpoint as submitting a revision (nodeStatus 3); trade_cancel "1"
        // marks the request as a cancellation.
        params.put("trade_cancel", "1");// 取消


        String url = "/api/order/audit/revise";
        GsonRequest<BaseJsonBean> gsonRequest = new GsonRequest<BaseJsonBean>(this, Request.Method.POST, url, BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {
            @Override
            public void onResponse(BaseJsonBean response) {
                dismissLoadingView();
                contractAmendmentAuditFinishFun();
            }
        }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                dismissLoadingView();
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this, gsonRequest, sVolleyTag);
    }

    /**
     * @param nodeStatus 3 驳回, 需填写驳回原因
     */
    private void contractAmendmentAffairsAuditFun(final int nodeStatus) {
        // A rejection must carry a reason. Other statuses send an empty remark.
        if (3 == nodeStatus && StringUtils.isBlank(mData.getRevision().getRejectedRemark())) {
            AppUtils.showToast(getApplicationContext(), "请输入驳回原因");
            return;
        }

        showLoadingView(false);

        Map<String, String> params = new HashMap<>();
        params.put("order_id", mData.getId());
        params.put("node_type", mNodeType + "");
        params.put("handle_rank", mData.getRevision().getHandleRank() + "");
        params.put("node_status", nodeStatus + "");
        params.put("remark", 3 == nodeStatus ? mData.getRevision().getRejectedRemark() : "");

        GsonRequest<BaseJsonBean> gsonRequest = new GsonRequest<BaseJsonBean>(this, Request.Method.POST, "/api/order/audit", BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {
            @Override
            public void onResponse(BaseJsonBean response) {
                AppUtils.showToast(getApplicationContext(), response.getMessage());

                dismissLoadingView();
                contractAmendmentAuditFinishFun();
            }
        }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                dismissLoadingView();
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this, gsonRequest, sVolleyTag);
    }

    /**
     * Shared success path. It posts what 1000 to mHandler with the handle rank as a string, then
     * sends the local broadcast.
     */
    private void contractAmendmentAuditFinishFun() {
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = mData.getRevision().getHandleRank() + "";
        mHandler.sendMessage(msg);

        sendAppLocalBroadcastFun();
    }

    /**
     * 上传合同文件
     *
     * @param annexList
     * @param uploadType 2 上传协议附件, 其他 上传合同附件
     */
    private void uploadContractFun(final ArrayList<OrderUploadDataBean> annexList,
                                   final int companyType, final int index, final int uploadType) {
        // Null when neither annex is set; in that case it is sent to the server as "".
        final String content;

        final SubmitRevisionContentBean contentBean = new SubmitRevisionContentBean();
        if (1 == companyType) {
            // Blank annex strings become null, and a plain Gson instance leaves null fields out,
            // so an empty side is absent from the content JSON.
            contentBean.setRevisionAnnex(StringUtils.isNotBlank(AppUtils.getAnnex(annexList, "")) ? AppUtils.getAnnex(annexList, "") : null);
        } else {
            // For a lower company the side not being uploaded keeps its current value, so the JSON
            // carries both annexes. For example, uploadType 2 on lower company 0 sends lower[0]'s
            // existing revision annex together with the new trade annex.
            if (2 == uploadType) {
                contentBean.setRevisionAnnex(StringUtils.isNotBlank(mData.getRevision().getLower().get(index).getRevisionAnnex()) ? mData.getRevision().getLower().get(index).getRevisionAnnex() : null);
                contentBean.setRevisionTradeAnnex(StringUtils.isNotBlank(AppUtils.getAnnex(annexList, "")) ? AppUtils.getAnnex(annexList, "") : null);
            } else {
                contentBean.setRevisionAnnex(StringUtils.isNotBlank(AppUtils.getAnnex(annexList, "")) ? AppUtils.getAnnex(annexList, "") : null);
                contentBean.setRevisionTradeAnnex(StringUtils.isNotBlank(mData.getRevision().getLower().get(index).getRevisionTradeAnnex()) ? mData.getRevision().getLower().get(index).getRevisionTradeAnnex() : null);
            }
        }
        if (StringUtils.isNotBlank(contentBean.getRevisionAnnex())
                || StringUtils.isNotBlank(contentBean.getRevisionTradeAnnex())) {
            content = new Gson().toJson(contentBean);
        } else {
            content = null;
        }

        // With no files no request is sent. The local state is still updated from contentBean, so
        // the button goes back to its blue state, and the user is told nothing was uploaded.
        if (null == annexList || annexList.isEmpty()) {
            uploadContractSuccessFun(StringUtils.isNotBlank(content) ? content : "", companyType, index, uploadType, contentBean);
            AppUtils.showToast(getApplicationContext(), "未上传合同文件");
            return;
        }

        showLoadingView(false);

        Map<String, String> params = new HashMap<>();
        params.put("order_id", mData.getId());
        params.put("content", StringUtils.isNotBlank(content)? content : "");
        params.put("upload_type", uploadType + "");

        // Only one side is real and the other id is sent as "0". companyType 1 is the upper
        // company; any other value is the lower company at index.
        if (1 == companyType) {
            params.put("order_upper_id", mData.getRevision().getUpper().getOrderUpperId());
            params.put("order_lower_id", "0");
            params.put("upload_company_id", mData.getRevision().getUpper().getCompanyId());
        } else {
            params.put("order_upper_id", "0");
            params.put("order_lower_id", mData.getRevision().getLower().get(index).getOrderLowerId());
            params.put("upload_company_id", mData.getRevision().getLower().get(index).getCompanyId());
        }

        GsonRequest<BaseJsonBean> gsonRequest = new GsonRequest<BaseJsonBean>(this, Request.Method.POST, "/api/order/revise/upload_contract", BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {
            @Override
            public void onResponse(BaseJsonBean response) {
                AppUtils.showToast(getApplicationContext(), response.getMessage());

                // Local data and the button change only after the server accepts the upload. On
                // error nothing is touched, so the user can retry.
                uploadContractSuccessFun(content, companyType, index, uploadType, contentBean);
                dismissLoadingView();

            }
        }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                dismissLoadingView();
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this, gsonRequest, sVolleyTag);
    }

    /**
     * Copies an accepted annex into mData and repaints its upload button. Row 0 of
     * companys_root_ll is the upper company and row index + 1 is lower company index, so the
     * children must stay in that order. A non-blank annex shows the green "已上传附件" state and a
     * blank one the blue "上传附件" state.
     */
    private void uploadContractSuccessFun(String content, int companyType, int index, int uploadType, SubmitRevisionContentBean contentBean) {
        LinearLayout companyRootLl = (LinearLayout) findViewById(R.id.companys_root_ll);

        if (1 == companyType) {
            // The upper company keeps only a contract annex; this method never writes its trade
            // annex.
            mData.getRevision().getUpper().setContent(content);
            mData.getRevision().getUpper().setRevisionAnnex(contentBean.getRevisionAnnex());

            if(null != contentBean && StringUtils.isNotBlank(contentBean.getRevisionAnnex())) {
                companyRootLl.getChildAt(0).findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                ((ImageView)companyRootLl.getChildAt(0).findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_uploaded);
                ((TextView)companyRootLl.getChildAt(0).findViewById(R.id.upload_tv)).setText("已上传附件");
                ((TextView)companyRootLl.getChildAt(0).findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
            } else {
                companyRootLl.getChildAt(0).findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                ((ImageView)companyRootLl.getChildAt(0).findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_upload_blue);
                ((TextView)companyRootLl.getChildAt(0).findViewById(R.id.upload_tv)).setText("上传附件");
                ((TextView)companyRootLl.getChildAt(0).findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.blue19));
            }
        } else {
            mData.getRevision().getLower().get(index).setContent(content);
            // uploadType 2 updates the agreement annex and the agreement_upload_* views. Any other
            // value updates the contract annex and the upload_* views.
            if (2 == uploadType) {
                mData.getRevision().getLower().get(index).setRevisionTradeAnnex(contentBean.getRevisionTradeAnnex());

                if(null != contentBean && StringUtils.isNotBlank(contentBean.getRevisionTradeAnnex())) {
                    companyRootLl.getChildAt(index + 1).findViewById(R.id.agreement_upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                    ((ImageView)companyRootLl.getChildAt(index + 1).findViewById(R.id.agreement_upload_iv)).setImageResource(R.drawable.ic_uploaded);
                    ((TextView)companyRootLl.getChildAt(index + 1).findViewById(R.id.agreement_upload_tv)).setText("已上传附件");
                    ((TextView)companyRootLl.getChildAt(index + 1).findViewById(R.id.agreement_upload_tv)).setTextColor(getColor(R.color.green3));
                } else {
                    companyRootLl.getChildAt(index + 1).findViewById(R.id.agreement_upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                    ((ImageView)companyRootLl.getChildAt(index + 1).findViewById(R.id.agreement_upload_iv)).setImageResource(R.drawable.ic_upload_blue);
                    ((TextView)companyRootLl.getChildAt(index + 1).findViewById(R.id.agreement_upload_tv)).setText("上传附件");
                    ((TextView)companyRootLl.getChildAt(index + 1).findViewById(R.id.agreement_upload_tv)).setTextColor(getColor(R.color.blue19));
                }
            } else {
                mData.getRevision().getLower().get(index).setRevisionAnnex(contentBean.getRevisionAnnex());

                if(null != contentBean && StringUtils.isNotBlank(contentBean.getRevisionAnnex())) {
                    companyRootLl.getChildAt(index + 1).findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                    ((ImageView)companyRootLl.getChildAt(index + 1).findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_uploaded);
                    ((TextView)companyRootLl.getChildAt(index + 1).findViewById(R.id.upload_tv)).setText("已上传附件");
                    ((TextView)companyRootLl.getChildAt(index + 1).findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
                } else {
                    companyRootLl.getChildAt(index + 1).findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                    ((ImageView)companyRootLl.getChildAt(index + 1).findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_upload_blue);
                    ((TextView)companyRootLl.getChildAt(index + 1).findViewById(R.id.upload_tv)).setText("上传附件");
                    ((TextView)companyRootLl.getChildAt(index + 1).findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.blue19));
                }
            }

        }
    }

    // =============================================================================================
    // 签约管理节点
    private void initViewFormDataContractSign() {
        // Clears the previous card before anything else. A repeated render therefore replaces the
        // node instead of stacking cards, and a null sign leaves the area empty as well as hidden.
        mNodeAreaRL.removeAllViews();

        // A null sign hides the whole area and returns before anything is inflated. All code below
        // assumes signData is non-null.
        OrderDetailBean.OrderDetailDataSignDataBean signData = mData.getSign();
        if (null != signData) {
            mNodeAreaRL.setVisibility(View.VISIBLE);

        } else {
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }

        // 提示
        showTipFun(signData.getNodeStatus(), signData.getNodeType(), signData.getHandleRank());

        View view = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_contract_sign_layout, null);

        ((TextView) view.findViewById(R.id.node_name_tv)).setText(signData.getName() + " - " + signData.getBusinessTypeName());

        // 节点耗时
        if (StringUtils.isNotBlank(signData.getIntervalTime())) {
            ((TextView) view.findViewById(R.id.stranded_time_tv)).setText(signData.getIntervalTime());
            view.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }

        LinearLayout ll = view.findViewById(R.id.companys_root_ll);
        // Empties the company container before the upper and lower sections append their cards.
        // Afterwards it holds only the cards built in this call.
        ll.removeAllViews();

        // region 向上公司信息
        // 如果当前公司不是第三方公司,或者是第三方公司且是非自有OA订单且当前订单公司方为卖方，则显示向上信息区域
        if (null != signData.getUpper() && (!mCurrentCompanyTypeIsThird || mData.isNonSelfOaAudit() && mData.isOrderCompanyTagIsSeller())) {

            // The enclosing test groups as !third || (nonSelfOa && seller), because && binds
            // tighter than ||. A third-party company sees the upper card only on non-self-OA
            // orders where the order company is the seller. Every other company sees it whenever
            // an upper entry exists.
            if (StringUtils.isNotBlank(signData.getUpper().getContent())) {
                // The content string must be valid JSON for SubmitSignContentBean. Gson throws
                // JsonSyntaxException on malformed input, and nothing here catches it. Blank
                // content is skipped by the isNotBlank check, so fromJson is only called on a
                // non-blank string.
                SubmitSignContentBean subjectContentBean = new Gson().fromJson(signData.getUpper().getContent(), SubmitSignContentBean.class);
                if (null != subjectContentBean) {
                    signData.getUpper().setSignAnnex(subjectContentBean.getSignAnnex());
                }
            }

            View companyItemView = null;

            // 当前业务类型为 增值业务
            if (1 == signData.getBusinessType()) {
                companyItemView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_contract_sign_company_increment_layout, null);

                ((TextView) companyItemView.findViewById(R.id.relationship_tv)).setText("上游：");
                ((ImageView) companyItemView.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_caigou);

                // 公司名称 可能为空
                if (StringUtils.isNotBlank(signData.getUpper().getCompanyName())) {
                    ((TextView) companyItemView.findViewById(R.id.company_name_tv)).setText(signData.getUpper().getCompanyName());
                }

                // 合同编号
                if (StringUtils.isNotBlank(signData.getUpper().getContractNumber())) {
                    ((TextView) companyItemView.findViewById(R.id.contract_number_tv)).setText(signData.getUpper().getContractNumber());
                }

                // 隐藏三方协议信息
                companyItemView.findViewById(R.id.agreement_ll).setVisibility(View.GONE);
                // Default for the confirm row on the upper increment card. After the rank checks
                // below, it ends visible only at rank 2, status 1, with the middle node under
                // audit. At other ranks it ends hidden for every order type.
                if (!mData.isThirdOrder()) {
                    companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.VISIBLE);
                } else {
                    companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                }

                // 未进入审核
                if (1 == signData.getNodeStatus()) {

                    // In status 1, ranks other than 2 and 3 leave input_tv and input1_rl at
                    // whatever the layout declares.
                    if (2 == signData.getHandleRank() || 3 == signData.getHandleRank()) {
                        companyItemView.findViewById(R.id.input_tv).setVisibility(View.VISIBLE);
                        // 第三方订单的物流
                        if (mData.isThirdOrder() && 3 == signData.getHandleRank()) {
                            // The second courier slot (input1_rl) appears only on third orders at
                            // rank 3, in both the pending and the under-audit branches.
                            companyItemView.findViewById(R.id.input1_rl).setVisibility(View.VISIBLE);
                        } else {
                            companyItemView.findViewById(R.id.input1_rl).setVisibility(View.GONE);
                        }
                    }

                } else {// 进入审核状态
                    companyItemView.findViewById(R.id.input_tv).setVisibility(View.VISIBLE);

                    // 第三方订单的物流
                    if (mData.isThirdOrder() && 3 == signData.getHandleRank()) {
                        companyItemView.findViewById(R.id.input1_rl).setVisibility(View.VISIBLE);
                    } else {
                        companyItemView.findViewById(R.id.input1_rl).setVisibility(View.GONE);
                    }
                }

                // Status 1 starts the courier buttons as uploaders. Every other status starts them
                // as viewers, in the else branch further down, and offers no upload path.
                if (1 == signData.getNodeStatus()) {

                    // 显示接单上传按钮区域 + 递交地勤
                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_upload_blue);
                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("上传附件");
                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.blue19));
                    // Upper cards tag the CompanyInfoBean itself, not an index. The click reads
                    // the bean straight back and skips the action when the tag is null.
                    companyItemView.findViewById(R.id.upload_courier_ll).setTag(signData.getUpper());
                    companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                            if (null != companyInfoBean) {

                                String code = "";
                                String typeCode = "";
                                // Upload code for the first courier slot of the upper card. For a
                                // non-third order at rank 2 it is "6,1,0,4,0" with typeCode
                                // gather. At any other rank it is "6,1,0,3,0" with typeCode send.
                                // A third order always uses "6,1,0,4,0" with gather, whatever the
                                // rank.
                                if (!mData.isThirdOrder()) {
                                    if (2 == mData.getSign().getHandleRank()) {
                                        code = "6,1,0,4,0";
                                        typeCode = "sign_express_number_gather";
                                    } else {
                                        code = "6,1,0,3,0";
                                        typeCode = "sign_express_number_send";
                                    }
                                } else {
                                    code = "6,1,0,4,0";
                                    typeCode = "sign_express_number_gather";
                                }

                                // handleRank is read from mData at click time and turned into text
                                // by concatenation, so 3 becomes "3".
                                goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                            }
                        }
                    });

                    // The second courier slot always uploads with code "6,1,0,3,1" and typeCode
                    // send, whatever the rank. Its last segment is 1, while the first slot's is 0.
                    companyItemView.findViewById(R.id.upload_courier1_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                    ((ImageView) companyItemView.findViewById(R.id.upload_courier1_iv)).setImageResource(R.drawable.ic_upload_blue);
                    ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setText("上传附件");
                    ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.blue19));
                    companyItemView.findViewById(R.id.upload_courier1_ll).setTag(signData.getUpper());
                    companyItemView.findViewById(R.id.upload_courier1_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                            if (null != companyInfoBean) {
                                String code = "";
                                String typeCode = "";
                                code = "6,1,0,3,1";
                                typeCode = "sign_express_number_send";
                                goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                            }
                        }
                    });

                    // 递交地勤 物流状态
                    // 递交地勤且中间节点不在审核中时，按钮改为查看附件
                    if (2 == signData.getHandleRank() && !signData.getUpper().isMiddleNodeStatusAuditIng()) {// 递交地勤
                        // This block replaces the upload look and the upload listener set just
                        // above. setOnClickListener keeps only the latest listener, so this block
                        // must stay after the upload wiring. Here the button opens the attachment
                        // viewer instead of the uploader.
                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("查看附件");
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));

                        // Turns the button gray with "未上传附件" when the relevant slot has nothing
                        // yet. Non-third orders check receive status at rank 2 and send status at
                        // any other rank. Third orders check receive status only.
                        if (!mData.isThirdOrder()) {
                            if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                                if (!signData.getUpper().isCourierAccessoryReceiveStatus()) {
                                    // The icon is hidden and never shown again in this card. That
                                    // holds because each render inflates a fresh view instead of
                                    // reusing this one.
                                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                }
                            } else {
                                if (!signData.getUpper().isCourierAccessorySendStatus()) {
                                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                }
                            }
                        } else {// 第三方
                            if (!signData.getUpper().isCourierAccessoryReceiveStatus()) {
                                companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                            }
                        }

                        companyItemView.findViewById(R.id.upload_courier_ll).setTag(signData.getUpper());
                        companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                if (null != companyInfoBean) {

                                    String typeCode = "";
                                    if (!mData.isThirdOrder()) {
                                        // The viewer's typeCode mirrors the upload mapping above:
                                        // gather at rank 2 or on a third order, send otherwise.
                                        // This way the viewer opens the same slot the upload wrote
                                        // to.
                                        typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";
                                    } else {
                                        typeCode = "sign_express_number_gather";
                                    }

                                    goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                                }
                            }
                        });

                        // 第二个上传（寄）按钮颜色处理
                        companyItemView.findViewById(R.id.upload_courier1_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_courier1_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setText("查看附件");
                        ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.green3));
                        // The second courier slot turns gray by send status alone, whatever the
                        // rank or the order type.
                        if (!signData.getUpper().isCourierAccessorySendStatus()) {
                            companyItemView.findViewById(R.id.upload_courier1_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload_courier1_iv)).setVisibility(View.GONE);
                            ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setText("未上传附件");
                            ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.gray27));
                        }
                        companyItemView.findViewById(R.id.upload_courier1_ll).setTag(signData.getUpper());
                        companyItemView.findViewById(R.id.upload_courier1_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                if (null != companyInfoBean) {
                                    goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_express_number_send");
                                }
                            }
                        });

                    }

                } else {
                    // Outside status 1, both courier buttons open the attachment viewer. Which
                    // slot they open follows the same rank and third-order rules as in status 1.
                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_uploaded);
                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("查看附件");
                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));

                    // 递交地勤 物流状态
                    // 如果 递交地勤 待上传 或者  递交客户 待上传，都设置为默认 未上传
                    if (!mData.isThirdOrder()) {
                        if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                            // Rank 2 checks receive status, and any other rank checks send status.
                            // This matches the gather/send split used when uploading.
                            if (!signData.getUpper().isCourierAccessoryReceiveStatus()) {
                                companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                            }
                        } else {
                            if (!signData.getUpper().isCourierAccessorySendStatus()) {
                                companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                            }
                        }
                    } else {// 第三方
                        // Third orders check receive status only, matching the fixed gather
                        // typeCode their viewer uses.
                        if (!signData.getUpper().isCourierAccessoryReceiveStatus()) {
                            companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                        }
                    }

                    companyItemView.findViewById(R.id.upload_courier_ll).setTag(signData.getUpper());
                    companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                            if (null != companyInfoBean) {

                                String typeCode = "";
                                if (!mData.isThirdOrder()) {
                                    typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";
                                } else {
                                    typeCode = "sign_express_number_gather";
                                }

                                goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                            }
                        }
                    });

                    // 第二个上传（寄）按钮颜色处理
                    companyItemView.findViewById(R.id.upload_courier1_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                    ((ImageView) companyItemView.findViewById(R.id.upload_courier1_iv)).setImageResource(R.drawable.ic_uploaded);
                    ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setText("查看附件");
                    ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.green3));
                    // As in status 1, the second slot follows send status only.
                    if (!signData.getUpper().isCourierAccessorySendStatus()) {
                        companyItemView.findViewById(R.id.upload_courier1_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_courier1_iv)).setVisibility(View.GONE);
                        ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setText("未上传附件");
                        ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.gray27));
                    }
                    companyItemView.findViewById(R.id.upload_courier1_ll).setTag(signData.getUpper());
                    companyItemView.findViewById(R.id.upload_courier1_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                            if (null != companyInfoBean) {
                                goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_express_number_send");
                            }
                        }
                    });

                }


                // browse0 always opens revision_annex with "5" and "0", regardless of the rank or
                // the status.
                companyItemView.findViewById(R.id.browse0_ll).setTag(signData.getUpper());
                companyItemView.findViewById(R.id.browse0_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                        if (null != companyInfoBean) {
                            goAttachmentFun(mData.getId(), "5", "0", companyInfoBean.getCompanyId(), "revision_annex");
                        }
                    }
                });

                // 递交地勤 状态
                if (2 == signData.getHandleRank()) {// 递交地勤
                    // 显示确认区域，隐藏上传区域
                    ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint("请上传快递单(收)");
                    companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.VISIBLE);
                    // At rank 2 the upper card shows no contract upload area at all.
                    companyItemView.findViewById(R.id.upload0_ll).setVisibility(View.GONE);
                    companyItemView.findViewById(R.id.upload1_ll).setVisibility(View.GONE);
                    // The tag is set even when no listener is attached, because confirm_ll is
                    // hidden in that case.
                    companyItemView.findViewById(R.id.confirm_tv).setTag(signData.getUpper());

                    // 中间节点状态为正在审核时，设置确认按钮事件处理，否则隐藏
                    if (1 == signData.getNodeStatus() && signData.getUpper().isMiddleNodeStatusAuditIng()) {
                        companyItemView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 打开审核界面
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                // The upper card passes true together with its own bean. Lower
                                // cards pass false.
                                contractSignAuditFun(mData.getSign().getHandleRank(), true, companyInfoBean);
                            }
                        });
                    } else {// 不符合审核条件的直接隐藏
                        companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                    }

                } else {// 递交客户

                    // 显示上传合同区域
                    // 第三方订单时，上游快递单号填写为(收)
                    if (!mData.isThirdOrder()) {
                        ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint("请上传快递单(寄)");
                        companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                    } else {
                        ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint("请上传快递单(收)");
                        ((TextView) companyItemView.findViewById(R.id.input1_tv)).setHint("请上传快递单(寄)");
                    }
                    // The upper card only ever uses upload0, for the sign annex. upload1 stays
                    // hidden.
                    companyItemView.findViewById(R.id.upload0_ll).setVisibility(View.VISIBLE);
                    companyItemView.findViewById(R.id.upload1_ll).setVisibility(View.GONE);

                    // 已经上传合同
                    if (StringUtils.isNotBlank(signData.getUpper().getContent()) && StringUtils.isNotBlank(signData.getUpper().getSignAnnex())) {
                        companyItemView.findViewById(R.id.upload0_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload0_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setText("已上传合同");
                        ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.green3));
                    } else {// 尚未上传合同
                        companyItemView.findViewById(R.id.upload0_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload0_iv)).setImageResource(R.drawable.ic_upload_blue);
                        ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setText("上传签约合同");
                        ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.blue19));
                    }

                    companyItemView.findViewById(R.id.upload0_ll).setTag(signData.getUpper());
                    // In status 1 a click uploads the sign annex. In any other status it opens the
                    // same slot read-only.
                    if (1 == signData.getNodeStatus()) {
                        companyItemView.findViewById(R.id.upload0_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                if (null != companyInfoBean) {
                                    // The contract upload code has only four segments, "6,1,0,1",
                                    // with no trailing slot digit, unlike the courier codes. Lower
                                    // entries use "6,2,j,1" for sign_annex and "6,2,j,2" for
                                    // sign_trade_annex.
                                    String code = "6,1,0,1";
                                    goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                }
                            }
                        });
                    } else {
                        companyItemView.findViewById(R.id.upload0_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                if (null != companyInfoBean) {
                                    goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                }
                            }
                        });
                    }

                }

            } else {    // 普通业务类型 (采购业务、分销业务)
                // Any businessType other than 1 uses this layout, which has a single upload_ll
                // instead of upload0/upload1.
                companyItemView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_contract_sign_company_purchasing_and_selling_layout, null);

                ((TextView) companyItemView.findViewById(R.id.relationship_tv)).setText("上游：");
                // serviceChargeCompanyType 1 picks one contract icon, and any other value picks
                // the other.
                if (1 == signData.getServiceChargeCompanyType()) {
                    ((ImageView) companyItemView.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_daixiao);
                } else {
                    ((ImageView) companyItemView.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_daigou);
                }

                // 公司名称 可能为空
                if (StringUtils.isNotBlank(signData.getUpper().getCompanyName())) {
                    ((TextView) companyItemView.findViewById(R.id.company_name_tv)).setText(signData.getUpper().getCompanyName());
                }

                // 合同编号
                if (StringUtils.isNotBlank(signData.getUpper().getContractNumber())) {
                    ((TextView) companyItemView.findViewById(R.id.contract_number_tv)).setText(signData.getUpper().getContractNumber());
                }

                // 未进入审核
                if (1 == signData.getNodeStatus()) {

                    companyItemView.findViewById(R.id.input_tv).setVisibility(View.VISIBLE);

                } else {// 进入审核状态

                    companyItemView.findViewById(R.id.input_tv).setVisibility(View.VISIBLE);

                }

                // 查看协议
                {
                    // As in the increment layout, browsing opens revision_annex with "5" and "0".
                    companyItemView.findViewById(R.id.browse_ll).setTag(signData.getUpper());
                    companyItemView.findViewById(R.id.browse_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                            if (null != companyInfoBean) {
                                goAttachmentFun(mData.getId(), "5", "0", companyInfoBean.getCompanyId(), "revision_annex");
                            }
                        }
                    });

                }

                // 递交地勤 物流状态
                if (1 == signData.getNodeStatus()) {

                    // 显示接单上传按钮区域 + 递交地勤 / 递交客户
                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_upload_blue);
                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("上传附件");
                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.blue19));
                    // This layout makes no third-order distinction: the upload code and typeCode
                    // depend only on the rank.
                    companyItemView.findViewById(R.id.upload_courier_ll).setTag(signData.getUpper());
                    companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                            if (null != companyInfoBean) {
                                String code = "";
                                String typeCode = "";
                                if (2 == mData.getSign().getHandleRank()) {
                                    code = "6,1,0,4,0";
                                    typeCode = "sign_express_number_gather";
                                } else {
                                    code = "6,1,0,3,0";
                                    typeCode = "sign_express_number_send";
                                }

                                goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                            }
                        }
                    });

                    // 递交地勤 物流状态
                    // 递交地勤且中间节点不在审核中时，按钮改为查看附件
                    if (2 == signData.getHandleRank() && !signData.getUpper().isMiddleNodeStatusAuditIng()) {// 递交地勤
                        // Same override order as the increment card: the viewer look and listener
                        // must come after the upload wiring to replace it.
                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("查看附件");
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));

                        if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                            if (!signData.getUpper().isCourierAccessoryReceiveStatus()) {
                                companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                            }
                        } else {
                            if (!signData.getUpper().isCourierAccessorySendStatus()) {
                                companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                            }
                        }

                        companyItemView.findViewById(R.id.upload_courier_ll).setTag(signData.getUpper());
                        companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                if (null != companyInfoBean) {

                                    String typeCode = "";
                                    typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";

                                    goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                                }
                            }
                        });

                    }
                } else {

                    // Outside status 1 the single courier button is a viewer, turned gray when the
                    // slot for this rank is empty.
                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_uploaded);
                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("查看附件");
                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));

                    // 递交地勤 物流状态
                    // 如果 递交地勤 待上传 或者  递交客户 待上传，都设置为默认 未上传
                    if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                        if (!signData.getUpper().isCourierAccessoryReceiveStatus()) {
                            companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                        }
                    } else {
                        if (!signData.getUpper().isCourierAccessorySendStatus()) {
                            companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                        }
                    }

                    companyItemView.findViewById(R.id.upload_courier_ll).setTag(signData.getUpper());
                    companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                            if (null != companyInfoBean) {

                                String typeCode = "";
                                typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";

                                goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                            }
                        }
                    });

                }

                // 递交地勤 状态
                if (2 == signData.getHandleRank()) {// 递交地勤
                    // 显示确认区域，隐藏上传区域
                    ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint("请上传快递单号(收)");
                    companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.VISIBLE);
                    // At rank 2 this layout hides its contract upload area and shows only the
                    // confirm row, and only when the audit condition holds.
                    companyItemView.findViewById(R.id.upload_ll).setVisibility(View.GONE);

                    companyItemView.findViewById(R.id.confirm_tv).setTag(signData.getUpper());

                    // 中间节点状态为正在审核时，设置确认按钮事件处理，否则隐藏
                    if (1 == signData.getNodeStatus() && signData.getUpper().isMiddleNodeStatusAuditIng()) {
                        companyItemView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 打开审核界面
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                contractSignAuditFun(mData.getSign().getHandleRank(), true, companyInfoBean);
                            }
                        });
                    } else {// 不符合审核条件的直接隐藏
                        companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                    }

                } else {// 递交客户

                    // 隐藏确认区域，显示上传合同区域
                    ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint("请上传快递单(寄)");
                    // At ranks other than 2 the confirm row is hidden and the sign-annex upload
                    // area is shown.
                    companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                    companyItemView.findViewById(R.id.upload_ll).setVisibility(View.VISIBLE);

                    // 已经上传合同
                    if (StringUtils.isNotBlank(signData.getUpper().getContent()) && StringUtils.isNotBlank(signData.getUpper().getSignAnnex())) {
                        // Green requires both content and signAnnex, the same as the increment
                        // card.
                        companyItemView.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) companyItemView.findViewById(R.id.upload_tv)).setText("已上传合同");
                        ((TextView) companyItemView.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
                    } else {// 尚未上传合同
                        companyItemView.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_upload_blue);
                        ((TextView) companyItemView.findViewById(R.id.upload_tv)).setText("上传签约合同");
                        ((TextView) companyItemView.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.blue19));
                    }

                    companyItemView.findViewById(R.id.upload_ll).setTag(signData.getUpper());
                    // Status 1 uploads with "6,1,0,1". Any other status only views.
                    if (1 == signData.getNodeStatus()) {
                        companyItemView.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                if (null != companyInfoBean) {
                                    String code = "6,1,0,1";
                                    goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                }
                            }
                        });
                    } else {
                        companyItemView.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                if (null != companyInfoBean) {
                                    goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                }
                            }
                        });
                    }

                }

            }

            // The upper card is appended before the loop below, so it always sits above the lower
            // cards.
            ll.addView(companyItemView);

        }
        // endregion 【向上】 公司信息

        // region 向下公司信息
        if (null != signData.getLower() && !signData.getLower().isEmpty()) {
            // Cards are built in list order. The index j becomes both the click tag and the third
            // segment of the upload codes, so card order must match list order when a click
            // happens.
            for (int j = 0; j < signData.getLower().size(); j++) {
                // Entries are used without a null check, so a null element fails at the getContent
                // call.
                CompanyInfoBean companyInfoBean = signData.getLower().get(j);

                if (StringUtils.isNotBlank(companyInfoBean.getContent())) {
                    SubmitSignContentBean subjectContentBean = new Gson().fromJson(companyInfoBean.getContent(), SubmitSignContentBean.class);
                    if (null != subjectContentBean) {
                        // Lower entries copy both annexes out of the parsed content. The
                        // upload0/upload1 states below and the all-contracts check in the agree
                        // button read these fields later, so this step must run before the card is
                        // built.
                        companyInfoBean.setSignAnnex(subjectContentBean.getSignAnnex());
                        // A lower entry counts as fully uploaded in the increment business only
                        // when content, signAnnex and signTradeAnnex are all non-blank. The
                        // agree-button validation applies that rule.
                        companyInfoBean.setSignTradeAnnex(subjectContentBean.getSignTradeAnnex());
                    }
                }

                View companyItemView = null;

                // 当前业务类型为 增值业务
                if (1 == signData.getBusinessType()) {
                    // businessType 1 uses the increment layout for lower cards too, with the
                    // agreement row shown.
                    companyItemView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_contract_sign_company_increment_layout, null);

                    ((TextView) companyItemView.findViewById(R.id.relationship_tv)).setText("下游：");
                    ((ImageView) companyItemView.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_xiaoshou);

                    // A blank name leaves whatever text the layout declares. The same applies to
                    // the contract number below.
                    if (StringUtils.isNotBlank(companyInfoBean.getCompanyName())) {
                        ((TextView) companyItemView.findViewById(R.id.company_name_tv)).setText(companyInfoBean.getCompanyName());
                    }

                    // The company row is hidden for third orders whose order company is not the
                    // seller. It is shown in every other case.
                    if (!mData.isOrderCompanyTagIsSeller() && mData.isThirdOrder()) {
                        companyItemView.findViewById(R.id.company_ll).setVisibility(View.GONE);
                    } else {
                        companyItemView.findViewById(R.id.company_ll).setVisibility(View.VISIBLE);
                    }

                    if (StringUtils.isNotBlank(companyInfoBean.getContractNumber())) {
                        ((TextView) companyItemView.findViewById(R.id.contract_number_tv)).setText(companyInfoBean.getContractNumber());
                    }

                    // A blank trade number shows as an empty string rather than the layout's
                    // default text.
                    companyItemView.findViewById(R.id.agreement_ll).setVisibility(View.VISIBLE);
                    ((TextView) companyItemView.findViewById(R.id.agreement_contract_number_tv)).setText(StringUtils.isNotBlank(companyInfoBean.getTradeNumber()) ? companyInfoBean.getTradeNumber() : "");


                    // Lower cards never show the second courier slot.
                    companyItemView.findViewById(R.id.input1_rl).setVisibility(View.GONE);

                    if (1 == signData.getNodeStatus()) {

                        companyItemView.findViewById(R.id.input_tv).setVisibility(View.VISIBLE);

                    } else {

                        companyItemView.findViewById(R.id.input_tv).setVisibility(View.VISIBLE);
                    }


                    // Lower cards tag the list index j instead of the bean. The click reads
                    // mData.getSign().getLower() again at click time, so the index must still
                    // point at the same company. If that list is replaced or shrunk without
                    // re-rendering, a click can reach a different entry or fail on a bad index.
                    // The tag must stay an Integer, because the cast to int unboxes it.
                    companyItemView.findViewById(R.id.browse0_ll).setTag(j);
                    companyItemView.findViewById(R.id.browse0_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int tag = (int) view.getTag();
                            CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                            if (null != companyInfoBean) {
                                // The browse target depends on the order. On a third order whose
                                // company is not the seller it opens revision_annex with "5". On a
                                // third order whose company is the seller it opens sign_annex with
                                // "6" and an extra "2". On non-third orders it opens
                                // revision_annex with "5".
                                if (mData.isThirdOrder() && !mData.isOrderCompanyTagIsSeller()) {
                                    goAttachmentFun(mData.getId(), "5", "0", companyInfoBean.getCompanyId(), "revision_annex");
                                } else if (mData.isThirdOrder()) {
                                    goAttachmentFun(mData.getId(), "6", "0", companyInfoBean.getCompanyId(), "sign_annex", "2");
                                } else {
                                    goAttachmentFun(mData.getId(), "5", "0", companyInfoBean.getCompanyId(), "revision_annex");
                                }

                            }
                        }
                    });

                    companyItemView.findViewById(R.id.browse1_ll).setTag(j);
                    companyItemView.findViewById(R.id.browse1_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int tag = (int) view.getTag();
                            CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                            if (null != companyInfoBean) {
                                // Same routing as browse0, but for the trade annex:
                                // revision_trade_annex or sign_trade_annex.
                                if (mData.isThirdOrder() && !mData.isOrderCompanyTagIsSeller()) {
                                    goAttachmentFun(mData.getId(), "5", "0", companyInfoBean.getCompanyId(), "revision_trade_annex");
                                } else if (mData.isThirdOrder()) {
                                    goAttachmentFun(mData.getId(), "6", "0", companyInfoBean.getCompanyId(), "sign_trade_annex", "2");
                                } else {
                                    goAttachmentFun(mData.getId(), "5", "0", companyInfoBean.getCompanyId(), "revision_trade_annex");
                                }
                            }
                        }
                    });

                    // 显示接单上传按钮区域 + 递交地勤 / 递交客户
                    if (1 == signData.getNodeStatus()) {
                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_upload_blue);
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("上传附件");
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.blue19));
                        // The index tag is set before the listener that reads it back on click.
                        companyItemView.findViewById(R.id.upload_courier_ll).setTag(j);
                        companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int tag = (int) view.getTag();
                                CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                if (null != companyInfoBean) {

                                    String code = "";
                                    String typeCode = "";
                                    if (!mData.isThirdOrder()) {
                                        if (2 == mData.getSign().getHandleRank()) {
                                            // Lower codes put the list index in the third segment.
                                            // For j = 1 at rank 2 the code is "6,2,1,4,0" with
                                            // gather; at rank 3 it is "6,2,1,3,0" with send. Third
                                            // and non-third orders build the same codes here.
                                            code = "6,2," + tag + ",4,0";
                                            typeCode = "sign_express_number_gather";
                                        } else {
                                            code = "6,2," + tag + ",3,0";
                                            typeCode = "sign_express_number_send";
                                        }
                                    } else {
                                        if (2 == mData.getSign().getHandleRank()) {
                                            code = "6,2," + tag + ",4,0";
                                            typeCode = "sign_express_number_gather";
                                        } else {
                                            code = "6,2," + tag + ",3,0";
                                            typeCode = "sign_express_number_send";
                                        }
                                    }

                                    goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                                }
                            }
                        });


                        // 递交地勤 物流状态
                        // 递交地勤且中间节点不在审核中时，按钮改为查看附件
                        if (2 == signData.getHandleRank() && !companyInfoBean.isMiddleNodeStatusAuditIng()) {// 递交地勤
                            // The viewer overrides the upload listener set just above at rank 2,
                            // unless the middle node is under audit.
                            companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_uploaded);
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("查看附件");
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));

                            if (!mData.isThirdOrder()) {
                                if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                                    if (!companyInfoBean.isCourierAccessoryReceiveStatus()) {
                                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                    }
                                } else {
                                    if (!companyInfoBean.isCourierAccessorySendStatus()) {
                                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                    }
                                }
                            } else {
                                // Unlike the upper card, lower cards on third orders check by
                                // rank: receive status at rank 2, send status otherwise.
                                if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                                    if (!companyInfoBean.isCourierAccessoryReceiveStatus()) {
                                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                    }
                                } else {
                                    if (!companyInfoBean.isCourierAccessorySendStatus()) {
                                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                    }
                                }
                            }

                            // This tag is re-set together with the replacement listener that reads
                            // it.
                            companyItemView.findViewById(R.id.upload_courier_ll).setTag(j);
                            companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);

                                    String typeCode = "";
                                    if (!mData.isThirdOrder()) {
                                        typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";
                                    } else {
                                        typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";
                                    }

                                    goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);

                                }
                            });

                        }
                    } else {
                        // Outside status 1 the lower courier button is only a viewer, turned gray
                        // when the slot for this rank is empty.
                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("查看附件");
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));

                        // 递交地勤 物流状态
                        // 如果 递交地勤 待上传 或者  递交客户 待上传，都设置为默认 未上传
                        if (!mData.isThirdOrder()) {
                            if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                                if (!companyInfoBean.isCourierAccessoryReceiveStatus()) {
                                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                }
                            } else {
                                if (!companyInfoBean.isCourierAccessorySendStatus()) {
                                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                }
                            }
                        } else {
                            if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                                if (!companyInfoBean.isCourierAccessoryReceiveStatus()) {
                                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                }
                            } else {
                                if (!companyInfoBean.isCourierAccessorySendStatus()) {
                                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                }
                            }
                        }

                        companyItemView.findViewById(R.id.upload_courier_ll).setTag(j);
                        companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int tag = (int) view.getTag();
                                CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);

                                String typeCode = "";
                                if (!mData.isThirdOrder()) {
                                    typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";
                                } else {
                                    typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";
                                }

                                goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);

                            }
                        });
                    }

                    // 递交地勤 状态
                    if (2 == signData.getHandleRank()) {// 递交地勤
                        // 显示确认区域，隐藏上传区域
                        ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint(mData.isThirdOrder() ? "请上传快递单号" : "请上传快递单号(收)");

                        // 第三方订单，供方/需方不显示确认按钮区域，非第三方订单才显示后续功能按钮
                        if (!mData.isThirdOrder()) {
                            companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.VISIBLE);
                        } else {
                            companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                        }


                        // 仅第三方订单且订单公司非卖方时显示合同上传
                        if (mData.isOrderCompanyTagIsSeller() || !mData.isThirdOrder()) {
                            // Seller orders and non-third orders get no contract upload at rank 2.
                            companyItemView.findViewById(R.id.upload0_ll).setVisibility(View.GONE);
                            companyItemView.findViewById(R.id.upload1_ll).setVisibility(View.GONE);

                        } else {

                            // 已经上传合同
                            if (StringUtils.isNotBlank(companyInfoBean.getContent()) && StringUtils.isNotBlank(companyInfoBean.getSignAnnex())) {
                                companyItemView.findViewById(R.id.upload0_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload0_iv)).setImageResource(R.drawable.ic_uploaded);
                                ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setText("已上传合同");
                                ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.green3));
                            } else {// 尚未上传合同
                                companyItemView.findViewById(R.id.upload0_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload0_iv)).setImageResource(R.drawable.ic_upload_blue);
                                ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setText("上传签约合同");
                                ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.blue19));
                            }

                            // Tag set before either listener; both read the index back on click.
                            companyItemView.findViewById(R.id.upload0_ll).setTag(j);

                            if (1 == signData.getNodeStatus()) {
                                companyItemView.findViewById(R.id.upload0_ll).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int tag = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                        if (null != companyInfoBean) {
                                            String code = "6,2," + tag + ",1";
                                            goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                        }
                                    }
                                });
                            } else {
                                companyItemView.findViewById(R.id.upload0_ll).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int tag = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                        if (null != companyInfoBean) {
                                            goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                        }
                                    }
                                });
                            }

                            // 协议合同
                            if (StringUtils.isNotBlank(companyInfoBean.getContent()) && StringUtils.isNotBlank(companyInfoBean.getSignTradeAnnex())) {
                                companyItemView.findViewById(R.id.upload1_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload1_iv)).setImageResource(R.drawable.ic_uploaded);
                                ((TextView) companyItemView.findViewById(R.id.upload1_tv)).setText("已上传合同");
                                ((TextView) companyItemView.findViewById(R.id.upload1_tv)).setTextColor(getColor(R.color.green3));
                            } else {// 尚未上传合同
                                companyItemView.findViewById(R.id.upload1_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload1_iv)).setImageResource(R.drawable.ic_upload_blue);
                                ((TextView) companyItemView.findViewById(R.id.upload1_tv)).setText("上传签约合同");
                                ((TextView) companyItemView.findViewById(R.id.upload1_tv)).setTextColor(getColor(R.color.blue19));
                            }

                            companyItemView.findViewById(R.id.upload1_ll).setTag(j);
                            if (1 == signData.getNodeStatus()) {
                                companyItemView.findViewById(R.id.upload1_ll).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int tag = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                        if (null != companyInfoBean) {
                                            // For j = 2 the trade-annex code is "6,2,2,2".
                                            String code = "6,2," + tag + ",2";
                                            goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_trade_annex");
                                        }
                                    }
                                });
                            } else {
                                companyItemView.findViewById(R.id.upload1_ll).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int tag = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                        if (null != companyInfoBean) {
                                            goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_trade_annex");
                                        }
                                    }
                                });
                            }

                            // Visibility is set after styling. Both upload areas appear at rank 2
                            // only for third orders whose company is not the seller.
                            companyItemView.findViewById(R.id.upload0_ll).setVisibility(View.VISIBLE);
                            companyItemView.findViewById(R.id.upload1_ll).setVisibility(View.VISIBLE);

                        }



                        // Tag set even when the listener is skipped, because the row is hidden in
                        // that case.
                        companyItemView.findViewById(R.id.confirm_tv).setTag(j);

                        // 中间节点状态为正在审核时，设置确认按钮事件处理，否则隐藏
                        if (1 == signData.getNodeStatus() && companyInfoBean.isMiddleNodeStatusAuditIng()) {
                            companyItemView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 打开审核界面
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    // Lower cards pass false together with the entry looked up by
                                    // index.
                                    contractSignAuditFun(mData.getSign().getHandleRank(), false, companyInfoBean);
                                }
                            });
                        } else {// 不符合审核条件的直接隐藏
                            companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                        }

                    } else {// 递交客户

                        // 隐藏确认区域，显示上传合同区域
                        ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint(mData.isThirdOrder() ? "请上传快递单号(寄)" : "请上传快递单号(寄)");
                        companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                        // At ranks other than 2 both contract areas show for every lower increment
                        // card.
                        companyItemView.findViewById(R.id.upload0_ll).setVisibility(View.VISIBLE);
                        companyItemView.findViewById(R.id.upload1_ll).setVisibility(View.VISIBLE);

                        // 已经上传合同
                        if (StringUtils.isNotBlank(companyInfoBean.getContent()) && StringUtils.isNotBlank(companyInfoBean.getSignAnnex())) {
                            companyItemView.findViewById(R.id.upload0_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload0_iv)).setImageResource(R.drawable.ic_uploaded);
                            ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setText("已上传合同");
                            ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.green3));
                        } else {// 尚未上传合同
                            companyItemView.findViewById(R.id.upload0_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload0_iv)).setImageResource(R.drawable.ic_upload_blue);
                            ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setText("上传签约合同");
                            ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.blue19));
                        }

                        companyItemView.findViewById(R.id.upload0_ll).setTag(j);

                        if (1 == signData.getNodeStatus()) {
                            companyItemView.findViewById(R.id.upload0_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    if (null != companyInfoBean) {
                                        String code = "6,2," + tag + ",1";
                                        // Third orders pass "1" as the extra argument. Non-third
                                        // orders omit it.
                                        if (mData.isThirdOrder()) { // 第三方订单
                                            goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex", "1");
                                        } else {    // 上传签约合同时，参数[uploadType] 不传
                                            goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                        }

                                    }
                                }
                            });
                        } else {
                            companyItemView.findViewById(R.id.upload0_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    if (null != companyInfoBean) {
                                        if (mData.isThirdOrder()) { // 第三方 ： 上传签约合同时，参数[uploadType] 是 供需方
                                            goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex", "1");
                                        } else {
                                            goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                        }

                                    }
                                }
                            });
                        }

                        // 协议合同
                        if (StringUtils.isNotBlank(companyInfoBean.getContent()) && StringUtils.isNotBlank(companyInfoBean.getSignTradeAnnex())) {
                            companyItemView.findViewById(R.id.upload1_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload1_iv)).setImageResource(R.drawable.ic_uploaded);
                            ((TextView) companyItemView.findViewById(R.id.upload1_tv)).setText("已上传合同");
                            ((TextView) companyItemView.findViewById(R.id.upload1_tv)).setTextColor(getColor(R.color.green3));
                        } else {// 尚未上传合同
                            companyItemView.findViewById(R.id.upload1_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload1_iv)).setImageResource(R.drawable.ic_upload_blue);
                            ((TextView) companyItemView.findViewById(R.id.upload1_tv)).setText("上传签约合同");
                            ((TextView) companyItemView.findViewById(R.id.upload1_tv)).setTextColor(getColor(R.color.blue19));
                        }

                        companyItemView.findViewById(R.id.upload1_ll).setTag(j);
                        if (1 == signData.getNodeStatus()) {
                            companyItemView.findViewById(R.id.upload1_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    if (null != companyInfoBean) {
                                        // Trade-annex upload follows the same third-order rule as
                                        // the sign annex.
                                        String code = "6,2," + tag + ",2";
                                        if (mData.isThirdOrder()) { // 第三方订单
                                            goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_trade_annex", "1");
                                        } else {
                                            goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_trade_annex");
                                        }

                                    }
                                }
                            });
                        } else {
                            companyItemView.findViewById(R.id.upload1_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    if (null != companyInfoBean) {
                                        if (mData.isThirdOrder()) { // 第三方 ： 上传签约合同时，参数[uploadType] 是 供需方
                                            goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_trade_annex", "1");
                                        } else {
                                            goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_trade_annex");
                                        }

                                    }
                                }
                            });
                        }

                    }

                } else {    // 普通业务类型 (采购业务、分销业务)
                    // Lower purchasing/selling card: a single upload area with no trade annex.
                    companyItemView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_contract_sign_company_purchasing_and_selling_layout, null);

                    if (1 == signData.getServiceChargeCompanyType()) {
                        ((ImageView) companyItemView.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_daixiao);
                    } else {
                        ((ImageView) companyItemView.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_daigou);
                    }
                    ((TextView) companyItemView.findViewById(R.id.relationship_tv)).setText("下游：");
                    if (StringUtils.isNotBlank(companyInfoBean.getCompanyName())) {
                        ((TextView) companyItemView.findViewById(R.id.company_name_tv)).setText(companyInfoBean.getCompanyName());
                    }

                    if (StringUtils.isNotBlank(companyInfoBean.getContractNumber())) {
                        ((TextView) companyItemView.findViewById(R.id.contract_number_tv)).setText(companyInfoBean.getContractNumber());
                    }

                    companyItemView.findViewById(R.id.input_tv).setTag(j);

                    // 未进入审核
                    if (1 == signData.getNodeStatus()) {

                        if (2 == signData.getHandleRank() || 3 == signData.getHandleRank()) {
                            companyItemView.findViewById(R.id.upload_courier_ll).setTag(j);
                            companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    if (null != companyInfoBean) {
                                        String code = "";
                                        String typeCode = "";
                                        if (2 == mData.getSign().getHandleRank()) {
                                            code = "6,2," + tag + ",4,0";
                                            typeCode = "sign_express_number_gather";
                                        } else {
                                            code = "6,2," + tag + ",3,0";
                                            typeCode = "sign_express_number_send";
                                        }

                                        goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                                    }
                                }
                            });
                        }
                        companyItemView.findViewById(R.id.input_tv).setVisibility(View.VISIBLE);

                    } else {// 进入审核状态

                        companyItemView.findViewById(R.id.input_tv).setVisibility(View.VISIBLE);
                    }

                    // 查看协议
                    {
                        // Browsing opens revision_annex for this lower entry, looked up by index
                        // at click time.
                        companyItemView.findViewById(R.id.browse_ll).setTag(j);
                        companyItemView.findViewById(R.id.browse_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int tag = (int) view.getTag();
                                CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                if (null != companyInfoBean) {
                                    goAttachmentFun(mData.getId(), "5", "0", companyInfoBean.getCompanyId(), "revision_annex");
                                }
                            }
                        });
                    }

                    // 递交地勤 物流状态
                    if (1 == signData.getNodeStatus()) {
                        // 显示接单上传按钮区域 + 递交地勤 / 递交客户
                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_upload_blue);
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("上传附件");
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.blue19));
                        companyItemView.findViewById(R.id.upload_courier_ll).setTag(j);
                        companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int tag = (int) view.getTag();
                                CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                if (null != companyInfoBean) {
                                    String code = "";
                                    String typeCode = "";
                                    if (2 == mData.getSign().getHandleRank()) {
                                        code = "6,2," + tag + ",4,0";
                                        typeCode = "sign_express_number_gather";
                                    } else {
                                        code = "6,2," + tag + ",3,0";
                                        typeCode = "sign_express_number_send";
                                    }

                                    goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                                }
                            }
                        });


                        // 递交地勤 物流状态
                        // 递交地勤且中间节点不在审核中时，按钮改为查看附件
                        if (2 == signData.getHandleRank() && !companyInfoBean.isMiddleNodeStatusAuditIng()) {// 递交地勤
                            // This replaces the status-1 upload look and listener when the middle
                            // node is not under audit.
                            companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_uploaded);
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("查看附件");
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));

                            if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                                if (!companyInfoBean.isCourierAccessoryReceiveStatus()) {
                                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                }
                            } else {
                                if (!companyInfoBean.isCourierAccessorySendStatus()) {
                                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                }
                            }
                            // Re-tagged for the replacement listener.
                            companyItemView.findViewById(R.id.upload_courier_ll).setTag(j);
                            companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    if (null != companyInfoBean) {
                                        String typeCode = "";
                                        typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";

                                        goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                                    }
                                }
                            });

                        }

                    } else {

                        // Outside status 1 only the viewer is offered.
                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("查看附件");
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));

                        // 递交地勤 物流状态
                        // 如果 递交地勤 待上传 或者  递交客户 待上传，都设置为默认 未上传
                        if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                            if (!companyInfoBean.isCourierAccessoryReceiveStatus()) {
                                companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                            }
                        } else {
                            if (!companyInfoBean.isCourierAccessorySendStatus()) {
                                companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                            }
                        }

                        companyItemView.findViewById(R.id.upload_courier_ll).setTag(j);
                        companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int tag = (int) view.getTag();
                                CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                if (null != companyInfoBean) {
                                    String typeCode = "";
                                    typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";

                                    goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                                }
                            }
                        });
                    }

                    // 递交地勤 状态
                    if (2 == signData.getHandleRank()) {// 递交地勤
                        // 显示确认区域，隐藏上传区域
                        ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint("请上传快递单号(收)");
                        companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.VISIBLE);
                        // At rank 2 the upload area is hidden, and only the confirm row may show.
                        companyItemView.findViewById(R.id.upload_ll).setVisibility(View.GONE);
                        companyItemView.findViewById(R.id.confirm_tv).setTag(j);

                        // 中间节点状态为正在审核时，设置确认按钮事件处理，否则隐藏
                        if (1 == signData.getNodeStatus() && companyInfoBean.isMiddleNodeStatusAuditIng()) {
                            companyItemView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 打开审核界面
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    contractSignAuditFun(mData.getSign().getHandleRank(), false, companyInfoBean);
                                }
                            });
                        } else {// 不符合审核条件的直接隐藏
                            companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                        }

                    } else {// 递交客户

                        // 隐藏确认区域，显示上传合同区域
                        ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint("请上传快递单号(寄)");
                        companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                        // At ranks other than 2 only the sign-annex area shows, with code
                        // "6,2,j,1" in status 1.
                        companyItemView.findViewById(R.id.upload_ll).setVisibility(View.VISIBLE);

                        // 已经上传合同
                        if (StringUtils.isNotBlank(companyInfoBean.getContent()) && StringUtils.isNotBlank(companyInfoBean.getSignAnnex())) {
                            companyItemView.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_uploaded);
                            ((TextView) companyItemView.findViewById(R.id.upload_tv)).setText("已上传合同");
                            ((TextView) companyItemView.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
                        } else {// 尚未上传合同
                            companyItemView.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_upload_blue);
                            ((TextView) companyItemView.findViewById(R.id.upload_tv)).setText("上传签约合同");
                            ((TextView) companyItemView.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.blue19));
                        }

                        companyItemView.findViewById(R.id.upload_ll).setTag(j);
                        if (1 == signData.getNodeStatus()) {
                            companyItemView.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    if (null != companyInfoBean) {
                                        String code = "6,2," + tag + ",1";
                                        goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                    }
                                }
                            });
                        } else {
                            companyItemView.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    if (null != companyInfoBean) {
                                        goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                    }
                                }
                            });
                        }
                    }

                }

                // One card per lower entry, appended after the upper card in list order.
                ll.addView(companyItemView);
            }

        }
        // endregion 【向下】 公司信息

        // 每次初始化都隐藏审核区域，渲染时再单独显示
        view.findViewById(R.id.audit_root_ll).setVisibility(View.GONE);
        // All audit sections are hidden first. Only the status-1 case of the switch below turns
        // any of them back on, so every other status leaves the audit area hidden.
        view.findViewById(R.id.audit_area_ll).setVisibility(View.GONE);
        view.findViewById(R.id.audit_ll).setVisibility(View.GONE);
        view.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
        view.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
        view.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);

        // Statuses 2 to 6 take no action here, and an unlisted value matches no case. In both
        // situations the audit area stays as reset above.
        switch (signData.getNodeStatus()) {
            case 1:// 待提交，进行中
                // 处理阶段为3，或第三方订单中非卖方在阶段2且为增值业务时，显示"确认"按钮
                if (3 == signData.getHandleRank() ||
                        (2 == signData.getHandleRank() &&
                                !mData.isOrderCompanyTagIsSeller() && mData.isThirdOrder() &&
                                1 == signData.getBusinessType())) {
                    // rejected_tv is set INVISIBLE rather than GONE, so it keeps its space in the
                    // layout. It is also disabled, so only the "确认" button can be pressed.
                    view.findViewById(R.id.audit_root_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.audit_area_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.rejected_tv).setEnabled(false);

                    // The agree button is relabelled "确认", so here it acts as a submit button.
                    view.findViewById(R.id.agree_tv).setVisibility(View.VISIBLE);
                    ((TextView) (view.findViewById(R.id.agree_tv))).setText("确认");

                    // The check runs at click time against mData, so it sees whatever annex fields
                    // the latest render copied in from the parsed content.
                    view.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 所有合同都已上传才可申请审批
                            if (3 == signData.getHandleRank() && StringUtils.isBlank(mData.getSign().getUpper().getContent())) {
                                AppUtils.showToast(getApplicationContext(), "请上传合同");
                                return;
                            } else {
                                // This loop only runs when the rank-3 upper check passes or does
                                // not apply. The upper entry is checked by content alone. Each
                                // lower entry also needs signAnnex, plus signTradeAnnex in the
                                // increment business. The first missing contract shows a toast and
                                // stops the submit.
                                for (CompanyInfoBean companyInfoBean : mData.getSign().getLower()) {
                                    if (1 == signData.getBusinessType()) {
                                        if (StringUtils.isBlank(companyInfoBean.getContent()) || StringUtils.isBlank(companyInfoBean.getSignAnnex()) || StringUtils.isBlank(companyInfoBean.getSignTradeAnnex())) {
                                            AppUtils.showToast(getApplicationContext(), "请上传合同");
                                            return;
                                        }
                                    } else {
                                        if (StringUtils.isBlank(companyInfoBean.getContent()) || StringUtils.isBlank(companyInfoBean.getSignAnnex())) {
                                            AppUtils.showToast(getApplicationContext(), "请上传合同");
                                            return;
                                        }
                                    }
                                }
                            }

                            // 第三方订单且订单公司非卖方，在阶段2时带第一个下游公司申请审批
                            if (mData.isThirdOrder() && !mData.isOrderCompanyTagIsSeller() && 2 == mData.getSign().getHandleRank()) {
                                // When a third order's company is not the seller and the rank is
                                // 2, the submit carries the first lower company and false. Every
                                // other case passes true with no company.
                                contractSignAuditFun(mData.getSign().getHandleRank(), false, signData.getLower().get(0));
                            } else {
                                // 其余情况不传公司信息
                                contractSignAuditFun(mData.getSign().getHandleRank(), true, null);
                            }

                        }
                    });


                }
                break;
            case 2:// 待审核

                break;
            case 3:// 已审核

                break;
            case 4:// 驳回

                break;
            case 5:// 作废（审批）

                break;
            case 6:// 已完结

                break;

        }

        // Added last, after every child is set up. mNodeAreaRL was cleared at the top, so it holds
        // only this card.
        mNodeAreaRL.addView(view);

    }

	private static final int HANDLE_RANK_SIGN = 2;            //签合同节点

	//合同签订
	private void contractSignFinishFun(final int handleRank) {
		Message message = new Message();
		message.what = 1000;
		// The current handle rank is sent as a string for message code 1000.
		message.obj = "" + mData.getSign().getHandleRank();
		mHandler.sendMessage(message);
		sendAppLocalBroadcastFun();
	}

	/**
	 * The loading view shown here is dismissed by both the success and error listeners.
	 */
	private void contractSignAuditFun(final int handleRank, boolean isUp, CompanyInfoBean bean) {
		showLoadingView(false);

		if (HANDLE_RANK_SIGN == handleRank && bean != null) {
			Map map = new HashMap<String, String>();
			map.put("order_id", mData.getId());
			map.put("node_type", mNodeType + "");
			map.put("handle_rank", mData.getSign().getHandleRank() + "");

			// When this holds, ids come only from the first lower entry and the bean is not used;
			// with no lower entries the form carries only order_id, node_type and handle_rank.
			if ((mCurrentCompanyTypeIsThird && !mData.isNonSelfOaAudit()) || mData.isThirdOrder()) {
				if (mData.getSign().getLower() != null && !mData.getSign().getLower().isEmpty()) {
					CompanyInfoBean itemBean = mData.getSign().getLower().get(0);
					map.put("order_upper_id", "0");
					map.put("order_lower_id", itemBean.getOrderLowerId());
					map.put("upload_company_id", itemBean.getCompanyId());
					map.put("courier_number_receive", "");
					map.put("content", itemBean.getContent());
				}
			} else {
				// Exactly one side id is real; the other is sent as "0".
				if (isUp) {
					map.put("order_upper_id", bean.getOrderUpperId());
					map.put("order_lower_id", "0");
				} else {
					map.put("order_upper_id", "0");
					map.put("order_lower_id", bean.getOrderLowerId());
				}
				map.put("upload_company_id", bean.getCompanyId());

				map.put("courier_number_receive", "");
			}

			GsonRequest request = new GsonRequest<BaseJsonBean>(PlanDetailActivity.this, Request.Method.POST, "/api/order/audit", BaseJsonBean.class,
					new Response.Listener<BaseJsonBean>() {
						@Override
						public void onResponse(BaseJsonBean publicBeanData) {
							AppUtils.showToast(getApplicationContext(), publicBeanData.getMessage());
							dismissLoadingView();
							contractSignFinishFun(handleRank);
						}
					}, new GsonErrorListener(this) {
				@Override
				public void onGsonErrorRespinse(VolleyError error) {
					dismissLoadingView();
				}
			}, map, null);

			VolleyRequestQueueManager.getInstance().addRequest(PlanDetailActivity.this, request, sVolleyTag);


		} else {
			//现在默认都是合同签订
			Map map = new HashMap<String, String>();
			map.put("order_id", mData.getId());
			map.put("node_type", mNodeType + "");
			map.put("handle_rank", mData.getSign().getHandleRank() + "");

			SubmitContractSignBean upperItem = new SubmitContractSignBean();
			upperItem.setOrderUpperId(mData.getSign().getUpper().getOrderUpperId());
			upperItem.setCompanyId(mData.getSign().getUpper().getCompanyId());

			upperItem.setNodeStatus("2");
			upperItem.setRemark("");
			upperItem.setContent(StringUtils.isNotBlank(mData.getSign().getUpper().getContent()) ? mData.getSign().getUpper().getContent() : "");

			// The send courier number is cleared unless both handle rank and business type equal
			// HANDLE_RANK_SIGN, and the receive number only when both do, so one of the two is
			// normally cleared.
			if (HANDLE_RANK_SIGN != mData.getSign().getHandleRank() ||
					HANDLE_RANK_SIGN != mData.getSign().getBusinessType()) {
				upperItem.setCourierNumberSend("");
			}//签合同的时候从合同签订
			// For third-party orders the receive number is also cleared, so both may be empty
			// here.
			if (mData.isThirdOrder() ||
					(HANDLE_RANK_SIGN == mData.getSign().getHandleRank() &&
							HANDLE_RANK_SIGN == mData.getSign().getBusinessType())) {
				upperItem.setCourierNumberReceive("");
			}

			// The upper party goes as one JSON object string inside the form fields.
			map.put("upper", new Gson().toJson(upperItem));
			List<SubmitContractSignBean> upList = new ArrayList<SubmitContractSignBean>();
			for (CompanyInfoBean itemData : mData.getSign().getLower()) {
				SubmitContractSignBean item = new SubmitContractSignBean();
				item.setOrderLowerId(itemData.getOrderLowerId());
				item.setCompanyId(itemData.getCompanyId());
				item.setNodeStatus("2");
				item.setRemark("");
				item.setContent(StringUtils.isNotBlank(itemData.getContent()) ? itemData.getContent() : "");

				if (HANDLE_RANK_SIGN != mData.getSign().getHandleRank() ||
						HANDLE_RANK_SIGN != mData.getSign().getBusinessType()) {
					item.setCourierNumberSend("");
				}//签合同的时候从合同签订
				// Unlike the upper party, lower parties have no third-party-order case.
				if (HANDLE_RANK_SIGN == mData.getSign().getHandleRank() &&
						HANDLE_RANK_SIGN == mData.getSign().getBusinessType()) {
					item.setCourierNumberReceive("");
				}

				upList.add(item);
			}

			// An empty lower list is sent as "[]".
			map.put("lower", new Gson().toJson(upList));

			GsonRequest request = new GsonRequest<BaseJsonBean>(PlanDetailActivity.this, Request.Method.POST, "/api/order/audit", BaseJsonBean.class,
					new Response.Listener<BaseJsonBean>() {
						@Override
						public void onResponse(BaseJsonBean publicBeanData) {
							AppUtils.showToast(getApplicationContext(), publicBeanData.getMessage());
							dismissLoadingView();
							contractSignFinishFun(handleRank);
						}
					}, new GsonErrorListener(this) {
				@Override
				public void onGsonErrorRespinse(VolleyError error) {
					dismissLoadingView();
				}
			}, map, null);

			VolleyRequestQueueManager.getInstance().addRequest(PlanDetailActivity.this, request, sVolleyTag);
		}
	}

    /**
     * Builds the receipts section: one row per company, with upload, time and audit controls.
     */
    private void initViewFormDataCollection() {
        // Cleared first so that rebuilding the section after a refresh does not stack a second
        // copy.
        mNodeAreaRL.removeAllViews();

        // Null receipts hide the whole section. The area stays empty because of the clear above.
        if (mData.getReceipts() == null) {
            mNodeAreaRL.setVisibility(View.GONE);

            return;
        }

        mNodeAreaRL.setVisibility(View.VISIBLE);
        OrderDetailBean.OrderDetailDataReceiptsDataBean receipts = mData.getReceipts();
        showTipFun(receipts.getNodeStatus(), receipts.getNodeType(), receipts.getHandleRank());

        View view = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_receipts_layout, null);
        ((TextView) view.findViewById(R.id.node_name_tv)).setText(receipts.getName() + " - " + receipts.getBusinessTypeName());

        // The stranded-time row is shown only when the interval text is not blank.
        if (StringUtils.isNotBlank(receipts.getIntervalTime())) {
            ((TextView) view.findViewById(R.id.stranded_time_tv)).setText(receipts.getIntervalTime());
            view.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }

        LinearLayout content = view.findViewById(R.id.companys_root_ll);
        content.removeAllViews();

        // Handle rank 2 builds the trader rows, which have upload controls and a fee switch. Any
        // other rank builds the finance rows, which have arrival-time pickers.
        if (2 == receipts.getHandleRank()) {
            if (receipts.getLower() != null) {
                for (int i = 0; i < receipts.getLower().size(); i++) {
                    CompanyInfoBean info = receipts.getLower().get(i);
                    View childView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_receipts_company_trader_layout, null);
                    SubmitReceiptsContentBean contentBean;

                    // Blank content gives an empty bean. The later isNotBlank checks treat its
                    // unset fields as blank.
                    if (StringUtils.isNotBlank(info.getContent())) {
                        contentBean = new Gson().fromJson(info.getContent(), SubmitReceiptsContentBean.class);
                    } else {
                        contentBean = new SubmitReceiptsContentBean();
                    }

                    ((TextView) childView.findViewById(R.id.company_name_tv)).setText(info.getCompanyName());
                    ((TextView) childView.findViewById(R.id.sell_deposit_tv)).setText(info.getSellDepositFormat());

                    // The platform fee row appears only for business type 1 with a non-zero fee.
                    if (1 == receipts.getBusinessType()) {
                        ((TextView) childView.findViewById(R.id.platform_fwf_tv)).setText(info.getPlatformServiceFeeFormat());

                        if (info.isPlatformServiceFeeNumberNotZero()) {
                            childView.findViewById(R.id.platform_fwf_rl).setVisibility(View.VISIBLE);
                        } else {
                            childView.findViewById(R.id.platform_fwf_rl).setVisibility(View.GONE);
                        }
                    } else {
                        childView.findViewById(R.id.platform_fwf_rl).setVisibility(View.GONE);
                    }

                    if (StringUtils.isNotBlank(contentBean.getRevisionTraderDjAnnex())) {
                        ((TextView) childView.findViewById(R.id.upload_sell_deposit_tv)).setText("已上传附件");
                    } else {
                        ((TextView) childView.findViewById(R.id.upload_sell_deposit_tv)).setText("上传附件");
                    }

                    // Each clickable view stores its row index as its tag. The listeners look up
                    // the company in mData at click time through that index, so they use whatever
                    // list mData holds at that time.
                    childView.findViewById(R.id.upload_sell_deposit_tv).setTag(i);

                    // Node status 1 makes the deposit control open the upload flow. Any other
                    // status opens the existing attachment read-only.
                    if (1 == receipts.getNodeStatus()) {
                        childView.findViewById(R.id.upload_sell_deposit_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (int) v.getTag();
                                CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                if (companyInfo == null)
                                    return;

                                // Only the middle field differs from the service-fee upload
                                // ("7,1,"), followed by the row index. Both pass the node's
                                // handleRank as a string.
                                goOrderUploadFun("7,0," + index, mData.getId(), "7",
                                        mData.getReceipts().getHandleRank() + "", companyInfo.getCompanyId(), "revision_trader_dj_annex");
                            }
                        });
                    } else {
                        childView.findViewById(R.id.upload_sell_deposit_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (int) v.getTag();
                                CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                if (companyInfo == null)
                                    return;

                                goAttachmentFun(mData.getId(), "7", "0", companyInfo.getCompanyId(),
                                        "revision_trader_dj_annex");
                            }
                        });
                    }

                    if (2 == receipts.getBusinessType()) {
                        ((TextView) childView.findViewById(R.id.service_charge_tv)).setText(info.getServiceChargeFormat());

                        // Without a named payer, the fee line falls back to the downstream label
                        // with this row's own company name.
                        if (info.getServiceChargePayerCompany() != null) {
                            ((TextView) childView.findViewById(R.id.service_charge_company_tv)).setText(info.getServiceChargePayerCompany().getTypeName() + "：" + info.getServiceChargePayerCompany().getCompanyName());
                        } else {
                            ((TextView) childView.findViewById(R.id.service_charge_company_tv)).setText("下游：" + info.getCompanyName());
                        }

                        childView.findViewById(R.id.service_charge_company_tv).setTag(i);
                        childView.findViewById(R.id.service_charge_company_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (int) v.getTag();

                                // A stale or out-of-range tag leaves the click doing nothing
                                // rather than throwing.
                                if (mData == null || mData.getReceipts().getLower().isEmpty())
                                    return;

                                if (-1 < index && mData.getReceipts().getLower().size() > index) {
                                    CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                    if (companyInfo == null)
                                        return;

                                    goCompanyInfo(mData.getId(), companyInfo.getServiceChargePayerCompany());
                                }
                            }
                        });

                        // The switch starts from the submitted content: only a revisionTraderFee
                        // of "1" (case-insensitive) turns it on; blank or missing content turns it
                        // off. It is stored on the item so the confirm check can see it.
                        info.setServiecFee(StringUtils.equalsIgnoreCase("1", contentBean.getRevisionTraderFee()));
                        Switch serviceChargeSwitch = childView.findViewById(R.id.service_charge_switch);

                        // The checked state is set before the listener is attached below, so this
                        // initial value never runs it.
                        if (info.isServiecFee()) {
                            serviceChargeSwitch.setChecked(true);
                            childView.findViewById(R.id.service_charge_operate_ll).setVisibility(View.VISIBLE);
                        } else {
                            serviceChargeSwitch.setChecked(false);
                            childView.findViewById(R.id.service_charge_operate_ll).setVisibility(View.GONE);
                        }

                        // The switch is editable only while this company's own status is 1.
                        // Otherwise it only shows the stored choice.
                        if (1 == info.getNodeStatus()) {
                            serviceChargeSwitch.setTag(i);
                            serviceChargeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    int index = (int) buttonView.getTag();
                                    // Writes the toggle back to the list item, because the confirm
                                    // check reads isServiecFee() from the item, not from the
                                    // switch.
                                    mData.getReceipts().getLower().get(index).setServiecFee(isChecked);

                                    if (isChecked) {
                                        childView.findViewById(R.id.service_charge_operate_ll).setVisibility(View.VISIBLE);
                                    } else {
                                        childView.findViewById(R.id.service_charge_operate_ll).setVisibility(View.GONE);
                                    }
                                }
                            });

                            // Enabling only after the listener is set keeps the editable state and
                            // the handler together.
                            serviceChargeSwitch.setEnabled(true);
                        } else {
                            serviceChargeSwitch.setEnabled(false);
                        }

                        if (StringUtils.isNotBlank(contentBean.getRevisionTraderFwfAnnex())) {
                            ((TextView) childView.findViewById(R.id.upload_service_charge_tv)).setText("已上传附件");
                        } else {
                            ((TextView) childView.findViewById(R.id.upload_service_charge_tv)).setText("上传附件");
                        }

                        childView.findViewById(R.id.upload_service_charge_tv).setTag(i);

                        if (1 == receipts.getNodeStatus()) {
                            childView.findViewById(R.id.upload_service_charge_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int index = (int) v.getTag();
                                    CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                    if (companyInfo == null)
                                        return;

                                    goOrderUploadFun("7,1," + index, mData.getId(), "7",
                                            "" + mData.getReceipts().getHandleRank(), companyInfo.getCompanyId(), "revision_trader_fwf_annex");
                                }
                            });
                        } else {
                            childView.findViewById(R.id.upload_service_charge_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int index = (int) v.getTag();
                                    CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                    if (companyInfo == null)
                                        return;

                                    goAttachmentFun(mData.getId(), "7", "0", companyInfo.getCompanyId(),
                                            "revision_trader_fwf_annex");
                                }
                            });
                        }

                        childView.findViewById(R.id.service_charge_ll).setVisibility(View.VISIBLE);
                    } else {
                        childView.findViewById(R.id.service_charge_ll).setVisibility(View.GONE);
                    }

                    // Blank content means the trader has not confirmed yet, so the confirm button
                    // is shown. Otherwise the confirmed result is shown instead.
                    if (StringUtils.isBlank(info.getContent())) {
                        childView.findViewById(R.id.rejected_tv).setEnabled(false);
                        // INVISIBLE rather than GONE, so the reject slot keeps its space and the
                        // confirm button stays in place.
                        childView.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);

                        // Node type 102 uses payment wording, every other node type uses receipt
                        // wording. The result text below follows the same rule.
                        if (102 == mNodeType) {
                            ((TextView) childView.findViewById(R.id.agree_tv)).setText("确认打款");
                        } else {
                            ((TextView) childView.findViewById(R.id.agree_tv)).setText("确认收款");
                        }

                        childView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
                        childView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                        ((TextView) childView.findViewById(R.id.agree_tv)).setTag(i);
                        ((TextView) childView.findViewById(R.id.agree_tv)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (int) v.getTag();

                                if (mData == null || mData.getReceipts().getLower().isEmpty())
                                    return;

                                if (-1 < index && mData.getReceipts().getLower().size() > index) {
                                    CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                    if (companyInfo == null)
                                        return;

                                    // The deposit receipt attachment is always required. It is
                                    // read from the list item's field, not from the parsed
                                    // content.
                                    if (StringUtils.isBlank(companyInfo.getRevisionTraderDjAnnex())) {
                                        AppUtils.showToast(getApplicationContext(), "请上传定金付款回执附件");
                                        return;
                                    }

                                    // A service-fee receipt is required only for business type 2
                                    // with the fee switch on.
                                    if (2 == mData.getReceipts().getBusinessType()
                                            && companyInfo.isServiecFee()
                                            && StringUtils.isBlank(companyInfo.getRevisionTraderFwfAnnex())) {
                                        AppUtils.showToast(getApplicationContext(), "请上传服务费付款回执附件");
                                        return;
                                    }

                                    collectionAuditFun(index);
                                }
                            }
                        });
                    } else {
                        ((TextView) childView.findViewById(R.id.agree_result_agree_title_tv)).setText("确认结果");

                        if (102 == mNodeType) {
                            ((TextView) childView.findViewById(R.id.agree_result_agree_tv)).setText("已确认打款");
                        } else {
                            ((TextView) childView.findViewById(R.id.agree_result_agree_tv)).setText("已确认收款");
                        }

                        childView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
                        childView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                        childView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
                    }

                    content.addView(childView);
                }
            }
        } else {
            for (int i = 0; i < receipts.getLower().size(); i++) {
                CompanyInfoBean info = receipts.getLower().get(i);
                View childView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_receipts_company_financial_layout, null);
                SubmitReceiptsContentBean contentBean;

                if (StringUtils.isNotBlank(info.getContent())) {
                    contentBean = new Gson().fromJson(info.getContent(), SubmitReceiptsContentBean.class);
                } else {
                    contentBean = new SubmitReceiptsContentBean();
                }

                ((TextView) childView.findViewById(R.id.company_name_tv)).setText(info.getCompanyName());
                ((TextView) childView.findViewById(R.id.sell_deposit_tv)).setText(info.getSellDepositFormat());

                if (1 == receipts.getBusinessType()) {
                    ((TextView) childView.findViewById(R.id.platform_fwf_tv)).setText(info.getPlatformServiceFeeFormat());

                    if (info.isPlatformServiceFeeNumberNotZero()) {
                        childView.findViewById(R.id.platform_fwf_rl).setVisibility(View.VISIBLE);
                    } else {
                        childView.findViewById(R.id.platform_fwf_rl).setVisibility(View.GONE);
                    }
                } else {
                    childView.findViewById(R.id.platform_fwf_rl).setVisibility(View.GONE);
                }

                if (StringUtils.isNotBlank(contentBean.getRevisionOperateDjTime())) {
                    ((TextView) childView.findViewById(R.id.upload_sell_pay_time_tv)).setText(contentBean.getRevisionOperateDjTime());
                    // Copied onto the item because the confirm check reads
                    // getRevisionOperateDjTime() from the item, not from contentBean. A time
                    // already in the content is shown read-only, with no picker.
                    info.setRevisionOperateDjTime(contentBean.getRevisionOperateDjTime());
                } else if (info.isFinanceDj()) {
                    String nowTime = DateTimeUtils.getNowTime("yyyy-MM-dd");
                    ((TextView) childView.findViewById(R.id.upload_sell_pay_time_tv)).setText(nowTime);
                    info.setRevisionOperateDjTime(nowTime);
                    childView.findViewById(R.id.upload_sell_pay_time_tv).setTag(i);
                    childView.findViewById(R.id.upload_sell_pay_time_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (int) v.getTag();

                            if (mData == null || mData.getReceipts().getLower().isEmpty())
                                return;

                            if (-1 < index && mData.getReceipts().getLower().size() > index) {
                                CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                if (companyInfo == null)
                                    return;

                                final Calendar currentCalendar = Calendar.getInstance();
                                final Calendar minCalendar = Calendar.getInstance();
                                // The picker runs from one year back to now. Calendar is lenient
                                // by default, so on Feb 29 the lower bound rolls over to Mar 1 of
                                // the previous year.
                                minCalendar.set(Calendar.YEAR, minCalendar.get(Calendar.YEAR) - 1);

                                // The picker opens on the time currently stored on the item. That
                                // starts as today here and changes after each confirm.
                                showTimePick(minCalendar, currentCalendar, DateTimeUtils.getStringToCalendar(
                                        mData.getReceipts().getLower().get(index).getRevisionOperateDjTime(), "yyyy-MM-dd"),
                                        new OnTimePickConfirmListener() {
                                            @Override
                                            public void onConfirm(String time) {
                                                mData.getReceipts().getLower().get(index).setRevisionOperateDjTime(time);

                                                LinearLayout layout = (LinearLayout) findViewById(R.id.companys_root_ll);
                                                // Row index doubles as child position: rows are
                                                // added to companys_root_ll in list order, so child
                                                // index is the same company. Reordering or skipping
                                                // rows would update the wrong row. findViewById on
                                                // the activity returns the first companys_root_ll in
                                                // the hierarchy.
                                                View view = layout.getChildAt(index);
                                                ((TextView) view.findViewById(R.id.upload_sell_pay_time_tv)).setText(time);
                                            }
                                        });
                            }
                        }
                    });
                }

                // Finance rows only view the trader's attachment. Without one, the text says none
                // was uploaded and nothing is clickable.
                if (StringUtils.isNotBlank(contentBean.getRevisionTraderDjAnnex())) {
                    ((TextView) childView.findViewById(R.id.upload_sell_deposit_tv)).setText("查看附件");
                    childView.findViewById(R.id.upload_sell_deposit_tv).setTag(i);
                    childView.findViewById(R.id.upload_sell_deposit_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (int) v.getTag();
                            goAttachmentFun(mData.getId(), "7", "0", mData.getReceipts().getLower().get(index).getCompanyId(),
                                    "revision_trader_dj_annex");
                        }
                    });
                } else {
                    ((TextView) childView.findViewById(R.id.upload_sell_deposit_tv)).setText("未上传附件");
                }

                // The service fee section is built only for business type 2 when the fee is
                // handled on the finance side.
                if (2 == receipts.getBusinessType() && info.isFinanceFwf()) {
                    ((TextView) childView.findViewById(R.id.service_charge_tv)).setText(info.getServiceChargeFormat());

                    if (info.getServiceChargePayerCompany() != null) {
                        ((TextView) childView.findViewById(R.id.service_charge_company_tv)).setText(info.getServiceChargePayerCompany().getTypeName() + "：" + info.getServiceChargePayerCompany().getCompanyName());
                    } else {
                        ((TextView) childView.findViewById(R.id.service_charge_company_tv)).setText("下游：" + info.getCompanyName());
                    }

                    childView.findViewById(R.id.service_charge_company_tv).setTag(i);
                    childView.findViewById(R.id.service_charge_company_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (int) v.getTag();

                            if (mData == null || mData.getReceipts().getLower().isEmpty())
                                return;

                            if (-1 < index && mData.getReceipts().getLower().size() > index) {
                                CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                if (companyInfo == null)
                                    return;

                                goCompanyInfo(mData.getId(), companyInfo.getServiceChargePayerCompany());
                            }
                        }
                    });

                    // Same rule as the deposit time, except this section is only built for
                    // finance-side fee rows, so a missing time always defaults to today and
                    // becomes pickable.
                    if (StringUtils.isNotBlank(contentBean.getRevisionOperateFwfTime())) {
                        ((TextView) childView.findViewById(R.id.service_charge_pay_time_tv)).setText(contentBean.getRevisionOperateFwfTime());
                        info.setRevisionOperateFwfTime(contentBean.getRevisionOperateFwfTime());
                    } else {
                        String nowTime = DateTimeUtils.getNowTime("yyyy-MM-dd");
                        ((TextView) childView.findViewById(R.id.service_charge_pay_time_tv)).setText(nowTime);
                        info.setRevisionOperateFwfTime(nowTime);
                        childView.findViewById(R.id.service_charge_pay_time_tv).setTag(i);
                        childView.findViewById(R.id.service_charge_pay_time_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (int) v.getTag();

                                if (mData == null || mData.getReceipts().getLower().isEmpty())
                                    return;

                                if (-1 < index && mData.getReceipts().getLower().size() > index) {
                                    CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                    if (companyInfo == null)
                                        return;

                                    final Calendar currentCalendar = Calendar.getInstance();
                                    final Calendar minCalendar = Calendar.getInstance();
                                    minCalendar.set(Calendar.YEAR, minCalendar.get(Calendar.YEAR) - 1);

                                    showTimePick(minCalendar, currentCalendar, DateTimeUtils.getStringToCalendar(
                                            mData.getReceipts().getLower().get(index).getRevisionOperateFwfTime(), "yyyy-MM-dd"),
                                            new OnTimePickConfirmListener() {
                                                @Override
                                                public void onConfirm(String time) {
                                                    // Same row-to-child mapping as the deposit picker:
                                                    // index i in the list is child i of
                                                    // companys_root_ll.
                                                    mData.getReceipts().getLower().get(index).setRevisionOperateFwfTime(time);

                                                    LinearLayout layout = (LinearLayout) findViewById(R.id.companys_root_ll);
                                                    View view = layout.getChildAt(index);
                                                    ((TextView) view.findViewById(R.id.service_charge_pay_time_tv)).setText(time);
                                                }
                                            });
                                }
                            }
                        });
                    }

                    if (StringUtils.isNotBlank(contentBean.getRevisionTraderFwfAnnex())) {
                        ((TextView) childView.findViewById(R.id.upload_service_charge_tv)).setText("查看附件");
                        childView.findViewById(R.id.upload_service_charge_tv).setTag(i);
                        childView.findViewById(R.id.upload_service_charge_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (int) v.getTag();
                                goAttachmentFun(mData.getId(), "7", "0", mData.getReceipts().getLower().get(index).getCompanyId(),
                                        "revision_trader_fwf_annex");
                            }
                        });
                    } else {
                        ((TextView) childView.findViewById(R.id.upload_service_charge_tv)).setText("未上传附件");
                    }

                    childView.findViewById(R.id.service_charge_ll).setVisibility(View.VISIBLE);
                } else {
                    childView.findViewById(R.id.service_charge_ll).setVisibility(View.GONE);
                }

                // Every audit sub-area is hidden first. The status branch below then shows only
                // the parts it needs, whatever state the inflated layout starts in.
                childView.findViewById(R.id.audit_root_ll).setVisibility(View.VISIBLE);
                childView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
                childView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
                childView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
                childView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);

                if (1 == info.getNodeStatus()) {
                    // Neither amount is finance-side: confirming is disabled, rejected_tv becomes
                    // a status label, and every time and attachment control is hidden.
                    if (!info.isFinanceDj() && !info.isFinanceFwf()) {
                        childView.findViewById(R.id.agree_tv).setEnabled(false);
                        childView.findViewById(R.id.rejected_tv).setVisibility(View.VISIBLE);
                        ((TextView) childView.findViewById(R.id.rejected_tv)).setText("交易员还未确认收款");
                        childView.findViewById(R.id.upload_sell_pay_time_tv).setVisibility(View.GONE);
                        childView.findViewById(R.id.upload_sell_pay_time_arrow_iv).setVisibility(View.GONE);
                        childView.findViewById(R.id.upload_sell_deposit_tv).setVisibility(View.GONE);
                        childView.findViewById(R.id.upload_sell_deposit_arrow_iv).setVisibility(View.GONE);
                        childView.findViewById(R.id.service_charge_pay_time_tv).setVisibility(View.GONE);
                        childView.findViewById(R.id.service_charge_pay_time_arrow_iv).setVisibility(View.GONE);
                        childView.findViewById(R.id.upload_service_charge_tv).setVisibility(View.GONE);
                        childView.findViewById(R.id.upload_service_charge_arrow_iv).setVisibility(View.GONE);
                    } else {
                        childView.findViewById(R.id.agree_tv).setEnabled(true);
                        childView.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);
                    }

                    ((TextView) childView.findViewById(R.id.rejected_tv)).setTextColor(getColor(R.color.red17));
                    // rejected_tv is disabled and has no background in both cases, so it shows as
                    // plain red text, not a button.
                    childView.findViewById(R.id.rejected_tv).setEnabled(false);
                    ((TextView) childView.findViewById(R.id.rejected_tv)).setBackground(null);

                    ((TextView) childView.findViewById(R.id.agree_tv)).setText("确认到账");
                    childView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                    childView.findViewById(R.id.agree_tv).setTag(i);
                    childView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (int) v.getTag();

                            if (mData == null || mData.getReceipts().getLower().isEmpty())
                                return;

                            if (-1 < index && mData.getReceipts().getLower().size() > index) {
                                CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                if (companyInfo == null)
                                    return;

                                // A deposit arrival time is required. It is empty only when
                                // neither stored content nor the finance default supplied one.
                                if (StringUtils.isBlank(companyInfo.getRevisionOperateDjTime())) {
                                    AppUtils.showToast(getApplicationContext(), "请选择定金到账时间");
                                    return;
                                }

                                // A service-fee time is required only for business type 2 rows
                                // whose fee is handled on the finance side.
                                if (2 == mData.getReceipts().getBusinessType()
                                        && companyInfo.isFinanceFwf()
                                        && StringUtils.isBlank(companyInfo.getRevisionOperateFwfTime())) {
                                    AppUtils.showToast(getApplicationContext(), "请选择服务费到账时间");
                                    return;
                                }

                                collectionAuditFun(index);
                            }
                        }
                    });
                } else {
                    ((TextView) childView.findViewById(R.id.agree_result_agree_title_tv)).setText("确认结果");
                    ((TextView) childView.findViewById(R.id.agree_result_agree_tv)).setText("已经确认");
                    childView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                    childView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
                }

                content.addView(childView);
            }
        }

        // Added only after every row is built, so companys_root_ll is part of the activity's views
        // only from here on. The pickers' findViewById relies on that.
        mNodeAreaRL.addView(view);
    }

    /**
     * 提交收款审核
     */
    private void collectionAuditFun(int position) {
        // Nothing is sent when there is no detail data or no lower entries.
        if (null == mData || mData.getReceipts().getLower().isEmpty()) {
            return;
        }
        // position must lie in [0, size); anything else returns without a request.
        if (position < 0 || mData.getReceipts().getLower().size() <= position) {
            return;
        }
        CompanyInfoBean lowerBean = (CompanyInfoBean) mData.getReceipts().getLower().get(position);
        if (null == lowerBean) {
            return;
        }
        // The loading view is shown only after every guard has passed, so early returns leave no
        // spinner. Both the success and error listeners dismiss it.
        showLoadingView(false);
        Map<String, String> authParams = new HashMap<String, String>();
        authParams.put("order_id", mData.getId());
        authParams.put("node_type", "" + mNodeType);
        authParams.put("handle_rank", "" + mData.getReceipts().getHandleRank());
        // Rank 2 builds the content from the lower entry's own fields. Other ranks rebuild it from
        // the stored JSON content and add the operate times.
        if (2 == mData.getReceipts().getHandleRank()) {
            ArrayList<SubmitReceiptsBean> lowerList = new ArrayList<>();
            SubmitReceiptsBean receiptsBean = new SubmitReceiptsBean();
            receiptsBean.setOrderLowerId(lowerBean.getOrderLowerId());
            receiptsBean.setCompanyId(lowerBean.getCompanyId());
            receiptsBean.setNodeStatus("2");
            receiptsBean.setRemark("");
            SubmitReceiptsContentBean contentBean = new SubmitReceiptsContentBean();
            contentBean.setRevisionTraderDjAnnex(StringUtils.isNotBlank(lowerBean.getRevisionTraderDjAnnex()) ? lowerBean.getRevisionTraderDjAnnex() : "");
            // Every branch below overwrites this, so the fee flag sent is always "1" or "2" and
            // never null.
            contentBean.setRevisionTraderFee(null);
            // Only business type 2 with a service fee keeps the service-fee annex and sends fee
            // "1". Every other case sends fee "2" and clears the annex to "".
            if (2 == mData.getReceipts().getBusinessType()) {
                contentBean.setRevisionTraderFwfAnnex(StringUtils.isNotBlank(lowerBean.getRevisionTraderFwfAnnex()) ? lowerBean.getRevisionTraderFwfAnnex() : "");
                if (lowerBean.isServiecFee()) {
                    contentBean.setRevisionTraderFee("1");
                } else {
                    contentBean.setRevisionTraderFee("2");
                    contentBean.setRevisionTraderFwfAnnex("");
                }
            } else {
                contentBean.setRevisionTraderFee("2");
                contentBean.setRevisionTraderFwfAnnex("");
            }
            receiptsBean.setContent(contentBean);
            lowerList.add(receiptsBean);
            // The "lower" parameter is a JSON array holding exactly the one selected entry.
            authParams.put("lower", new Gson().toJson(lowerList));
            // The request is tagged with sVolleyTag so it can be managed together with this
            // activity's other requests.
            GsonRequest request = new GsonRequest<BaseJsonBean>(this, Request.Method.POST,
                    "/api/order/audit", BaseJsonBean.class,
                    new Response.Listener<BaseJsonBean>() {

                        @Override
                        public void onResponse(BaseJsonBean paramT) {
                            AppUtils.showToast(getApplicationContext(),
                                    paramT.getMessage());
                            dismissLoadingView();
                            // Runs after the loading view is dismissed so the follow-up refresh
                            // starts with no spinner showing.
                            collectionAuditFinishFun();
                        }
                    }, new GsonErrorListener(this) {
                @Override
                public void onGsonErrorRespinse(VolleyError paramVolleyError) {
                    dismissLoadingView();
                }
            }, authParams, null);
            VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
        } else {
            ArrayList<SubmitReceiptsBean> lowerList = new ArrayList<>();
            SubmitReceiptsBean receiptsBean = new SubmitReceiptsBean();
            // Starts from the content already stored on the lower entry, so any field not
            // overwritten below is resubmitted unchanged.
            SubmitReceiptsContentBean contentBean = new Gson().fromJson(lowerBean.getContent(), SubmitReceiptsContentBean.class);
            contentBean.setRevisionOperateDjTime(lowerBean.getRevisionOperateDjTime());
            contentBean.setRevisionOperateFwfTime(StringUtils.isNotBlank(lowerBean.getRevisionOperateFwfTime()) ? lowerBean.getRevisionOperateFwfTime() : "");
            // Normalises a blank annex to "" so the serialized content always carries a string.
            contentBean.setRevisionTraderFwfAnnex(StringUtils.isNotBlank(contentBean.getRevisionTraderFwfAnnex()) ? contentBean.getRevisionTraderFwfAnnex() : "");
            contentBean.setRevisionTraderFee(null);
            if (2 == mData.getReceipts().getBusinessType()) {
                if (lowerBean.isServiecFee()) {
                    contentBean.setRevisionTraderFee("1");
                } else {
                    contentBean.setRevisionTraderFee("2");
                    contentBean.setRevisionTraderFwfAnnex("");
                }
            } else {
                contentBean.setRevisionTraderFee("2");
                contentBean.setRevisionTraderFwfAnnex("");
            }
            receiptsBean.setOrderLowerId(lowerBean.getOrderLowerId());
            receiptsBean.setCompanyId(lowerBean.getCompanyId());
            receiptsBean.setNodeStatus("2");
            receiptsBean.setRemark("");
            receiptsBean.setContent(contentBean);
            lowerList.add(receiptsBean);
            authParams.put("lower", new Gson().toJson(lowerList));
            GsonRequest request = new GsonRequest<BaseJsonBean>(this, Request.Method.POST,
                    "/api/order/audit", BaseJsonBean.class,
                    new Response.Listener<BaseJsonBean>() {

                        @Override
                        public void onResponse(BaseJsonBean paramT) {
                            AppUtils.showToast(getApplicationContext(),
                                    paramT.getMessage());
                            dismissLoadingView();
                            collectionAuditFinishFun();
                        }
                    }, new GsonErrorListener(this) {
                @Override
                public void onGsonErrorRespinse(VolleyError paramVolleyError) {
                    dismissLoadingView();
                }
            }, authParams, null);
            VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
        }
    }

    private void collectionAuditFinishFun() {
        Message msg = new Message();
        msg.what = 1000;
        // The rank is read from mData when the response arrives and is passed as a string
        // alongside code 1000.
        msg.obj = "" + this.mData.getReceipts().getHandleRank();
        mHandler.sendMessage(msg);
        sendAppLocalBroadcastFun();
    }

    /**
     * 查看计调付款
     */
    private void initViewFormDataPayment() {
        // Clears earlier node views so repeated calls do not stack them. A missing payment hides
        // the whole area.
        this.mNodeAreaRL.removeAllViews();
        if (mData.getPayment() == null) {
            this.mNodeAreaRL.setVisibility(View.GONE);
            return;
        } else {
            this.mNodeAreaRL.setVisibility(View.VISIBLE);
        }
        final OrderDetailBean.OrderDetailDataPaymentDataBean paymentData = mData.getPayment();
        this.showTipFun(paymentData.getNodeStatus(), paymentData.getNodeType(), paymentData.getHandleRank());
        // Inflated with a null parent, so the root's XML layout params are not applied when it is
        // added below.
        View mNodeView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_payment_layout, null);
        ((TextView) mNodeView.findViewById(R.id.node_name_tv)).setText(paymentData.getName() + " - " + paymentData.getBusinessTypeName());

        if(StringUtils.isNotBlank(paymentData.getIntervalTime())){
            ((TextView) mNodeView.findViewById(R.id.stranded_time_tv)).setText(paymentData.getIntervalTime());
            mNodeView.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        }else{
            mNodeView.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }
        ((TextView) mNodeView.findViewById(R.id.payment_company_tv)).setText(paymentData.getAgentCompanyName());
        ((TextView) mNodeView.findViewById(R.id.pay_at_tv)).setText(paymentData.getPayAt());
        //付款时间
        if (paymentData.getHandleRank() == 3 && 1 == paymentData.getNodeStatus()) {
            // The pay date is editable only at rank 3 while the node is open (status 1). Otherwise
            // the arrow stays in place but is invisible.
            mNodeView.findViewById(R.id.pay_at_arrow_iv).setVisibility(View.VISIBLE);
            mNodeView.findViewById(R.id.pay_at_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendarMin = Calendar.getInstance();
                    // The picker range runs from Jan 1 of last year to Dec 31 of next year. For a
                    // current year Y, that is Y-1-01-01 through Y+1-12-31.
                    calendarMin.set(calendarMin.get(Calendar.YEAR) - 1, Calendar.JANUARY, 1);
                    Calendar calendarMax = Calendar.getInstance();
                    calendarMax.set(calendarMax.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);
                    // The current pay date in yyyy-MM-dd becomes the initial selection.
                    Calendar calendarCheck = DateTimeUtils.getStringToCalendar(mData.getPayment().getPayAt(), "yyyy-MM-dd");

                    showTimePick(calendarMin, calendarMax, calendarCheck, new OnTimePickConfirmListener() {
                        @Override
                        public void onConfirm(String str) {
                            // Writes the date back into mData so the submit check and
                            // paymentAuditFun see it. The text view is looked up through the
                            // activity, not mNodeView; removeAllViews above keeps at most one
                            // inflated node in mNodeAreaRL.
                            mData.getPayment().setPayAt(str);
                            ((TextView) findViewById(R.id.pay_at_tv)).setText(str);
                        }
                    });
                }
            });
        } else {
            mNodeView.findViewById(R.id.pay_at_arrow_iv).setVisibility(View.INVISIBLE);
        }
        //支付合同
        ((TextView) mNodeView.findViewById(R.id.contract_number_tv)).setText(paymentData.getContractNumber());
        //支付车型
        ((TextView) mNodeView.findViewById(R.id.cars_tv)).setText(paymentData.getCars());
        //车辆数量
        ((TextView) mNodeView.findViewById(R.id.cars_amount_tv)).setText(paymentData.getCarsAmount() + "台");
        //支付金额
        ((TextView) mNodeView.findViewById(R.id.purchase_amount_tv)).setText(paymentData.getPurchaseAmount() + "元");
        //支付金额大写汉字
        ((TextView) mNodeView.findViewById(R.id.purchase_amount_hanzi_tv)).setText(paymentData.getPurchaseAmountHanzi());
        //收款公司
        ((TextView) mNodeView.findViewById(R.id.vat_company_name_tv)).setText(paymentData.getVatCompanyName());
        //收款银行
        ((TextView) mNodeView.findViewById(R.id.vat_bank_name_tv)).setText(paymentData.getVatBankName());
        //收款账户
        ((TextView) mNodeView.findViewById(R.id.vat_bank_number)).setText(paymentData.getVatBankNumber());
        mNodeView.findViewById(R.id.attachment_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAttachmentFun(mData.getId(), "6", "0", paymentData.getCompanyId(), "sign_annex");
            }
        });
        //备注信息
        ((TextView) mNodeView.findViewById(R.id.operate_remark_tv)).setText(StringUtils.isNotBlank(paymentData.getOperateRemark()) ? paymentData.getOperateRemark() : "");
        // At rank 3 the remark arrow is shown. The hint asks for input while open and reads "无"
        // once closed.
        if (3 == paymentData.getHandleRank()) {
            if (1 == paymentData.getNodeStatus()) {
                ((TextView) mNodeView.findViewById(R.id.operate_remark_tv)).setHint("请填写");
            } else {
                ((TextView) mNodeView.findViewById(R.id.operate_remark_tv)).setHint("无");
            }
            mNodeView.findViewById(R.id.operate_remark_arrow_iv).setVisibility(View.VISIBLE);
        } else {
            ((TextView) mNodeView.findViewById(R.id.operate_remark_tv)).setHint("无");
            mNodeView.findViewById(R.id.operate_remark_arrow_iv).setVisibility(View.INVISIBLE);
        }

        // The remark dialog is attached only while the node is open at rank 3. Other states keep
        // the remark read-only.
        if (3 == paymentData.getHandleRank() && 1 == paymentData.getNodeStatus()) {
            mNodeView.findViewById(R.id.operate_remark_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input is capped at 500 characters, and the %d in the message is filled with
                    // that limit.
                    showInputTextDialog("请输入备注", StringUtils.isNotBlank(paymentData.getOperateRemark()) ? paymentData.getOperateRemark() : "", null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 500, "备注不可大于%d个字", new OnInputDialogConfirmListener() {
                        @Override
                        public void onConfirm(String str) {
                            // Blank input is stored as ""; anything else is trimmed before being
                            // stored and shown.
                            mData.getPayment().setOperateRemark(StringUtils.isNotBlank(str) ? str.trim() : "");
                            ((TextView) findViewById(R.id.operate_remark_tv)).setText(StringUtils.isNotBlank(str) ? str.trim() : "");
                        }
                    });
                }
            });
        }
        // The finance receipt section exists only at rank 6. Its upload button style reflects
        // whether receipt content is already present.
        if (6 == paymentData.getHandleRank()) {
            if (StringUtils.isNotBlank(paymentData.getFinanceContent())) {
                mNodeView.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                ((ImageView) mNodeView.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_uploaded);
                ((TextView) mNodeView.findViewById(R.id.upload_tv)).setText("已上传附件");
                ((TextView) mNodeView.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
            } else {
                mNodeView.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_gray17_corners_12dp);
                ((ImageView) mNodeView.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_upload_black);
                ((TextView) mNodeView.findViewById(R.id.upload_tv)).setText("上传附件");
                ((TextView) mNodeView.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.gray18));
            }
            mNodeView.findViewById(R.id.finance_content_ll).setVisibility(View.VISIBLE);

            // While open, tapping uploads a receipt. Once closed, it only opens the existing
            // attachments.
            if (1 == paymentData.getNodeStatus()) {
                mNodeView.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goOrderUploadFun("8,1,-1", mData.getId(), "8",
                                "" + mData.getPayment().getHandleRank(),
                                mData.getPayment().getCompanyId(), "payment_receipt");
                    }
                });
            } else {
                mNodeView.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goAttachmentFun(mData.getId(), "8", "0",
                                mData.getPayment().getCompanyId(), "payment_receipt");
                    }
                });
            }
        } else {
            mNodeView.findViewById(R.id.finance_content_ll).setVisibility(View.GONE);
        }
        //审核与执行
        mNodeView.findViewById(R.id.audit_root_ll).setVisibility(View.VISIBLE);
        // Every audit sub-view is reset to hidden first; the status check at the end decides which
        // ones reappear.
        mNodeView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
        // The payment node has no reject path, so the reject button is both hidden and disabled.
        mNodeView.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);
        mNodeView.findViewById(R.id.rejected_tv).setEnabled(false);
        mNodeView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
        mNodeView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
        mNodeView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
        // The same button starts payment at rank 3 and confirms completed payment at other ranks.
        if (3 == paymentData.getHandleRank()) {
            ((TextView) mNodeView.findViewById(R.id.agree_tv)).setText("发起付款");
        } else {
            ((TextView) mNodeView.findViewById(R.id.agree_tv)).setText("已完成付款");
        }
        mNodeView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the rank from mData at click time. Rank 3 needs a pay date and rank 6
                // needs an uploaded receipt before submitting. Any other rank submits without a
                // check.
                if (3 == mData.getPayment().getHandleRank()) {
                    if (StringUtils.isBlank(mData.getPayment().getPayAt())) {
                        AppUtils.showToast(getApplicationContext(), "请选择付款日期");
                        return;
                    }
                } else if (6 == mData.getPayment().getHandleRank()) {
                    if (StringUtils.isBlank(mData.getPayment().getFinanceContent())) {
                        AppUtils.showToast(getApplicationContext(), "请上传付款回执");
                        return;
                    }
                }
                paymentAuditFun();
            }
        });
        // Only an open node (status 1) is displayed, with its action bar. For any other status the
        // result rows are filled in, but the node view itself is hidden.
        if (1 == paymentData.getNodeStatus()) {
            mNodeView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
            mNodeView.setVisibility(View.VISIBLE);
        } else {
            ((TextView) mNodeView.findViewById(R.id.agree_result_agree_title_tv)).setText("确认结果");
            ((TextView) mNodeView.findViewById(R.id.agree_result_agree_tv)).setText("信息已确认");
            mNodeView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
            mNodeView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
            mNodeView.setVisibility(View.GONE);
        }
        this.mNodeAreaRL.addView(mNodeView);
    }

    /**
     * 计调付款 提交审核计调付款
     */
    private void paymentAuditFun() {
        if (null == mData || null == mData.getPayment()) {
            return;
        }
        showLoadingView(false);
        Map<String, String> authParams = new HashMap<String, String>();
        authParams.put("order_id", mData.getId());
        // The node type is fixed to "8" here, while the receipts audit sends mNodeType.
        authParams.put("node_type", "8");
        authParams.put("handle_rank", "" + mData.getPayment().getHandleRank());
        // Rank 3 submits the chosen pay time. Other ranks send the uploaded finance content
        // instead, with no pay time.
        if (3 == mData.getPayment().getHandleRank()) {
            SubmitPaymentContentBean upperBean = new SubmitPaymentContentBean();
            upperBean.setOrderUpperId(mData.getPayment().getOrderUpperid());
            upperBean.setCompanyId(mData.getPayment().getCompanyId());
            upperBean.setNodeStatus("2");
            upperBean.setContentPaymentPayTime(mData.getPayment().getPayAt());//付款时间
            upperBean.setRemark(StringUtils.isNotBlank(mData.getPayment().getOperateRemark()) ? mData.getPayment().getOperateRemark() : "");
            // "upper" is a single JSON object, while "lower" in collectionAuditFun is a
            // one-element JSON array.
            authParams.put("upper", new Gson().toJson(upperBean));
            GsonRequest request = new GsonRequest<BaseJsonBean>(this, Request.Method.POST,
                    "/api/order/audit", BaseJsonBean.class,
                    new Response.Listener<BaseJsonBean>() {

                        @Override
                        public void onResponse(BaseJsonBean paramT) {
                            AppUtils.showToast(getApplicationContext(),
                                    paramT.getMessage());
                            dismissLoadingView();
                            paymentAuditFinishFun();
                        }
                    }, new GsonErrorListener(this) {
                @Override
                public void onGsonErrorRespinse(com.android.volley.VolleyError paramVolleyError) {
                    dismissLoadingView();
                }
            }, authParams, null);
            VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
        } else {
            SubmitPaymentContentBean upperBean = new SubmitPaymentContentBean();
            upperBean.setOrderUpperId(mData.getPayment().getOrderUpperid());
            upperBean.setCompanyId(mData.getPayment().getCompanyId());
            upperBean.setNodeStatus("2");
            upperBean.setRemark(StringUtils.isNotBlank(mData.getPayment().getOperateRemark()) ? mData.getPayment().getOperateRemark() : "");
            // Sends the finance receipt content; blank content is already blocked by the rank-6
            // check on the button.
            upperBean.setContent(mData.getPayment().getFinanceContent());
            authParams.put("upper", new Gson().toJson(upperBean));
            GsonRequest request = new GsonRequest<BaseJsonBean>(this, Request.Method.POST,
                    "/api/order/audit", BaseJsonBean.class,
                    new Response.Listener<BaseJsonBean>() {

                        @Override
                        public void onResponse(BaseJsonBean paramT) {
                            AppUtils.showToast(getApplicationContext(),
                                    paramT.getMessage());
                            dismissLoadingView();
                            paymentAuditFinishFun();
                        }
                    }, new GsonErrorListener(this) {
                @Override
                public void onGsonErrorRespinse(com.android.volley.VolleyError paramVolleyError) {
                    dismissLoadingView();
                }
            }, authParams, null);
            VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
        }
    }

    private void paymentAuditFinishFun() {
        Message msg = new Message();
        msg.what = 1000;
        // Same as the receipts path: code 1000 carries the submitted rank as a string, followed by
        // the local broadcast.
        msg.obj = "" + this.mData.getPayment().getHandleRank();
        mHandler.sendMessage(msg);
        sendAppLocalBroadcastFun();
    }

    /**
     * Receives the picked date as a yyyy-MM-dd string.
     */
    public interface OnTimePickConfirmListener {
        void onConfirm(String value);
    }

    /**
     * Builds the departure node: one company block per entry of lower, each with its car rows,
     * time, three attachment fields and the shared confirm area. Hides the node area when there is
     * no depart data.
     */
    private void initViewFormDataDepart() {
        // Clears earlier renders so repeated calls do not stack node views. The index lookup in
        // the date callback also relies on this.
        mNodeAreaRL.removeAllViews();
        if (null == mData.getDepart()) {
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }
        mNodeAreaRL.setVisibility(View.VISIBLE);
        final OrderDetailBean.OrderDetailDataDepartDataBean bean = mData.getDepart();

        showTipFun(bean.getNodeStatus(), bean.getNodeType(), bean.getHandleRank());

        final View depart = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_depart_car_layout, null);
        ((TextView) depart.findViewById(R.id.node_name_tv)).setText(bean.getName() + " - " + bean.getBusinessTypeName());
        if (StringUtils.isNotBlank(bean.getIntervalTime())) {
            ((TextView) depart.findViewById(R.id.stranded_time_tv)).setText(bean.getIntervalTime());
            depart.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            depart.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }
        LinearLayout companyRoot = (LinearLayout) depart.findViewById(R.id.companys_root_ll);
        companyRoot.removeAllViews();
        if (null != bean.getLower()) {
            for (int i = 0; i < bean.getLower().size(); i++) {
                CompanyInfoBean companyInfoBean = bean.getLower().get(i);
                View company = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_depart_car_company_layout, null);
                ((TextView) company.findViewById(R.id.company_name_tv)).setText(companyInfoBean.getCompanyName());
                LinearLayout carRoot = (LinearLayout) company.findViewById(R.id.cars_root_ll);
                carRoot.removeAllViews();

                // Total cars for this company, e.g. purchase amounts 2 and 3 show "5".
                int sum = 0;
                for (CarInfoBean subBean : companyInfoBean.getLowerCars()) {
                    View sub = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_depart_car_company_car_layout, null);
                    ((TextView) sub.findViewById(R.id.car_count_tv)).setText(subBean.getPurchaseAmount() + "台");
                    ((TextView) sub.findViewById(R.id.car_name_tv)).setText(subBean.getCar().getBrandName() + " " + subBean.getCar().getSeriesName() + " " + subBean.getCar().getModelName());
                    sum += subBean.getPurchaseAmount();
                    carRoot.addView(sub);
                }

                ((TextView) company.findViewById(R.id.cars_count_tv)).setText(sum + "");

                // Blank content, or JSON that parses to null, falls back to an empty bean, so the
                // getters below always have a target.
                SubmitDepartCarContentBean contentBean = null;
                if (StringUtils.isNotBlank(companyInfoBean.getContent())) {
                    contentBean = new Gson().fromJson(companyInfoBean.getContent(), SubmitDepartCarContentBean.class);
                }
                if (null == contentBean) {
                    contentBean = new SubmitDepartCarContentBean();
                }
                if (StringUtils.isNotBlank(contentBean.getDepartSellTime())) {
                    ((TextView) company.findViewById(R.id.depart_time_tv)).setText(contentBean.getDepartSellTime());
                }
                // The "please select" hint appears only while the time can still be picked.
                if (1 == bean.getNodeStatus()) {
                    ((TextView) company.findViewById(R.id.depart_time_tv)).setHint("请选择");
                } else {
                    ((TextView) company.findViewById(R.id.depart_time_tv)).setHint("");
                }

                if (StringUtils.isNotBlank(contentBean.getDepartVinAnnex())) {
                    if (1 == bean.getNodeStatus()) {
                        ((TextView) company.findViewById(R.id.frame_number_tv)).setText("已上传附件");
                    } else {
                        ((TextView) company.findViewById(R.id.frame_number_tv)).setText("已上传附件");
                    }
                } else {
                    // While editable, a missing attachment keeps the layout's default text. The
                    // "no attachment" text is shown only in read-only state.
                    if (1 != bean.getNodeStatus()) {
                        ((TextView) company.findViewById(R.id.frame_number_tv)).setText("无附件");
                    }
                }

                if (StringUtils.isNotBlank(contentBean.getDepartStartVideo())) {
                    if (1 == bean.getNodeStatus()) {
                        ((TextView) company.findViewById(R.id.depart_video_tv)).setText("已上传附件");
                    } else {
                        ((TextView) company.findViewById(R.id.depart_video_tv)).setText("已上传附件");
                    }
                } else {
                    if (1 != bean.getNodeStatus()) {
                        ((TextView) company.findViewById(R.id.depart_video_tv)).setText("无附件");
                    }
                }

                if (StringUtils.isNotBlank(contentBean.getDepartFormalities())) {
                    if (1 == bean.getNodeStatus()) {
                        ((TextView) company.findViewById(R.id.procedures_tv)).setText("已上传附件");
                    } else {
                        ((TextView) company.findViewById(R.id.procedures_tv)).setText("已上传附件");
                    }
                } else {
                    if (1 != bean.getNodeStatus()) {
                        ((TextView) company.findViewById(R.id.procedures_tv)).setText("无附件");
                    }
                }

                // Video and formalities are required (dot shown) only for these order kinds
                if (((!mData.isThirdOrder() || mData.isOrderCompanyTagIsSeller()) && mData.isNonSelfOaAudit()) || (mData.isOrderCompanyControlIsOa())) {
                    company.findViewById(R.id.depart_video_dot_iv).setVisibility(View.VISIBLE);
                    company.findViewById(R.id.procedures_dot_iv).setVisibility(View.VISIBLE);
                } else {
                    company.findViewById(R.id.depart_video_dot_iv).setVisibility(View.INVISIBLE);
                    company.findViewById(R.id.procedures_dot_iv).setVisibility(View.INVISIBLE);
                }

                if (1 == bean.getNodeStatus()) {
                    // The loop variable is not final, so each listener reads its company index
                    // from the view tag instead. Every handler below looks up
                    // mData.getDepart().getLower() by that index when clicked, not the bean
                    // captured at render time.
                    company.findViewById(R.id.depart_time_tv).setTag(i);
                    company.findViewById(R.id.depart_time_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int index = (Integer) v.getTag();
                            if ((null == mData) || (mData.getDepart().getLower().isEmpty())) {
                                return;
                            }
                            // The list can change between render and click, so the index is
                            // checked against its current size before use.
                            if ((-1 < index) && (mData.getDepart().getLower().size() > index)) {
                                CompanyInfoBean itemBean = mData.getDepart().getLower().get(index);
                                if (null == itemBean) {
                                    return;
                                }
                                final Calendar mincal = Calendar.getInstance();
                                final Calendar maxcal = Calendar.getInstance();
                                // The picker range is one year either side of now. Opened during
                                // year Y, it spans the same day in Y-1 through Y+1.
                                mincal.set(Calendar.YEAR, mincal.get(Calendar.YEAR) - 1);
                                maxcal.set(Calendar.YEAR, maxcal.get(Calendar.YEAR) + 1);
                                // The picker starts from the bean's own departSellTime, not the
                                // value parsed from getContent() that is shown in the row. Until a
                                // time is picked, that field may be blank even when a time is
                                // displayed.
                                showTimePick(mincal, maxcal, DateTimeUtils.getStringToCalendar(itemBean.getDepartSellTime(), "yyyy-MM-dd"), new OnTimePickConfirmListener() {
                                    @Override
                                    public void onConfirm(String time) {
                                        // Writes the picked time back into the shared list so that
                                        // departAuditFun validates and submits it. The row is
                                        // found by position under companys_root_ll, so child index
                                        // must equal list index: one company view per list entry,
                                        // added in loop order, and only one depart view in the
                                        // node area.
                                        mData.getDepart().getLower().get(index).setDepartSellTime(time);
                                        ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.depart_time_tv)).setText(time);
                                    }
                                });
                            }
                        }
                    });

                    company.findViewById(R.id.frame_number_tv).setTag(i);
                    company.findViewById(R.id.frame_number_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (Integer) v.getTag();
                            // The tag is "9", then the field slot, then the company index. Slots
                            // are 0 for VIN, 1 for video and 2 for formalities, so the video of
                            // the third company gives "9,1,2".
                            String preStr = "9,0," + index;
                            goOrderUploadFun(preStr, mData.getId(), "9", mData.getDepart().getHandleRank() + "", mData.getDepart().getLower().get(index).getCompanyId(), "depart_vin_annex");
                        }
                    });

                    company.findViewById(R.id.depart_video_tv).setTag(i);
                    company.findViewById(R.id.depart_video_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (Integer) v.getTag();
                            String preStr = "9,1," + index;
                            goOrderUploadFun(preStr, mData.getId(), "9", mData.getDepart().getHandleRank() + "", mData.getDepart().getLower().get(index).getCompanyId(), "depart_start_video");
                        }
                    });

                    company.findViewById(R.id.procedures_tv).setTag(i);
                    company.findViewById(R.id.procedures_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (Integer) v.getTag();
                            String preStr = "9,2," + index;
                            goOrderUploadFun(preStr, mData.getId(), "9", mData.getDepart().getHandleRank() + "", mData.getDepart().getLower().get(index).getCompanyId(), "depart_formalities");
                        }
                    });
                } else {
                    // When not editable, the same three fields open the attachment viewer instead
                    // of the uploader.
                    company.findViewById(R.id.frame_number_tv).setTag(i);
                    company.findViewById(R.id.frame_number_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (Integer) v.getTag();
                            goAttachmentFun(mData.getId(), "9", mData.getDepart().getHandleRank() + "", mData.getDepart().getLower().get(index).getCompanyId(), "depart_vin_annex");
                        }
                    });

                    company.findViewById(R.id.depart_video_tv).setTag(i);
                    company.findViewById(R.id.depart_video_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (Integer) v.getTag();
                            goAttachmentFun(mData.getId(), "9", mData.getDepart().getHandleRank() + "", mData.getDepart().getLower().get(index).getCompanyId(), "depart_start_video");
                        }
                    });

                    company.findViewById(R.id.procedures_tv).setTag(i);
                    company.findViewById(R.id.procedures_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (Integer) v.getTag();
                            goAttachmentFun(mData.getId(), "9", mData.getDepart().getHandleRank() + "", mData.getDepart().getLower().get(index).getCompanyId(), "depart_formalities");
                        }
                    });
                }

                // Resets the shared audit area on the depart view before choosing a state. This
                // runs once per company with the same result each time. When lower is null or
                // empty it never runs, so the layout defaults stay.
                depart.findViewById(R.id.audit_root_ll).setVisibility(View.VISIBLE);
                depart.findViewById(R.id.audit_ll).setVisibility(View.GONE);
                depart.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);
                depart.findViewById(R.id.rejected_tv).setEnabled(false);
                depart.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
                depart.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
                depart.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
                ((TextView) depart.findViewById(R.id.agree_tv)).setText("确认发车");
                // Node status 1 is the only state that wires the confirm button. It is also the
                // only state that makes the time and the three attachment fields editable.
                if (1 == bean.getNodeStatus()) {
                    depart.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            departAuditFun();
                        }
                    });
                    depart.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) depart.findViewById(R.id.agree_result_agree_title_tv)).setText("确认结果");
                    ((TextView) depart.findViewById(R.id.agree_result_agree_tv)).setText("信息已确认");
                    depart.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
                    depart.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                }
                companyRoot.addView(company);
            }
        }
        mNodeAreaRL.addView(depart);
    }

    /**
     * Checks every company for the required departure fields, then posts all of them in one audit
     * request.
     */
    private void departAuditFun() {
        if (null == mData || null == mData.getDepart()) {
            return;
        }
        // Stops at the first gap, checking companies in list order and fields in order: time, VIN,
        // then video and formalities when required. An empty list passes with no checks.
        for (CompanyInfoBean bean : mData.getDepart().getLower()) {
            if (StringUtils.isBlank(bean.getDepartSellTime())) {
                AppUtils.showToast(getApplicationContext(), "请选择发车时间");
                return;
            }
            if (StringUtils.isBlank(bean.getDepartVinAnnex())) {
                AppUtils.showToast(getApplicationContext(), "请上传车架号");
                return;
            }
            // Must stay the same condition as the required-dot check in initViewFormDataDepart.
            // Otherwise the dots would mark fields as required that are not enforced, or the
            // reverse.
            if (((!mData.isThirdOrder() || mData.isOrderCompanyTagIsSeller()) && mData.isNonSelfOaAudit()) || (mData.isOrderCompanyControlIsOa())) {
                if (StringUtils.isBlank(bean.getDepartStartVideo())) {
                    AppUtils.showToast(getApplicationContext(), "请上传发车视频");
                    return;
                }
                if (StringUtils.isBlank(bean.getDepartFormalities())) {
                    AppUtils.showToast(getApplicationContext(), "请上传车辆手续");
                    return;
                }
            }
        }

        // The loading view is dismissed on both the success and the error path.
        showLoadingView(false);
        Map<String, String> params = new HashMap<>();
        params.put("order_id", mData.getId());
        // Node type comes from mNodeType here, while the upload and attachment calls pass "9".
        params.put("node_type", mNodeType + "");
        params.put("handle_rank", mData.getDepart().getHandleRank() + "");
        List<SubmitDepartCarBean> submits = new ArrayList<>();
        for (CompanyInfoBean bean : mData.getDepart().getLower()) {
            SubmitDepartCarBean submitBean = new SubmitDepartCarBean();
            submitBean.setOrderLowerId(bean.getOrderLowerId());
            submitBean.setCompanyId(bean.getCompanyId());
            // Every company is submitted with node status "2" and an empty remark.
            submitBean.setNodeStatus("2");
            submitBean.setRemark("");
            SubmitDepartCarContentBean contentBean = new SubmitDepartCarContentBean();
            contentBean.setDepartSellTime(bean.getDepartSellTime());
            contentBean.setDepartVinAnnex(bean.getDepartVinAnnex());
            // Gson leaves out null fields by default. Blank video and formalities are sent as "",
            // so the keys are always present in content.
            contentBean.setDepartStartVideo(StringUtils.isNotBlank(bean.getDepartStartVideo()) ? bean.getDepartStartVideo() : "");
            contentBean.setDepartFormalities(StringUtils.isNotBlank(bean.getDepartFormalities()) ? bean.getDepartFormalities() : "");
            submitBean.setContent(new Gson().toJson(contentBean));
            submits.add(submitBean);
        }
        String tmp = new Gson().toJson(submits);
        params.put("lower", !StringUtils.isNotBlank(tmp) ? "" : tmp);
        GsonRequest<BaseJsonBean> request = new GsonRequest<BaseJsonBean>(this, Request.Method.POST,
                "/api/order/audit", BaseJsonBean.class,
                new Response.Listener<BaseJsonBean>() {
                    @Override
                    public void onResponse(BaseJsonBean response) {
                        AppUtils.showToast(getApplicationContext(), response.getMessage());
                        dismissLoadingView();
                        // The follow-up runs only on a response. On error the entered data stays
                        // in mData, so the user can resubmit.
                        departAuditFinishFun();
                    }
                }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                dismissLoadingView();
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
    }

    /**
     * Runs after a successful departure audit to notify the handler and other screens.
     */
    private void departAuditFinishFun() {
        Message msg = new Message();
        // Message 1000 carries the depart handle rank as a string. The local broadcast is sent
        // right after posting it.
        msg.what = 1000;
        msg.obj = mData.getDepart().getHandleRank() + "";
        mHandler.sendMessage(msg);
        sendAppLocalBroadcastFun();
    }

    /**
     * Rebuilds the delivery node from mData. It clears the area first, so calling it again
     * replaces the node instead of stacking a second copy. With no delivery data the area is
     * hidden and nothing is inflated.
     */
    private void initViewFormDataDelivery() {
        mNodeAreaRL.removeAllViews();
        if (mData.getDelivery() == null) {
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }
        mNodeAreaRL.setVisibility(View.VISIBLE);
        final OrderDetailBean.OrderDetailDataDeliveryDataBean deliveryData = mData.getDelivery();

        showTipFun(deliveryData.getNodeStatus(), deliveryData.getNodeType(), deliveryData.getHandleRank());

        View v = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_delivery_car_layout, null);
        ((TextView)v.findViewById(R.id.node_name_tv)).setText(deliveryData.getName() + " - " + deliveryData.getBusinessTypeName());

        if (!StringUtils.isNotBlank(deliveryData.getIntervalTime())) {
            v.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        } else {
            ((TextView)v.findViewById(R.id.stranded_time_tv)).setText(deliveryData.getIntervalTime());
            v.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        }

        LinearLayout companysRootLL = (LinearLayout) v.findViewById(R.id.companys_root_ll);
        companysRootLL.removeAllViews();

        if (deliveryData.getLower() != null) {
            for (int i = 0; i < deliveryData.getLower().size(); ++i) {
                CompanyInfoBean info = deliveryData.getLower().get(i);
                View vChild = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_delivery_car_company_layout, null);

                ((TextView)vChild.findViewById(R.id.company_name_tv)).setText(info.getCompanyName());

                // add cars
                LinearLayout carsRootLL = (LinearLayout)vChild.findViewById(R.id.cars_root_ll);
                carsRootLL.removeAllViews();
                int carCount = 0;
                // The company total is the sum of the purchase amounts. For example, rows of 2 and
                // 3 cars show 5.
                for (CarInfoBean carInfo : info.getLowerCars()) {
                    View vChildChild = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_delivery_car_company_car_layout, null);
                    ((TextView)vChildChild.findViewById(R.id.car_count_tv)).setText("" + carInfo.getPurchaseAmount() + "台");
                    ((TextView)vChildChild.findViewById(R.id.car_name_tv)).setText(carInfo.getCar().getBrandName() + " " + carInfo.getCar().getSeriesName() + " " + carInfo.getCar().getModelName());
                    carCount += carInfo.getPurchaseAmount();
                    carsRootLL.addView(vChildChild);
                }
                ((TextView)vChild.findViewById(R.id.cars_count_tv)).setText(carCount + "");

                // The content string is JSON that the server stored for this company. If it is
                // blank or parses to null, an empty bean is used so the getters below always have
                // an object.
                SubmitDeliveryCarContentBean contentBean = null;
                if (StringUtils.isNotBlank(info.getContent())) {
                    contentBean = new Gson().fromJson(info.getContent(), SubmitDeliveryCarContentBean.class);
                }
                if (contentBean == null) {
                    contentBean = new SubmitDeliveryCarContentBean();
                }

                if (StringUtils.isNotBlank(contentBean.getDeliveryTime())) {
                    ((TextView)vChild.findViewById(R.id.delivery_time_tv)).setText(contentBean.getDeliveryTime());
                }

                // Node status 1 is the only state in which this row is editable. Pickers, upload
                // targets and the confirm button are wired only then.
                if (1 == deliveryData.getNodeStatus()) {
                    ((TextView)vChild.findViewById(R.id.delivery_time_tv)).setHint("请选择");
                } else {
                    ((TextView)vChild.findViewById(R.id.delivery_time_tv)).setHint("");
                }

                // When nothing is uploaded and the node is editable, the text keeps the layout
                // default. Only read-only nodes show "无附件".
                if (StringUtils.isNotBlank(contentBean.getDeliveryCheckSheet())) {
                    if (1 == deliveryData.getNodeStatus()) {
                        ((TextView)vChild.findViewById(R.id.delivery_check_sheet_tv)).setText("已上传附件");
                    } else {
                        ((TextView)vChild.findViewById(R.id.delivery_check_sheet_tv)).setText("已上传附件");
                    }
                } else if (1 != deliveryData.getNodeStatus()){
                    ((TextView)vChild.findViewById(R.id.delivery_check_sheet_tv)).setText("无附件");
                }
                if (StringUtils.isNotBlank(contentBean.getDeliveryCheckVideo())) {
                    if (1 == deliveryData.getNodeStatus()) {
                        ((TextView)vChild.findViewById(R.id.delivery_check_video)).setText("已上传附件");
                    } else {
                        ((TextView)vChild.findViewById(R.id.delivery_check_video)).setText("已上传附件");
                    }
                } else if (1 != deliveryData.getNodeStatus()){
                    ((TextView)vChild.findViewById(R.id.delivery_check_video)).setText("无附件");
                }

                // This condition decides whether the delivery video is required. It must match the
                // check in deliveryAuditFun, or the red dot and the submit validation will
                // disagree.
                if ((!mData.isThirdOrder() || (mData.isThirdOrder() && mData.isOrderCompanyTagIsSeller())) && mData.isNonSelfOaAudit()
                        ||
                        mData.isOrderCompanyControlIsOa() // 订单公司是OA公司
                ) {
                    // 交车视频必填
                    vChild.findViewById(R.id.delivery_check_video_dot_iv).setVisibility(View.VISIBLE);
                } else {
                    vChild.findViewById(R.id.delivery_check_video_dot_iv).setVisibility(View.INVISIBLE);
                }

                // Editable nodes open the upload screen. Other nodes open the read-only attachment
                // view for the same company and upload type.
                if (1 == deliveryData.getNodeStatus()) {
                    vChild.findViewById(R.id.delivery_time_tv).setTag(i);
                    vChild.findViewById(R.id.delivery_time_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds the company's position in getLower(). Rows are added
                            // to companys_root_ll in the same order, so the same index finds both
                            // the bean and its row in onConfirm.
                            final int nCompanyIndex = (int) v.getTag();
                            // get current company time
                            if (mData == null || mData.getDelivery().getLower().isEmpty()) {
                                return;
                            }

                            // Rejects tags outside the current list, for example after the list
                            // shrinks on a later rebuild.
                            if (-1 >= nCompanyIndex || !(mData.getDelivery().getLower().size() > nCompanyIndex)) {
                                return;
                            }
                            CompanyInfoBean companyInfo = mData.getDelivery().getLower().get(nCompanyIndex);
                            if (companyInfo == null) {
                                return;
                            }
                            // The picker allows one year on either side of today. If the current
                            // year is 2024, dates run from 2023 to 2025.
                            Calendar startCal = Calendar.getInstance();
                            Calendar endCal = Calendar.getInstance();
                            startCal.set(Calendar.YEAR, startCal.get(Calendar.YEAR) - 1);
                            endCal.set(Calendar.YEAR, endCal.get(Calendar.YEAR) + 1);
                            showTimePick(startCal, endCal, DateTimeUtils.getStringToCalendar(companyInfo.getDeliveryTime(), "yyyy-MM-dd"), new OnTimePickConfirmListener() {
                                @Override
                                public void onConfirm(String sStr) {
                                    // The picked time is written to the CompanyInfoBean.
                                    // deliveryAuditFun validates and submits that field, not the
                                    // parsed content JSON.
                                    mData.getDelivery().getLower().get(nCompanyIndex).setDeliveryTime(sStr);
                                    ((TextView)((LinearLayout)findViewById(R.id.companys_root_ll)).getChildAt(nCompanyIndex).findViewById(R.id.delivery_time_tv)).setText(sStr);
                                }
                            });
                        }
                    });
                    vChild.findViewById(R.id.delivery_check_sheet_tv).setTag(i);
                    vChild.findViewById(R.id.delivery_check_sheet_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int nCompanyIndex = (int) v.getTag();
                            // The third part is the company index, so the upload result can be
                            // matched to its row. The second part is 0 for the sheet and 1 for the
                            // video.
                            String sAuditType = "10,0," + nCompanyIndex;
                            String sOrderId = mData.getId();
                            String sOrderPhase = "10";
                            String sOrderNodeRank = "" + mData.getDelivery().getHandleRank();
                            String sOrderCompanyId = mData.getDelivery().getLower().get(nCompanyIndex).getCompanyId();
                            String sUptype = "delivery_check_sheet";
                            goOrderUploadFun(sAuditType, sOrderId, sOrderPhase, sOrderNodeRank, sOrderCompanyId, sUptype);
                        }
                    });
                    vChild.findViewById(R.id.delivery_check_video).setTag(i);
                    vChild.findViewById(R.id.delivery_check_video).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int nCompanyIndex = (int) v.getTag();
                            String sAuditType = "10,1," + nCompanyIndex;
                            String sOrderId = mData.getId();
                            String sOrderPhase = "10";
                            String sOrderNodeRank = "" + mData.getDelivery().getHandleRank();
                            String sOrderCompanyId = mData.getDelivery().getLower().get(nCompanyIndex).getCompanyId();
                            String sUptype = "delivery_check_video";
                            goOrderUploadFun(sAuditType, sOrderId, sOrderPhase, sOrderNodeRank, sOrderCompanyId, sUptype);
                        }
                    });
                } else {
                    vChild.findViewById(R.id.delivery_check_sheet_tv).setTag(i);
                    vChild.findViewById(R.id.delivery_check_sheet_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int nCompanyIndex = (int) v.getTag();
                            String sOrderId = mData.getId();
                            String sOrderPhase = "10";
                            String sOrderNodeRank = "" + mData.getDelivery().getHandleRank();
                            String sOrderCompanyId = mData.getDelivery().getLower().get(nCompanyIndex).getCompanyId();
                            String sUptype = "delivery_check_sheet";
                            goAttachmentFun(sOrderId, sOrderPhase, sOrderNodeRank, sOrderCompanyId, sUptype);
                        }
                    });
                    vChild.findViewById(R.id.delivery_check_video).setTag(i);
                    vChild.findViewById(R.id.delivery_check_video).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int nCompanyIndex = (int) v.getTag();
                            String sOrderId = mData.getId();
                            String sOrderPhase = "10";
                            String sOrderNodeRank = "" + mData.getDelivery().getHandleRank();
                            String sOrderCompanyId = mData.getDelivery().getLower().get(nCompanyIndex).getCompanyId();
                            String sUptype = "delivery_check_video";
                            goAttachmentFun(sOrderId, sOrderPhase, sOrderNodeRank, sOrderCompanyId, sUptype);
                        }
                    });
                }

                // These calls reset the shared audit area of the outer node view. They sit inside
                // the company loop, so they run once per company. With a null or empty company
                // list they never run, and the layout defaults stay.
                v.findViewById(R.id.audit_root_ll).setVisibility(View.VISIBLE);
                v.findViewById(R.id.audit_ll).setVisibility(View.GONE);
                v.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);
                v.findViewById(R.id.rejected_tv).setEnabled(false);
                v.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
                v.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
                v.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
                ((TextView)v.findViewById(R.id.agree_tv)).setText("确认交车");
                // The confirm action is attached only for node status 1. Other states show the
                // fixed "信息已确认" result instead.
                if (1 == deliveryData.getNodeStatus()) {
                    // set click listener
                    v.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deliveryAuditFun();
                        }
                    });
                    v.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                } else {
                    ((TextView)v.findViewById(R.id.agree_result_agree_title_tv)).setText("确认结果");
                    ((TextView)v.findViewById(R.id.agree_result_agree_tv)).setText("信息已确认");
                    v.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                }

                companysRootLL.addView(vChild);
            }
        }

        mNodeAreaRL.addView(v);
    }

    /**
     * Checks every company before sending anything. The first missing time, sheet or required
     * video shows a toast and stops the submit.
     */
    private void deliveryAuditFun() {
        if (mData == null || mData.getDelivery() == null) {
            return;
        }
        for (CompanyInfoBean info : mData.getDelivery().getLower()) {
            // validate data
            if (StringUtils.isBlank(info.getDeliveryTime())) {
                AppUtils.showToast(getApplicationContext(), "请选择交车时间");
                return;
            }
            if (StringUtils.isBlank(info.getDeliveryCheckSheet())) {
                AppUtils.showToast(getApplicationContext(), "请上传车辆验收单");
                return;
            }
            if ((!mData.isThirdOrder() || (mData.isThirdOrder() && mData.isOrderCompanyTagIsSeller())) && mData.isNonSelfOaAudit()
                    ||
                    mData.isOrderCompanyControlIsOa() // 订单公司是OA公司
            ) {
                if (StringUtils.isBlank(info.getDeliveryCheckVideo())) {
                    // 交车视频必填
                    AppUtils.showToast(getApplicationContext(), "请上传交车视频");
                    return;
                }
            }
        }

        // The loading view is shown only after validation passes. Both the success and error
        // callbacks dismiss it.
        showLoadingView(false);

        Map<String, String> mapParams = new HashMap<>();

        mapParams.put("order_id", mData.getId());
        mapParams.put("node_type", "" + mNodeType);
        mapParams.put("handle_rank", "" + mData.getDelivery().getHandleRank());

        List<SubmitDeliveryCarBean> submitData = new ArrayList<>();
        for (CompanyInfoBean info : mData.getDelivery().getLower()) {
            SubmitDeliveryCarBean itemData = new SubmitDeliveryCarBean();
            itemData.setOrderLowerId(info.getOrderLowerId());
            itemData.setCompanyId(info.getCompanyId());
            // Every company is submitted with node status "2" and an empty remark.
            itemData.setNodeStatus("2");
            itemData.setRemark("");

            SubmitDeliveryCarContentBean contentBean = new SubmitDeliveryCarContentBean();
            contentBean.setDeliveryTime(info.getDeliveryTime());
            // Blank values become "". Gson leaves null fields out by default, so this keeps both
            // keys in the content JSON.
            contentBean.setDeliveryCheckSheet(StringUtils.isNotBlank(info.getDeliveryCheckSheet()) ? info.getDeliveryCheckSheet() : "");
            contentBean.setDeliveryCheckVideo(StringUtils.isNotBlank(info.getDeliveryCheckVideo()) ? info.getDeliveryCheckVideo() : "");

            // content is itself a JSON string inside each item. The whole list is then serialized
            // again into the "lower" parameter.
            itemData.setContent(new Gson().toJson(contentBean));
            submitData.add(itemData);
        }

        String sSubmitData = new Gson().toJson(submitData);
        // Gson writes a list as at least "[]", so this value is never blank here.
        mapParams.put("lower", StringUtils.isNotBlank(sSubmitData) ? sSubmitData : "");

        GsonRequest request = new GsonRequest(
                PlanDetailActivity.this,
                Request.Method.POST,
                "/api/order/audit",
                BaseJsonBean.class,
                new Response.Listener<BaseJsonBean>() {
                    @Override
                    public void onResponse(BaseJsonBean response) {
                        // The server message is shown as a toast and the finish step runs,
                        // whatever the message says.
                        AppUtils.showToast(getApplicationContext(), response.getMessage());
                        dismissLoadingView();
                        deliveryAuditFinishFun();
                    }
                },
                new GsonErrorListener(this) {

                    @Override
                    public void onGsonErrorRespinse(VolleyError error) {
                        dismissLoadingView();
                    }
                }, mapParams, null
        );

        // The request is queued under sVolleyTag.
        VolleyRequestQueueManager.getInstance().addRequest(PlanDetailActivity.this, request, sVolleyTag);

    }

    /**
     * Runs after a successful submit. It posts message 1000 with the handle rank as a string to
     * mHandler, then sends the app-local broadcast.
     */
    private void deliveryAuditFinishFun() {

        // update node data
        Message message = new Message();
        message.what = 1000;
        message.obj = "" + mData.getDelivery().getHandleRank();
        mHandler.sendMessage(message);

        sendAppLocalBroadcastFun();
    }

    //回款节点：按公司构建尾款、服务费及审批视图
    private void initViewFormDataPayback() {
        // The node is cleared first so calling this again rebuilds it instead of stacking
        // duplicate views.
        mNodeAreaRL.removeAllViews();
        if (null == mData.getPayback()) {
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }
        mNodeAreaRL.setVisibility(View.VISIBLE);

        OrderDetailBean.OrderDetailDataPaybackDataBean paybackNode = mData.getPayback();
        // The tip is updated from the node's status, type and rank before any company rows are
        // built.
        showTipFun(paybackNode.getNodeStatus(), paybackNode.getNodeType(), paybackNode.getHandleRank());

        // Inflated without a parent, so the root's layout_* attributes are not applied until it is
        // added to mNodeAreaRL.
        View nodeTypeFour = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_payback_layout, null);

            TextView nodeNameTV = (TextView) nodeTypeFour.findViewById(R.id.node_name_tv);
            //节点名称 - 业务类型
            nodeNameTV.setText(paybackNode.getName()+" - "+paybackNode.getBusinessTypeName());

            {
                // The stranded-time row shows only when an interval text is present.
                if (StringUtils.isNotBlank(paybackNode.getIntervalTime())) {
                    ((TextView) nodeTypeFour.findViewById(R.id.stranded_time_tv)).setText(paybackNode.getIntervalTime());
                    nodeTypeFour.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
                } else {
                    nodeTypeFour.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
                }
            }


            final LinearLayout companysRootLL = (LinearLayout) nodeTypeFour.findViewById(R.id.companys_root_ll);
            // Cleared before rows are added, so child indices start at 0 and match list positions.
            companysRootLL.removeAllViews();

            View companyView;
            // With no company list, the node ends with no rows and is hidden below.
            if(null != paybackNode.getLower()) {

                // Handle rank 2 builds the trader layout, where receipts are uploaded. Every other
                // rank builds the financial layout, where arrival times are picked and receipts
                // are only viewed.
                if (2 == paybackNode.getHandleRank()) {

                    for (int i = 0; i < paybackNode.getLower().size(); i++) {
                        CompanyInfoBean childCompanyInfoBean = paybackNode.getLower().get(i);

                        companyView = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_payback_company_trader_layout, null);

                        SubmitPaybackContentBean childSubmitPaybackContentBean;

                        if (StringUtils.isNotBlank(childCompanyInfoBean.getContent())) {
                            // Content holds the JSON already submitted for this company. Gson
                            // throws on malformed JSON, so a bad string stops the whole node from
                            // being built. Blank content gives an empty bean, so every attachment
                            // and time check below sees blank values.
                            childSubmitPaybackContentBean = new Gson().fromJson(childCompanyInfoBean.getContent(), SubmitPaybackContentBean.class);
                        } else {
                            childSubmitPaybackContentBean = new SubmitPaybackContentBean();
                        }

                        //先判断是否有尾款信息
                        if (childCompanyInfoBean.isFinalPaymentNotZero()) {
                            ((TextView) companyView.findViewById(R.id.company_name_tv)).setText(childCompanyInfoBean.getCompanyName());
                            ((TextView) companyView.findViewById(R.id.final_payment_tv)).setText(childCompanyInfoBean.getFinalPayment());

                            // Business type 1 shows the increment fields; any other value shows
                            // the pas fields.
                            if (1 == paybackNode.getBusinessType()) {
                                ((TextView) companyView.findViewById(R.id.increment_sell_deposit_tv)).setText(childCompanyInfoBean.getSellDeposit());
                                ((TextView) companyView.findViewById(R.id.increment_sell_price_total_tv)).setText(childCompanyInfoBean.getSellPriceTotal());
                                ((TextView) companyView.findViewById(R.id.increment_platform_fwf_tv)).setText(childCompanyInfoBean.getPlatformServiceFee());

                                companyView.findViewById(R.id.type_increment_ll).setVisibility(View.VISIBLE);
                                companyView.findViewById(R.id.type_pas_ll).setVisibility(View.GONE);

                                // The platform service fee row appears only when the fee is
                                // non-zero.
                                if (childCompanyInfoBean.isPlatformServiceFeeNumberNotZero()) {
                                    companyView.findViewById(R.id.increment_platform_fwf_rl).setVisibility(View.VISIBLE);
                                } else {
                                    companyView.findViewById(R.id.increment_platform_fwf_rl).setVisibility(View.GONE);
                                }

                            } else {
                                ((TextView) companyView.findViewById(R.id.sell_deposit_tv)).setText(childCompanyInfoBean.getSellDeposit());
                                ((TextView) companyView.findViewById(R.id.sell_price_total_tv)).setText(childCompanyInfoBean.getSellPriceTotal());

                                //pas业务
                                companyView.findViewById(R.id.type_increment_ll).setVisibility(View.GONE);
                                companyView.findViewById(R.id.type_pas_ll).setVisibility(View.VISIBLE);

                            }

                            if (StringUtils.isNotBlank(childSubmitPaybackContentBean.getPaymentTraderWkAnnex())) {
                                ((TextView) companyView.findViewById(R.id.upload_payment_trader_wk_tv)).setText("已上传附件");
                            } else {
                                ((TextView) companyView.findViewById(R.id.upload_payment_trader_wk_tv)).setText("上传附件");
                            }

                            // The row index is stored on the view rather than captured, so the
                            // click handler reads the current company from mData at click time.
                            companyView.findViewById(R.id.upload_payment_trader_wk_tv).setTag(i);
                            // Node status 1 lets the trader upload. Any other status only opens
                            // the existing attachments.
                            if (1 == paybackNode.getNodeStatus()) {
                                //当前审批状态：审批中（可编辑）
                                companyView.findViewById(R.id.upload_payment_trader_wk_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        int pos = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);

                                        if (null != companyInfoBean) {
                                            // In the first argument, the second field is 0 for the
                                            // final-payment receipt and 1 for the service-fee
                                            // receipt (see the service-fee handler), followed by
                                            // the row index.
                                            goOrderUploadFun("11,0," + pos, mData.getId(), "11", mData.getPayback().getHandleRank() + "", companyInfoBean.getCompanyId(), "payment_trader_wk_annex");
                                        }

                                    }
                                });

                            } else {
                                //当前审批状态：审批已结束（不可编辑）
                                companyView.findViewById(R.id.upload_payment_trader_wk_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        int pos = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);

                                        if (null != companyInfoBean) {
                                            goAttachmentFun(mData.getId(), "11", "0", companyInfoBean.getCompanyId(), "payment_trader_wk_annex");
                                        }
                                    }
                                });
                            }

                            companyView.findViewById(R.id.final_payment_ll).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.final_payment_ll).setVisibility(View.GONE);
                        }


                        // The service-charge section exists only for business type 2 with a
                        // non-zero charge, and it is independent of the final-payment section
                        // above.
                        if ((2 == paybackNode.getBusinessType()) && childCompanyInfoBean.isPayServiceChargeNotZero()) {

                            //是否有交易服务费
                            ((TextView) companyView.findViewById(R.id.service_charge_tv)).setText(childCompanyInfoBean.getPayServiceCharge());

                            ((TextView) companyView.findViewById(R.id.service_sell_price_total_tv)).setText(childCompanyInfoBean.getSellPriceTotal());
                            ((TextView) companyView.findViewById(R.id.purchase_total_tv)).setText(childCompanyInfoBean.getPurchaseTotal());

                            //是否显示下游信息
                            if (null != childCompanyInfoBean.getServiceChargePayerCompany()) {
                                ((TextView) companyView.findViewById(R.id.service_charge_company_tv)).setText(childCompanyInfoBean.getServiceChargePayerCompany().getTypeName() + "：" + childCompanyInfoBean.getServiceChargePayerCompany().getCompanyName());
                            } else {
                                ((TextView) companyView.findViewById(R.id.service_charge_company_tv)).setText("下游：" + childCompanyInfoBean.getCompanyName());
                            }

                            companyView.findViewById(R.id.service_charge_company_tv).setTag(i);
                            companyView.findViewById(R.id.service_charge_company_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    // Bail out when there are no companies, so the tag lookup
                                    // below cannot index into an empty list.
                                    if (null == mData || (null != mData && mData.getPayback().getLower().isEmpty())) {
                                        return;
                                    }

                                    int pos = (int) view.getTag();
                                    // The stored position is checked against the current list size
                                    // before use, so a stale tag does nothing.
                                    if (-1 < pos && mData.getPayback().getLower().size() > pos) {
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);
                                        if (null == companyInfoBean) {
                                            return;
                                        }
                                        goCompanyInfo(mData.getId(), companyInfoBean.getServiceChargePayerCompany());
                                    }

                                }
                            });


                            if (StringUtils.isNotBlank(childSubmitPaybackContentBean.getPaymentTraderFwfAnnex())) {
                                ((TextView) companyView.findViewById(R.id.upload_service_charge_tv)).setText("已上传附件");
                            } else {
                                ((TextView) companyView.findViewById(R.id.upload_service_charge_tv)).setText("上传附件");
                            }

                            companyView.findViewById(R.id.upload_service_charge_tv).setTag(i);
                            // Same status rule for the service-fee receipt: 1 uploads, anything
                            // else views.
                            if (1 == paybackNode.getNodeStatus()) {
                                //当前审批状态：审批中（可编辑）
                                companyView.findViewById(R.id.upload_service_charge_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        int pos = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);

                                        if (null != companyInfoBean) {
                                            // The second field is 1 here to mark the service-fee
                                            // receipt, as opposed to 0 for the final payment.
                                            goOrderUploadFun("11,1," + pos, mData.getId(), "11", mData.getPayback().getHandleRank() + "", companyInfoBean.getCompanyId(), "payment_trader_fwf_annex");
                                        }

                                    }
                                });

                            } else {
                                //当前审批状态：审批已结束（不可编辑）
                                companyView.findViewById(R.id.upload_service_charge_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        int pos = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);

                                        if (null != companyInfoBean) {
                                            goAttachmentFun(mData.getId(), "11", "0", companyInfoBean.getCompanyId(), "payment_trader_fwf_annex");
                                        }
                                    }
                                });
                            }


                            companyView.findViewById(R.id.service_charge_ll).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.service_charge_ll).setVisibility(View.GONE);
                        }


                        //当前审批状态：审批中（可编辑）
                        if (StringUtils.isBlank(childCompanyInfoBean.getContent())) {

                            //隐藏拒绝按钮
                            companyView.findViewById(R.id.rejected_tv).setEnabled(false);
                            companyView.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);

                            // Node type 104 is the trader's view, where confirming means
                            // confirming the transfer; every other type confirms the payback.
                            if (104 == mNodeType) {
                                //交易员的确认结果就是确认打款
                                ((TextView) companyView.findViewById(R.id.agree_tv)).setText("确认打款");
                            } else {
                                //确认
                                ((TextView) companyView.findViewById(R.id.agree_tv)).setText("确认回款");
                            }


                            companyView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
                            //可编辑
                            companyView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);

                            ((TextView) companyView.findViewById(R.id.agree_tv)).setTag(i);
                            ((TextView) companyView.findViewById(R.id.agree_tv)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    if (null == mData || (null != mData && mData.getPayback().getLower().isEmpty())) {
                                        return;
                                    }

                                    int pos = (int) view.getTag();
                                    if (-1 < pos && mData.getPayback().getLower().size() > pos) {
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);
                                        if (null == companyInfoBean) {
                                            return;
                                        }

                                        // A trader must upload the final-payment receipt before
                                        // confirming, whenever the final payment is non-zero.
                                        if (StringUtils.isBlank(companyInfoBean.getPaymentTraderWkAnnex()) && companyInfoBean.isFinalPaymentNotZero() && StringUtils.isBlank(companyInfoBean.getPaymentTraderWkAnnex())) {
                                            //尾款未上传附件
                                            AppUtils.showToast(getApplicationContext(), "请上传尾款付款回执附件");
                                            return;
                                        }

                                        // For business type 2 with a non-zero service charge, the
                                        // service-fee receipt is also required before confirming.
                                        if (((2 == mData.getPayback().getBusinessType()) && companyInfoBean.isPayServiceChargeNotZero() && StringUtils.isBlank(companyInfoBean.getPaymentTraderFwfAnnex()))) {
                                            AppUtils.showToast(getApplicationContext(), "请上传服务费付款回执附件");
                                            return;
                                        }


                                        // Reached only after both receipt checks pass for this
                                        // row.
                                        paybackAuditFun(pos);
                                    }

                                }
                            });

                        } else {
                            //当前审批状态：审批已结束（不可编辑）

                            //（确认结果）
                            ((TextView) companyView.findViewById(R.id.agree_result_agree_title_tv)).setText("确认结果");
                            // The title text is set but stays hidden; only the result text shows.
                            companyView.findViewById(R.id.agree_result_agree_title_tv).setVisibility(View.GONE);
                            //（已确认）
                            if (104 == mNodeType) {
                                //交易员的确认结果就是确认打款
                                ((TextView) companyView.findViewById(R.id.agree_result_agree_tv)).setText("已确认打款");
                            } else {
                                //确认
                                ((TextView) companyView.findViewById(R.id.agree_result_agree_tv)).setText("已确认回款");
                            }

                            //隐藏（处理建议 无建议）
                            companyView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
                            //显示（确认结果 已确认回款）
                            companyView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                            //隐藏（通过 拒绝）
                            companyView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
                        }

                        // A business type 1 row with no final payment has nothing to show, so it
                        // is hidden but still added.
                        if ((1 == paybackNode.getBusinessType()) && !childCompanyInfoBean.isFinalPaymentNotZero()) {
                            companyView.setVisibility(View.GONE);
                        }

                        // A business type 2 row is hidden only when both the final payment and the
                        // service charge are zero.
                        if ((2 == paybackNode.getBusinessType()) && !childCompanyInfoBean.isFinalPaymentNotZero() && !childCompanyInfoBean.isPayServiceChargeNotZero()) {
                            companyView.setVisibility(View.GONE);
                        }

                        // Rows are added even when hidden above. Their child index must equal
                        // their index in getLower(), because the date pickers use getChildAt(pos)
                        // to update the text. Skipping hidden rows would shift the indices.
                        companysRootLL.addView(companyView);
                    }
                } else {

                    for (int i = 0; i < paybackNode.getLower().size(); i++) {
                        CompanyInfoBean childCompanyInfoBean = paybackNode.getLower().get(i);

                        companyView = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_payback_company_financial_layout, null);


                        SubmitPaybackContentBean childSubmitPaybackContentBean;

                        if (StringUtils.isNotBlank(childCompanyInfoBean.getContent())) {
                            // Same parsing as the trader layout: blank content yields an empty
                            // bean, and malformed JSON throws.
                            childSubmitPaybackContentBean = new Gson().fromJson(childCompanyInfoBean.getContent(), SubmitPaybackContentBean.class);
                        } else {
                            childSubmitPaybackContentBean = new SubmitPaybackContentBean();
                        }

                        //先判断是否有尾款信息
                        if (childCompanyInfoBean.isFinalPaymentNotZero()) {
                            ((TextView) companyView.findViewById(R.id.company_name_tv)).setText(childCompanyInfoBean.getCompanyName());
                            ((TextView) companyView.findViewById(R.id.final_payment_tv)).setText(childCompanyInfoBean.getFinalPayment());

                            if (1 == paybackNode.getBusinessType()) {
                                ((TextView) companyView.findViewById(R.id.increment_sell_deposit_tv)).setText(childCompanyInfoBean.getSellDeposit());
                                ((TextView) companyView.findViewById(R.id.increment_sell_price_total_tv)).setText(childCompanyInfoBean.getSellPriceTotal());
                                ((TextView) companyView.findViewById(R.id.increment_platform_fwf_tv)).setText(childCompanyInfoBean.getPlatformServiceFee());

                                companyView.findViewById(R.id.type_increment_ll).setVisibility(View.VISIBLE);
                                companyView.findViewById(R.id.type_pas_ll).setVisibility(View.GONE);

                                if (childCompanyInfoBean.isPlatformServiceFeeNumberNotZero()) {
                                    companyView.findViewById(R.id.increment_platform_fwf_rl).setVisibility(View.VISIBLE);
                                } else {
                                    companyView.findViewById(R.id.increment_platform_fwf_rl).setVisibility(View.GONE);
                                }

                            } else {
                                ((TextView) companyView.findViewById(R.id.sell_deposit_tv)).setText(childCompanyInfoBean.getSellDeposit());
                                ((TextView) companyView.findViewById(R.id.sell_price_total_tv)).setText(childCompanyInfoBean.getSellPriceTotal());

                                //pas业务
                                companyView.findViewById(R.id.type_increment_ll).setVisibility(View.GONE);
                                companyView.findViewById(R.id.type_pas_ll).setVisibility(View.VISIBLE);

                            }


                            // A time already in the submitted content is shown read-only.
                            // Otherwise a picker is wired only if this company handles the final
                            // payment, so other rows get no click handler.
                            if (StringUtils.isNotBlank(childSubmitPaybackContentBean.getPaymentOperateWkTime())) {
                                ((TextView) companyView.findViewById(R.id.payment_operate_wk_time_tv)).setText(childSubmitPaybackContentBean.getPaymentOperateWkTime());
                                // The saved time is copied onto the bean because the confirm check
                                // below reads getPaymentOperateWkTime() from the bean, not from
                                // the parsed content.
                                childCompanyInfoBean.setPaymentOperateWkTime(childSubmitPaybackContentBean.getPaymentOperateWkTime());
                            } else if (childCompanyInfoBean.isFinanceWk()) {
                                //只能由操作尾款的系统来选择时间
                                companyView.findViewById(R.id.payment_operate_wk_time_tv).setTag(i);
                                companyView.findViewById(R.id.payment_operate_wk_time_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        if (null == mData || (null != mData && mData.getPayback().getLower().isEmpty())) {
                                            return;
                                        }

                                        int pos = (int) view.getTag();
                                        if (-1 < pos && mData.getPayback().getLower().size() > pos) {
                                            CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);
                                            if (null == companyInfoBean) {
                                                return;
                                            }

                                            // The picker range runs from 1 January of last year to
                                            // 31 December of next year. Calendar.set keeps the
                                            // current time of day, so the bounds are not at
                                            // midnight.
                                            Calendar minCal = Calendar.getInstance();
                                            minCal.set(minCal.get(Calendar.YEAR) - 1, Calendar.JANUARY, 1);

                                            Calendar maxCal = Calendar.getInstance();
                                            maxCal.set(maxCal.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);

                                            // The default date is the time already chosen for this
                                            // row, parsed as yyyy-MM-dd, so the picker reopens on
                                            // the previous choice.
                                            Calendar defaultCalendar = DateTimeUtils.getStringToCalendar(mData.getPayback().getLower().get(pos).getPaymentOperateWkTime(), "yyyy-MM-dd");

                                            showTimePick(minCal, maxCal, defaultCalendar, new OnTimePickConfirmListener() {
                                                @Override
                                                public void onConfirm(String selectDate) {
                                                    // The row is found by position, so this works only
                                                    // while every company view is added to
                                                    // companys_root_ll in list order, including the
                                                    // hidden ones. The root is looked up on the
                                                    // activity, so it must already be attached through
                                                    // mNodeAreaRL. The picked date goes to the bean
                                                    // first, which is where the confirm check reads it.
                                                    mData.getPayback().getLower().get(pos).setPaymentOperateWkTime(selectDate);
                                                    ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(pos).findViewById(R.id.payment_operate_wk_time_tv)).setText(selectDate);
                                                }
                                            });
                                        }

                                    }
                                });
                            }

                            if (StringUtils.isNotBlank(childSubmitPaybackContentBean.getPaymentTraderWkAnnex())) {

                                // Copied onto the bean so later reads of the final-payment receipt
                                // find it without parsing the content again.
                                childCompanyInfoBean.setPaymentTraderWkAnnex(childSubmitPaybackContentBean.getPaymentTraderWkAnnex());

                                //查看附件
                                ((TextView) companyView.findViewById(R.id.upload_payment_trader_wk_tv)).setText("查看附件");

                                companyView.findViewById(R.id.upload_payment_trader_wk_tv).setTag(i);
                                // In the financial layout the final-payment receipt is view-only
                                // and can be opened by any row that has one.
                                companyView.findViewById(R.id.upload_payment_trader_wk_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        int pos = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);
                                        if (null != companyInfoBean) {
                                            goAttachmentFun(mData.getId(), "11", "0", companyInfoBean.getCompanyId(), "payment_trader_wk_annex");
                                        }

                                    }
                                });
                            } else {
                                //未上传附件
                                ((TextView) companyView.findViewById(R.id.upload_payment_trader_wk_tv)).setText("未上传附件");

                            }
                            companyView.findViewById(R.id.final_payment_ll).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.final_payment_ll).setVisibility(View.GONE);
                        }


                        if ((2 == paybackNode.getBusinessType()) && childCompanyInfoBean.isPayServiceChargeNotZero()) {

                            //是否有交易服务费
                            ((TextView) companyView.findViewById(R.id.service_charge_tv)).setText(childCompanyInfoBean.getPayServiceCharge());

                            ((TextView) companyView.findViewById(R.id.service_sell_price_total_tv)).setText(childCompanyInfoBean.getSellPriceTotal());
                            ((TextView) companyView.findViewById(R.id.purchase_total_tv)).setText(childCompanyInfoBean.getPurchaseTotal());

                            // The service-fee time follows the same rule: read-only if already
                            // saved, pickable only when this company handles the service fee.
                            if (StringUtils.isNotBlank(childSubmitPaybackContentBean.getPaymentOperateFwfTime())) {
                                ((TextView) companyView.findViewById(R.id.payment_operate_fwf_time_tv)).setText(childSubmitPaybackContentBean.getPaymentOperateFwfTime());
                                // As with the final payment, the saved service-fee time is copied
                                // onto the bean so the confirm check sees it.
                                childCompanyInfoBean.setPaymentOperateFwfTime(childSubmitPaybackContentBean.getPaymentOperateFwfTime());
                            } else if (childCompanyInfoBean.isFinanceFwf()) {

                                //只能由操作服务费的系统来选择时间
                                companyView.findViewById(R.id.payment_operate_fwf_time_tv).setTag(i);
                                companyView.findViewById(R.id.payment_operate_fwf_time_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        if (null == mData || (null != mData && mData.getPayback().getLower().isEmpty())) {
                                            return;
                                        }

                                        int pos = (int) view.getTag();
                                        if (-1 < pos && mData.getPayback().getLower().size() > pos) {
                                            CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);
                                            if (null == companyInfoBean) {
                                                return;
                                            }

                                            Calendar minCal = Calendar.getInstance();
                                            minCal.set(minCal.get(Calendar.YEAR) - 1, Calendar.JANUARY, 1);

                                            Calendar maxCal = Calendar.getInstance();
                                            maxCal.set(maxCal.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);

                                            Calendar defaultCalendar = DateTimeUtils.getStringToCalendar(mData.getPayback().getLower().get(pos).getPaymentOperateFwfTime(), "yyyy-MM-dd");

                                            showTimePick(minCal, maxCal, defaultCalendar, new OnTimePickConfirmListener() {
                                                @Override
                                                public void onConfirm(String selectDate) {
                                                    // Same index rule as the final-payment picker: the
                                                    // child at pos must be the view for
                                                    // getLower().get(pos).
                                                    mData.getPayback().getLower().get(pos).setPaymentOperateFwfTime(selectDate);
                                                    ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(pos).findViewById(R.id.payment_operate_fwf_time_tv)).setText(selectDate);
                                                }
                                            });
                                        }

                                    }
                                });
                            }

                            if (StringUtils.isNotBlank(childSubmitPaybackContentBean.getPaymentTraderFwfAnnex())) {
                                childCompanyInfoBean.setPaymentTraderFwfAnnex(childSubmitPaybackContentBean.getPaymentTraderFwfAnnex());

                                ((TextView) companyView.findViewById(R.id.upload_service_charge_tv)).setText("查看附件");

                                // The service-fee receipt can be opened only by the company that
                                // handles the service fee; for the others the text shows with no
                                // click action.
                                if (childCompanyInfoBean.isFinanceFwf()) {

                                    companyView.findViewById(R.id.upload_service_charge_tv).setTag(i);
                                    companyView.findViewById(R.id.upload_service_charge_tv).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            int pos = (int) view.getTag();
                                            CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);

                                            if (null != companyInfoBean) {
                                                goAttachmentFun(mData.getId(), "11", "0", companyInfoBean.getCompanyId(), "payment_trader_fwf_annex");
                                            }
                                        }
                                    });
                                }
                            } else {
                                //未上传附件
                                ((TextView) companyView.findViewById(R.id.upload_service_charge_tv)).setText("未上传附件");
                            }


                            //是否显示下游信息
                            if (null != childCompanyInfoBean.getServiceChargePayerCompany()) {
                                ((TextView) companyView.findViewById(R.id.service_charge_company_tv)).setText(childCompanyInfoBean.getServiceChargePayerCompany().getTypeName() + "：" + childCompanyInfoBean.getServiceChargePayerCompany().getCompanyName());
                            } else {
                                ((TextView) companyView.findViewById(R.id.service_charge_company_tv)).setText("下游：" + childCompanyInfoBean.getCompanyName());
                            }

                            companyView.findViewById(R.id.service_charge_company_tv).setTag(i);
                            companyView.findViewById(R.id.service_charge_company_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    if (null == mData || (null != mData && mData.getPayback().getLower().isEmpty())) {
                                        return;
                                    }

                                    int pos = (int) view.getTag();
                                    if (-1 < pos && mData.getPayback().getLower().size() > pos) {
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);
                                        if (null == companyInfoBean) {
                                            return;
                                        }
                                        goCompanyInfo(mData.getId(), companyInfoBean.getServiceChargePayerCompany());
                                    }

                                }
                            });

                            companyView.findViewById(R.id.service_charge_ll).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.service_charge_ll).setVisibility(View.GONE);
                        }


                        // Every audit part is reset to GONE first, then the branches below reveal
                        // only what applies to this row's state.
                        companyView.findViewById(R.id.audit_root_ll).setVisibility(View.VISIBLE);
                        companyView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);

                        //当前审批状态：审批中（可编辑）
                        if (1 == childCompanyInfoBean.getNodeStatus()) {


                            // When this company handles neither payment, confirming is disabled,
                            // the reason is shown in the reject slot, and all time and attachment
                            // controls are hidden.
                            if (!(childCompanyInfoBean.isFinanceWk() || childCompanyInfoBean.isFinanceFwf())) {
                                //不可点击
                                companyView.findViewById(R.id.agree_tv).setEnabled(false);
                                companyView.findViewById(R.id.rejected_tv).setVisibility(View.VISIBLE);
                                ((TextView) companyView.findViewById(R.id.rejected_tv)).setText("交易员还未确认回款");
                                companyView.findViewById(R.id.payment_operate_wk_time_tv).setVisibility(View.GONE);
                                companyView.findViewById(R.id.payment_operate_wk_time_arrow_iv).setVisibility(View.GONE);
                                companyView.findViewById(R.id.upload_payment_trader_wk_tv).setVisibility(View.GONE);
                                companyView.findViewById(R.id.upload_payment_trader_wk_arrow_iv).setVisibility(View.GONE);

                                companyView.findViewById(R.id.payment_operate_fwf_time_tv).setVisibility(View.GONE);
                                companyView.findViewById(R.id.payment_operate_fwf_time_arrow_iv).setVisibility(View.GONE);
                                companyView.findViewById(R.id.upload_service_charge_tv).setVisibility(View.GONE);
                                companyView.findViewById(R.id.upload_service_charge_arrow_iv).setVisibility(View.GONE);

                            } else {
                                //可点击
                                companyView.findViewById(R.id.agree_tv).setEnabled(true);
                                // INVISIBLE rather than GONE keeps the reject slot's space, so the
                                // confirm button stays in place.
                                companyView.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);
                            }

                            ((TextView) companyView.findViewById(R.id.rejected_tv)).setTextColor(getColor(R.color.red17));
                            // The reject view serves only as a message line here: always disabled
                            // and with no background, whether or not it is visible.
                            companyView.findViewById(R.id.rejected_tv).setEnabled(false);
                            ((TextView) companyView.findViewById(R.id.rejected_tv)).setBackground(null);

                            ((TextView) companyView.findViewById(R.id.agree_tv)).setText("确认到账");
                            companyView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.agree_tv).setTag(i);
                            companyView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (null == mData || (null != mData && mData.getPayback().getLower().isEmpty())) {
                                        return;
                                    }

                                    int pos = (int) view.getTag();
                                    if (-1 < pos && mData.getPayback().getLower().size() > pos) {
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);
                                        if (null == companyInfoBean) {
                                            return;
                                        }

                                        // Finance must pick the final-payment arrival date before
                                        // confirming, but only when the final payment is non-zero
                                        // and this company handles the final payment.
                                        if (StringUtils.isBlank(companyInfoBean.getPaymentOperateWkTime()) && (companyInfoBean.isFinalPaymentNotZero()) && companyInfoBean.isFinanceWk() && StringUtils.isBlank(companyInfoBean.getPaymentOperateWkTime())) {
                                            //尾款打款进度
                                            AppUtils.showToast(getApplicationContext(), "请选择尾款到账时间");
                                            return;
                                        }

                                        // The service-fee arrival date is required only for
                                        // business type 2 with a non-zero charge when this company
                                        // handles the service fee.
                                        if (((2 == mData.getPayback().getBusinessType()) && companyInfoBean.isPayServiceChargeNotZero() && companyInfoBean.isFinanceFwf() && StringUtils.isBlank(companyInfoBean.getPaymentOperateFwfTime()))) {
                                            //服务费打款进度
                                            AppUtils.showToast(getApplicationContext(), "请选择服务费到账时间");
                                            return;
                                        }

                                        // Reached only after both date checks pass for this row.
                                        paybackAuditFun(pos);
                                    }

                                }
                            });

                        } else {
                            //当前审批状态：审批已结束（不可编辑）

                            //（确认结果）
                            ((TextView) companyView.findViewById(R.id.agree_result_agree_title_tv)).setText("确认结果");
                            companyView.findViewById(R.id.agree_result_agree_title_tv).setVisibility(View.GONE);
                            //（已确认）
                            ((TextView) companyView.findViewById(R.id.agree_result_agree_tv)).setText("已确认到账");

                            // Only the result block shows once the status is no longer 1; the
                            // audit buttons stay GONE from the reset above.
                            companyView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
                        }

                        // Same hiding rules as the trader layout; the row is still added below so
                        // indices stay aligned.
                        if ((1 == paybackNode.getBusinessType()) && !childCompanyInfoBean.isFinalPaymentNotZero()) {
                            companyView.setVisibility(View.GONE);
                        }

                        if ((2 == paybackNode.getBusinessType()) && !childCompanyInfoBean.isFinalPaymentNotZero() && !childCompanyInfoBean.isPayServiceChargeNotZero()) {
                            companyView.setVisibility(View.GONE);
                        }

                        // Always add, even when the row is GONE, so that child indices stay equal
                        // to list positions for the getChildAt(pos) lookups in the picker
                        // callbacks.
                        companysRootLL.addView(companyView);
                    }
                }
            }

            // Hidden rows still count as children, so the node is hidden here only when getLower()
            // is null or empty, not when every row is GONE.
            if (companysRootLL.getChildCount() > 0) {
                //添加到父控件中
                mNodeAreaRL.addView(nodeTypeFour);
                // Set visible again in case an earlier path hid it.
                mNodeAreaRL.setVisibility(View.VISIBLE);
            }else{

                mNodeAreaRL.setVisibility(View.GONE);
            }
    }

	private void paybackAuditFun(final int position) {
		if(null == mData || null == mData.getPayback()){
			return;
		}
		
		// This bounds check keeps get(position) in range. A negative or too-large position makes
		// the tap a silent no-op.
		if(position < 0 || mData.getPayback().getLower().size() <= position) {
			return;
		}
		
		CompanyInfoBean companyInfo = mData.getPayback().getLower().get(position);
		if (null == companyInfo) {return;}
		
		// 显示加载状态
		showLoadingView(false);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id",  mData.getId());
		map.put("node_type", mNodeType + "");
		map.put("handle_rank", mData.getPayback().getHandleRank() + "");
		
		List<SubmitPaybackBean> submitPaybackList = new ArrayList<SubmitPaybackBean>();
		SubmitPaybackBean submitPaybackBean = new SubmitPaybackBean();
		submitPaybackBean.setOrderLowerId(companyInfo.getOrderLowerId());
		
		submitPaybackBean.setCompanyId(companyInfo.getCompanyId());
		
		submitPaybackBean.setNodeStatus("2");
		// 驳回理由
		submitPaybackBean.setRemark("");
		// 审核时，下游服务费金额
		submitPaybackBean.setPayServiceCharge(StringUtils.isNotBlank(companyInfo.getPayServiceCharge())?companyInfo.getPayServiceCharge():"");
		
		SubmitPaybackContentBean pySubmitPayback = new SubmitPaybackContentBean();
		// 下游货款
		pySubmitPayback.setPaymentFinalPayment(companyInfo.getFinalPayment());
		pySubmitPayback.setPaymentTraderWkAnnex(StringUtils.isNotBlank(companyInfo.getPaymentTraderWkAnnex())?companyInfo.getPaymentTraderWkAnnex():"");
		
		// Business type 2 adds the service-charge amount and its voucher. Handle rank 6 below
		// independently adds the payment time. The service-charge payment time is sent only when
		// both hold.
		if(2==mData.getPayback().getBusinessType()){
			// 服务费金额
			pySubmitPayback.setPaymentServiceCharge(StringUtils.isNotBlank(companyInfo.getPayServiceCharge())?companyInfo.getPayServiceCharge():"");
			// 下游服务费凭证
			pySubmitPayback.setPaymentTraderFwfAnnex(StringUtils.isNotBlank(companyInfo.getPaymentTraderFwfAnnex())?companyInfo.getPaymentTraderFwfAnnex():"");
		}
		
		if(6==mData.getPayback().getHandleRank()){
			pySubmitPayback.setPaymentOperateWkTime(StringUtils.isNotBlank(companyInfo.getPaymentOperateWkTime())?companyInfo.getPaymentOperateWkTime():"");
			if(2==mData.getPayback().getBusinessType()){
				// 服务费付款时间
				pySubmitPayback.setPaymentOperateFwfTime(StringUtils.isNotBlank(companyInfo.getPaymentOperateFwfTime())?companyInfo.getPaymentOperateFwfTime():"");
			}
		}
		
		// The content is serialized to a JSON string before it goes into the bean, so the "lower"
		// field carries JSON nested inside JSON. The bean's content holds a string, not an object.
		submitPaybackBean.setContent(new Gson().toJson(pySubmitPayback));
		
		submitPaybackList.add(submitPaybackBean);
		
		// The list always holds exactly one entry, so each call audits one downstream company.
		String sSubmitDataJsonString = new Gson().toJson(submitPaybackList);
		sSubmitDataJsonString = StringUtils.isNotBlank(sSubmitDataJsonString)?sSubmitDataJsonString:"";
		map.put("lower", sSubmitDataJsonString);
		
        // This is the same endpoint as inputAuditFun. This request sends "lower" and that one
        // sends "upper".
        GsonRequest<BaseJsonBean> respRequest = new GsonRequest<BaseJsonBean>(PlanDetailActivity.this, Request.Method.POST, "/api/order/audit",
        		BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {

					@Override
					public void onResponse(BaseJsonBean response) {
						AppUtils.showToast(getApplicationContext(), response.getMessage());
						dismissLoadingView();
						
						paybackAuditFinishFun();
					}
				}, new GsonErrorListener(PlanDetailActivity.this) {
			
			@Override
			public void onGsonErrorRespinse(VolleyError error) {
				// On error only the loading view is hidden. The handler message and broadcast fire
				// only from a parsed response.
				dismissLoadingView();
			}
          }, map,
          null);
		  
		VolleyRequestQueueManager.getInstance().addRequest(this, respRequest, sVolleyTag);
	}
	
	/**
	 * This relies on mData and its payback having been checked before the request was sent. The
	 * handle rank travels as a string in msg.obj, under the same what code that
	 * inputAuditFinishFun uses.
	 */
	private void paybackAuditFinishFun(){
		Message msg = new Message();
        msg.what = 1000;
        msg.obj = mData.getPayback().getHandleRank()+"";
        mHandler.sendMessage(msg);
        
        sendAppLocalBroadcastFun();
	}
	
	/**
	 * The node area is rebuilt from scratch on every call. Clearing it first stops repeated calls
	 * from stacking views. mData itself must be non-null here.
	 */
	private void initViewFormDataInput(){
		mNodeAreaRL.removeAllViews();
		
		if(null == mData.getInput()){
			mNodeAreaRL.setVisibility(View.GONE);
			return;
		}else{
			mNodeAreaRL.setVisibility(View.VISIBLE);
		}
		
		OrderDetailBean.OrderDetailDataInputDataBean nodeDataBean = mData.getInput();
				
		showTipFun(nodeDataBean.getNodeStatus(), nodeDataBean.getNodeType(), nodeDataBean.getHandleRank());
		
		LayoutInflater layoutInflater = LayoutInflater.from(this);
    	View nodeView = layoutInflater.inflate(R.layout.view_plan_detail_node_entry_invoice_layout, null);
    	
		((TextView) nodeView.findViewById(R.id.node_name_tv)).setText(nodeDataBean.getName()+" - "+nodeDataBean.getBusinessTypeName());
		
		if(StringUtils.isNotBlank(nodeDataBean.getIntervalTime())){
			((TextView) nodeView.findViewById(R.id.stranded_time_tv)).setText(nodeDataBean.getIntervalTime());
			nodeView.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
		}else{
			nodeView.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
		}
		
		LinearLayout companyRootLL = (LinearLayout) nodeView.findViewById(R.id.companys_root_ll);
		companyRootLL.removeAllViews();
		
		View companyView = layoutInflater.inflate(R.layout.view_plan_detail_node_entry_invoice_company_layout, null);
		
		((TextView) companyView.findViewById(R.id.company_name_tv)).setText(StringUtils.isNotBlank(nodeDataBean.getCompanyName())?nodeDataBean.getCompanyName():"");
		((TextView) companyView.findViewById(R.id.purchase_amount_tv)).setText(StringUtils.isNotBlank(nodeDataBean.getPurchaseAmount())?nodeDataBean.getPurchaseAmount():"");
		
		// Blank content falls back to an empty bean so the getters below still work. Malformed
		// JSON makes Gson throw instead.
		SubmitInputContentBean inputUpperContentBean = null;
		if(StringUtils.isNotBlank(nodeDataBean.getContent())){
			inputUpperContentBean = new Gson().fromJson(nodeDataBean.getContent(), SubmitInputContentBean.class);
		}else{
			inputUpperContentBean = new SubmitInputContentBean();
		}
		
		// When the status is 1 and there is no annex, the label is left with the layout's own
		// text.
		if(StringUtils.isNotBlank(inputUpperContentBean.getInputInvoiceAnnex())){
			if(1 == nodeDataBean.getNodeStatus()){
				((TextView) companyView.findViewById(R.id.upload_invoice_tv)).setText("已上传附件");
			}else{
				((TextView) companyView.findViewById(R.id.upload_invoice_tv)).setText("已上传附件");
			}
		}else if(1 == nodeDataBean.getNodeStatus()){
		}else{
			((TextView) companyView.findViewById(R.id.upload_invoice_tv)).setText("无附件");
		}
		((TextView) companyView.findViewById(R.id.invoice_price_tv)).setText(StringUtils.isNotBlank(inputUpperContentBean.getInputMoney())?inputUpperContentBean.getInputMoney():"");
		
		if(StringUtils.isNotBlank(inputUpperContentBean.getInputInvoiceAnnex())){
			if(1 == nodeDataBean.getNodeStatus()){
				((TextView) companyView.findViewById(R.id.upload_detailed_statement_tv)).setText("已上传附件");
			}else{
				((TextView) companyView.findViewById(R.id.upload_detailed_statement_tv)).setText("已上传附件");
			}
		}else if(1 == nodeDataBean.getNodeStatus()){
		}else{
			((TextView) companyView.findViewById(R.id.upload_detailed_statement_tv)).setText("无附件");
		}
		
		// Status 1 makes the entry editable: the amount can be entered and files uploaded. Any
		// other status only views the attachments.
		if(1 == nodeDataBean.getNodeStatus()){
			
			companyView.findViewById(R.id.invoice_price_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The prefill reads mData.getInput() when tapped, not the bean captured when
					// the view was built.
					showInputTextDialog("进项票金额(元)",
							StringUtils.isNotBlank(mData.getInput().getInputMoney())?mData.getInput().getInputMoney():"", null,
							8194, new OnInputDialogConfirmListener() {

								@Override
								public void onConfirm(String sInputContent) {
									// Blank input is accepted and clears the amount. Non-blank
									// input must pass isMoney and be ranked above 0 by
									// doubleCompare. The trimmed raw text is stored and the
									// formatted price is shown. For example, " 12.5 " is stored as
									// "12.5".
									double nInputMoney = 0.00f;
									if (StringUtils.isNotBlank(sInputContent)) {
										if(!StrUtils.isMoney(sInputContent.trim())){
											AppUtils.showToast(getApplicationContext(), "填写的金额格式不正确");
											return;
										}else{
											nInputMoney = StrUtils.stringToDouble(sInputContent.trim());
											if (1 > NumberUtils.doubleCompare(nInputMoney, 0)) {
												AppUtils.showToast(getApplicationContext(), "填写金额必须大于0");
												return;
											}
										}
									}
									
									mData.getInput().setInputMoney(StringUtils.isNotBlank(sInputContent)?sInputContent.trim():"");
									((TextView) findViewById(R.id.invoice_price_tv)).setText(StringUtils.isNotBlank(sInputContent)?StrUtils.formatPrice(nInputMoney):"");
								}
							});
				}
			});
			
			// 上传发票
			companyView.findViewById(R.id.upload_invoice_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != mData.getInput()){
						// The last argument names the annex field the upload fills. The invoice
						// and the detail list differ only there and in the first code.
						goOrderUploadFun("12,0,0", mData.getId(), "12", mData.getInput().getHandleRank()+"", mData.getInput().getCompanyId(), "input_invoice_annex");
					}
				}
			});
			
			// 上传清单
			companyView.findViewById(R.id.upload_detailed_statement_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != mData.getInput()){
						goOrderUploadFun("12,1,0", mData.getId(), "12", mData.getInput().getHandleRank()+"", mData.getInput().getCompanyId(), "input_detail_annex");
					}
				}
			});
		}else{
			
			// 查看发票
			companyView.findViewById(R.id.upload_invoice_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != mData.getInput()){
						goAttachmentFun(mData.getId(), "12", mData.getInput().getHandleRank()+"", mData.getInput().getCompanyId(), "input_invoice_annex");
					}
				}
			});
			// 查看清单
			companyView.findViewById(R.id.upload_detailed_statement_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != mData.getInput()){
						goAttachmentFun(mData.getId(), "12", mData.getInput().getHandleRank()+"", mData.getInput().getCompanyId(), "input_detail_annex");
					}
				}
			});
		}
		
		// Every audit sub-view is reset to hidden, so exactly one branch below decides what shows.
		companyView.findViewById(R.id.audit_root_ll).setVisibility(View.VISIBLE);
		companyView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
		companyView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
		companyView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
		companyView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
		
		if(1 == nodeDataBean.getNodeStatus()){
			// 审核按钮UI
  		    companyView.findViewById(R.id.rejected_tv).setEnabled(false);
  		    // INVISIBLE rather than GONE keeps the reject button's space, so the agree button does
  		    // not shift.
  		    companyView.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);
  		    ((TextView) companyView.findViewById(R.id.rejected_tv)).setBackground(null);
			((TextView) companyView.findViewById(R.id.agree_tv)).setText("确认收票");
  			
  			companyView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
  			
  			companyView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
  				@Override
  				public void onClick(View v) {
  					showInputAuditDialogFun();
  				}
  			});
  		}else{
  			// 审核结果
			((TextView) companyView.findViewById(R.id.agree_result_agree_title_tv)).setText("确认结果");
			companyView.findViewById(R.id.agree_result_agree_title_tv).setVisibility(View.GONE);
			
			((TextView) companyView.findViewById(R.id.agree_result_agree_tv)).setText("已确认收票");
			companyView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
			companyView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
  		}
		
		companyRootLL.addView(companyView);
		
		mNodeAreaRL.addView(nodeView);
	}
	
	/**
	 * 进项单确认进项审核弹框
	 */
	private void showInputAuditDialogFun(){
		// The checks run in order: invoice annex, amount present, amount format, amount above 0.
		// The first failure shows a toast and stops before the dialog.
		if(null == mData || null == mData.getInput()){
			return;
		}
		
		if(StringUtils.isBlank(mData.getInput().getInputInvoiceAnnex())){
			AppUtils.showToast(getApplicationContext(), "请上传发票附件");
			return;
		}
		
		if(StringUtils.isBlank(mData.getInput().getInputMoney())){
			AppUtils.showToast(getApplicationContext(), "请填写进项票金额");
			return;
		}
		
		if(!StrUtils.isMoney(mData.getInput().getInputMoney())){
			AppUtils.showToast(getApplicationContext(), "填写的进项票金额格式不正确");
			return;
		}
		
		double nInputMoney = StrUtils.stringToDouble(mData.getInput().getInputMoney());
		if (1 > NumberUtils.doubleCompare(nInputMoney, 0)) {
			AppUtils.showToast(getApplicationContext(), "填写的进项票金额必须大于0");
			return;
		}
		
		showAlertDialog("确认信息无误\n\n进项收票金额："+StrUtils.formatPrice(nInputMoney)+"元\n采购总价："+mData.getInput().getPurchaseAmount()+"元", new OnDialogConfirmListener() {
			@Override
			public void onConfirm() {
				inputAuditFun();
			}
		});
	}
	
	/**
	 * 进项单确认进项审核
	 */
	private void inputAuditFun(){
		// Checked again because mData can change between showing the dialog and confirming it.
		if(null == mData || null == mData.getInput()){
			return;
		}
		
		// 显示加载状态
		showLoadingView(false);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id", mData.getId());
		map.put("node_type", mNodeType+"");
		map.put("handle_rank", mData.getInput().getHandleRank()+"");
		
		// --------------操作提交的数据格式-start----------------//
		SubmitInputBean inputUpper = new SubmitInputBean();
		inputUpper.setOrderUpperId(mData.getInput().getOrderUpperId());
		inputUpper.setCompanyId(mData.getInput().getCompanyId());
		
		// This path never rejects, so the remark is always empty.
		inputUpper.setNodeStatus("2");
		// 驳回理由
		inputUpper.setRemark("");
		
		SubmitInputContentBean inputUpperContent = new SubmitInputContentBean();
		// 进项金额
		inputUpperContent.setInputMoney(mData.getInput().getInputMoney());
		// 进项发票凭证
		inputUpperContent.setInputInvoiceAnnex(StringUtils.isNotBlank(mData.getInput().getInputInvoiceAnnex())?mData.getInput().getInputInvoiceAnnex():"");
		// 进项明细凭证
		inputUpperContent.setInputDetailAnnex(StringUtils.isNotBlank(mData.getInput().getInputDetailAnnex())?mData.getInput().getInputDetailAnnex():"");
		// As in paybackAuditFun, the content is a JSON string nested inside the outer JSON. Here
		// "upper" is a single object, while "lower" there is a one-element list.
		inputUpper.setContent(new Gson().toJson(inputUpperContent));
		// --------------操作提交的数据格式-end----------------//
		
		String upper = new Gson().toJson(inputUpper);
		upper = StringUtils.isNotBlank(upper)?upper:"";
		map.put("upper", upper);
		
        GsonRequest<BaseJsonBean> respRequest = new GsonRequest<BaseJsonBean>(PlanDetailActivity.this, Request.Method.POST, "/api/order/audit",
        		BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {

					@Override
					public void onResponse(BaseJsonBean response) {
						AppUtils.showToast(getApplicationContext(), response.getMessage());
						dismissLoadingView();
						
						inputAuditFinishFun();
					}
				}, new GsonErrorListener(PlanDetailActivity.this) {
			
			@Override
			public void onGsonErrorRespinse(VolleyError error) {
				dismissLoadingView();
			}
          }, map,
          null);
		  
		VolleyRequestQueueManager.getInstance().addRequest(this, respRequest, sVolleyTag);
	}
	
	/**
	 * This runs only after a response, so getInput() was non-null when the request was built.
	 */
	private void inputAuditFinishFun(){
		Message msg = new Message();
        msg.what = 1000;
        msg.obj = mData.getInput().getHandleRank()+"";
        mHandler.sendMessage(msg);
        
        sendAppLocalBroadcastFun();
	}

    /**
     * Rebuilds the output node area from mData. It ends in one of two states: the area visible
     * with at least one company row showing, or the area hidden with the tip reset. The second
     * state covers no output, no lower list, or no visible row.
     */
    private void initViewFormDataOutput() {
        // The area is cleared first so that rendering again replaces the previous node view
        // instead of stacking a second one.
        mNodeAreaRL.removeAllViews();

        // mData must be non-null before this runs. A null output hides the node area and clears
        // the tip with -1 for status, type and rank.
        if (mData.getOutput() == null) {
            showTipFun(-1, -1, -1);
            mNodeAreaRL.setVisibility(View.GONE);

            return;
        }

        mNodeAreaRL.setVisibility(View.VISIBLE);

        OrderDetailBean.OrderDetailDataOutputDataBean output = mData.getOutput();

        // The tip is set from the node's status, type and rank before any company is looked at.
        // Paths that end with the area hidden overwrite it with -1 values.
        showTipFun(output.getNodeStatus(), output.getNodeType(), output.getHandleRank());

        // Inflated with a null parent, so the layout_* attributes on the layout's root are not
        // applied when it is later added to mNodeAreaRL.
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_entry_sales_invoice_layout, null);
        TextView node_name_tv = contentView.findViewById(R.id.node_name_tv);
        // For example, name "A" and business type name "B" show as "A - B". A null part appears as
        // the text "null".
        node_name_tv.setText(output.getName() + " - " + output.getBusinessTypeName());
        // Blank or whitespace-only interval text hides the whole stranded-time row rather than
        // showing it empty.
        if (StringUtils.isNotBlank(output.getIntervalTime())) {
            TextView stranded_time_tv = contentView.findViewById(R.id.stranded_time_tv);
            stranded_time_tv.setText(output.getIntervalTime());

            contentView.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }

        LinearLayout companysRootLl = contentView.findViewById(R.id.companys_root_ll);
        // Drops any children the layout itself declares, so the container holds only the company
        // rows added below.
        companysRootLl.removeAllViews();

        // A null lower list still attaches the header view, but the area is hidden and the tip
        // reset, so nothing shows. An empty but non-null list skips this block and is hidden by
        // the scan at the end instead.
        if (output.getLower() == null) {
            // No companies: nothing visible in the node area
            mNodeAreaRL.addView(contentView);
            showTipFun(-1, -1, -1);
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < output.getLower().size(); i++) {
            // Each entry is cast to CompanyInfoBean. Any other element type throws
            // ClassCastException here and stops the render.
            CompanyInfoBean companyInfoBean = (CompanyInfoBean) output.getLower().get(i);

            SubmitOutputContentBean submitOutputContentBean;
            // Blank or missing content gives an empty SubmitOutputContentBean instead of skipping
            // the parse. Non-blank content that is not valid JSON makes Gson throw
            // JsonSyntaxException, which ends the whole rendering at this company.
            if (StringUtils.isNotBlank(companyInfoBean.getContent())) {
                submitOutputContentBean = new Gson().fromJson(companyInfoBean.getContent(), SubmitOutputContentBean.class);
            } else {
                submitOutputContentBean = new SubmitOutputContentBean();
            }

            // Handle rank 3 selects the detail layouts and any other rank selects the second set.
            // Within each, business type 1 picks the wholesale layout and any other value, not
            // only 2, picks the purchase-and-sale layout.
            View companyView;
            // isShowDetail
            if (3 == output.getHandleRank()) {
                // businessType - 1 批售 2 采售
                if (1 == output.getBusinessType()) {
                    // 批售
                    companyView = LayoutInflater.from(this)
                            .inflate(R.layout.view_plan_detail_node_entry_sales_invoice_company_increment_detail_layout, null);

                    TextView company_name_tv = companyView.findViewById(R.id.company_name_tv);
                    // Blank or whitespace-only names are shown as an empty string.
                    company_name_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getCompanyName()) ? "" : companyInfoBean.getCompanyName());

                    if (companyInfoBean.getOutputInfo() != null) {
                        TextView sell_total_tv = companyView.findViewById(R.id.sell_total_tv);
                        // A blank formatted amount is shown as "0".
                        sell_total_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getActualSalesAmountFormat()) ? "0" : companyInfoBean.getActualSalesAmountFormat());

                        TextView upload_sell_total_invoice_tv = companyView.findViewById(R.id.upload_sell_total_invoice_tv);
                        // The label reads "已填写" when the output info reports an invoice and "去填写"
                        // otherwise.
                        upload_sell_total_invoice_tv.setText(companyInfoBean.getOutputInfo().isInvoice() ? "已填写" : "去填写");
                        // In the rank-3 layouts the invoice label carries the CompanyInfoBean
                        // itself as its tag. The other layouts tag the same label id with the int
                        // index. Each listener casts to whichever kind its branch set, so the two
                        // kinds of tag must not be mixed on one view.
                        companyView.findViewById(R.id.upload_sell_total_invoice_tv).setTag(companyInfoBean);

                        // The invoice label gets a listener, and the audit row appears, only when
                        // this section's handle rank equals the node's and its handle type is
                        // checked. Otherwise the label has no listener and the result text shows
                        // instead of the audit buttons.
                        if (output.getHandleRank() == companyInfoBean.getOutputInfo().getHandleRank() &&
                                companyInfoBean.getOutputInfo().isHandleTypeChecked()) {
                            companyView.findViewById(R.id.upload_sell_total_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) v.getTag();
                                    // With order id 7 and lower id 12 this builds "<web
                                    // address>/warehouse?order_id=7&order_lower_id=12". The ids
                                    // are appended exactly as the getters return them.
                                    String outputDetailOSS = ApiAddressUtils.getInstance().getWebAddress(PlanDetailActivity.this) + "/warehouse?order_id=" + mData.getId() + "&order_lower_id=" + companyInfoBean.getOrderLowerId();
                                    // Every web page opened from this method gets the same four
                                    // extras. Only the path changes: /warehouse, /platformService,
                                    // /balancePayment, /service or /serviceViolation.
                                    Intent oi = new Intent(PlanDetailActivity.this, WebViewActivity.class);
                                    oi.putExtra("url", outputDetailOSS);
                                    oi.putExtra("show_actionbar", false);
                                    oi.putExtra("show_watermark", false);
                                    oi.putExtra("back_mode", 2);
                                    oi.putExtra("disable_long_click", false);
                                    startActivity(oi);
                                }
                            });

                            // The other branch uses INVISIBLE rather than GONE for the arrow, so
                            // its space is kept and labels line up whether or not the row is
                            // clickable.
                            companyView.findViewById(R.id.upload_sell_total_invoice_arrow_iv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.sell_total_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.sell_total_result_tv).setVisibility(View.GONE);

                            companyView.findViewById(R.id.sell_total_audit_ll).setVisibility(View.VISIBLE);

                            // The position travels in the view tag because i changes on every pass
                            // of the loop and cannot be captured by the anonymous listener. Any
                            // new per-row listener has to read the index back from its tag in the
                            // same way.
                            companyView.findViewById(R.id.sell_total_agree_tv).setTag(i);
                            companyView.findViewById(R.id.sell_total_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The tag was set as an int and is unboxed here, so it must
                                    // stay an Integer.
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    // The sales total passes audit code 1. The other sections pass
                                    // 2 for the service charge, 3 for interest on the final
                                    // payment, 4 for interest on the service charge and 5 for the
                                    // platform fee.
                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 1);
                                }
                            });
                        } else {
                            // No listener is attached in this case. The label keeps its text, but
                            // taps do nothing and the audit buttons are hidden.
                            companyView.findViewById(R.id.upload_sell_total_invoice_arrow_iv).setVisibility(View.INVISIBLE);

                            companyView.findViewById(R.id.sell_total_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.sell_total_result_tv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.sell_total_audit_ll).setVisibility(View.GONE);
                        }

                        // The section shows whenever output info exists, whether or not it is
                        // clickable.
                        companyView.findViewById(R.id.sell_total_ll).setVisibility(View.VISIBLE);
                    } else {
                        // A company with no output info loses the whole sales-total section.
                        companyView.findViewById(R.id.sell_total_ll).setVisibility(View.GONE);
                    }
                    // 平台服务费
                    if (companyInfoBean.getOutputPlatformServiceInfo() != null &&
                            companyInfoBean.isPlatformServiceFeeNumberNotZero()) {
                        // This section needs both its info object and a non-zero fee. If either is
                        // missing, the section is hidden.
                        TextView platform_fwf_tv = companyView.findViewById(R.id.platform_fwf_tv);
                        platform_fwf_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getPlatformServiceFeeFormat()) ? "0" :
                                companyInfoBean.getPlatformServiceFeeFormat());

                        TextView upload_platform_fwf_invoice_tv = companyView.findViewById(R.id.upload_platform_fwf_invoice_tv);
                        upload_platform_fwf_invoice_tv.setText(companyInfoBean.getOutputPlatformServiceInfo().isInvoice() ? "已填写" : "去填写");
                        companyView.findViewById(R.id.upload_platform_fwf_invoice_tv).setTag(companyInfoBean);

                        // Same clickability rule as the sales total, tested against the platform
                        // service info.
                        if (output.getHandleRank() == companyInfoBean.getOutputPlatformServiceInfo().getHandleRank() &&
                                companyInfoBean.getOutputPlatformServiceInfo().isHandleTypeChecked()) {
                            companyView.findViewById(R.id.upload_platform_fwf_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) v.getTag();
                                    String outputDetailOSS = ApiAddressUtils.getInstance().getWebAddress(PlanDetailActivity.this) + "/platformService?order_id=" + mData.getId() + "&order_lower_id=" + companyInfoBean.getOrderLowerId();
                                    Intent oi = new Intent(PlanDetailActivity.this, WebViewActivity.class);
                                    oi.putExtra("url", outputDetailOSS);
                                    oi.putExtra("show_actionbar", false);
                                    oi.putExtra("show_watermark", false);
                                    oi.putExtra("back_mode", 2);
                                    oi.putExtra("disable_long_click", false);
                                    startActivity(oi);
                                }
                            });

                            companyView.findViewById(R.id.upload_platform_fwf_invoice_arrow_iv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.platform_fwf_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.platform_fwf_result_tv).setVisibility(View.GONE);

                            companyView.findViewById(R.id.platform_fwf_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.platform_fwf_agree_tv).setTag(i);
                            companyView.findViewById(R.id.platform_fwf_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 5);
                                }
                            });
                        } else {
                            companyView.findViewById(R.id.upload_platform_fwf_invoice_arrow_iv).setVisibility(View.INVISIBLE);

                            companyView.findViewById(R.id.platform_fwf_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.platform_fwf_result_tv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.platform_fwf_audit_ll).setVisibility(View.GONE);
                        }

                        companyView.findViewById(R.id.platform_fwf_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.platform_fwf_ll).setVisibility(View.GONE);
                    }
                    // 利息——尾款
                    if (companyInfoBean.getInterestWkInfo() != null &&
                            companyInfoBean.isFinalOverduePaidNotZero()) {
                        TextView interest_wk_tv = companyView.findViewById(R.id.interest_wk_tv);
                        interest_wk_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalOverduePaidFormat()) ? "0" :
                                companyInfoBean.getFinalOverduePaidFormat());

                        // The exemption line appears only when the exemption is non-zero.
                        if (companyInfoBean.isInterestWkExemptionNotZero()) {
                            TextView interest_wk_exemption_tv = companyView.findViewById(R.id.interest_wk_exemption_tv);
                            // With a mark of 100 and an exemption of 20 this reads "应收100元，减免20元".
                            // Both values are concatenated exactly as returned.
                            interest_wk_exemption_tv.setText("应收" + companyInfoBean.getFinalOverdueMark() + "元，减免" +
                                    companyInfoBean.getInterestWkExemption() + "元");

                            companyView.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.GONE);
                        }

                        TextView interest_wk_date_tv = companyView.findViewById(R.id.interest_wk_date_tv);
                        // A blank pay time shows as empty, while a blank residence time just below
                        // shows as "0".
                        interest_wk_date_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalPaytime()) ? "" :
                                companyInfoBean.getFinalPaytime());

                        TextView interest_wk_residence_tv = companyView.findViewById(R.id.interest_wk_residence_tv);
                        interest_wk_residence_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalResidenceTime()) ? "0" :
                                companyInfoBean.getFinalResidenceTime());

                        TextView upload_interest_wk_invoice_tv = companyView.findViewById(R.id.upload_interest_wk_invoice_tv);
                        upload_interest_wk_invoice_tv.setText(companyInfoBean.getInterestWkInfo().isInvoice() ? "已填写" : "去填写");
                        companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setTag(companyInfoBean);

                        if (output.getHandleRank() == companyInfoBean.getInterestWkInfo().getHandleRank() &&
                                companyInfoBean.getInterestWkInfo().isHandleTypeChecked()) {
                            companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) v.getTag();
                                    // Interest on the final payment opens /balancePayment in both
                                    // business types.
                                    String outputDetailOSS = ApiAddressUtils.getInstance().getWebAddress(PlanDetailActivity.this) + "/balancePayment?order_id=" + mData.getId() + "&order_lower_id=" + companyInfoBean.getOrderLowerId();
                                    Intent oi = new Intent(PlanDetailActivity.this, WebViewActivity.class);
                                    oi.putExtra("url", outputDetailOSS);
                                    oi.putExtra("show_actionbar", false);
                                    oi.putExtra("show_watermark", false);
                                    oi.putExtra("back_mode", 2);
                                    oi.putExtra("disable_long_click", false);
                                    startActivity(oi);
                                }
                            });

                            companyView.findViewById(R.id.upload_interest_wk_invoice_arrow_iv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_wk_result_tv).setVisibility(View.GONE);

                            companyView.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_wk_agree_tv).setTag(i);
                            companyView.findViewById(R.id.interest_wk_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 3);
                                }
                            });
                        } else {
                            companyView.findViewById(R.id.upload_interest_wk_invoice_arrow_iv).setVisibility(View.INVISIBLE);

                            companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_wk_result_tv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.GONE);
                        }

                        companyView.findViewById(R.id.interest_wk_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.interest_wk_ll).setVisibility(View.GONE);
                    }

                    // A company whose three sections are all hidden is hidden itself, but it is
                    // still added to the list.
                    if (companyView.findViewById(R.id.sell_total_ll).getVisibility() != View.VISIBLE &&
                            companyView.findViewById(R.id.platform_fwf_ll).getVisibility() != View.VISIBLE &&
                            companyView.findViewById(R.id.interest_wk_ll).getVisibility() != View.VISIBLE) {
                        companyView.setVisibility(View.GONE);
                    }
                } else {
                    // 采售
                    companyView = LayoutInflater.from(this)
                            .inflate(R.layout.view_plan_detail_node_entry_sales_invoice_company_purchasing_and_selling_detail_layout, null);

                    TextView company_name_tv = companyView.findViewById(R.id.company_name_tv);
                    company_name_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getCompanyName()) ? "" : companyInfoBean.getCompanyName());

                    // 服务费
                    if (companyInfoBean.getOutputFwfInfo() != null) {
                        // Unlike the interest and platform fee sections, the service charge needs
                        // only its info object. There is no non-zero amount test.
                        TextView service_charge_tv = companyView.findViewById(R.id.service_charge_tv);
                        service_charge_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getServiceChargeFormat()) ? "0" :
                                companyInfoBean.getServiceChargeFormat());

                        TextView upload_service_charge_invoice_tv = companyView.findViewById(R.id.upload_service_charge_invoice_tv);
                        upload_service_charge_invoice_tv.setText(companyInfoBean.getOutputFwfInfo().isInvoice() ? "已填写" : "去填写");
                        companyView.findViewById(R.id.upload_service_charge_invoice_tv).setTag(companyInfoBean);

                        if (output.getHandleRank() == companyInfoBean.getOutputFwfInfo().getHandleRank() &&
                                companyInfoBean.getOutputFwfInfo().isHandleTypeChecked()) {
                            companyView.findViewById(R.id.upload_service_charge_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) v.getTag();
                                    // The service charge opens /service, while interest on the
                                    // service charge opens /serviceViolation.
                                    String outputDetailOSS = ApiAddressUtils.getInstance().getWebAddress(PlanDetailActivity.this) + "/service?order_id=" + mData.getId() + "&order_lower_id=" + companyInfoBean.getOrderLowerId();
                                    Intent oi = new Intent(PlanDetailActivity.this, WebViewActivity.class);
                                    oi.putExtra("url", outputDetailOSS);
                                    oi.putExtra("show_actionbar", false);
                                    oi.putExtra("show_watermark", false);
                                    oi.putExtra("back_mode", 2);
                                    oi.putExtra("disable_long_click", false);
                                    startActivity(oi);
                                }
                            });

                            companyView.findViewById(R.id.upload_service_charge_invoice_arrow_iv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.service_charge_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.service_charge_result_tv).setVisibility(View.GONE);

                            companyView.findViewById(R.id.service_charge_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.service_charge_agree_tv).setTag(i);
                            companyView.findViewById(R.id.service_charge_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 2);
                                }
                            });
                        } else {
                            companyView.findViewById(R.id.upload_service_charge_invoice_arrow_iv).setVisibility(View.INVISIBLE);

                            companyView.findViewById(R.id.service_charge_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.service_charge_result_tv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.service_charge_audit_ll).setVisibility(View.GONE);
                        }

                        companyView.findViewById(R.id.service_charge_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.service_charge_ll).setVisibility(View.GONE);
                    }
                    // 利息——服务费
                    if (companyInfoBean.getInterestFwfInfo() != null &&
                            companyInfoBean.isServiceChargeOverduePaidNotZero()) {
                        // Interest on the service charge needs its info object and a non-zero
                        // overdue amount.
                        TextView interest_fwf_tv = companyView.findViewById(R.id.interest_fwf_tv);
                        interest_fwf_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getServiceChargeOverduePaidFormat()) ? "0" :
                                companyInfoBean.getServiceChargeOverduePaidFormat());

                        if (companyInfoBean.isInterestFwfExemptionNotZero()) {
                            TextView interest_fwf_exemption_tv = companyView.findViewById(R.id.interest_fwf_exemption_tv);
                            interest_fwf_exemption_tv.setText("应收" + companyInfoBean.getServiceChargeOverdueMark() + "元，减免" +
                                    companyInfoBean.getInterestFwfExemption() + "元");

                            companyView.findViewById(R.id.interest_fwf_exemption_tv).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.interest_fwf_exemption_tv).setVisibility(View.GONE);
                        }

                        TextView interest_fwf_date_tv = companyView.findViewById(R.id.interest_fwf_date_tv);
                        interest_fwf_date_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getServiceChargePaytime()) ? "" :
                                companyInfoBean.getServiceChargePaytime());

                        TextView interest_fwf_residence_tv = companyView.findViewById(R.id.interest_fwf_residence_tv);
                        interest_fwf_residence_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getServiceChargeResidenceTime()) ? "0" :
                                companyInfoBean.getServiceChargeResidenceTime());

                        TextView upload_interest_fwf_invoice_tv = companyView.findViewById(R.id.upload_interest_fwf_invoice_tv);
                        upload_interest_fwf_invoice_tv.setText(companyInfoBean.getInterestFwfInfo().isInvoice() ? "已填写" : "去填写");
                        companyView.findViewById(R.id.upload_interest_fwf_invoice_tv).setTag(companyInfoBean);

                        if (output.getHandleRank() == companyInfoBean.getInterestFwfInfo().getHandleRank() &&
                                companyInfoBean.getInterestFwfInfo().isHandleTypeChecked()) {
                            companyView.findViewById(R.id.upload_interest_fwf_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) v.getTag();
                                    String outputDetailOSS = ApiAddressUtils.getInstance().getWebAddress(PlanDetailActivity.this) + "/serviceViolation?order_id=" + mData.getId() + "&order_lower_id=" + companyInfoBean.getOrderLowerId();
                                    Intent oi = new Intent(PlanDetailActivity.this, WebViewActivity.class);
                                    oi.putExtra("url", outputDetailOSS);
                                    oi.putExtra("show_actionbar", false);
                                    oi.putExtra("show_watermark", false);
                                    oi.putExtra("back_mode", 2);
                                    oi.putExtra("disable_long_click", false);
                                    startActivity(oi);
                                }
                            });

                            companyView.findViewById(R.id.upload_interest_fwf_invoice_arrow_iv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_fwf_result_tv).setVisibility(View.GONE);

                            companyView.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_fwf_agree_tv).setTag(i);
                            companyView.findViewById(R.id.interest_fwf_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 4);
                                }
                            });
                        } else {
                            companyView.findViewById(R.id.upload_interest_fwf_invoice_arrow_iv).setVisibility(View.INVISIBLE);

                            companyView.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_fwf_result_tv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.GONE);
                        }

                        companyView.findViewById(R.id.interest_fwf_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.interest_fwf_ll).setVisibility(View.GONE);
                    }
                    // 利息——尾款
                    if (companyInfoBean.getInterestWkInfo() != null &&
                            companyInfoBean.isFinalOverduePaidNotZero()) {
                        // This is the same interest-on-final-payment block as in the wholesale
                        // detail layout, with the same audit code 3 and the same /balancePayment
                        // page.
                        TextView interest_wk_tv = companyView.findViewById(R.id.interest_wk_tv);
                        interest_wk_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalOverduePaidFormat()) ? "0" :
                                companyInfoBean.getFinalOverduePaidFormat());

                        if (companyInfoBean.isInterestWkExemptionNotZero()) {
                            TextView interest_wk_exemption_tv = companyView.findViewById(R.id.interest_wk_exemption_tv);
                            interest_wk_exemption_tv.setText("应收" + companyInfoBean.getFinalOverdueMark() + "元，减免" +
                                    companyInfoBean.getInterestWkExemption() + "元");

                            companyView.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.GONE);
                        }

                        TextView interest_wk_date_tv = companyView.findViewById(R.id.interest_wk_date_tv);
                        interest_wk_date_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalPaytime()) ? "" :
                                companyInfoBean.getFinalPaytime());

                        TextView interest_wk_residence_tv = companyView.findViewById(R.id.interest_wk_residence_tv);
                        interest_wk_residence_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalResidenceTime()) ? "0" :
                                companyInfoBean.getFinalResidenceTime());

                        TextView upload_interest_wk_invoice_tv = companyView.findViewById(R.id.upload_interest_wk_invoice_tv);
                        upload_interest_wk_invoice_tv.setText(companyInfoBean.getInterestWkInfo().isInvoice() ? "已填写" : "请填写");
                        companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setTag(companyInfoBean);

                        if (output.getHandleRank() == companyInfoBean.getInterestWkInfo().getHandleRank() &&
                                companyInfoBean.getInterestWkInfo().isHandleTypeChecked()) {
                            companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) v.getTag();
                                    String outputDetailOSS = ApiAddressUtils.getInstance().getWebAddress(PlanDetailActivity.this) + "/balancePayment?order_id=" + mData.getId() + "&order_lower_id=" + companyInfoBean.getOrderLowerId();
                                    Intent oi = new Intent(PlanDetailActivity.this, WebViewActivity.class);
                                    oi.putExtra("url", outputDetailOSS);
                                    oi.putExtra("show_actionbar", false);
                                    oi.putExtra("show_watermark", false);
                                    oi.putExtra("back_mode", 2);
                                    oi.putExtra("disable_long_click", false);
                                    startActivity(oi);
                                }
                            });

                            companyView.findViewById(R.id.upload_interest_wk_invoice_arrow_iv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_wk_result_tv).setVisibility(View.GONE);

                            companyView.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_wk_agree_tv).setTag(i);
                            companyView.findViewById(R.id.interest_wk_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 3);
                                }
                            });
                        } else {
                            companyView.findViewById(R.id.upload_interest_wk_invoice_arrow_iv).setVisibility(View.INVISIBLE);

                            companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_wk_result_tv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.GONE);
                        }

                        companyView.findViewById(R.id.interest_wk_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.interest_wk_ll).setVisibility(View.GONE);
                    }

                    // In purchase-and-sale rows, the service charge and its interest take the
                    // place of the sales total and platform fee in the all-hidden test.
                    if (companyView.findViewById(R.id.service_charge_ll).getVisibility() != View.VISIBLE &&
                            companyView.findViewById(R.id.interest_fwf_ll).getVisibility() != View.VISIBLE &&
                            companyView.findViewById(R.id.interest_wk_ll).getVisibility() != View.VISIBLE) {
                        companyView.setVisibility(View.GONE);
                    }
                }
            } else {
                // In this set of layouts, each section exists only when its handle rank matches
                // and its type is checked. Within a section, a tap uploads and audits, views
                // attachments, or does nothing, depending on node status and that section's flag.
                if (1 == output.getBusinessType()) {
                    // 批售
                    companyView = LayoutInflater.from(this)
                            .inflate(R.layout.view_plan_detail_node_entry_sales_invoice_company_increment_layout, null);

                    TextView invoice_type_name_tv = companyView.findViewById(R.id.invoice_type_name_tv);
                    invoice_type_name_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getInvoiceTypeName()) ? "" : companyInfoBean.getInvoiceTypeName());

                    TextView company_name_tv = companyView.findViewById(R.id.company_name_tv);
                    company_name_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getCompanyName()) ? "" : companyInfoBean.getCompanyName());

                    // The company is looked up in mData by index at click time, not taken from the
                    // bean seen while rendering.
                    companyView.findViewById(R.id.invoice_detail_rl).setTag(i);
                    companyView.findViewById(R.id.invoice_detail_rl).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                            // 查看发票
                            goInvoiceDetailFun(mData.getId(), ((CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index)).getOrderLowerId());
                        }
                    });

                    // Outside rank 3, the handle-rank match and the checked flag decide whether
                    // the whole sales-total section exists. In the rank-3 branch they only decide
                    // whether it is clickable and auditable.
                    if (companyInfoBean.getOutputInfo() != null &&
                            output.getHandleRank() == companyInfoBean.getOutputInfo().getHandleRank() &&
                            companyInfoBean.getOutputInfo().isHandleTypeChecked()) {
                        TextView sell_total_tv = companyView.findViewById(R.id.sell_total_tv);
                        sell_total_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getActualSalesAmountFormat()) ? "0" :
                                companyInfoBean.getActualSalesAmountFormat());

                        // A non-blank annex from the parsed content is copied onto the bean held
                        // in the lower list, so later reads of that bean through mData see it.
                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputAnnex())) {
                            companyInfoBean.setOutputAnnex(submitOutputContentBean.getOutputAnnex());

                            // Once an annex exists, both node statuses give the same label.
                            if (1 == output.getNodeStatus()) {
                                TextView upload_sell_total_invoice_tv = companyView.findViewById(R.id.upload_sell_total_invoice_tv);
                                upload_sell_total_invoice_tv.setText("已上传附件");
                            } else {
                                TextView upload_sell_total_invoice_tv = companyView.findViewById(R.id.upload_sell_total_invoice_tv);
                                upload_sell_total_invoice_tv.setText("已上传附件");
                            }
                        } else {
                            // This branch sets nothing: with node status 1, isOutput() true and no
                            // annex, the label keeps the text from the inflated layout instead of
                            // "无附件".
                            if (1 == output.getNodeStatus() && companyInfoBean.isOutput()) {
                            } else {
                                TextView upload_sell_total_invoice_tv = companyView.findViewById(R.id.upload_sell_total_invoice_tv);
                                upload_sell_total_invoice_tv.setText("无附件");
                            }
                        }

                        // The detail annex is copied onto the bean but does not change any label
                        // here.
                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputDetailAnnex())) {
                            companyInfoBean.setOutputDetailAnnex(submitOutputContentBean.getOutputDetailAnnex());
                        }

                        // Unlike the rank-3 layouts, this layout tags the label with the int
                        // index, and the listeners below read it as one.
                        companyView.findViewById(R.id.upload_sell_total_invoice_tv).setTag(i);

                        // Result and audit rows are first forced GONE and then reopened by
                        // whichever branch below applies. A section with neither upload permission
                        // nor an annex therefore ends up with both rows hidden.
                        companyView.findViewById(R.id.sell_total_result_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.sell_total_result_tv).setVisibility(View.GONE);

                        companyView.findViewById(R.id.sell_total_audit_ll).setVisibility(View.GONE);

                        // Upload and audit are offered only while node status is 1 and isOutput()
                        // is true. With isOutput() true and any other status, neither this
                        // listener nor the view-attachment one below is set, so a tap on the label
                        // does nothing.
                        if (1 == output.getNodeStatus() && companyInfoBean.isOutput()) {
                            companyView.findViewById(R.id.upload_sell_total_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    // The company is read again from mData using the tagged index.
                                    // A null entry ends the click with nothing done.
                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                    if (companyInfoBean == null) {
                                        return;
                                    }

                                    // 上传附件
                                    String nodeUploadRequestCode = "13,0," + upload_sell_total_invoice_tv_tag_companys_index;
                                    // The request code is three comma-separated fields: "13", a
                                    // section number, and the company's list index. For example,
                                    // index 2 here gives "13,0,2". The other sections put 8, 6, 4
                                    // or 2 in the middle field, and both interest-on-final-payment
                                    // blocks use 2.
                                    goOrderUploadFun(nodeUploadRequestCode,
                                            mData.getId(),
                                            "13",
                                            mData.getOutput().getHandleRank() + "",
                                            companyInfoBean.getCompanyId(),
                                            "output_annex");
                                }
                            });

                            // Only the result container and the audit row reopen here. The result
                            // text set GONE above stays hidden.
                            companyView.findViewById(R.id.sell_total_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.sell_total_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.sell_total_agree_tv).setTag(i);
                            companyView.findViewById(R.id.sell_total_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 1);
                                }
                            });
                        } else {
                            // Viewing attachments is wired only when isOutput() is false.
                            if (!companyInfoBean.isOutput()) {
                                companyView.findViewById(R.id.upload_sell_total_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                        CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                        if (companyInfoBean == null) {
                                            return;
                                        }

                                        // 查看附件
                                        goAttachmentFun(mData.getId(),
                                                "13",
                                                mData.getOutput().getHandleRank() + "",
                                                companyInfoBean.getCompanyId(),
                                                "output_annex");
                                    }
                                });
                            }

                            // Outside the upload case, the result row reappears only when an annex
                            // exists, and the audit row stays hidden.
                            if (StringUtils.isNotBlank(submitOutputContentBean.getOutputAnnex())) {
                                companyView.findViewById(R.id.sell_total_result_ll).setVisibility(View.VISIBLE);
                                companyView.findViewById(R.id.sell_total_result_tv).setVisibility(View.VISIBLE);
                            }
                        }

                        companyView.findViewById(R.id.sell_total_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.sell_total_ll).setVisibility(View.GONE);
                    }
                    // 平台服务费
                    if (companyInfoBean.isPlatformServiceFeeNumberNotZero() &&
                            companyInfoBean.getOutputPlatformServiceInfo() != null &&
                            output.getHandleRank() == companyInfoBean.getOutputPlatformServiceInfo().getHandleRank() &&
                            companyInfoBean.getOutputPlatformServiceInfo().isHandleTypeChecked()) {
                        // Reached only with a non-zero fee, its info present, a matching handle
                        // rank and the checked flag.
                        TextView platform_fwf_tv = companyView.findViewById(R.id.platform_fwf_tv);
                        platform_fwf_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getPlatformServiceFeeFormat()) ? "0" :
                                companyInfoBean.getPlatformServiceFeeFormat());

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputPlatformServiceAnnex())) {
                            companyInfoBean.setOutputPlatformServiceAnnex(submitOutputContentBean.getOutputPlatformServiceAnnex());

                            if (1 == output.getNodeStatus()) {
                                TextView upload_platform_fwf_invoice_tv = companyView.findViewById(R.id.upload_platform_fwf_invoice_tv);
                                upload_platform_fwf_invoice_tv.setText("已上传附件");
                            } else {
                                TextView upload_platform_fwf_invoice_tv = companyView.findViewById(R.id.upload_platform_fwf_invoice_tv);
                                upload_platform_fwf_invoice_tv.setText("已上传附件");
                            }
                        } else {
                            // This branch sets nothing, as for the sales total: with status 1 and
                            // the platform-service flag set, the layout's default label stays.
                            if (1 == output.getNodeStatus() && companyInfoBean.isOutputPlatformService()) {
                            } else {
                                TextView upload_platform_fwf_invoice_tv = companyView.findViewById(R.id.upload_platform_fwf_invoice_tv);
                                upload_platform_fwf_invoice_tv.setText("无附件");
                            }
                        }

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputPlatformServiceDetailAnnex())) {
                            companyInfoBean.setOutputPlatformServiceDetailAnnex(submitOutputContentBean.getOutputPlatformServiceDetailAnnex());
                        }

                        companyView.findViewById(R.id.upload_platform_fwf_invoice_tv).setTag(i);

                        companyView.findViewById(R.id.platform_fwf_result_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.platform_fwf_result_tv).setVisibility(View.GONE);

                        companyView.findViewById(R.id.platform_fwf_audit_ll).setVisibility(View.GONE);

                        // Upload and audit for the platform fee follow the same status-1 rule,
                        // keyed on isOutputPlatformService().
                        if (1 == output.getNodeStatus() && companyInfoBean.isOutputPlatformService()) {
                            companyView.findViewById(R.id.upload_platform_fwf_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                    if (companyInfoBean == null) {
                                        return;
                                    }

                                    // 上传附件
                                    String nodeUploadRequestCode = "13,8," + upload_sell_total_invoice_tv_tag_companys_index;
                                    // The middle field of the request code is 8 for the platform
                                    // fee.
                                    goOrderUploadFun(nodeUploadRequestCode,
                                            mData.getId(),
                                            "13",
                                            mData.getOutput().getHandleRank() + "",
                                            companyInfoBean.getCompanyId(),
                                            "output_platform_service_annex");
                                }
                            });

                            // As for the sales total, the result text stays hidden while the
                            // container and audit row reopen.
                            companyView.findViewById(R.id.platform_fwf_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.platform_fwf_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.platform_fwf_agree_tv).setTag(i);
                            companyView.findViewById(R.id.platform_fwf_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 5);
                                }
                            });
                        } else {
                            // Attachment viewing for the platform fee needs
                            // isOutputPlatformService() to be false.
                            if (!companyInfoBean.isOutputPlatformService()) {
                                companyView.findViewById(R.id.upload_platform_fwf_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                        CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                        if (companyInfoBean == null) {
                                            return;
                                        }

                                        // 查看附件
                                        goAttachmentFun(mData.getId(),
                                                "13",
                                                mData.getOutput().getHandleRank() + "",
                                                companyInfoBean.getCompanyId(),
                                                "output_platform_service_annex");
                                    }
                                });
                            }

                            // The result row returns only when a platform service annex exists.
                            if (StringUtils.isNotBlank(submitOutputContentBean.getOutputPlatformServiceAnnex())) {
                                companyView.findViewById(R.id.platform_fwf_result_ll).setVisibility(View.VISIBLE);
                                companyView.findViewById(R.id.platform_fwf_result_tv).setVisibility(View.VISIBLE);
                            }
                        }

                        companyView.findViewById(R.id.platform_fwf_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.platform_fwf_ll).setVisibility(View.GONE);
                    }
                    // 利息——尾款
                    if (companyInfoBean.isFinalOverduePaidNotZero() &&
                            companyInfoBean.getInterestWkInfo() != null &&
                            output.getHandleRank() == companyInfoBean.getInterestWkInfo().getHandleRank() &&
                            companyInfoBean.getInterestWkInfo().isHandleTypeChecked()) {
                        // Reached only with a non-zero overdue amount, its info present, a
                        // matching handle rank and the checked flag.
                        TextView interest_wk_tv = companyView.findViewById(R.id.interest_wk_tv);
                        interest_wk_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalOverduePaidFormat()) ? "0" :
                                companyInfoBean.getFinalOverduePaidFormat());

                        if (companyInfoBean.isInterestWkExemptionNotZero()) {
                            TextView interest_wk_exemption_tv = companyView.findViewById(R.id.interest_wk_exemption_tv);
                            interest_wk_exemption_tv.setText("应收" + companyInfoBean.getFinalOverdueMark() + "元，减免" +
                                    companyInfoBean.getInterestWkExemption() + "元");

                            companyView.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.GONE);
                        }

                        TextView interest_wk_date_tv = companyView.findViewById(R.id.interest_wk_date_tv);
                        interest_wk_date_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalPaytime()) ? "" :
                                companyInfoBean.getFinalPaytime());

                        TextView interest_wk_residence_tv = companyView.findViewById(R.id.interest_wk_residence_tv);
                        interest_wk_residence_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalResidenceTime()) ? "0" :
                                companyInfoBean.getFinalResidenceTime());

                        // When the interest line is marked as invoice-free, the upload row is
                        // hidden and the audit button reads "确认". Otherwise the type shows
                        // "服务费发票", the upload row shows, and the button reads "确认开票".
                        if (companyInfoBean.getInterestWkInfo().isInterestInvoiceNo()) {
                            TextView interest_wk_invoice_type_name_tv = companyView.findViewById(R.id.interest_wk_invoice_type_name_tv);
                            interest_wk_invoice_type_name_tv.setText("无票");

                            // Hiding this row also hides the upload label, although its listener
                            // below is still attached.
                            companyView.findViewById(R.id.upload_interest_wk_invoice_rl).setVisibility(View.GONE);

                            TextView interest_wk_agree_tv = companyView.findViewById(R.id.interest_wk_agree_tv);
                            interest_wk_agree_tv.setText("确认");
                        } else {
                            TextView interest_wk_invoice_type_name_tv = companyView.findViewById(R.id.interest_wk_invoice_type_name_tv);
                            interest_wk_invoice_type_name_tv.setText("服务费发票");

                            companyView.findViewById(R.id.upload_interest_wk_invoice_rl).setVisibility(View.VISIBLE);

                            TextView interest_wk_agree_tv = companyView.findViewById(R.id.interest_wk_agree_tv);
                            interest_wk_agree_tv.setText("确认开票");
                        }

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputWkAnnex())) {
                            companyInfoBean.setOutputWkAnnex(submitOutputContentBean.getOutputWkAnnex());

                            if (1 == output.getNodeStatus()) {
                                TextView upload_interest_wk_invoice_tv = companyView.findViewById(R.id.upload_interest_wk_invoice_tv);
                                upload_interest_wk_invoice_tv.setText("已上传附件");
                            } else {
                                TextView upload_interest_wk_invoice_tv = companyView.findViewById(R.id.upload_interest_wk_invoice_tv);
                                upload_interest_wk_invoice_tv.setText("已上传附件");
                            }
                        } else {
                            // This branch sets nothing: with status 1 and isInterestWk() true and
                            // no annex, the layout's default label stays.
                            if (1 == output.getNodeStatus() && companyInfoBean.isInterestWk()) {
                            } else {
                                TextView upload_interest_wk_invoice_tv = companyView.findViewById(R.id.upload_interest_wk_invoice_tv);
                                upload_interest_wk_invoice_tv.setText("无附件");
                            }
                        }

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputWkDetailAnnex())) {
                            companyInfoBean.setOutputWkDetailAnnex(submitOutputContentBean.getOutputWkDetailAnnex());
                        }

                        companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setTag(i);

                        companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.interest_wk_result_tv).setVisibility(View.GONE);

                        companyView.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.GONE);

                        // Upload and audit for interest on the final payment are keyed on
                        // isInterestWk().
                        if (1 == output.getNodeStatus() && companyInfoBean.isInterestWk()) {
                            companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                    if (companyInfoBean == null) {
                                        return;
                                    }

                                    // 上传附件
                                    // 利息(尾款)
                                    String nodeUploadRequestCode = "13,2," + upload_sell_total_invoice_tv_tag_companys_index;
                                    // The middle field of the request code is 2 for interest on
                                    // the final payment.
                                    goOrderUploadFun(nodeUploadRequestCode,
                                            mData.getId(),
                                            "13",
                                            mData.getOutput().getHandleRank() + "",
                                            companyInfoBean.getCompanyId(),
                                            "output_wk_annex");
                                }
                            });

                            companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.VISIBLE);

                            // Audit code 3 is shared with the rank-3 interest-on-final-payment
                            // row.
                            companyView.findViewById(R.id.interest_wk_agree_tv).setTag(i);
                            companyView.findViewById(R.id.interest_wk_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 3);
                                }
                            });
                        } else {
                            // Attachments for this section can be viewed only while isInterestWk()
                            // is false.
                            if (!companyInfoBean.isInterestWk()) {
                                companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                        CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                        if (companyInfoBean == null) {
                                            return;
                                        }

                                        // 查看附件
                                        goAttachmentFun(mData.getId(),
                                                "13",
                                                mData.getOutput().getHandleRank() + "",
                                                companyInfoBean.getCompanyId(),
                                                "output_wk_annex");
                                    }
                                });
                            }

                            // The result row returns only when the final-payment annex exists.
                            if (StringUtils.isNotBlank(submitOutputContentBean.getOutputWkAnnex())) {
                                companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                                companyView.findViewById(R.id.interest_wk_result_tv).setVisibility(View.VISIBLE);
                            }
                        }

                        companyView.findViewById(R.id.interest_wk_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.interest_wk_ll).setVisibility(View.GONE);
                    }

                    // A company is hidden when the sales total, platform fee and interest sections
                    // are all hidden.
                    if (companyView.findViewById(R.id.sell_total_ll).getVisibility() != View.VISIBLE &&
                            companyView.findViewById(R.id.platform_fwf_ll).getVisibility() != View.VISIBLE &&
                            companyView.findViewById(R.id.interest_wk_ll).getVisibility() != View.VISIBLE) {
                        companyView.setVisibility(View.GONE);
                    }
                } else {
                    // 采售
                    companyView = LayoutInflater.from(this)
                            .inflate(R.layout.view_plan_detail_node_entry_sales_invoice_company_purchasing_and_selling_layout, null);

                    TextView company_name_tv = companyView.findViewById(R.id.company_name_tv);
                    company_name_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getCompanyName()) ? "" : companyInfoBean.getCompanyName());

                    companyView.findViewById(R.id.invoice_detail_rl).setTag(i);
                    companyView.findViewById(R.id.invoice_detail_rl).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                            // 查看发票
                            goInvoiceDetailFun(mData.getId(), ((CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index)).getOrderLowerId());
                        }
                    });

                    // 服务费
                    if (companyInfoBean.getOutputFwfInfo() != null &&
                            output.getHandleRank() == companyInfoBean.getOutputFwfInfo().getHandleRank() &&
                            companyInfoBean.getOutputFwfInfo().isHandleTypeChecked()) {
                        // The service charge here needs its info, a matching handle rank and the
                        // checked flag, but no amount test.
                        TextView service_charge_tv = companyView.findViewById(R.id.service_charge_tv);
                        service_charge_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getServiceChargeFormat()) ? "0" :
                                companyInfoBean.getServiceChargeFormat());

                        // With a payer company the line reads "<type name>：<company name>".
                        // Without one it falls back to "下游：" followed by this company's own name.
                        if (companyInfoBean.getServiceChargePayerCompany() != null) {
                            TextView service_charge_company_tv = companyView.findViewById(R.id.service_charge_company_tv);
                            service_charge_company_tv.setText(companyInfoBean.getServiceChargePayerCompany().getTypeName() + "：" +
                                    companyInfoBean.getServiceChargePayerCompany().getCompanyName());
                        } else {
                            TextView service_charge_company_tv = companyView.findViewById(R.id.service_charge_company_tv);
                            service_charge_company_tv.setText("下游：" +
                                    companyInfoBean.getCompanyName());
                        }

                        // The payer line is tappable in every case, including the fallback text.
                        companyView.findViewById(R.id.service_charge_company_tv).setTag(i);
                        companyView.findViewById(R.id.service_charge_company_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int temp_tag_companys_index = (int) v.getTag();

                                // This listener returns early on a null mData or an empty lower
                                // list.
                                if (mData == null || mData.getOutput().getLower().isEmpty()) {
                                    return;
                                }

                                // Only indexes from 0 to size - 1 are used; anything else ends the
                                // click.
                                if (-1 < temp_tag_companys_index && mData.getOutput().getLower().size() > temp_tag_companys_index) {
                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(temp_tag_companys_index);
                                    if (companyInfoBean == null) {
                                        return;
                                    }

                                    // The payer company is passed exactly as stored. When it was
                                    // null and the label fell back to this company's name,
                                    // goCompanyInfo receives null.
                                    goCompanyInfo(mData.getId(), companyInfoBean.getServiceChargePayerCompany());
                                }
                            }
                        });

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputServiceChargeAnnex())) {
                            companyInfoBean.setOutputServiceChargeAnnex(submitOutputContentBean.getOutputServiceChargeAnnex());

                            // Once an annex exists, both node statuses give the same label.
                            if (1 == output.getNodeStatus()) {
                                TextView upload_service_charge_invoice_tv = companyView.findViewById(R.id.upload_service_charge_invoice_tv);
                                upload_service_charge_invoice_tv.setText("已上传附件");
                            } else {
                                TextView upload_service_charge_invoice_tv = companyView.findViewById(R.id.upload_service_charge_invoice_tv);
                                upload_service_charge_invoice_tv.setText("已上传附件");
                            }
                        } else {
                            // This branch sets nothing: with status 1 and isOutputFwf() true and
                            // no annex, the layout's default label stays.
                            if (1 == output.getNodeStatus() && companyInfoBean.isOutputFwf()) {
                            } else {
                                TextView upload_service_charge_invoice_tv = companyView.findViewById(R.id.upload_service_charge_invoice_tv);
                                upload_service_charge_invoice_tv.setText("无附件");
                            }
                        }

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputServiceChargeDetailAnnex())) {
                            companyInfoBean.setOutputServiceChargeDetailAnnex(submitOutputContentBean.getOutputServiceChargeDetailAnnex());
                        }

                        companyView.findViewById(R.id.upload_service_charge_invoice_tv).setTag(i);

                        companyView.findViewById(R.id.service_charge_result_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.service_charge_result_tv).setVisibility(View.GONE);

                        companyView.findViewById(R.id.service_charge_audit_ll).setVisibility(View.GONE);

                        // Upload and audit for the service charge are keyed on isOutputFwf().
                        if (1 == output.getNodeStatus() && companyInfoBean.isOutputFwf()) {
                            companyView.findViewById(R.id.upload_service_charge_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                    if (companyInfoBean == null) {
                                        return;
                                    }

                                    // 上传附件
                                    String nodeUploadRequestCode = "13,6," + upload_sell_total_invoice_tv_tag_companys_index;
                                    // The middle field of the request code is 6 for the service
                                    // charge.
                                    goOrderUploadFun(nodeUploadRequestCode,
                                            mData.getId(),
                                            "13",
                                            mData.getOutput().getHandleRank() + "",
                                            companyInfoBean.getCompanyId(),
                                            "output_service_charge_annex");
                                }
                            });

                            // The result text stays hidden while the container and audit row
                            // reopen.
                            companyView.findViewById(R.id.service_charge_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.service_charge_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.service_charge_agree_tv).setTag(i);
                            companyView.findViewById(R.id.service_charge_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 2);
                                }
                            });
                        } else {
                            // Attachments for the service charge can be viewed only while
                            // isOutputFwf() is false.
                            if (!companyInfoBean.isOutputFwf()) {
                                companyView.findViewById(R.id.upload_service_charge_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                        CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                        if (companyInfoBean == null) {
                                            return;
                                        }

                                        // 查看附件
                                        goAttachmentFun(mData.getId(),
                                                "13",
                                                mData.getOutput().getHandleRank() + "",
                                                companyInfoBean.getCompanyId(),
                                                "output_service_charge_annex");
                                    }
                                });
                            }

                            // This section brings its result row back from the detail annex field,
                            // while the other sections test the plain annex.
                            if (StringUtils.isNotBlank(submitOutputContentBean.getOutputServiceChargeDetailAnnex())) {
                                companyView.findViewById(R.id.service_charge_result_ll).setVisibility(View.VISIBLE);
                                companyView.findViewById(R.id.service_charge_result_tv).setVisibility(View.VISIBLE);
                            }
                        }

                        companyView.findViewById(R.id.service_charge_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.service_charge_ll).setVisibility(View.GONE);
                    }
                    // 利息——服务费
                    if (companyInfoBean.isServiceChargeOverduePaidNotZero() &&
                            companyInfoBean.getInterestFwfInfo() != null &&
                            output.getHandleRank() == companyInfoBean.getInterestFwfInfo().getHandleRank() &&
                            companyInfoBean.getInterestFwfInfo().isHandleTypeChecked()) {
                        // Reached only with a non-zero overdue amount, its info present, a
                        // matching handle rank and the checked flag.
                        TextView interest_fwf_tv = companyView.findViewById(R.id.interest_fwf_tv);
                        interest_fwf_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getServiceChargeOverduePaidFormat()) ? "0" :
                                companyInfoBean.getServiceChargeOverduePaidFormat());

                        if (companyInfoBean.isInterestFwfExemptionNotZero()) {
                            TextView interest_fwf_exemption_tv = companyView.findViewById(R.id.interest_fwf_exemption_tv);
                            interest_fwf_exemption_tv.setText("应收" + companyInfoBean.getServiceChargeOverdueMark() + "元，减免" +
                                    companyInfoBean.getInterestFwfExemption() + "元");

                            companyView.findViewById(R.id.interest_fwf_exemption_tv).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.interest_fwf_exemption_tv).setVisibility(View.GONE);
                        }

                        TextView interest_fwf_date_tv = companyView.findViewById(R.id.interest_fwf_date_tv);
                        interest_fwf_date_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getServiceChargePaytime()) ? "" :
                                companyInfoBean.getServiceChargePaytime());

                        TextView interest_fwf_residence_tv = companyView.findViewById(R.id.interest_fwf_residence_tv);
                        interest_fwf_residence_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getServiceChargeResidenceTime()) ? "0" :
                                companyInfoBean.getServiceChargeResidenceTime());

                        // Same invoice-free switch as for interest on the final payment, read from
                        // the service charge interest info.
                        if (companyInfoBean.getInterestFwfInfo().isInterestInvoiceNo()) {
                            TextView interest_fwf_invoice_type_name_tv = companyView.findViewById(R.id.interest_fwf_invoice_type_name_tv);
                            interest_fwf_invoice_type_name_tv.setText("无票");

                            companyView.findViewById(R.id.upload_interest_fwf_invoice_rl).setVisibility(View.GONE);

                            TextView interest_fwf_agree_tv = companyView.findViewById(R.id.interest_fwf_agree_tv);
                            interest_fwf_agree_tv.setText("确认");
                        } else {
                            TextView interest_fwf_invoice_type_name_tv = companyView.findViewById(R.id.interest_fwf_invoice_type_name_tv);
                            interest_fwf_invoice_type_name_tv.setText("服务费发票");

                            companyView.findViewById(R.id.upload_interest_fwf_invoice_rl).setVisibility(View.VISIBLE);

                            TextView interest_fwf_agree_tv = companyView.findViewById(R.id.interest_fwf_agree_tv);
                            interest_fwf_agree_tv.setText("确认开票");
                        }

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputFwfAnnex())) {
                            companyInfoBean.setOutputFwfAnnex(submitOutputContentBean.getOutputFwfAnnex());

                            if (1 == output.getNodeStatus()) {
                                TextView upload_interest_fwf_invoice_tv = companyView.findViewById(R.id.upload_interest_fwf_invoice_tv);
                                upload_interest_fwf_invoice_tv.setText("已上传附件");
                            } else {
                                TextView upload_interest_fwf_invoice_tv = companyView.findViewById(R.id.upload_interest_fwf_invoice_tv);
                                upload_interest_fwf_invoice_tv.setText("已上传附件");
                            }
                        } else {
                            // This branch sets nothing: with status 1 and isInterestFwf() true and
                            // no annex, the layout's default label stays.
                            if (1 == output.getNodeStatus() && companyInfoBean.isInterestFwf()) {
                            } else {
                                TextView upload_interest_fwf_invoice_tv = companyView.findViewById(R.id.upload_interest_fwf_invoice_tv);
                                upload_interest_fwf_invoice_tv.setText("无附件");
                            }
                        }

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputFwfDetailAnnex())) {
                            companyInfoBean.setOutputFwfDetailAnnex(submitOutputContentBean.getOutputFwfDetailAnnex());
                        }

                        companyView.findViewById(R.id.upload_interest_fwf_invoice_tv).setTag(i);

                        companyView.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.interest_fwf_result_tv).setVisibility(View.GONE);

                        companyView.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.GONE);

                        // Upload and audit for interest on the service charge are keyed on
                        // isInterestFwf().
                        if (1 == output.getNodeStatus() && companyInfoBean.isInterestFwf()) {
                            companyView.findViewById(R.id.upload_interest_fwf_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                    if (companyInfoBean == null) {
                                        return;
                                    }

                                    // 上传附件
                                    // 利息——服务费
                                    String nodeUploadRequestCode = "13,4," + upload_sell_total_invoice_tv_tag_companys_index;
                                    // The middle field of the request code is 4 for interest on
                                    // the service charge.
                                    goOrderUploadFun(nodeUploadRequestCode,
                                            mData.getId(),
                                            "13",
                                            mData.getOutput().getHandleRank() + "",
                                            companyInfoBean.getCompanyId(),
                                            "output_fwf_annex");
                                }
                            });

                            companyView.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_fwf_agree_tv).setTag(i);
                            companyView.findViewById(R.id.interest_fwf_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 4);
                                }
                            });
                        } else {
                            // Attachments for this section can be viewed only while
                            // isInterestFwf() is false.
                            if (!companyInfoBean.isInterestFwf()) {
                                companyView.findViewById(R.id.upload_interest_fwf_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                        CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                        if (companyInfoBean == null) {
                                            return;
                                        }

                                        // 查看附件
                                        goAttachmentFun(mData.getId(),
                                                "13",
                                                mData.getOutput().getHandleRank() + "",
                                                companyInfoBean.getCompanyId(),
                                                "output_fwf_annex");
                                    }
                                });
                            }

                            // The result row returns only when the fwf annex exists.
                            if (StringUtils.isNotBlank(submitOutputContentBean.getOutputFwfAnnex())) {
                                companyView.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                                companyView.findViewById(R.id.interest_fwf_result_tv).setVisibility(View.VISIBLE);
                            }
                        }

                        companyView.findViewById(R.id.interest_fwf_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.interest_fwf_ll).setVisibility(View.GONE);
                    }
                    // 利息——尾款
                    if (companyInfoBean.isFinalOverduePaidNotZero() &&
                            companyInfoBean.getInterestWkInfo() != null &&
                            output.getHandleRank() == companyInfoBean.getInterestWkInfo().getHandleRank() &&
                            companyInfoBean.getInterestWkInfo().isHandleTypeChecked()) {
                        // This is the same interest-on-final-payment block as in the non-detail
                        // wholesale layout, with request code middle field 2 and audit code 3.
                        TextView interest_wk_tv = companyView.findViewById(R.id.interest_wk_tv);
                        interest_wk_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalOverduePaidFormat()) ? "0" :
                                companyInfoBean.getFinalOverduePaidFormat());

                        if (companyInfoBean.isInterestWkExemptionNotZero()) {
                            TextView interest_wk_exemption_tv = companyView.findViewById(R.id.interest_wk_exemption_tv);
                            interest_wk_exemption_tv.setText("应收" + companyInfoBean.getFinalOverdueMark() + "元，减免" +
                                    companyInfoBean.getInterestWkExemption() + "元");

                            companyView.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.GONE);
                        }

                        TextView interest_wk_date_tv = companyView.findViewById(R.id.interest_wk_date_tv);
                        interest_wk_date_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalPaytime()) ? "" :
                                companyInfoBean.getFinalPaytime());

                        TextView interest_wk_residence_tv = companyView.findViewById(R.id.interest_wk_residence_tv);
                        interest_wk_residence_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalResidenceTime()) ? "0" :
                                companyInfoBean.getFinalResidenceTime());

                        // Invoice-free interest hides the upload row and relabels the audit
                        // button, as in the wholesale layout.
                        if (companyInfoBean.getInterestWkInfo().isInterestInvoiceNo()) {
                            TextView interest_wk_invoice_type_name_tv = companyView.findViewById(R.id.interest_wk_invoice_type_name_tv);
                            interest_wk_invoice_type_name_tv.setText("无票");

                            companyView.findViewById(R.id.upload_interest_wk_invoice_rl).setVisibility(View.GONE);

                            TextView interest_wk_agree_tv = companyView.findViewById(R.id.interest_wk_agree_tv);
                            interest_wk_agree_tv.setText("确认");
                        } else {
                            TextView interest_wk_invoice_type_name_tv = companyView.findViewById(R.id.interest_wk_invoice_type_name_tv);
                            interest_wk_invoice_type_name_tv.setText("服务费发票");

                            companyView.findViewById(R.id.upload_interest_wk_invoice_rl).setVisibility(View.VISIBLE);

                            TextView interest_wk_agree_tv = companyView.findViewById(R.id.interest_wk_agree_tv);
                            interest_wk_agree_tv.setText("确认开票");
                        }

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputWkAnnex())) {
                            companyInfoBean.setOutputWkAnnex(submitOutputContentBean.getOutputWkAnnex());

                            if (1 == output.getNodeStatus()) {
                                TextView upload_interest_wk_invoice_tv = companyView.findViewById(R.id.upload_interest_wk_invoice_tv);
                                upload_interest_wk_invoice_tv.setText("已上传附件");
                            } else {
                                TextView upload_interest_wk_invoice_tv = companyView.findViewById(R.id.upload_interest_wk_invoice_tv);
                                upload_interest_wk_invoice_tv.setText("已上传附件");
                            }
                        } else {
                            if (1 == output.getNodeStatus() && companyInfoBean.isInterestWk()) {
                            } else {
                                TextView upload_interest_wk_invoice_tv = companyView.findViewById(R.id.upload_interest_wk_invoice_tv);
                                upload_interest_wk_invoice_tv.setText("无附件");
                            }
                        }

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputWkDetailAnnex())) {
                            companyInfoBean.setOutputWkDetailAnnex(submitOutputContentBean.getOutputWkDetailAnnex());
                        }

                        companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setTag(i);

                        companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.interest_wk_result_tv).setVisibility(View.GONE);

                        companyView.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.GONE);

                        // Upload and audit follow the same status-1 and isInterestWk() rule as in
                        // the wholesale layout.
                        if (1 == output.getNodeStatus() && companyInfoBean.isInterestWk()) {
                            companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                    if (companyInfoBean == null) {
                                        return;
                                    }

                                    // 上传附件
                                    // 利息(尾款)
                                    String nodeUploadRequestCode = "13,2," + upload_sell_total_invoice_tv_tag_companys_index;
                                    goOrderUploadFun(nodeUploadRequestCode,
                                            mData.getId(),
                                            "13",
                                            mData.getOutput().getHandleRank() + "",
                                            companyInfoBean.getCompanyId(),
                                            "output_wk_annex");
                                }
                            });

                            companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_wk_agree_tv).setTag(i);
                            companyView.findViewById(R.id.interest_wk_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 3);
                                }
                            });
                        } else {
                            // Attachment viewing needs isInterestWk() to be false.
                            if (!companyInfoBean.isInterestWk()) {
                                companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                        CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                        if (companyInfoBean == null) {
                                            return;
                                        }

                                        // 查看附件
                                        goAttachmentFun(mData.getId(),
                                                "13",
                                                mData.getOutput().getHandleRank() + "",
                                                companyInfoBean.getCompanyId(),
                                                "output_wk_annex");
                                    }
                                });
                            }

                            if (StringUtils.isNotBlank(submitOutputContentBean.getOutputWkAnnex())) {
                                companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                                companyView.findViewById(R.id.interest_wk_result_tv).setVisibility(View.VISIBLE);
                            }
                        }

                        companyView.findViewById(R.id.interest_wk_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.interest_wk_ll).setVisibility(View.GONE);
                    }

                    // A company is hidden when the service charge, its interest and the
                    // final-payment interest are all hidden.
                    if (companyView.findViewById(R.id.service_charge_ll).getVisibility() != View.VISIBLE &&
                            companyView.findViewById(R.id.interest_fwf_ll).getVisibility() != View.VISIBLE &&
                            companyView.findViewById(R.id.interest_wk_ll).getVisibility() != View.VISIBLE) {
                        companyView.setVisibility(View.GONE);
                    }
                }
            }

            // Every company view is added, including those set GONE above, so companysRootLl has
            // exactly one child per entry of getLower(), in the same order. The scan further down
            // skips the hidden ones.
            companysRootLl.addView(companyView);
        }

        // The header is attached before the visibility scan, so even when the area ends hidden it
        // holds this view until the next render clears it.
        mNodeAreaRL.addView(contentView);

        // The area stays visible only if at least one company row is VISIBLE. An empty lower list,
        // or one whose rows were all hidden because none of their sections applied, falls through
        // to the reset below.
        for (int i = 0; i < companysRootLl.getChildCount(); i++) {
            if (companysRootLl.getChildAt(i).getVisibility() == View.VISIBLE) {
                mNodeAreaRL.setVisibility(View.VISIBLE);
                // Returning here keeps the tip that was set earlier from the node's status, type
                // and rank.
                return;
            }
        }

        // This is the same reset as the null-output and null-list paths: the tip is cleared with
        // -1 for all three arguments and the node area is hidden.
        showTipFun(-1, -1, -1);
        mNodeAreaRL.setVisibility(View.GONE);
    }

    /**
     * 提交出库资料审核
     * @param pIndex
     * @param pOutputHandleType//1：出库开票明细/2：服务费开票明细/3：尾款/违约金开票明细/4：服务费违约金开票明细/5：平台服务费开票明细
     */
    private void outputAuditFun(final int pIndex, final int pOutputHandleType) {
        // Missing data, an empty lower list or an out-of-range pIndex returns silently, with no
        // toast and no request.
        if (null == mData)
            return;
        if (null == mData.getOutput())
            return;
        if (null == mData.getOutput().getLower())
            return;
        if (mData.getOutput().getLower().isEmpty())
            return;
        if (pIndex < 0 || mData.getOutput().getLower().size() <= pIndex)
            return;

        CompanyInfoBean mCompanyInfoBean = mData.getOutput().getLower().get(pIndex);

        // Rank 3 only checks that the invoice detail for the chosen type is marked as invoiced and
        // posts the ids as flat fields. Every other rank requires the uploaded annex and posts a
        // "lower" JSON array instead.
        if (3 == mData.getOutput().getHandleRank()) {
            if (1 == pOutputHandleType) {
                if (!mCompanyInfoBean.getOutputInfo().isInvoice()) {
                    AppUtils.showToast(getApplicationContext(), "请填写开票明细");
                    return;
                }
            } else if (2 == pOutputHandleType) {
                if (!mCompanyInfoBean.getOutputFwfInfo().isInvoice()) {
                    AppUtils.showToast(getApplicationContext(), "请填写开票明细");
                    return;
                }
            } else if (3 == pOutputHandleType) {
                if (!mCompanyInfoBean.getInterestWkInfo().isInvoice()) {
                    AppUtils.showToast(getApplicationContext(), "请填写开票明细");
                    return;
                }
            } else if (4 == pOutputHandleType) {
                if (!mCompanyInfoBean.getInterestFwfInfo().isInvoice()) {
                    AppUtils.showToast(getApplicationContext(), "请填写开票明细");
                    return;
                }
            } else if (5 == pOutputHandleType) {
                if (!mCompanyInfoBean.getOutputPlatformServiceInfo().isInvoice()) {
                    AppUtils.showToast(getApplicationContext(), "请填写开票明细");
                    return;
                }
            } else {
                // An unknown handle type stops here, before the loading view or any request.
                AppUtils.showToast(getApplicationContext(), "错误开票明细类型");
                return;
            }

            // The loading view is shown only after validation passes, so early returns never leave
            // it visible. Both listeners dismiss it.
            showLoadingView(false);

            Map<String, String> getParams = new HashMap<>();
            getParams.put("order_id", mData.getId());
            // The params map holds only strings, so numeric values are appended to "" before being
            // added.
            getParams.put("node_type", mNodeType + "");
            getParams.put("handle_rank", mData.getOutput().getHandleRank() + "");
            getParams.put("order_lower_id", mCompanyInfoBean.getOrderLowerId() + "");
            getParams.put("order_lower_company_id", mCompanyInfoBean.getCompanyId() + "");
            getParams.put("output_handle_type", pOutputHandleType + "");

            GsonRequest<BaseJsonBean> mGsonRequest =
                    new GsonRequest<>(
                            this,
                            Request.Method.POST,
                            "/api/order/audit",
                            BaseJsonBean.class,
                            new Response.Listener<BaseJsonBean>() {
                                @Override
                                public void onResponse(BaseJsonBean response) {
                                    AppUtils.showToast(getApplicationContext(), response.getMessage());

                                    dismissLoadingView();
                                    // Refresh and broadcast happen only after a successful
                                    // response. The error path only hides the loading view.
                                    outputAuditFinishFun();
                                }
                            },
                            new GsonErrorListener(this) {
                                @Override
                                public void onGsonErrorRespinse(VolleyError volleyError) {
                                    dismissLoadingView();
                                }
                            },
                            getParams,
                            null
                    );
            VolleyRequestQueueManager.getInstance().addRequest(this, mGsonRequest, sVolleyTag);
        } else {
            if (1 == pOutputHandleType) {
                if (StringUtils.isBlank(mCompanyInfoBean.getOutputAnnex())) {
                    AppUtils.showToast(getApplicationContext(), "请上传出库开票相关附件");
                    return;
                }
            } else if (2 == pOutputHandleType) {
                if (StringUtils.isBlank(mCompanyInfoBean.getOutputServiceChargeAnnex())) {
                    AppUtils.showToast(getApplicationContext(), "请上传服务费开票相关附件");
                    return;
                }
            } else if (3 == pOutputHandleType) {
                // The annex is required unless the interest info exists and reports
                // isInterestInvoiceNo() as true. A null info object is treated as requiring the
                // annex.
                if ((null == mCompanyInfoBean.getInterestWkInfo()) ||
                        (null != mCompanyInfoBean.getInterestWkInfo() && !mCompanyInfoBean.getInterestWkInfo().isInterestInvoiceNo())) {
                    if (StringUtils.isBlank(mCompanyInfoBean.getOutputWkAnnex())) {
                        AppUtils.showToast(getApplicationContext(), "请上传尾款违约金开票相关附件");
                        return;
                    }
                }
            } else if (4 == pOutputHandleType) {
                if ((null == mCompanyInfoBean.getInterestFwfInfo()) ||
                        (null != mCompanyInfoBean.getInterestFwfInfo() && !mCompanyInfoBean.getInterestFwfInfo().isInterestInvoiceNo())) {
                    if (StringUtils.isBlank(mCompanyInfoBean.getOutputFwfAnnex())) {
                        AppUtils.showToast(getApplicationContext(), "请上传服务费违约金开票相关附件");
                        return;
                    }
                }
            } else if (5 == pOutputHandleType) {
                if (StringUtils.isBlank(mCompanyInfoBean.getOutputPlatformServiceAnnex())) {
                    AppUtils.showToast(getApplicationContext(), "请上传平台服务费开票相关附件");
                    return;
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "错误开票类型");
                return;
            }

            // The loading view appears only after the annex check passes, and both the success and
            // error listeners dismiss it.
            showLoadingView(false);

            Map<String, String> getParams = new HashMap<>();
            getParams.put("order_id", mData.getId());
            getParams.put("node_type", mNodeType + "");
            getParams.put("handle_rank", mData.getOutput().getHandleRank() + "");

            List<SubmitOutputBean> mSubmitOutputList = new ArrayList<>();
            SubmitOutputBean mSubmitOutputBean = new SubmitOutputBean();
            mSubmitOutputBean.setOrderLowerId(mCompanyInfoBean.getOrderLowerId());
            mSubmitOutputBean.setCompanyId(mCompanyInfoBean.getCompanyId());
            mSubmitOutputBean.setOutputHandleType(pOutputHandleType + "");
            // The remark is always sent empty from this screen.
            mSubmitOutputBean.setRemark("");
            SubmitOutputContentBean mSubmitOutputContentBean;
            // Existing content JSON is parsed and only the two fields for the chosen handle type
            // are overwritten, so fields belonging to other types are sent back unchanged.
            if (StringUtils.isNotBlank(mCompanyInfoBean.getContent())) {
                mSubmitOutputContentBean = new Gson().fromJson(mCompanyInfoBean.getContent(), SubmitOutputContentBean.class);
            } else {
                mSubmitOutputContentBean = new SubmitOutputContentBean();
            }
            if (1 == pOutputHandleType) {
                // Blank values become "" rather than null so the key still appears in the JSON,
                // since Gson leaves out null fields by default.
                mSubmitOutputContentBean.setOutputAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputAnnex()) ? mCompanyInfoBean.getOutputAnnex() : "");
                mSubmitOutputContentBean.setOutputDetailAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputDetailAnnex()) ? mCompanyInfoBean.getOutputDetailAnnex() : "");
            } else if (2 == pOutputHandleType) {
                mSubmitOutputContentBean.setOutputServiceChargeAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputServiceChargeAnnex()) ? mCompanyInfoBean.getOutputServiceChargeAnnex() : "");
                mSubmitOutputContentBean.setOutputServiceChargeDetailAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputServiceChargeDetailAnnex()) ? mCompanyInfoBean.getOutputServiceChargeDetailAnnex() : "");
            } else if (3 == pOutputHandleType) {
                mSubmitOutputContentBean.setOutputWkAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputWkAnnex()) ? mCompanyInfoBean.getOutputWkAnnex() : "");
                mSubmitOutputContentBean.setOutputWkDetailAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputWkDetailAnnex()) ? mCompanyInfoBean.getOutputWkDetailAnnex() : "");
            } else if (4 == pOutputHandleType) {
                mSubmitOutputContentBean.setOutputFwfAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputFwfAnnex()) ? mCompanyInfoBean.getOutputFwfAnnex() : "");
                mSubmitOutputContentBean.setOutputFwfDetailAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputFwfDetailAnnex()) ? mCompanyInfoBean.getOutputFwfDetailAnnex() : "");
            } else if (5 == pOutputHandleType) {
                mSubmitOutputContentBean.setOutputPlatformServiceAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputPlatformServiceAnnex()) ? mCompanyInfoBean.getOutputPlatformServiceAnnex() : "");
                mSubmitOutputContentBean.setOutputPlatformServiceDetailAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputPlatformServiceDetailAnnex()) ? mCompanyInfoBean.getOutputPlatformServiceDetailAnnex() : "");
            }
            // Content is serialized to a JSON string and then embedded in the list, so "lower"
            // carries a JSON string nested inside a JSON array.
            mSubmitOutputBean.setContent(new Gson().toJson(mSubmitOutputContentBean));
            // The list always holds exactly one entry, for the company at pIndex.
            mSubmitOutputList.add(mSubmitOutputBean);
            String mLowerJson = new Gson().toJson(mSubmitOutputList);
            getParams.put("lower", StringUtils.isNotBlank(mLowerJson) ? mLowerJson : "");

            GsonRequest<BaseJsonBean> mGsonRequest =
                    new GsonRequest<>(
                            this,
                            Request.Method.POST,
                            "/api/order/audit",
                            BaseJsonBean.class,
                            new Response.Listener<BaseJsonBean>() {
                                @Override
                                public void onResponse(BaseJsonBean response) {
                                    AppUtils.showToast(getApplicationContext(), response.getMessage());

                                    dismissLoadingView();
                                    outputAuditFinishFun();
                                }
                            },
                            new GsonErrorListener(this) {
                                @Override
                                public void onGsonErrorRespinse(VolleyError volleyError) {
                                    dismissLoadingView();
                                }
                            },
                            getParams,
                            null
                    );
            VolleyRequestQueueManager.getInstance().addRequest(this, mGsonRequest, sVolleyTag);
        }
    }

    /**
     * 提交出库资料审核完成后执行方法
     */
    private void outputAuditFinishFun() {
        // Runs only from a success callback, after outputAuditFun has already confirmed that mData
        // and its output are non-null.
        Message message = new Message();
        message.what = 1000;
        // The handle rank is passed to the handler as a String, not an int.
        message.obj = mData.getOutput().getHandleRank() + "";
        mHandler.sendMessage(message);

        sendAppLocalBroadcastFun();
    }

    /**
     * 查看开票明细
     * @param pId
     */
    private void goInvoiceDetailFun(String pId, String pOrderLowerId) {
        // The order id and lower order id are appended as given. For example, pId "12" and
        // pOrderLowerId "34" give base + "/invoicing?order_id=12&order_lower_id=34".
        String url = ApiAddressUtils.getInstance().getWebAddress(this) + "/invoicing"
                + "?order_id=" + pId
                + "&order_lower_id=" + pOrderLowerId;
        Intent intent = new Intent(this, WebViewActivity.class);
        // WebViewActivity receives the page through the "url" extra. The flags below turn off the
        // action bar and watermark and leave long click allowed.
        intent.putExtra("url", url);
        intent.putExtra("show_actionbar", false);
        intent.putExtra("show_watermark", false);
        intent.putExtra("disable_long_click", false);
        startActivity(intent);
    }

    /**
     * 节点-利息关注
     */
    private void initViewFormDataInterest() {
        // Rebuilds the node from scratch each time. Old views are removed first, so repeated calls
        // do not stack rows. A null getInterest() hides the area and returns early, and
        // showInterestTipFun is not called in that case.
        mNodeAreaRL.removeAllViews();
        if (mData.getInterest() == null) {
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }
        mNodeAreaRL.setVisibility(View.VISIBLE);

        // final so the listeners can capture it. They take getHandleRank() from this object as it
        // was at build time, while rows are re-read from mData on each tap.
        final OrderDetailBean.OrderDetailDataInterestDataBean interestData = mData.getInterest();
        // Inflated with no parent, so the layout root's own layout_* attributes are not applied.
        // addView at 928 gives it the container's default layout params.
        View rl_top = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_interest_layout, null);

        // 解析显示顶部数据
        ((TextView) rl_top.findViewById(R.id.node_name_tv)).setText((interestData.getName() + " - " + interestData.getBusinessTypeName()));

        if (StringUtils.isNotBlank(interestData.getIntervalTime())) {
            ((TextView) rl_top.findViewById(R.id.stranded_time_tv)).setText(interestData.getIntervalTime());
            rl_top.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            rl_top.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }

        // 解析显示所有中间相关公司-根节点
        final LinearLayout ll_root = (LinearLayout) rl_top.findViewById(R.id.companys_root_ll);
        // Clears any children declared in the layout file, so only the rows built below are
        // present and child indexes match getLower() indexes.
        ll_root.removeAllViews();

        // A null getLower() builds no rows, and the header then stays hidden at 914.
        if (interestData.getLower() != null) {
            for (int i = 0; i < interestData.getLower().size(); i++) {
                final CompanyInfoBean companyData = interestData.getLower().get(i);
                SubmitInterestContentBean parseContentData;
                // Blank content gives an empty bean, so the code below never dereferences a null
                // parse result. Gson throws JsonSyntaxException on malformed content and nothing
                // here catches it, so one bad row ends the whole rebuild.
                if (StringUtils.isNotBlank(companyData.getContent())) {
                    parseContentData = new Gson().fromJson(companyData.getContent(), SubmitInterestContentBean.class);
                } else {
                    parseContentData = new SubmitInterestContentBean();
                }

                // 加载 利息/滞纳金部分布局-中间
                final View child;
                // The rank comes from interestData, not from the row, so every row in one build
                // uses the same layout and branch.
                switch (interestData.getHandleRank()) {
                    case 2://交易员-申请减免
                        child = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_interest_company_rank_trader_layout, null);
                        // 利息-------------------------------------------------------------------------------------------------------
                        if (companyData.isFinalOverdueNotZero() && companyData.isTraderWk()) {
                            // 利息
                            ((TextView) child.findViewById(R.id.wk_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getCompanyName()) ? companyData.getCompanyName() : "");
                            ((TextView) child.findViewById(R.id.interest_wk_tv)).setText(StringUtils.isNotBlank(companyData.getFinalOverduePaid()) ? companyData.getFinalOverduePaid() : "");
                            // 禁用状态-直接减免状态
                            if (2 == parseContentData.getInterestWkStatusVal() && 1 == parseContentData.getInterestWkExemptionVal()) {
                                ((TextView) child.findViewById(R.id.interest_wk_exemption_tv)).setText("应收" + companyData.getFinalOverdueMark() + "元，减免" + parseContentData.getInterestWkExemptionPriceFormat() + "元");
                                child.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.GONE);
                            }

                            ((TextView) child.findViewById(R.id.interest_wk_date_tv)).setText(StringUtils.isNotBlank(companyData.getFinalOverdueDate()) ? companyData.getFinalOverdueDate() : "");
                            ((TextView) child.findViewById(R.id.interest_wk_residence_tv)).setText(StringUtils.isNotBlank(companyData.getFinalResidenceTime()) ? companyData.getFinalResidenceTime() : "");

                            // "无" is the remark hint shown to users without the trader role.
                            final String blankStr = "无";
                            // 减免开关状态
                            if (1 == parseContentData.getInterestWkExemptionVal()) {
                                ((Switch) child.findViewById(R.id.interest_wk_exemption_switch)).setChecked(true);
                                // The switch state, amount (144) and note (235) are copied from
                                // the parsed content into the row bean. The switch listener and
                                // the dialogs then read and write only the bean, so these copies
                                // set the values that editing starts from.
                                companyData.setInterestWkExemptionSwitch(true);
                                // While an exemption is requested, status 2 shows the result area
                                // in place of the switch. Any other status leaves the switch
                                // visible, so the request can still be changed.
                                if (2 == parseContentData.getInterestWkStatusVal()) {
                                    child.findViewById(R.id.interest_wk_exemption_switch_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_wk_exemption_result_ll).setVisibility(View.VISIBLE);
                                } else {
                                    child.findViewById(R.id.interest_wk_exemption_switch_ll).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.interest_wk_exemption_result_ll).setVisibility(View.GONE);
                                }
                            } else {
                                ((Switch) child.findViewById(R.id.interest_wk_exemption_switch)).setChecked(false);
                                companyData.setInterestWkExemptionSwitch(false);
                                child.findViewById(R.id.interest_wk_exemption_switch_ll).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.interest_wk_exemption_result_ll).setVisibility(View.GONE);
                            }

                            child.findViewById(R.id.interest_wk_exemption_switch).setTag(i);
                            ((Switch) child.findViewById(R.id.interest_wk_exemption_switch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // The tag holds the row index taken from i. The listener reads
                                    // the row fresh from mData instead of capturing companyData,
                                    // so getLower() must still be the same list the rows were
                                    // built from. If that list is replaced or reordered, this
                                    // method has to run again.
                                    int index = (int) buttonView.getTag();
                                    CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                    companyData.setInterestWkExemptionSwitch(isChecked);

                                    // Flipping the switch applies the same three rules the build
                                    // applies at 146, 225 and 266. On: the amount input shows, the
                                    // receipt upload hides and the button reads 提交审核. Off: all
                                    // three reverse. Change them together.
                                    if (isChecked) {
                                        ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.VISIBLE);
                                        // 隐藏上传附件
                                        ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.upload_interest_wk_payment_receipt_ll).setVisibility(View.GONE);
                                        ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_wk_agree_tv)).setText("提交审核");
                                    } else {
                                        ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.GONE);
                                        // 显示上传附件
                                        ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.upload_interest_wk_payment_receipt_ll).setVisibility(View.VISIBLE);
                                        ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_wk_agree_tv)).setText("确认回款");
                                    }
                                }
                            });

                            // 交易员编辑
                            if (companyData.isTraderWk()) {
                                ((Switch) child.findViewById(R.id.interest_wk_exemption_switch)).setEnabled(true);
                            } else {
                                ((Switch) child.findViewById(R.id.interest_wk_exemption_switch)).setEnabled(false);
                            }
                            // 金额减免输入框
                            child.findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.GONE);
                            // The arrow starts VISIBLE on every row. It turns INVISIBLE, keeping
                            // its space, only when an exemption is already at status 2, which
                            // marks the amount as no longer editable.
                            child.findViewById(R.id.interest_wk_exemption_input_arrow_iv).setVisibility(View.VISIBLE);
                            ((TextView) child.findViewById(R.id.interest_wk_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestWkExemptionPrice()) ? parseContentData.getInterestWkExemptionPrice() : "");
                            companyData.setInterestWkExemptionPrice(StringUtils.isNotBlank(parseContentData.getInterestWkExemptionPrice()) ? parseContentData.getInterestWkExemptionPrice() : "");
                            if (1 == parseContentData.getInterestWkExemptionVal()) {
                                child.findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.VISIBLE);
                                if (2 == parseContentData.getInterestWkStatusVal()) {  //禁用状态，直接减免，减免金额不可点击编辑
                                    child.findViewById(R.id.interest_wk_exemption_input_arrow_iv).setVisibility(View.INVISIBLE);
                                }
                            } else {
                                child.findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.GONE);
                            }
                            // 交易员编辑
                            if (companyData.isTraderWk()) {
                                // Only the trader gets a click listener here; for anyone else the
                                // amount row does nothing when tapped.
                                child.findViewById(R.id.interest_wk_exemption_input_rl).setTag(i);
                                child.findViewById(R.id.interest_wk_exemption_input_rl).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final int index = (int) v.getTag();
                                        CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                        String interestWkExemptionPrice = companyData.getInterestWkExemptionPrice();
                                        showInputTextDialog("尾款违约金减免金额", StringUtils.isNotBlank(interestWkExemptionPrice) ? interestWkExemptionPrice : "", null, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, new OnInputDialogConfirmListener() {
                                            @Override
                                            public void onConfirm(String inputStr) {
                                                if (StringUtils.isNotBlank(inputStr)) {
                                                    if (!StrUtils.isMoney(inputStr.trim())) {
                                                        AppUtils.showToast(getApplicationContext(), "填写的金额格式不正确");
                                                        return;
                                                    }

                                                    double tempPrice = StrUtils.stringToDouble(inputStr.trim());
                                                    if (1 > NumberUtils.doubleCompare(tempPrice, 0)) { // 小于1，表示不大于0
                                                        AppUtils.showToast(getApplicationContext(), "填写金额必须大于0");
                                                        return;
                                                    }
                                                    // The cap comes from getFinalOverdue(), a different
                                                    // field from the getFinalOverduePaid() amount shown
                                                    // in the row. An amount equal to the cap passes,
                                                    // since only a result above 0 is refused.
                                                    double finalOverdue = StrUtils.stringToDouble(mData.getInterest().getLower().get(index).getFinalOverdue());
                                                    if (0 < NumberUtils.doubleCompare(tempPrice, finalOverdue)) { // 大于0，表示大于应收金额
                                                        AppUtils.showToast(getApplicationContext(), "填写金额大于尾款应收违约金");
                                                        return;
                                                    }
                                                }

                                                // The trimmed value is stored. Reopening the dialog
                                                // at 161 starts from this stored value, not from the
                                                // parsed content.
                                                mData.getInterest().getLower().get(index).setInterestWkExemptionPrice(StringUtils.isNotBlank(inputStr) ? inputStr.trim() : "");
                                                ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_wk_input_tv)).setText(StringUtils.isNotBlank(inputStr) ? "" + inputStr : "");
                                            }
                                        });
                                    }
                                });
                            }

                            if (StringUtils.isNotBlank(parseContentData.getInterestWkPaymentReceipt())) {
                                ((TextView) child.findViewById(R.id.upload_interest_wk_payment_receipt_tv)).setText("已上传附件");
                            } else {
                                ((TextView) child.findViewById(R.id.upload_interest_wk_payment_receipt_tv)).setText("上传附件");
                            }
                            // 点击上传附件
                            child.findViewById(R.id.upload_interest_wk_payment_receipt_tv).setTag(i);
                            // Upload is offered only while no payment time (getInterestWkTime) is
                            // recorded and the user has the trader role. Once a time exists, or
                            // for any other user, the same text opens the attachment viewer
                            // instead.
                            if (StringUtils.isBlank(parseContentData.getInterestWkTime()) && companyData.isTraderWk()) {
                                child.findViewById(R.id.upload_interest_wk_payment_receipt_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int)v.getTag();
                                        CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                        if (companyData != null) {
                                            // 分节点上传附件
                                            String niType = "14,0," + index;// 节点类型,费用类型,分节点下标
                                            // Example: the tail-payment receipt of the third row
                                            // sends "14,0,2", and the service-fee branch at 467
                                            // sends "14,1,2". The handle rank is sent as a string,
                                            // e.g. "2".
                                            goOrderUploadFun(niType, mData.getId(), "14", mData.getInterest().getHandleRank()+"", companyData.getCompanyId(), "interest_wk_payment_receipt");
                                        }
                                    }
                                });
                            } else {
                                child.findViewById(R.id.upload_interest_wk_payment_receipt_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int)v.getTag();
                                        CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                        if (companyData != null) {
                                            // 分节点查看附件
                                            goAttachmentFun(mData.getId(), "14",
                                                    "0", companyData.getCompanyId(), "interest_wk_payment_receipt");
                                        }
                                    }
                                });
                            }
                            // The upload area is visible by default. It is hidden only while an
                            // exemption is requested and not yet at status 2, the same state in
                            // which the button reads 提交审核 at 266.
                            child.findViewById(R.id.upload_interest_wk_payment_receipt_ll).setVisibility(View.VISIBLE);
                            if (2 != parseContentData.getInterestWkStatusVal() && 1 == parseContentData.getInterestWkExemptionVal()) {
                                child.findViewById(R.id.upload_interest_wk_payment_receipt_ll).setVisibility(View.GONE);
                            }

                            if (StringUtils.isNotBlank(parseContentData.getInterestWkNote())) {
                                ((TextView) child.findViewById(R.id.interest_wk_remark_input_tv)).setText(parseContentData.getInterestWkNote());
                            } else {
                                ((TextView) child.findViewById(R.id.interest_wk_remark_input_tv)).setText("");
                            }
                            companyData.setInterestWkNote(StringUtils.isNotBlank(parseContentData.getInterestWkNote()) ? parseContentData.getInterestWkNote() : "");
                            // Remark editing is for the trader only. Others get no listener, a
                            // hidden arrow and the hint 无.
                            if (companyData.isTraderWk()) {
                                // 点击备注
                                child.findViewById(R.id.interest_wk_remark_input_tv).setTag(i);
                                child.findViewById(R.id.interest_wk_remark_input_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final int index = (int) v.getTag();
                                        CompanyInfoBean companyData = mData.getInterest().getLower().get(index);

                                        showInputTextDialog("备注", StringUtils.isNotBlank(companyData.getInterestWkNote()) ? companyData.getInterestWkNote() : "", null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                                                new OnInputDialogConfirmListener() {
                                                    @Override
                                                    public void onConfirm(String inputStr) {
                                                        // The note is stored trimmed, and blank input clears
                                                        // it to "".
                                                        mData.getInterest().getLower().get(index).setInterestWkNote(StringUtils.isNotBlank(inputStr) ? inputStr.trim() : "");
                                                        ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_wk_remark_input_tv)).setText(StringUtils.isNotBlank(inputStr) ? inputStr.trim() : "");
                                                    }
                                                });
                                    }
                                });
                                child.findViewById(R.id.interest_wk_remake_input_arrow_iv).setVisibility(View.VISIBLE);

                                ((TextView) child.findViewById(R.id.interest_wk_remark_input_tv)).setHint("请填写");
                            } else {
                                child.findViewById(R.id.interest_wk_remake_input_arrow_iv).setVisibility(View.INVISIBLE);

                                ((TextView) child.findViewById(R.id.interest_wk_remark_input_tv)).setHint(blankStr);
                            }

                            // 提交审核
                            ((TextView) child.findViewById(R.id.interest_wk_agree_tv)).setText("确认回款");
                            if (2 != parseContentData.getInterestWkStatusVal() && 1 == parseContentData.getInterestWkExemptionVal()) { //提交审核状态
                                ((TextView) child.findViewById(R.id.interest_wk_agree_tv)).setText("提交审核");
                            }

                            // 显示结果
                            child.findViewById(R.id.interest_wk_result_agree_ll).setVisibility(View.GONE);
                            child.findViewById(R.id.interest_wk_result_rejected_ll).setVisibility(View.GONE);
                            child.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                            if (1 == parseContentData.getInterestWkExemptionVal()) { // 减免申请
                                // With the approver role on the row, the pending-approval text is
                                // shown and the status 2 and status 3 branches below are skipped.
                                if (companyData.isPicWk()) { // 业务负责人操作
                                    ((TextView) child.findViewById(R.id.interest_wk_result_agree_msg_tv)).setText("已提交业务负责人审批");
                                    child.findViewById(R.id.interest_wk_result_agree_ll).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.interest_wk_result_agree_upper_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_wk_result_rejected_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                                } else if (2 == parseContentData.getInterestWkStatusVal()) { // 减免同意
                                    ((TextView) child.findViewById(R.id.interest_wk_result_agree_msg_tv)).setText("减免金额：" + parseContentData.getInterestWkExemptionPriceFormat() + "元");
                                    child.findViewById(R.id.interest_wk_result_agree_ll).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.interest_wk_result_rejected_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                                } else if (3 == parseContentData.getInterestWkStatusVal()) { // 减免驳回
                                    ((TextView) child.findViewById(R.id.interest_wk_result_rejected_msg_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestWkRemark()) ? parseContentData.getInterestWkRemark() : "");
                                    child.findViewById(R.id.interest_wk_result_agree_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_wk_result_rejected_ll).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                                }
                            }
                            // This runs after the exemption result block above and overwrites the
                            // same message view. A confirmed payment (finance role or a recorded
                            // time) therefore always shows 已确认回款, whatever the exemption status.
                            // Keep it after that block.
                            if (companyData.isFinanceWk() || StringUtils.isNotBlank(parseContentData.getInterestWkTime())) { // 回款确定，显示已确认回款
                                ((TextView) child.findViewById(R.id.interest_wk_result_agree_msg_tv)).setText("已确认回款");
                                child.findViewById(R.id.interest_wk_result_agree_ll).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.interest_wk_result_agree_upper_ll).setVisibility(View.GONE);
                                child.findViewById(R.id.interest_wk_result_rejected_ll).setVisibility(View.GONE);
                                child.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                            }

                            // Only a trader with a non-zero paid amount gets the confirm action.
                            // The tail-payment fee passes 3 and the service fee passes 4 (568),
                            // each with 2 as the last argument; the reject path in rank 7 passes 3
                            // there. Reject is made INVISIBLE rather than GONE, so the agree
                            // button keeps its place.
                            if (companyData.isTraderWk() && companyData.isFinalOverduePaidNotZero()) {
                                // 确认回款
                                child.findViewById(R.id.interest_wk_agree_tv).setTag(i);
                                child.findViewById(R.id.interest_wk_agree_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int) v.getTag();
                                        interestAuditFun(index, interestData.getHandleRank(), 3, 2);
                                    }
                                });

                                child.findViewById(R.id.interest_wk_reject_tv).setVisibility(View.INVISIBLE);
                            } else if (!interestData.isInterestHandle()) {
                                // 如果单据未解单-显示操作按钮
                                child.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.VISIBLE);
                                ((TextView) child.findViewById(R.id.interest_wk_agree_tv)).setEnabled(interestData.isInterestHandle());
                                // In this branch isInterestHandle() is false, so the setEnabled
                                // call just above always disables the agree button, while reject
                                // stays visible.
                                child.findViewById(R.id.interest_wk_reject_tv).setVisibility(View.VISIBLE);
                            } else {
                                // Once the node is handled the audit buttons go away. If the paid
                                // amount is zero, the receipt and remark views are also disabled,
                                // so the listeners set above no longer react to taps.
                                child.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.GONE);
                                if (!companyData.isFinalOverduePaidNotZero()) {
                                    child.findViewById(R.id.upload_interest_wk_payment_receipt_tv).setEnabled(false);
                                    child.findViewById(R.id.interest_wk_remark_input_tv).setEnabled(false);
                                }
                            }

                            child.findViewById(R.id.interest_wk_ll).setVisibility(View.VISIBLE);
                        } else {
                            // A GONE section here counts toward hiding the whole row at 906.
                            child.findViewById(R.id.interest_wk_ll).setVisibility(View.GONE);
                        }

                        // 服务费用-------------------------------------------------------------------------------------------------------
                        if (companyData.isServiceChargeOverdueNotZero() && companyData.isTraderFwf()) {
                            // If a payer company is present, it supplies both the label and the
                            // name. Without one, the row is labelled 下游 and shows its own company
                            // name. A blank type name gives an empty label with no colon. The
                            // service-fee section below mirrors the tail-payment section with the
                            // Fwf fields and the same state rules.
                            if (companyData.getServiceChargePayerCompany() != null) {
                                ((TextView) child.findViewById(R.id.fwf_relationship_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargePayerCompany().getTypeName()) ? companyData.getServiceChargePayerCompany().getTypeName() + "：" : "");
                                ((TextView) child.findViewById(R.id.fwf_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargePayerCompany().getCompanyName()) ? companyData.getServiceChargePayerCompany().getCompanyName() : "");
                            } else {
                                ((TextView) child.findViewById(R.id.fwf_relationship_tv)).setText("下游" + "：");
                                ((TextView) child.findViewById(R.id.fwf_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getCompanyName()) ? companyData.getCompanyName() : "");
                            }

                            ((TextView) child.findViewById(R.id.interest_fwf_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeOverduePaid()) ? companyData.getServiceChargeOverduePaid() : "");
                            // 禁用状态-直接减免状态
                            if (2 == parseContentData.getInterestFwfStatusVal() && 1 == parseContentData.getInterestFwfExemptionVal()) {
                                ((TextView) child.findViewById(R.id.interest_fwf_exemption_tv)).setText("应收" + companyData.getServiceChargeOverdueMark() + "元，减免" + parseContentData.getInterestFwfExemptionPriceFormat() + "元");
                                child.findViewById(R.id.interest_fwf_exemption_tv).setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.interest_fwf_exemption_tv).setVisibility(View.GONE);
                            }

                            ((TextView) child.findViewById(R.id.interest_fwf_date_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeOverdueDate()) ? companyData.getServiceChargeOverdueDate() : "");
                            ((TextView) child.findViewById(R.id.interest_fwf_residence_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeResidenceTime()) ? companyData.getServiceChargeResidenceTime() : "");

                            // 减免开关状态
                            if (1 == parseContentData.getInterestFwfExemptionVal()) {
                                ((Switch) child.findViewById(R.id.interest_fwf_exemption_switch)).setChecked(true);
                                companyData.setInterestFwfExemptionSwitch(true);
                                if (2 == parseContentData.getInterestFwfStatusVal()) {
                                    child.findViewById(R.id.interest_fwf_exemption_switch_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_fwf_exemption_result_ll).setVisibility(View.VISIBLE);
                                } else {
                                    child.findViewById(R.id.interest_fwf_exemption_switch_ll).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.interest_fwf_exemption_result_ll).setVisibility(View.GONE);
                                }
                            } else {
                                ((Switch) child.findViewById(R.id.interest_fwf_exemption_switch)).setChecked(false);
                                companyData.setInterestFwfExemptionSwitch(false);
                                child.findViewById(R.id.interest_fwf_exemption_switch_ll).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.interest_fwf_exemption_result_ll).setVisibility(View.GONE);
                            }

                            // 详情展示仅交易员操作处理按钮
                            child.findViewById(R.id.interest_fwf_exemption_switch).setTag(i);
                            ((Switch) child.findViewById(R.id.interest_fwf_exemption_switch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    int index = (int) buttonView.getTag();
                                    CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                    companyData.setInterestFwfExemptionSwitch(isChecked);

                                    if (isChecked) {
                                        ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.VISIBLE);
                                        // 隐藏上传附件
                                        ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.upload_interest_fwf_payment_receipt_ll).setVisibility(View.GONE);
                                        ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_fwf_agree_tv)).setText("提交审核");
                                    } else {
                                        ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.GONE);
                                        // 显示上传附件
                                        ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.upload_interest_fwf_payment_receipt_ll).setVisibility(View.VISIBLE);
                                        ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_fwf_agree_tv)).setText("确认回款");
                                    }
                                }
                            });
                            // 交易员编辑
                            if (companyData.isTraderFwf()) {
                                ((Switch) child.findViewById(R.id.interest_fwf_exemption_switch)).setEnabled(true);
                            } else {
                                ((Switch) child.findViewById(R.id.interest_fwf_exemption_switch)).setEnabled(false);
                            }
                            // 金额减免输入框
                            child.findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.GONE);
                            child.findViewById(R.id.interest_fwf_exemption_input_arrow_iv).setVisibility(View.VISIBLE);
                            ((TextView) child.findViewById(R.id.interest_fwf_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestFwfExemptionPrice()) ? parseContentData.getInterestFwfExemptionPrice() : "");
                            companyData.setInterestFwfExemptionPrice(StringUtils.isNotBlank(parseContentData.getInterestFwfExemptionPrice()) ? parseContentData.getInterestFwfExemptionPrice() : "");
                            if (1 == parseContentData.getInterestFwfExemptionVal()) {
                                child.findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.VISIBLE);
                                if (2 == parseContentData.getInterestFwfStatusVal()) { //禁用状态，直接减免，减免金额不可点击编辑
                                    child.findViewById(R.id.interest_fwf_exemption_input_arrow_iv).setVisibility(View.INVISIBLE);
                                }
                            } else {
                                child.findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.GONE);
                            }
                            // 交易员编辑
                            if (companyData.isTraderFwf()) {
                                child.findViewById(R.id.interest_fwf_input_rl).setTag(i);
                                child.findViewById(R.id.interest_fwf_input_rl).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final int index = (int) v.getTag();
                                        CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                        String interestFwfExemptionPrice = companyData.getInterestFwfExemptionPrice();
                                        showInputTextDialog("服务费违约金减免金额", StringUtils.isNotBlank(interestFwfExemptionPrice) ? interestFwfExemptionPrice : "", null, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, new OnInputDialogConfirmListener() {
                                            @Override
                                            public void onConfirm(String inputStr) {
                                                // Same checks as the tail-payment dialog, capped by
                                                // getServiceChargeOverdue() of this row. Example
                                                // with "80" due: "80" passes, while "80.5" and "0"
                                                // are refused.
                                                if (StringUtils.isNotBlank(inputStr)) {
                                                    if (!StrUtils.isMoney(inputStr.trim())) {
                                                        AppUtils.showToast(getApplicationContext(), "填写的金额格式不正确");
                                                        return;
                                                    }

                                                    double tempPrice = StrUtils.stringToDouble(inputStr.trim());
                                                    if (1 > NumberUtils.doubleCompare(tempPrice, 0)) { // 小于1，表示不大于0
                                                        AppUtils.showToast(getApplicationContext(), "填写金额必须大于0");
                                                        return;
                                                    }
                                                    double serviceChargeOverdue = StrUtils.stringToDouble(mData.getInterest().getLower().get(index).getServiceChargeOverdue());
                                                    if (0 < NumberUtils.doubleCompare(tempPrice, serviceChargeOverdue)) { // 大于0，表示大于应收
                                                        AppUtils.showToast(getApplicationContext(), "填写金额大于服务费应收违约金");
                                                        return;
                                                    }
                                                }

                                                // The trimmed value is stored, and blank input
                                                // clears it to "". The dialog at 420 reopens from
                                                // this stored value.
                                                mData.getInterest().getLower().get(index).setInterestFwfExemptionPrice(StringUtils.isNotBlank(inputStr) ? inputStr.trim() : "");
                                                ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_fwf_input_tv)).setText(StringUtils.isNotBlank(inputStr) ? "" + inputStr : "");
                                            }
                                        });
                                    }
                                });
                            }

                            if (StringUtils.isNotBlank(parseContentData.getInterestFwfPaymentReceipt())) {
                                ((TextView) child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv)).setText("已上传附件");
                            } else {
                                ((TextView) child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv)).setText("上传附件");
                            }

                            // 点击上传附件
                            child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv).setTag(i);
                            // Same gating as 198, using the service-fee time and the trader role
                            // for this fee.
                            if (StringUtils.isBlank(parseContentData.getInterestFwfTime()) && companyData.isTraderFwf()) {
                                child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int)v.getTag();
                                        CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                        if (companyData != null) {
                                            // 分节点上传附件
                                            String niType = "14,1," + index;// 节点类型,费用类型,分节点下标
                                            // Fee type 1 marks the service-fee receipt; the row
                                            // index completes the key, e.g. "14,1,0" for the first
                                            // row.
                                            goOrderUploadFun(niType, mData.getId(), "14", mData.getInterest().getHandleRank()+"", companyData.getCompanyId(), "interest_fwf_payment_receipt");
                                        }
                                    }
                                });
                            } else {
                                child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int)v.getTag();
                                        CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                        if (companyData != null) {
                                            // 分节点查看附件
                                            goAttachmentFun(mData.getId(), "14",
                                                    "0", companyData.getCompanyId(), "interest_fwf_payment_receipt");
                                        }
                                    }
                                });
                            }
                            // Hidden only while a service-fee exemption is requested and not yet
                            // at status 2, matching the 提交审核 label at 526 and the switch listener.
                            child.findViewById(R.id.upload_interest_fwf_payment_receipt_ll).setVisibility(View.VISIBLE);
                            if (2 != parseContentData.getInterestFwfStatusVal() && 1 == parseContentData.getInterestFwfExemptionVal()) {
                                child.findViewById(R.id.upload_interest_fwf_payment_receipt_ll).setVisibility(View.GONE);
                            }

                            if (StringUtils.isNotBlank(parseContentData.getInterestFwfNote())) {
                                ((TextView) child.findViewById(R.id.interest_fwf_remark_input_tv)).setText(parseContentData.getInterestFwfNote());
                            } else {
                                ((TextView) child.findViewById(R.id.interest_fwf_remark_input_tv)).setText("");
                            }

                            companyData.setInterestFwfNote(StringUtils.isNotBlank(parseContentData.getInterestFwfNote()) ? parseContentData.getInterestFwfNote() : "");
                            if (companyData.isTraderFwf()) {
                                // 点击备注
                                child.findViewById(R.id.interest_fwf_remark_input_tv).setTag(i);
                                child.findViewById(R.id.interest_fwf_remark_input_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final int index = (int) v.getTag();
                                        CompanyInfoBean homeData = mData.getInterest().getLower().get(index);

                                        showInputTextDialog("备注", StringUtils.isNotBlank(homeData.getInterestFwfNote()) ? homeData.getInterestFwfNote() : "", null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                                                new OnInputDialogConfirmListener() {
                                                    @Override
                                                    public void onConfirm(String inputStr) {
                                                        mData.getInterest().getLower().get(index).setInterestFwfNote(StringUtils.isNotBlank(inputStr) ? inputStr.trim() : "");
                                                        ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_fwf_remark_input_tv)).setText(StringUtils.isNotBlank(inputStr) ? inputStr.trim() : "");
                                                    }
                                                });
                                    }
                                });
                                child.findViewById(R.id.interest_fwf_remake_input_arrow_iv).setVisibility(View.VISIBLE);

                                ((TextView) child.findViewById(R.id.interest_fwf_remark_input_tv)).setHint("请填写");
                            } else {
                                child.findViewById(R.id.interest_fwf_remake_input_arrow_iv).setVisibility(View.INVISIBLE);

                                ((TextView) child.findViewById(R.id.interest_fwf_remark_input_tv)).setHint("请填写");
                            }

                            ((TextView) child.findViewById(R.id.interest_fwf_agree_tv)).setText("确认回款");
                            if (2 != parseContentData.getInterestFwfStatusVal() && 1 == parseContentData.getInterestFwfExemptionVal()) { //提交审核状态
                                ((TextView) child.findViewById(R.id.interest_fwf_agree_tv)).setText("提交审核");
                            }

                            // 显示结果
                            child.findViewById(R.id.interest_fwf_result_agree_ll).setVisibility(View.GONE);
                            child.findViewById(R.id.interest_fwf_result_rejected_ll).setVisibility(View.GONE);
                            child.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                            if (1 == parseContentData.getInterestFwfExemptionVal()) { // 减免申请
                                // With the approver role on the row, the pending-approval text
                                // wins, and the status 2 and status 3 branches are skipped.
                                if (companyData.isPicFwf()) { // 业务负责人操作
                                    ((TextView) child.findViewById(R.id.interest_fwf_result_agree_msg_tv)).setText("已提交业务负责人审批");
                                    child.findViewById(R.id.interest_fwf_result_agree_ll).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.interest_fwf_result_agree_upper_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_fwf_result_rejected_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                                } else if (2 == parseContentData.getInterestFwfStatusVal()) { // 减免同意
                                    ((TextView) child.findViewById(R.id.interest_fwf_result_agree_msg_tv)).setText("减免金额：" + parseContentData.getInterestFwfExemptionPriceFormat() + "元");
                                    child.findViewById(R.id.interest_fwf_result_agree_ll).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.interest_fwf_result_rejected_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                                } else if (3 == parseContentData.getInterestFwfStatusVal()) { // 减免驳回
                                    ((TextView) child.findViewById(R.id.interest_fwf_result_rejected_msg_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestFwfRemark()) ? parseContentData.getInterestFwfRemark() : "");
                                    child.findViewById(R.id.interest_fwf_result_agree_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_fwf_result_rejected_ll).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                                }
                            }
                            // Runs after the exemption result block and overwrites its message, so
                            // a confirmed payment always shows 已确认回款.
                            if (companyData.isFinanceFwf() || StringUtils.isNotBlank(parseContentData.getInterestFwfTime())) { // 回款确定
                                ((TextView) child.findViewById(R.id.interest_fwf_result_agree_msg_tv)).setText("已确认回款");
                                child.findViewById(R.id.interest_fwf_result_agree_ll).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.interest_fwf_result_agree_upper_ll).setVisibility(View.GONE);
                                child.findViewById(R.id.interest_fwf_result_rejected_ll).setVisibility(View.GONE);
                                child.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                            }

                            // 处理审批
                            if (companyData.isTraderFwf() && companyData.isServiceChargeOverduePaidNotZero()) {
                                // Same rules as the tail-payment confirm at 301, with 4 as the fee
                                // argument.
                                child.findViewById(R.id.interest_fwf_agree_tv).setTag(i);
                                child.findViewById(R.id.interest_fwf_agree_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int) v.getTag();
                                        interestAuditFun(index, interestData.getHandleRank(), 4, 2);
                                    }
                                });

                                child.findViewById(R.id.interest_fwf_reject_tv).setVisibility(View.INVISIBLE);
                            } else if (!interestData.isInterestHandle()) {
                                // 如果单据未解单-显示操作按钮
                                child.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.VISIBLE);
                                ((TextView) child.findViewById(R.id.interest_fwf_agree_tv)).setEnabled(interestData.isInterestHandle());
                                child.findViewById(R.id.interest_fwf_reject_tv).setVisibility(View.VISIBLE);
                            } else {
                                // Once handled, the audit buttons hide. A zero paid amount also
                                // disables the receipt and remark views.
                                child.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.GONE);
                                if (!companyData.isServiceChargeOverduePaidNotZero()) {
                                    child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv).setEnabled(false);
                                    child.findViewById(R.id.interest_fwf_remark_input_tv).setEnabled(false);
                                }
                            }
                            child.findViewById(R.id.interest_fwf_ll).setVisibility(View.VISIBLE);
                        } else {
                            child.findViewById(R.id.interest_fwf_ll).setVisibility(View.GONE);
                        }
                        break;
                    case 6:// 财务
                        // The finance view is read-only apart from the agree button and the
                        // attachment viewer. A section appears only with a non-zero paid amount
                        // and the finance role for that fee. Exemption details show only once
                        // approved, that is status 2 with exemption 1.
                        child = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_interest_company_rank_finance_layout, null);
                        // 利息-------------------------------------------------------------------------------------------------------
                        if (companyData.isFinalOverduePaidNotZero() && companyData.isFinanceWk()) {
                            ((TextView) child.findViewById(R.id.wk_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getCompanyName()) ? companyData.getCompanyName() : "");
                            ((TextView) child.findViewById(R.id.interest_wk_tv)).setText(StringUtils.isNotBlank(companyData.getFinalOverduePaid()) ? companyData.getFinalOverduePaid() : "");

                            // 禁用状态-直接减免状态
                            if (2 == parseContentData.getInterestWkStatusVal() && 1 == parseContentData.getInterestWkExemptionVal()) {
                                ((TextView) child.findViewById(R.id.interest_wk_exemption_tv)).setText("应收" + companyData.getFinalOverdueMark() + "元，减免" + parseContentData.getInterestWkExemptionPriceFormat() + "元");
                                child.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.GONE);
                            }

                            ((TextView) child.findViewById(R.id.interest_wk_date_tv)).setText(StringUtils.isNotBlank(companyData.getFinalOverdueDate()) ? companyData.getFinalOverdueDate() : "");
                            ((TextView) child.findViewById(R.id.interest_wk_residence_tv)).setText(StringUtils.isNotBlank(companyData.getFinalResidenceTime()) ? companyData.getFinalResidenceTime() : "");

                            // 显示减免数据
                            if (2 == parseContentData.getInterestWkStatusVal() && 1 == parseContentData.getInterestWkExemptionVal()) {
                                ((TextView) child.findViewById(R.id.interest_wk_exemption_result_tv)).setText("是");
                                ((TextView) child.findViewById(R.id.interest_wk_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestWkExemptionPrice()) ? parseContentData.getInterestWkExemptionPrice() : "");
                                child.findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.VISIBLE);
                            } else {
                                ((TextView) child.findViewById(R.id.interest_wk_exemption_result_tv)).setText("否");
                                child.findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.GONE);
                            }
                            // Only the blank case sets text here, so a present receipt keeps the
                            // text from the layout.
                            if (StringUtils.isBlank(parseContentData.getInterestWkPaymentReceipt())) {
                                ((TextView) child.findViewById(R.id.upload_interest_wk_payment_receipt_tv)).setText("未上传附件");
                            }
                            // 点击上传附件
                            child.findViewById(R.id.upload_interest_wk_payment_receipt_tv).setTag(i);
                            // Finance always gets the attachment viewer, never the upload.
                            child.findViewById(R.id.upload_interest_wk_payment_receipt_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int index = (int)v.getTag();
                                    CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                    if (companyData != null) {
                                        // 分节点查看附件
                                        goAttachmentFun(mData.getId(), "14",
                                                "0", companyData.getCompanyId(), "interest_wk_payment_receipt");
                                    }
                                }
                            });

                            // 显示备注数据
                            ((TextView) child.findViewById(R.id.interest_wk_remark_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestWkNote()) ? parseContentData.getInterestWkNote() : "");

                            // 显示结果
                            child.findViewById(R.id.interest_wk_result_tv).setVisibility(View.GONE);
                            // The result line appears only once a payment time is recorded.
                            if (StringUtils.isNotBlank((parseContentData.getInterestWkTime()))) {
                                child.findViewById(R.id.interest_wk_result_tv).setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.interest_wk_result_tv).setVisibility(View.GONE);
                            }

                            // Agree is enabled only for the finance role while no payment time
                            // exists. Once a time is recorded the audit row hides; otherwise the
                            // audit row shows with agree disabled.
                            if (companyData.isFinanceWk() && StringUtils.isBlank(parseContentData.getInterestWkTime())) {
                                child.findViewById(R.id.interest_wk_agree_tv).setTag(i);
                                child.findViewById(R.id.interest_wk_agree_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int) v.getTag();
                                        interestAuditFun(index, interestData.getHandleRank(), 3, 2);
                                    }
                                });
                                child.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.interest_wk_agree_tv).setEnabled(true);
                            } else if (StringUtils.isNotBlank(parseContentData.getInterestWkTime())) {
                                child.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.GONE);
                                child.findViewById(R.id.interest_wk_agree_tv).setEnabled(false);
                            } else {
                                child.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.interest_wk_agree_tv).setEnabled(false);
                            }

                            child.findViewById(R.id.interest_wk_ll).setVisibility(View.VISIBLE);
                        } else {
                            child.findViewById(R.id.interest_wk_ll).setVisibility(View.GONE);
                        }

                        // 服务费用-------------------------------------------------------------------------------------------------------
                        if (companyData.isServiceChargeOverduePaidNotZero() && companyData.isFinanceFwf()) {
                            // Same payer labelling as at 333.
                            if (companyData.getServiceChargePayerCompany() != null) {
                                ((TextView) child.findViewById(R.id.fwf_relationship_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargePayerCompany().getTypeName()) ? companyData.getServiceChargePayerCompany().getTypeName() + "：" : "");
                                ((TextView) child.findViewById(R.id.fwf_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargePayerCompany().getCompanyName()) ? companyData.getServiceChargePayerCompany().getCompanyName() : "");
                            } else {
                                ((TextView) child.findViewById(R.id.fwf_relationship_tv)).setText("下游" + "：");
                                ((TextView) child.findViewById(R.id.fwf_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getCompanyName()) ? companyData.getCompanyName() : "");
                            }

                            ((TextView) child.findViewById(R.id.interest_fwf_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeOverduePaid()) ? companyData.getServiceChargeOverduePaid() : "");

                            // 禁用状态-直接减免状态
                            if (2 == parseContentData.getInterestFwfStatusVal() && 1 == parseContentData.getInterestFwfExemptionVal()) {
                                ((TextView) child.findViewById(R.id.interest_fwf_exemption_tv)).setText("应收" + companyData.getServiceChargeOverdueMark() + "元，减免" + parseContentData.getInterestFwfExemptionPriceFormat() + "元");
                                child.findViewById(R.id.interest_fwf_exemption_tv).setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.interest_fwf_exemption_tv).setVisibility(View.GONE);
                            }

                            ((TextView) child.findViewById(R.id.interest_fwf_date_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeOverdueDate()) ? companyData.getServiceChargeOverdueDate() : "");
                            ((TextView) child.findViewById(R.id.interest_fwf_residence_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeResidenceTime()) ? companyData.getServiceChargeResidenceTime() : "");

                            // 显示减免数据
                            if (2 == parseContentData.getInterestFwfStatusVal() && 1 == parseContentData.getInterestFwfExemptionVal()) {
                                ((TextView) child.findViewById(R.id.interest_fwf_exemption_result_tv)).setText("是");
                                ((TextView) child.findViewById(R.id.interest_fwf_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestFwfExemptionPrice()) ? parseContentData.getInterestFwfExemptionPrice() : "");
                                child.findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.VISIBLE);
                            } else {
                                ((TextView) child.findViewById(R.id.interest_fwf_exemption_result_tv)).setText("否");
                                child.findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.GONE);
                            }
                            // Only the blank case sets text here, as at 617.
                            if (StringUtils.isBlank(parseContentData.getInterestFwfPaymentReceipt())) {
                                ((TextView) child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv)).setText("未上传附件");
                            }
                            // 点击上传附件
                            child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv).setTag(i);
                            child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int index = (int)v.getTag();
                                    CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                    if (companyData != null) {
                                        // 分节点查看附件
                                        goAttachmentFun(mData.getId(), "14",
                                                "0", companyData.getCompanyId(), "interest_fwf_payment_receipt");
                                    }
                                }
                            });

                            // 显示备注数据
                            ((TextView) child.findViewById(R.id.interest_fwf_remark_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestFwfNote()) ? parseContentData.getInterestFwfNote() : "");

                            // 显示结果
                            child.findViewById(R.id.interest_fwf_result_tv).setVisibility(View.GONE);
                            if (StringUtils.isNotBlank(parseContentData.getInterestFwfTime())) {
                                child.findViewById(R.id.interest_fwf_result_tv).setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.interest_fwf_result_tv).setVisibility(View.GONE);
                            }

                            // Same three-way rule as 646, for the service fee, with 4 as the fee
                            // argument.
                            if (companyData.isFinanceFwf() && StringUtils.isBlank(parseContentData.getInterestFwfTime())) {
                                child.findViewById(R.id.interest_fwf_agree_tv).setTag(i);
                                child.findViewById(R.id.interest_fwf_agree_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int) v.getTag();
                                        interestAuditFun(index, interestData.getHandleRank(), 4, 2);
                                    }
                                });
                                child.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.interest_fwf_agree_tv).setEnabled(true);
                            } else if (StringUtils.isNotBlank(parseContentData.getInterestFwfTime())) {
                                child.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.GONE);
                                child.findViewById(R.id.interest_fwf_agree_tv).setEnabled(false);
                            } else {
                                child.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.interest_fwf_agree_tv).setEnabled(false);
                            }

                            child.findViewById(R.id.interest_fwf_ll).setVisibility(View.VISIBLE);
                        } else {
                            child.findViewById(R.id.interest_fwf_ll).setVisibility(View.GONE);
                        }
                        break;
                    case 7:// 业务负责人
                        // The approver sees a section only when an exemption was requested (value
                        // 1). Amounts shown here are the Mark values, not the Paid values used by
                        // the trader and finance views.
                        child = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_interest_company_rank_business_director_layout, null);

                        // 利息-------------------------------------------------------------------------------------------------------
                        if (companyData.isFinalOverdueNotZero() && companyData.isPicWk() && 1 == parseContentData.getInterestWkExemptionVal()) {
                            ((TextView) child.findViewById(R.id.wk_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getCompanyName()) ? companyData.getCompanyName() : "");
                            ((TextView) child.findViewById(R.id.interest_wk_tv)).setText(StringUtils.isNotBlank(companyData.getFinalOverdueMark()) ? companyData.getFinalOverdueMark() : "");
                            ((TextView) child.findViewById(R.id.interest_wk_date_tv)).setText(StringUtils.isNotBlank(companyData.getFinalOverdueDate()) ? companyData.getFinalOverdueDate() : "");
                            ((TextView) child.findViewById(R.id.interest_wk_residence_tv)).setText(StringUtils.isNotBlank(companyData.getFinalResidenceTime()) ? companyData.getFinalResidenceTime() : "");

                            // 显示减免数据
                            if (1 == parseContentData.getInterestWkExemptionVal()) {
                                ((TextView) child.findViewById(R.id.interest_wk_exemption_result_tv)).setText("是");
                                ((TextView) child.findViewById(R.id.interest_wk_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestWkExemptionPrice()) ? parseContentData.getInterestWkExemptionPrice() : "");
                                child.findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.VISIBLE);
                            } else {
                                ((TextView) child.findViewById(R.id.interest_wk_exemption_result_tv)).setText("否");
                                child.findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.GONE);
                            }
                            // 显示备注数据
                            ((TextView) child.findViewById(R.id.interest_wk_remark_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestWkNote()) ? parseContentData.getInterestWkNote() : "");

                            // 显示结果
                            child.findViewById(R.id.interest_wk_result_agree_ll).setVisibility(View.GONE);
                            child.findViewById(R.id.interest_wk_result_rejected_ll).setVisibility(View.GONE);
                            // Status 2 shows the approved amount and status 3 shows the rejection
                            // remark. Any other status leaves both hidden.
                            if (2 == parseContentData.getInterestWkStatusVal()) {
                                ((TextView) child.findViewById(R.id.interest_wk_result_agree_msg_tv)).setText("减免金额：" + parseContentData.getInterestWkExemptionPriceFormat() + "元");
                                child.findViewById(R.id.interest_wk_result_agree_ll).setVisibility(View.VISIBLE);
                            } else if (3 == parseContentData.getInterestWkStatusVal()) {
                                ((TextView) child.findViewById(R.id.interest_wk_result_rejected_msg_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestWkRemark()) ? parseContentData.getInterestWkRemark() : "");
                                child.findViewById(R.id.interest_wk_result_rejected_ll).setVisibility(View.VISIBLE);
                            }

                            // The audit buttons appear while the status string is blank or its
                            // value is 1. Status 2 or 3 shows only the result above, with no
                            // buttons.
                            if (companyData.isPicWk() && (StringUtils.isBlank(parseContentData.getInterestWkStatus())
                                    || 1 == parseContentData.getInterestWkStatusVal())) {
                                // 处理审批
                                child.findViewById(R.id.interest_wk_agree_tv).setTag(i);
                                child.findViewById(R.id.interest_wk_agree_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int) v.getTag();
                                        interestAuditFun(index, interestData.getHandleRank(), 3, 2);
                                    }
                                });

                                // 驳回
                                child.findViewById(R.id.interest_wd_reject_tv).setTag(i);
                                child.findViewById(R.id.interest_wd_reject_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final int index = (int) v.getTag();
                                        showRejectMsgDialog(null, StringUtils.isNotBlank(mData.getInterest().getLower().get(index).getInterestWkRemark()) ? mData.getInterest().getLower().get(index).getInterestWkRemark(): "", null, new OnInputDialogConfirmListener() {
                                            @Override
                                            public void onConfirm(String remarkStr) {
                                                // The remark is written into the row bean before
                                                // interestAuditFun is called, with 3 as the last
                                                // argument where agree passes 2. The dialog opens
                                                // with any remark already stored in the bean.
                                                mData.getInterest().getLower().get(index).setInterestWkRemark(remarkStr);
                                                int temp = 3;
                                                interestAuditFun(index ,interestData.getHandleRank(), 3, temp);
                                            }
                                        });
                                    }
                                });
                                child.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.GONE);
                            }
                            child.findViewById(R.id.interest_wk_ll).setVisibility(View.VISIBLE);
                        } else {
                            child.findViewById(R.id.interest_wk_ll).setVisibility(View.GONE);
                        }

                        // 服务费用-------------------------------------------------------------------------------------------------------
                        if (companyData.isServiceChargeOverdueNotZero() && companyData.isPicFwf() && 1 == parseContentData.getInterestFwfExemptionVal()) {
                            // Same payer labelling as at 333.
                            if (companyData.getServiceChargePayerCompany() != null) {
                                ((TextView) child.findViewById(R.id.fwf_relationship_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargePayerCompany().getTypeName()) ? companyData.getServiceChargePayerCompany().getTypeName() + "：" : "");
                                ((TextView) child.findViewById(R.id.fwf_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargePayerCompany().getCompanyName()) ? companyData.getServiceChargePayerCompany().getCompanyName() : "");
                            } else {
                                ((TextView) child.findViewById(R.id.fwf_relationship_tv)).setText("下游" + "：");
                                ((TextView) child.findViewById(R.id.fwf_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getCompanyName()) ? companyData.getCompanyName() : "");
                            }

                            ((TextView) child.findViewById(R.id.interest_fwf_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeOverdueMark()) ? companyData.getServiceChargeOverdueMark() : "");
                            ((TextView) child.findViewById(R.id.interest_fwf_date_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeOverdueDate()) ? companyData.getServiceChargeOverdueDate() : "");
                            ((TextView) child.findViewById(R.id.interest_fwf_residence_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeResidenceTime()) ? companyData.getServiceChargeResidenceTime() : "");

                            // 显示减免数据
                            if (1 == parseContentData.getInterestFwfExemptionVal()) {
                                ((TextView) child.findViewById(R.id.interest_fwf_exemption_result_tv)).setText("是");
                                ((TextView) child.findViewById(R.id.interest_fwf_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestFwfExemptionPrice()) ? parseContentData.getInterestFwfExemptionPrice() : "");
                                child.findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.VISIBLE);
                            } else {
                                ((TextView) child.findViewById(R.id.interest_fwf_exemption_result_tv)).setText("否");
                                child.findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.GONE);
                            }
                            // 显示备注数据
                            ((TextView) child.findViewById(R.id.interest_fwf_remark_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestFwfNote()) ? parseContentData.getInterestFwfNote() : "");

                            // 显示结果
                            child.findViewById(R.id.interest_fwf_result_agree_ll).setVisibility(View.GONE);
                            child.findViewById(R.id.interest_fwf_result_rejected_ll).setVisibility(View.GONE);
                            if (2 == parseContentData.getInterestFwfStatusVal()) {
                                ((TextView) child.findViewById(R.id.interest_fwf_result_agree_msg_tv)).setText("减免金额：" + parseContentData.getInterestFwfExemptionPriceFormat() + "元");
                                child.findViewById(R.id.interest_fwf_result_agree_ll).setVisibility(View.VISIBLE);
                            } else if (3 == parseContentData.getInterestFwfStatusVal()) {
                                ((TextView) child.findViewById(R.id.interest_fwf_result_rejected_msg_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestFwfRemark()) ? parseContentData.getInterestFwfRemark() : "");
                                child.findViewById(R.id.interest_fwf_result_rejected_ll).setVisibility(View.VISIBLE);
                            }
                            // Same pending rule as 788, for the service fee.
                            if (companyData.isPicFwf() && (StringUtils.isBlank(parseContentData.getInterestFwfStatus())
                                    || 1 == parseContentData.getInterestFwfStatusVal())) {
                                // 处理审批
                                child.findViewById(R.id.interest_fwf_agree_tv).setTag(i);
                                child.findViewById(R.id.interest_fwf_agree_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int) v.getTag();
                                        interestAuditFun(index, interestData.getHandleRank(), 4, 2);
                                    }
                                });

                                child.findViewById(R.id.interest_fwf_reject_tv).setTag(i);
                                child.findViewById(R.id.interest_fwf_reject_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final int index = (int) v.getTag();
                                        showRejectMsgDialog(null, StringUtils.isNotBlank(mData.getInterest().getLower().get(index).getInterestFwfRemark()) ? mData.getInterest().getLower().get(index).getInterestFwfRemark(): "", null, new OnInputDialogConfirmListener() {
                                            @Override
                                            public void onConfirm(String remarkStr) {
                                                // As at 809, the remark is stored before the call,
                                                // and 4 selects the service fee.
                                                mData.getInterest().getLower().get(index).setInterestFwfRemark(remarkStr);
                                                int temp = 3;
                                                interestAuditFun(index ,interestData.getHandleRank(), 4, temp);
                                            }
                                        });
                                    }
                                });
                                child.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.GONE);
                            }

                            child.findViewById(R.id.interest_fwf_ll).setVisibility(View.VISIBLE);
                        } else {
                            child.findViewById(R.id.interest_fwf_ll).setVisibility(View.GONE);
                        }
                        break;
                    default:
                        child = null;
                        break;
                }

                // child is null only for ranks other than 2, 6 and 7, and then no row is added at
                // all.
                if (child != null) {
                    // 判断利息和服务费用部分都为空，隐藏该项
                    if (View.GONE == child.findViewById(R.id.interest_wk_ll).getVisibility() && View.GONE == child.findViewById(R.id.interest_fwf_ll).getVisibility()) {
                        // The row is hidden rather than dropped, so that indexes stay aligned; see
                        // 909.
                        child.setVisibility(View.GONE);
                    }

                    // Every row built for a known rank is added here, even one set GONE at 906.
                    // This keeps a child's index in ll_root equal to its index in getLower(). All
                    // listeners depend on that: they reach their row through getChildAt(index),
                    // using the index saved in the view tag. If hidden rows were skipped, an edit
                    // or a switch flip would update the wrong row's views. The default case adds
                    // nothing, but the rank is the same for every row, so it drops all rows
                    // together and leaves nothing out of line.
                    ll_root.addView(child);
                }
            }
        }

        // The header starts hidden and shows only if at least one row is visible. With no rows it
        // stays hidden but is still added at 928, and mNodeAreaRL stays VISIBLE.
        rl_top.setVisibility(View.GONE);
        for (int i = 0; i < ll_root.getChildCount(); i++) {
            if (ll_root.getChildAt(i).getVisibility() == View.VISIBLE) {
                rl_top.setVisibility(View.VISIBLE);
                break;
            }
        }
        // The interest tip follows the header's final visibility: shown when at least one row is
        // visible, cleared otherwise.
        if (rl_top.getVisibility() == View.VISIBLE) {
            showInterestTipFun(true);

        } else {
            showInterestTipFun(false);
        }

        // The header is attached last. The switch, amount and remark listeners find their row
        // through the activity's companys_root_ll, which is only in the window from this point.
        // Every tap happens after this, so the lookups succeed.
        mNodeAreaRL.addView(rl_top);
    }

    /**
     * Handles only the two penalty items, 3 (尾款) and 4 (服务费); any other item returns before any
     * request is sent. handleType 2 submits the filled-in penalty data, and handleType 7 audits it
     * with the given status. Only the lower entry at the given position is sent.
     */
    private void interestAuditFun(int position, int handleType, int interestItem, int status) {
        // 3：尾款违约金，4：服务费违约金
        if (3 != interestItem && 4 != interestItem) {
            return;
        }

        if (mData == null || mData.getInterest() == null || mData.getInterest().getLower() == null) {
            return;
        }

        if (mData.getInterest().getLower().isEmpty()) return;

        if (position < 0 || position >= mData.getInterest().getLower().size()) {
            return;
        }

        // The entry's content is a JSON string. Fields not touched below keep their stored values
        // and are sent back unchanged.
        CompanyInfoBean bean = mData.getInterest().getLower().get(position);
        SubmitInterestContentBean contentBean;
        if (StringUtils.isNotBlank(bean.getContent())) {
            contentBean = new Gson().fromJson(bean.getContent(), SubmitInterestContentBean.class);
        } else {
            contentBean = new SubmitInterestContentBean();
        }

        // 校验数据
        if (2 == handleType) {
            if (3 == interestItem) { // 尾款违约金
                // Exemption counts as requested if the switch is on now or the stored content
                // already marks exemption as 1. An earlier exemption request therefore still
                // demands an amount even when the switch is off.
                if (bean.isInterestWkExemptionSwitch() || 1 == contentBean.getInterestWkExemptionVal()) { // 申请减免
                    if (StringUtils.isBlank(bean.getInterestWkExemptionPrice())) {
                        AppUtils.showToast(getApplicationContext(), "请填写尾款违约金减免金额");
                        return;
                    }
                    // On the exemption path a receipt is required only when the stored status is
                    // 2. Other statuses may be submitted without one.
                    if (2 == contentBean.getInterestWkStatusVal() && StringUtils.isBlank(bean.getInterestWkPaymentReceipt())) {
                        AppUtils.showToast(getApplicationContext(), "请上传尾款违约金付款回执");
                        return;
                    }
                } else {
                    if (StringUtils.isBlank(bean.getInterestWkPaymentReceipt())) {
                        AppUtils.showToast(getApplicationContext(), "请上传尾款违约金付款回执");
                        return;
                    }
                }
                if (StringUtils.isBlank(bean.getInterestWkNote())) {
                    AppUtils.showToast(getApplicationContext(), "请填写备注");
                    return;
                }
            }
            if (4 == interestItem) { // 服务费违约金
                if (bean.isInterestFwfExemptionSwitch() || 1 == contentBean.getInterestFwfExemptionVal()) {// 申请减免
                    if (StringUtils.isBlank(bean.getInterestFwfExemptionPrice())) {
                        AppUtils.showToast(getApplicationContext(), "请填写服务费违约金减免金额");
                        return;
                    }
                    if (2 == contentBean.getInterestFwfStatusVal() && StringUtils.isBlank(bean.getInterestFwfPaymentReceipt())) {
                        AppUtils.showToast(getApplicationContext(), "请上传服务费违约金付款回执");
                        return;
                    }
                } else {
                    if (StringUtils.isBlank(bean.getInterestFwfPaymentReceipt())) {
                        AppUtils.showToast(getApplicationContext(), "请上传服务费违约金付款回执");
                        return;
                    }
                }
            }
        }
        // Only a rejection (status 3) needs a reason. Other audit statuses pass with an empty
        // remark.
        if (7 == handleType && 3 == status) {// 驳回校验数据
            if (3 == interestItem && StringUtils.isBlank(bean.getInterestWkRemark())) {
                AppUtils.showToast(getApplicationContext(), "请填写尾款违约金减免驳回理由");
                return;
            }
            if (4 == interestItem && StringUtils.isBlank(bean.getInterestFwfRemark())) {
                AppUtils.showToast(getApplicationContext(), "请填写服务费违约金减免驳回理由");
                return;
            }
        }
        // The loading view is shown only after every check has passed. The early returns above
        // never leave it visible.
        showLoadingView(false);

        Map<String, String> params = new HashMap<>();
        params.put("order_id", mData.getId());
        params.put("node_type", mNodeType + "");
        params.put("handle_rank", mData.getInterest().getHandleRank() + "");
        ArrayList<SubmitInterestBean> lowerList = new ArrayList<>();
        SubmitInterestBean item = new SubmitInterestBean();
        item.setOrderLowerId(bean.getOrderLowerId());
        item.setCompanyId(bean.getCompanyId());
        // The item number doubles as the output handle type, so the server gets "3" or "4".
        item.setOutputHandleType(interestItem + "");
        item.setRemark("");
        if (2 == handleType) {// 提交
            if (3 == interestItem) { // 尾款违约金
                // The exemption flag is stored as the string "1" when the switch is on and "2"
                // when it is off.
                contentBean.setInterestWkExemption(bean.isInterestWkExemptionSwitch() ? (1 + "") : (2 + ""));
                contentBean.setInterestWkExemptionPrice(StringUtils.isNotBlank(bean.getInterestWkExemptionPrice()) ? bean.getInterestWkExemptionPrice() : "");
                // The receipt is copied from the entry only when no exemption is asked or the
                // stored status is 2. Otherwise the receipt already stored in content is kept.
                if (!bean.isInterestWkExemptionSwitch() || (bean.isInterestWkExemptionSwitch() && StringUtils.isNotBlank(contentBean.getInterestWkStatus()) && 2 == contentBean.getInterestWkStatusVal())) {// 不需要减免或者不能修改减免状态
                    contentBean.setInterestWkPaymentReceipt(StringUtils.isNotBlank(bean.getInterestWkPaymentReceipt()) ? bean.getInterestWkPaymentReceipt() : "");
                }
                // A rejected exemption (status 3) that is resubmitted with the switch on goes back
                // to status "1", so it can be audited again.
                if (bean.isInterestWkExemptionSwitch() && StringUtils.isNotBlank(contentBean.getInterestWkStatus()) && 3 == contentBean.getInterestWkStatusVal()) {// 需要减免且驳回了需要改成待确认状态
                    contentBean.setInterestWkStatus("1");
                }
                contentBean.setInterestWkNote(StringUtils.isNotBlank(bean.getInterestWkNote()) ? bean.getInterestWkNote() : "");
            }
            if (4 == interestItem) { // 服务费违约金
                // Same rules as the 尾款 branch above, applied to the 服务费 fields.
                contentBean.setInterestFwfExemption(bean.isInterestFwfExemptionSwitch() ? (1 + "") : (2 + ""));
                contentBean.setInterestFwfExemptionPrice(StringUtils.isNotBlank(bean.getInterestFwfExemptionPrice()) ? bean.getInterestFwfExemptionPrice() : "");
                if (!bean.isInterestFwfExemptionSwitch() || (bean.isInterestFwfExemptionSwitch() && StringUtils.isNotBlank(contentBean.getInterestFwfStatus()) && 2 == contentBean.getInterestFwfStatusVal())) {// 不需要减免或者不能修改减免状态
                    contentBean.setInterestFwfPaymentReceipt(StringUtils.isNotBlank(bean.getInterestFwfPaymentReceipt()) ? bean.getInterestFwfPaymentReceipt() : "");
                }
                if (bean.isInterestFwfExemptionSwitch() && StringUtils.isNotBlank(contentBean.getInterestFwfStatus()) && 3 == contentBean.getInterestFwfStatusVal()) {// 需要减免且驳回了需要改成待确认状态
                    contentBean.setInterestFwfStatus("1");
                }
                contentBean.setInterestFwfNote(StringUtils.isNotBlank(bean.getInterestFwfNote()) ? bean.getInterestFwfNote() : "");
            }
        }
        if (7 == handleType) {// 审核
            if (3 == interestItem) { // 尾款违约金
                // The audit result overwrites the stored status as a string, e.g. status 3 becomes
                // "3".
                contentBean.setInterestWkStatus(status + "");
                contentBean.setInterestWkRemark(StringUtils.isNotBlank(bean.getInterestWkRemark()) ? bean.getInterestWkRemark() : "");
            }
            if (4 == interestItem) { // 服务费违约金
                contentBean.setInterestFwfStatus(status + "");
                contentBean.setInterestFwfRemark(StringUtils.isNotBlank(bean.getInterestFwfRemark()) ? bean.getInterestFwfRemark() : "");
            }
        }

        Gson gson = new Gson();
        String contentStr = gson.toJson(contentBean);
        item.setContent(StringUtils.isNotBlank(contentStr) ? contentStr : "");
        lowerList.add(item);
        // The lower list always holds exactly one item: the entry chosen by position.
        String lowerStr = gson.toJson(lowerList);
        params.put("lower", StringUtils.isNotBlank(lowerStr) ? lowerStr : "");
        GsonRequest request = new GsonRequest<>(this, Request.Method.POST, "/api/order/audit", BaseJsonBean.class,
                new Response.Listener<BaseJsonBean>() {
                    @Override
                    public void onResponse(BaseJsonBean response) {
                        // On success the toast shows the server's message, then the loading view
                        // is hidden and the refresh is sent. The error path only hides the loading
                        // view and sends no refresh.
                        AppUtils.showToast(getApplicationContext(), response.getMessage());
                        dismissLoadingView();
                        interestAuditFinishFun();
                    }
                },
                new GsonErrorListener(this) {
                    @Override
                    public void onGsonErrorRespinse(VolleyError volleyError) {
                        dismissLoadingView();
                    }
                }, params, null);
        // Requests are added under sVolleyTag, so they can be handled by that tag as a group.
        VolleyRequestQueueManager.getInstance().addRequest(PlanDetailActivity.this, request, sVolleyTag);
    }

    /**
     * Requires mData and its interest to be set. The handler gets what 1000 with the handle rank
     * as a string, e.g. rank 6 becomes "6". A local broadcast goes out after that message.
     */
    private void interestAuditFinishFun() {// 审核完成后通知刷新
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = mData.getInterest().getHandleRank() + "";
        mHandler.sendMessage(msg);
        sendAppLocalBroadcastFun();
    }

    /**
     * Requires mData and its interest to be set when isShow is true. The loop stops at the first
     * lower entry with missing data, so one incomplete entry is enough to show the tip. Rank 2
     * checks both payment receipts. Ranks 6 and 7 check both statuses. Other ranks never show the
     * tip.
     */
    private void showInterestTipFun(boolean isShow) {// 展示违约金提示
        String tipStr = "";
        CompanyInfoBean bean;
        if (isShow) {
            if (mData.getInterest().getLower() != null) {
                for (int i = 0; i < mData.getInterest().getLower().size(); i++) {
                    bean = mData.getInterest().getLower().get(i);
                    SubmitInterestContentBean contentBean;
                    if (StringUtils.isNotBlank(bean.getContent())) {
                        contentBean = new Gson().fromJson(bean.getContent(), SubmitInterestContentBean.class);
                    } else {
                        contentBean = new SubmitInterestContentBean();
                    }
                    if (2 == mData.getInterest().getHandleRank()) {
                        if (StringUtils.isBlank(contentBean.getInterestWkPaymentReceipt()) || StringUtils.isBlank(contentBean.getInterestFwfPaymentReceipt())) {
                            tipStr = "请及时补充违约金信息";
                            break;
                        }
                    }
                    if (6 == mData.getInterest().getHandleRank()) {
                        if (StringUtils.isBlank(contentBean.getInterestWkStatus()) || StringUtils.isBlank(contentBean.getInterestFwfStatus())) {
                            tipStr = "请及时补充违约金信息";
                            break;
                        }
                    }
                    if (7 == mData.getInterest().getHandleRank()) {
                        if (StringUtils.isBlank(contentBean.getInterestWkStatus()) || StringUtils.isBlank(contentBean.getInterestFwfStatus())) {
                            tipStr = "请及时补充违约金信息";
                            break;
                        }
                    }
                }
            }
            if (StringUtils.isNotBlank(tipStr)) {
                mTipTV.setText(tipStr);
                mTipTV.setVisibility(View.VISIBLE);
            } else {
                mTipTV.setVisibility(View.GONE);
            }
            // The slide-in runs only when the tip is visible. Clearing the animation at its end
            // stops it from being kept on the view.
            if (mTipTV.getVisibility() == View.VISIBLE) {
                AppAnimationUtils.startViewAnimation(PlanDetailActivity.this, mTipTV,
                        R.anim.view_top_tran_in, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mTipTV.clearAnimation();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
            }
        } else {
            mTipTV.setVisibility(View.GONE);
        }
    }

    /**
     * The picker shows year, month and day only. The listener receives the date as yyyy-MM-dd,
     * e.g. "2020-03-05", and is not called when no date comes back.
     */
    private void showTimePick(Calendar minDate, Calendar maxDate, Calendar chooseTime, OnTimePickConfirmListener listener) {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (listener != null && date != null) {
                    listener.onConfirm(DateTimeUtils.getTimeString(date, "yyyy-MM-dd"));
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒的显示与否
                .setSubCalSize(16)//确定和取消文字大小
                .setSubmitColor(getColor(R.color.blue18))//确定按钮文字颜色
                .setCancelColor(getColor(R.color.gray5))//取消按钮文字颜色
                .setTitleBgColor(getColor(R.color.gray14))//标题背景颜色
                .setBgColor(getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(17)
                .setItemVisibleCount(11)
                .setOutSideCancelable(true)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setRangDate(minDate, maxDate)//起始终止年月日设定
                .setDate(chooseTime)//默认选中的时间
                .isDialog(false)//是否显示为对话框样式
                .build();

        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
        pvTime.show();
    }

    /**
     * A blank content string falls back to the default confirm question. The dialog is kept in a
     * field so the click handlers can close it.
     */
    private void showAuditDialog(String contentStr, OnDialogConfirmListener listener) {
        mAuditDialog = new Dialog(this, R.style.cornersDialog);
        mAuditDialog.setCancelable(true);
        mAuditDialog.setCanceledOnTouchOutside(true);

        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);
        if (StringUtils.isNotBlank(contentStr)) {
            ((TextView) rootView.findViewById(R.id.content_tv)).setText(contentStr);
        } else {
            ((TextView) rootView.findViewById(R.id.content_tv)).setText("确认通过审核？");
        }
        // 确认
        rootView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog closes. The field is then set to null, so
                // the next call builds a new dialog.
                if (listener != null) listener.onConfirm();
                if (mAuditDialog != null) {
                    if (mAuditDialog.isShowing()) {
                        mAuditDialog.dismiss();
                    }
                    mAuditDialog = null;
                }
            }
        });
        rootView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAuditDialog != null) {
                    if (mAuditDialog.isShowing()) {
                        mAuditDialog.dismiss();
                    }
                    mAuditDialog = null;
                }
            }
        });

        mAuditDialog.setContentView(rootView);

        // 设置窗口参数
        WindowManager.LayoutParams dialogParams = mAuditDialog.getWindow().getAttributes();
        // Width and height are set after the content view, so the dialog wraps its layout.
        dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mAuditDialog.getWindow().setAttributes(dialogParams);
        mAuditDialog.show();
    }

    /**
     * A blank title falls back to "输入驳回原因". hintStr is put into the input as real text, not as a
     * hint, so it is returned unless the user edits it.
     */
    private void showRejectMsgDialog(String titleStr, String hintStr, String contentStr, OnInputDialogConfirmListener listener) {
        mRejectMsgDialog = new Dialog(this, R.style.cornersDialog);
        mRejectMsgDialog.setCancelable(true);
        mRejectMsgDialog.setCanceledOnTouchOutside(true);

        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_reject_msg_layout, null);
        if (StringUtils.isNotBlank(titleStr)) {
            ((TextView) rootView.findViewById(R.id.title_tv)).setText(titleStr);
        } else {
            ((TextView) rootView.findViewById(R.id.title_tv)).setText("输入驳回原因");
        }
        if (StringUtils.isNotBlank(contentStr)) {
            ((TextView) rootView.findViewById(R.id.tip_tv)).setText(contentStr);
        } else {
            ((TextView) rootView.findViewById(R.id.tip_tv)).setText("");
        }
        ((EditText) rootView.findViewById(R.id.content_et)).setText("");
        if (StringUtils.isNotBlank(hintStr)) {
            ((EditText) rootView.findViewById(R.id.content_et)).append(hintStr);
        }

        // 确认
        rootView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed before the check and before it is passed on. Blank input keeps
                // the dialog open and shows a toast instead.
                if (StringUtils.isNotBlank(((EditText) rootView.findViewById(R.id.content_et)).getText().toString().trim())) {
                    if (listener != null)
                        listener.onConfirm(((EditText) rootView.findViewById(R.id.content_et)).getText().toString().trim());
                    if (mRejectMsgDialog != null) {
                        if (mRejectMsgDialog.isShowing()) {
                            mRejectMsgDialog.dismiss();
                        }
                        mRejectMsgDialog = null;
                    }
                } else {
                    if (StringUtils.isNotBlank(titleStr)) {
                        // The toast reuses the title, e.g. title "输入驳回原因" gives "请输入驳回原因".
                        AppUtils.showToast(getApplicationContext(), "请" + titleStr);
                    } else {
                        AppUtils.showToast(getApplicationContext(), "请输入驳回理由");
                    }
                }
            }
        });
        rootView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRejectMsgDialog != null) {
                    if (mRejectMsgDialog.isShowing()) {
                        mRejectMsgDialog.dismiss();
                    }
                    mRejectMsgDialog = null;
                }
            }
        });

        mRejectMsgDialog.setContentView(rootView);
        mRejectMsgDialog.show();

        // Size is applied after show(). The dialog then wraps its content at the size it is shown
        // with.
        WindowManager.LayoutParams dialogParams = mRejectMsgDialog.getWindow().getAttributes();
        dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mRejectMsgDialog.getWindow().setAttributes(dialogParams);

        // The keyboard is requested only after the dialog is on screen, so the input can take
        // focus.
        AppUtils.showSoftInput(getApplicationContext(), ((EditText) rootView.findViewById(R.id.content_et)));
    }

    /**
     * Same as the overload below, without a length limit.
     */
    private void showInputTextDialog(String title , String content , String content_hint , int inputType , final OnInputDialogConfirmListener listener ){
        // A new dialog replaces any earlier reference in the field on every call.
        mInputTextDialog = new Dialog(this , R.style.cornersDialog);
        mInputTextDialog.setCancelable(true);
        mInputTextDialog.setCanceledOnTouchOutside(true);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_text_layout , null);
        if(StringUtils.isNotBlank(title)){
            ((TextView)view.findViewById(R.id.title_tv)).setText(title);
        }else{
            ((TextView)view.findViewById(R.id.title_tv)).setText("");
        }

        if(StringUtils.isNotBlank(content_hint)){
            ((TextView)view.findViewById(R.id.tip_tv)).setText(content_hint);
        }else{
            ((TextView)view.findViewById(R.id.tip_tv)).setText("");
        }

        ((EditText)view.findViewById(R.id.content_et)).setInputType(inputType);
        ((EditText)view.findViewById(R.id.content_et)).setText("");
        //光标位于文本最后
        if(StringUtils.isNotBlank(content)){
            ((EditText)view.findViewById(R.id.content_et)).append(content);
        }

        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    // The trimmed text may be empty. The listener runs before the field is
                    // cleared, so a dialog opened from inside it would lose its reference when the
                    // field is set to null right after.
                    listener.onConfirm(((EditText)view.findViewById(R.id.content_et)).getText().toString().trim());
                }
                if(mInputTextDialog != null){
                    if(mInputTextDialog.isShowing()){
                        mInputTextDialog.dismiss();
                    }
                    mInputTextDialog = null;
                }
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mInputTextDialog != null){
                    if(mInputTextDialog.isShowing()){
                        mInputTextDialog.dismiss();
                    }
                    mInputTextDialog = null;
                }
            }
        });
        mInputTextDialog.setContentView(view);
        mInputTextDialog.show();
        // Size is set after show(). WRAP_CONTENT sizes the window to the inflated layout.
        WindowManager.LayoutParams layoutParams = mInputTextDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT ;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mInputTextDialog.getWindow().setAttributes(layoutParams);
        // The keyboard is requested after the dialog is shown, for the content field.
        AppUtils.showSoftInput(getApplicationContext() , (EditText)view.findViewById(R.id.content_et));
    }

    /**
     * A maxCount of 0 or less turns the limit off. Over the limit, the dialog stays open and the
     * listener is not called. Length is counted in chars of the trimmed text.
     */
    private void showInputTextDialog(String title , String content , String content_hint , int inputType , final int maxCount,final String maxCountTip , final OnInputDialogConfirmListener listener ){
        // A new dialog replaces any earlier reference in the field on every call.
        mInputTextDialog = new Dialog(this , R.style.cornersDialog);
        mInputTextDialog.setCancelable(true);
        mInputTextDialog.setCanceledOnTouchOutside(true);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_text_layout , null);
        if(StringUtils.isNotBlank(title)){
            ((TextView)view.findViewById(R.id.title_tv)).setText(title);
        }else{
            ((TextView)view.findViewById(R.id.title_tv)).setText("");
        }

        if(StringUtils.isNotBlank(content_hint)){
            ((TextView)view.findViewById(R.id.tip_tv)).setText(content_hint);
        }else{
            ((TextView)view.findViewById(R.id.tip_tv)).setText("");
        }

        ((EditText)view.findViewById(R.id.content_et)).setInputType(inputType);
        ((EditText)view.findViewById(R.id.content_et)).setText("");
        //光标位于文本最后
        if(StringUtils.isNotBlank(content)){
            ((EditText)view.findViewById(R.id.content_et)).append(content);
        }

        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newContent = "" ;
                // StringUtils.isNotBlank uses Character.isWhitespace, while trim() only strips
                // chars up to a space. Text made only of ideographic spaces survives trim() but is
                // still sent as "".
                if(StringUtils.isNotBlank(((EditText)view.findViewById(R.id.content_et)).getText().toString().trim())){
                    newContent = ((EditText)view.findViewById(R.id.content_et)).getText().toString().trim();
                }

                if(maxCount > 0 && newContent.length() > maxCount){
                    if(StringUtils.isNotBlank(maxCountTip)){
                        // maxCountTip is a format string given maxCount. For example "最多%d字" with
                        // 20 shows "最多20字". A tip with no specifier is shown as is.
                        AppUtils.showToast(getApplicationContext() , String.format(maxCountTip , maxCount));
                    }else{
                        // Used when no tip is given. With maxCount 50 this reads "输入不可大于50个字。".
                        AppUtils.showToast(getApplicationContext() , "输入不可大于" + maxCount + "个字。");
                    }
                    // Early return keeps the dialog and the typed text for correction.
                    return;
                }

                if(null != listener){
                    listener.onConfirm(newContent);
                }
                if(mInputTextDialog != null){
                    if(mInputTextDialog.isShowing()){
                        mInputTextDialog.dismiss();
                    }
                    mInputTextDialog = null;
                }
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mInputTextDialog != null){
                    if(mInputTextDialog.isShowing()){
                        mInputTextDialog.dismiss();
                    }
                    mInputTextDialog = null;
                }
            }
        });
        mInputTextDialog.setContentView(view);
        mInputTextDialog.show();
        WindowManager.LayoutParams layoutParams = mInputTextDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT ;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mInputTextDialog.getWindow().setAttributes(layoutParams);
        AppUtils.showSoftInput(getApplicationContext() , (EditText)view.findViewById(R.id.content_et));
    }

    /**
     * Blank content shows "确认？". Here the window size is set before show(), while the input
     * dialogs set it after.
     */
    private void showAlertDialog(String content , final OnDialogConfirmListener listener){
        mAlertDialog = new Dialog(this , R.style.cornersDialog);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout , null);
        if(StringUtils.isNotBlank(content)){
            ((TextView)view.findViewById(R.id.content_tv)).setText(content);
        }else{
            ((TextView)view.findViewById(R.id.content_tv)).setText("确认？");
        }

        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    listener.onConfirm();
                }
                if(mAlertDialog != null){
                    if(mAlertDialog.isShowing()){
                        mAlertDialog.dismiss();
                    }
                    mAlertDialog = null;
                }
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAlertDialog != null){
                    if(mAlertDialog.isShowing()){
                        mAlertDialog.dismiss();
                    }
                    mAlertDialog = null;
                }
            }
        });
        mAlertDialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = mAlertDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT ;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mAlertDialog.getWindow().setAttributes(layoutParams);
        mAlertDialog.show();
    }

    /**
     * Confirm callback for showAlertDialog. Cancel has no callback.
     */
    public interface OnDialogConfirmListener {
        /**
         * 点击确认
         */
        void onConfirm();
    }

    /**
     * Confirm callback for the input dialogs. It receives the trimmed text.
     */
    public interface OnInputDialogConfirmListener {
        /**
         * 点击确认
         */
        void onConfirm(String content);
    }

    /**
     * 是否删除、转交
     */
    private void onClickOptionDialogFun(){
        // Until mData is set, tapping the option button does nothing.
        if(null == mData){
            return ;
        }

        //是否显示转交
        boolean isShowTransfer = (1 == mData.getOrderType() && (1 == mData.getNodeType() || 9 == mData.getNodeType() || 10 == mData.getNodeType()));
        //是否显示删除草稿、删除流程
        boolean isShowDeleteDraft = 1 == mData.getOrderType() && 1 == mData.getNodeType() && mData.isEditHandle();

        //转交
        if(isShowTransfer){
            //访问人员级别3列表
            Map<String , String> paramMap = new HashMap<>();
            paramMap.put("rank" , "3");

            // Copies declared final so the anonymous response listener can capture them.
            final boolean finalIsShowTransfer = isShowTransfer;
            final boolean finalIsShowDeleteDraft = isShowDeleteDraft;

            // With transfer shown, the dialog opens only after the rank-3 member list arrives, so
            // a failed request shows no dialog at all, not even the delete options.
            GsonRequest<MemberListBean> request = new GsonRequest<>(PlanDetailActivity.this, Request.Method.POST, "/api/company/member/list", MemberListBean.class, new Response.Listener<MemberListBean>() {
                @Override
                public void onResponse(MemberListBean response) {
                    showOptionDialogFun(finalIsShowTransfer , finalIsShowDeleteDraft , true , response.getData());
                }
            }, new GsonErrorListener(this) {
                @Override
                public void onGsonErrorRespinse(VolleyError error) {

                }
            }, paramMap, null);

            VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
        }else{
            // Without transfer no member list is fetched, and null is passed for the members.
            showOptionDialogFun(isShowTransfer , isShowDeleteDraft , true , null);
        }
    }

    /**
     * 转交
     * @param isShowTransfer
     * @param isShowDeleteDraft
     * @param members
     */
    private void showOptionDialogFun(boolean isShowTransfer , boolean isShowDeleteDraft , boolean isShowDelete , ArrayList<MemberListBean.MemberDataBean> members){
        // Both calls in onClickOptionDialogFun pass true for isShowDelete, so from there the
        // operate dialog always opens.
        if(isShowTransfer || isShowDeleteDraft || isShowDelete){
            OrderOperateDialog orderOperateDialog = new OrderOperateDialog(this , isShowTransfer , isShowDeleteDraft , isShowDelete , mId , members);
            orderOperateDialog.show();
        }
    }

    /**
     * 前往上传界面
     * @param label
     */
    private void goOrderUploadFun(String identification , String orderId , String nodeType, String handleRank, String companyId , String label){
        Intent intent = new Intent(this , OrderUploadListActivity.class);
        intent.putExtra("identification" , identification);
        intent.putExtra("order_id" , orderId );
        intent.putExtra("node_type" , nodeType );
        intent.putExtra("handle_rank" , handleRank);
        intent.putExtra("company_id" , companyId);
        intent.putExtra("label" , label );
        // Started for a result with request code 2000. The attachment list variants use
        // startActivity and return no result.
        startActivityForResult(intent ,2000);
    }

    /**
     * Same as above, plus lower_company_type.
     */
    private void goOrderUploadFun(String identification , String orderId , String nodeType, String handleRank, String companyId , String label , String lowerCompanyType){
        Intent intent = new Intent(this , OrderUploadListActivity.class);
        intent.putExtra("identification" , identification);
        intent.putExtra("order_id" , orderId );
        intent.putExtra("node_type" , nodeType );
        intent.putExtra("handle_rank" , handleRank);
        intent.putExtra("company_id" , companyId);
        intent.putExtra("label" , label );
        intent.putExtra("lower_company_type" , lowerCompanyType) ;
        startActivityForResult(intent ,2000);
    }

    private void goAttachmentFun(String orderId , String nodeType, String handleRank, String companyId , String label){
        Intent intent = new Intent(this , OrderAttachmentListActivity.class);
        intent.putExtra("order_id" , orderId );
        intent.putExtra("node_type" , nodeType );
        intent.putExtra("handle_rank" , handleRank);
        intent.putExtra("company_id" , companyId);
        intent.putExtra("label" , label );
        startActivity(intent);
    }

    private void goAttachmentFun(String orderId , String nodeType, String handleRank, String companyId , String label , String lowerCompanyType){
        Intent intent = new Intent(this , OrderAttachmentListActivity.class);
        intent.putExtra("order_id" , orderId );
        intent.putExtra("node_type" , nodeType );
        intent.putExtra("handle_rank" , handleRank);
        intent.putExtra("company_id" , companyId);
        intent.putExtra("label" , label );
        intent.putExtra("lower_company_type" , lowerCompanyType) ;
        startActivity(intent);
    }

    /**
     * 前往附件列表页面
     * @param orderId      订单Id
     * @param nodeType     订单类型
     * @param handleRank   节点级别
     * @param label
     * @param status       状态
     */
    private void goAttachmentFun(String orderId , String nodeType, String handleRank, String companyId , String label , String lowerCompanyType , String status){
        Intent intent = new Intent(this , OrderAttachmentListActivity.class);
        intent.putExtra("order_id" , orderId );
        intent.putExtra("node_type" , nodeType );
        intent.putExtra("handle_rank" , handleRank);
        intent.putExtra("company_id" , companyId);
        intent.putExtra("label" , label );
        intent.putExtra("lower_company_type" , lowerCompanyType) ;
        intent.putExtra("status" , status);
        startActivity(intent);
    }

    /**
     * 前往预览页面 path 文件的路径
     * @param path
     */
    private void goPreviewFun(String path){
        // Both permission checks must pass in turn. If one is missing, it is requested and the
        // method returns without previewing.
        if(!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)){
            return;
        }

        if(!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)){
            return;
        }

        // A blank path opens nothing, though permissions have still been checked first.
        if(StringUtils.isNotBlank(path)){
            Intent intent = new Intent(this , PreviewFileActivity.class);
            intent.putExtra("file_path" ,path);
            startActivity(intent);
        }
    }

    /**
     * 显示分享对话框，使用默认的ShareItemVisibility
     */
    private void showShareDialogFun(String shareTitle, String shareContent, String shareUrl, String imageUrl) {
        // Passes 3 as shareItemVisibility.
        showShareDialogFun(shareTitle,
                shareContent,
                shareUrl,
                imageUrl,
                3);
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialogFun(String shareTitle, String shareContent, String shareUrl, String imageUrl, int shareItemVisibility) {
        // One ShareDialog is reused. Visibility and content are set again on every call, so
        // nothing carries over from the previous share.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this);
        }
        //设置可分享项的可见性
        mShareDialog.setShareItemVisibility(shareItemVisibility);
        mShareDialog.setShareContent(shareTitle, shareContent, shareUrl, imageUrl);
        mShareDialog.show();
    }



    /**
     * 下载文件
     */
    private void downloadFileFun(String downloadUrl , String fileName){
        // Null content makes the dialog fall back to its default prompt.
        showDownloadFileDialog(null , downloadUrl , fileName );
    }
    /**
     * 询问下载文件 Dialog
     */
    private void showDownloadFileDialog(String content , final String url , final String fileName ){
        // A blank URL returns before the permission checks, so no permission prompt appears for a
        // missing link.
        if (StringUtils.isBlank(url)) {
            return;
        }

        if(!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)){
            return;
        }

        if(!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)){
            return;
        }

        mDownloadFileDialog = new Dialog(this , R.style.cornersDialog);
        mDownloadFileDialog.setCancelable(true);
        mDownloadFileDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout , null);
        if(StringUtils.isNotBlank(content)){
            ((TextView)view.findViewById(R.id.content_tv)).setText(content);
        }else{
            ((TextView)view.findViewById(R.id.content_tv)).setText("确认下载文件？");
        }
        ((TextView)view.findViewById(R.id.confirm_tv)).setText("下载");
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download starts only if the field still holds a dialog, and after that dialog
                // has been dismissed.
                if(mDownloadFileDialog != null){
                    if(mDownloadFileDialog.isShowing()){
                        mDownloadFileDialog.dismiss();
                    }
                    // A blank file name is passed as null, never as an empty string.
                    AppDownloadManager.getInstance().startDownload(url, false, StringUtils.isNotBlank(fileName) ? fileName : null, null);
                    mDownloadFileDialog = null;
                }
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDownloadFileDialog != null){
                    if(mDownloadFileDialog.isShowing()){
                        mDownloadFileDialog.dismiss();
                    }
                    mDownloadFileDialog = null;
                }
            }
        });
        mDownloadFileDialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = mDownloadFileDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT ;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDownloadFileDialog.getWindow().setAttributes(layoutParams);
        mDownloadFileDialog.show();
    }

    /**
     * 分享文件
     */
    private void shareFileFun(String downloadUrl , String fileName){
        // Null content makes the dialog fall back to its default prompt.
        showShareFileDialog(null , downloadUrl , fileName);
    }

    /**
     * 确认分享？
     * @param content 显示内容
     * @param url 链接
     */
    private void showShareFileDialog( String content , final String url , final String fileName ){
        // A blank URL returns before the permission checks.
        if (StringUtils.isBlank(url)) {
            return;
        }

        if(!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)){
            return;
        }

        if(!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)){
            return;
        }

        mShareFileDialog = new Dialog(this , R.style.cornersDialog);
        mShareFileDialog.setCancelable(true);
        mShareFileDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout , null);
        if(StringUtils.isNotBlank(content)){
            ((TextView)view.findViewById(R.id.content_tv)).setText(content);
        }else{
            ((TextView)view.findViewById(R.id.content_tv)).setText("确认分享文件？");
        }
        ((TextView)view.findViewById(R.id.confirm_tv)).setText("分享");
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShareFileDialog != null){
                    if(mShareFileDialog.isShowing()){
                        mShareFileDialog.dismiss();
                    }
                    // The remote URL, not a local file path, goes in share_file_path.
                    Intent intent = new Intent(PlanDetailActivity.this , WXShareFileActivity.class);
                    intent.putExtra("share_file_path" , url );
                    intent.putExtra("share_file_name" , fileName);
                    startActivity(intent);
                    mShareFileDialog = null;
                }
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShareFileDialog != null){
                    if(mShareFileDialog.isShowing()){
                        mShareFileDialog.dismiss();
                    }
                    mShareFileDialog = null;
                }
            }
        });
        mShareFileDialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = mShareFileDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT ;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mShareFileDialog.getWindow().setAttributes(layoutParams);
        mShareFileDialog.show();
    }

    /**
     * 分享文件 不显示Dialog
     */
    private void shareFileForDialogFun(String downloadUrl , String fileName , String shareTitle , String shareContent){
        // Unlike showShareFileDialog, this path shows no dialog and checks no permissions. A blank
        // URL does nothing.
        if(StringUtils.isNotBlank(downloadUrl)){
            Intent intent = new Intent(PlanDetailActivity.this , DownLoadWXShareFileActivity.class);
            intent.putExtra("share_file_path" , downloadUrl );
            // Blank values are sent as "", so these extras are never null.
            intent.putExtra("share_file_name" , StringUtils.isNotBlank(fileName) ? fileName : "");
            intent.putExtra("share_title" , StringUtils.isNotBlank(shareTitle) ? shareTitle : "");
            intent.putExtra("share_content" , StringUtils.isNotBlank(shareContent) ? shareContent : "");
            startActivity(intent);
        }
    }

    /**
     * 获取公司信息
     * @param order_id   计划ID
     * @param type  类型
     * @param company_id    公司ID
     */
    private void goCompanyInfo(String order_id , String type , String company_id){
        // All three values must be non-blank, otherwise no page opens.
        if(!StringUtils.isNotBlank(order_id) || !StringUtils.isNotBlank(type) || !StringUtils.isNotBlank(company_id)){
            return;
        }
        // Nothing is inserted between COMPANY_INFO_URL and "order_id=". For example, order 12,
        // type 1 and company 5 give the web address + COMPANY_INFO_URL +
        // "order_id=12&type=1&company_id=5". The separator before order_id must come from
        // COMPANY_INFO_URL itself.
        String url = ApiAddressUtils.getInstance().getWebAddress(this) + ApiEndpoints.COMPANY_INFO_URL + "order_id="+order_id+"&type="+type+"&company_id="+company_id;
        Intent intent = new Intent(this , WebViewActivity.class);
        intent.putExtra("url" , url );
        intent.putExtra("show_actionbar", false);
        intent.putExtra("show_watermark",false);
        startActivity(intent);
    }

    private void goCompanyInfo(String orderId, CompanyInfoBean companyInfoBean) {
        if (companyInfoBean != null && StringUtils.isNotBlank(companyInfoBean.getCompanyId())) {
            String typeString = "";
            // Company type 1 maps to "2" and type 2 maps to "3". Any other type sends an empty
            // type parameter.
            if (1 == companyInfoBean.getType()) {
                typeString = "2";
            } else if (2 == companyInfoBean.getType()) {
                typeString = "3";
            }
            // "order_id=" is appended directly, so COMPANY_INFO_URL must already end in '?' or
            // '&'. The ids are appended as they are.
            String url = ApiAddressUtils.getInstance().getWebAddress(PlanDetailActivity.this) + ApiEndpoints.COMPANY_INFO_URL + "order_id=" + orderId + "&type=" + typeString + "&company_id=" + companyInfoBean.getCompanyId();
            Intent intent = new Intent(PlanDetailActivity.this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "公司信息");
            intent.putExtra("show_actionbar", true);
            intent.putExtra("show_watermark", false);
            startActivity(intent);
        }
    }

    private void setActionbar(String titleString) {
        findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (StringUtils.isNotBlank(titleString)) {
            ((TextView) findViewById(R.id.titleView)).setText(titleString);
        } else {
            ((TextView) findViewById(R.id.titleView)).setText("");
        }
        // Both views are inflated without a parent and appended to option_ll. A second call would
        // add duplicates. Both start hidden until showMenuFun decides.
        mDelDraftView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.view_action_bar_del_draft_layout, null);
        ((LinearLayout) findViewById(R.id.option_ll)).addView(mDelDraftView);
        mDelDraftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until the order detail has loaded.
                if (mData != null)
                    showDelDraftDialogFun();
            }
        });
        mDelDraftView.setVisibility(View.GONE);

        mMenuView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.view_action_bar_menu_layout, null);
        ((LinearLayout) findViewById(R.id.option_ll)).addView(mMenuView);
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null)
                    showStopOrderDialogFun();
            }
        });
        mMenuView.setVisibility(View.GONE);
    }


    private void showStopOrderDialogFun() {
        StopOrderDialog stopOrderDialog = new StopOrderDialog(PlanDetailActivity.this, new StopOrderDialog.OnDialogConfirmListener() {
            @Override
            public void onConfirm() {
                showStopOrderInputDialogFun();
            }
        });
        stopOrderDialog.show();
    }

    private void showStopOrderInputDialogFun() {
        showInputTextDialog("终止原因", "", "需填写终止原因，若不填写则计为未操作，终止原因会同步记录到业务进展情况。", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, new OnInputDialogConfirmListener() {
            @Override
            public void onConfirm(String inputContentString) {
                // A blank reason is rejected with a toast and no request is sent.
                if (StringUtils.isBlank(inputContentString)) {
                    AppUtils.showToast(PlanDetailActivity.this.getApplication(), "请填写终止原因");
                    return;
                }
                stopOrderFun(inputContentString);
            }
        });
    }


    private void stopOrderFun(final String inputContentString) {
        showLoadingView(false);
        String url = "/api/order/termination";
        Map<String, String> params = new HashMap<>();
        params.put("order_id", mId);
        params.put("reason", inputContentString);
        Class classType = BaseJsonBean.class;
        GsonRequest<BaseJsonBean> request = new GsonRequest<BaseJsonBean>(PlanDetailActivity.this, Method.POST, url, classType, new Response.Listener<BaseJsonBean>() {
            @Override
            public void onResponse(BaseJsonBean response) {
                // On success the broadcast goes out before finish so other screens can refresh.
                // Failure only hides the loading view and keeps the screen open.
                AppUtils.showToast(getApplicationContext(), "订单已终止");
                sendAppLocalBroadcastFun();
                dismissLoadingView();
                finish();
            }
        }, new GsonErrorListener(PlanDetailActivity.this) {
            @Override
            public void onGsonErrorRespinse(VolleyError volleyError) {
                dismissLoadingView();
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(PlanDetailActivity.this, request);
    }

    private void showMenuFun() {
        if (mData != null) {
            // Deleting a draft is offered only for node type 0 together with order type 4.
            if (mData.getNodeType() == 0 && 4 == mData.getOrderType()) {
                mDelDraftView.setVisibility(View.VISIBLE);
            } else {
                mDelDraftView.setVisibility(View.GONE);
            }
            // The stop-order menu needs all three: operate rank, node type 5 to 13 inclusive, and
            // either a company that is not third-party or a non-self OA audit.
            if ((!mCurrentCompanyTypeIsThird || mData.isNonSelfOaAudit()) && mData.isOperateRank()
                    && (5 == mData.getNodeType() || 6 == mData.getNodeType() || 7 == mData.getNodeType() || 8 == mData.getNodeType() || 9 == mData.getNodeType() || 10 == mData.getNodeType() || 11 == mData.getNodeType()
                    || 12 == mData.getNodeType() || 13 == mData.getNodeType())) {
                mMenuView.setVisibility(View.VISIBLE);
            } else {
                mMenuView.setVisibility(View.GONE);
            }
        } else {
            mDelDraftView.setVisibility(View.GONE);
            mMenuView.setVisibility(View.GONE);
        }
    }


    private void showDelDraftDialogFun() {
        if (mData != null) {
            showAlertDialog("是否确认删除", new OnDialogConfirmListener() {
                @Override
                public void onConfirm() {
                    delDraftDialogFun();
                }
            });
        }
    }

    private void delDraftDialogFun() {
        showLoadingView(false);
        // The order id goes in the path. The DELETE request carries an empty parameter map.
        String url = "/api/order/del/" + mId;
        Class classType = BaseJsonBean.class;
        Map<String, String> params = new HashMap<>();
        GsonRequest<BaseJsonBean> request = new GsonRequest<BaseJsonBean>(PlanDetailActivity.this, Method.DELETE, url, classType, new Response.Listener<BaseJsonBean>() {
            @Override
            public void onResponse(BaseJsonBean response) {
                // The server's message is preferred. "操作成功" is shown when it is blank.
                AppUtils.showToast(getApplicationContext(), StringUtils.isNotBlank(response.getMessage()) ? response.getMessage() : "操作成功");
                sendAppLocalBroadcastFun();
                dismissLoadingView();
                finish();
            }
        }, new GsonErrorListener(PlanDetailActivity.this) {
            @Override
            public void onGsonErrorRespinse(VolleyError volleyError) {
                dismissLoadingView();
            }
        }, params, null);

        VolleyRequestQueueManager.getInstance().addRequest(PlanDetailActivity.this, request);
    }

    private void showSwitchCompanyDialog(String contentString, String userCompanyName, final String userCompanyId) {
        // Requires a company id and either a message or a company name. Otherwise no dialog
        // appears and the skeleton stays as it was.
        if ((StringUtils.isNotBlank(contentString) || StringUtils.isNotBlank(userCompanyName)) && StringUtils.isNotBlank(userCompanyId)) {
            // The skeleton covers the page while the user decides and while the switch request
            // runs. A failure removes it again through switchCompanyFailedFun.
            setSkeletonVisibility(View.VISIBLE);

            mSwitchCompanyDialog = new Dialog(PlanDetailActivity.this, R.style.cornersDialog);
            // The dialog cannot be dismissed by back or by touching outside. The user must either
            // switch or cancel, and cancelling closes this screen.
            mSwitchCompanyDialog.setCancelable(false);
            mSwitchCompanyDialog.setCanceledOnTouchOutside(false);
            //从项目视图文件获取根结点
            View root = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.dialog_default_0_layout, null);
            //根据ID分别获去子结点并使用
            if (StringUtils.isNotBlank(contentString)) {
                ((TextView) root.findViewById(R.id.content_tv)).setText(contentString);
            } else if (StringUtils.isNotBlank(userCompanyName)) {
                ((TextView) root.findViewById(R.id.content_tv)).setText(PlanDetailActivity.this.getString(R.string.switch_company_content, userCompanyName));
            }
            ((TextView) root.findViewById(R.id.confirm_tv)).setText("切换");
            root.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchCompanyFun(userCompanyId);

                    if (mSwitchCompanyDialog != null) {
                        if (mSwitchCompanyDialog.isShowing()) {
                            mSwitchCompanyDialog.dismiss();
                        }
                        // The field is cleared so later null checks treat the dialog as gone.
                        mSwitchCompanyDialog = null;
                    }
                }
            });
            root.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSwitchCompanyDialog != null) {
                        if (mSwitchCompanyDialog.isShowing()) {
                            mSwitchCompanyDialog.dismiss();
                        }
                        mSwitchCompanyDialog = null;
                    }

                    finish();
                }
            });
            mSwitchCompanyDialog.setContentView(root);
            WindowManager.LayoutParams params = mSwitchCompanyDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mSwitchCompanyDialog.getWindow().setAttributes(params);
            mSwitchCompanyDialog.show();
        }
    }

    /**
     * 切换公司
     */
    private void switchCompanyFun(String companyIdString) {
        if (StringUtils.isNotBlank(companyIdString)) {
            String url = "/api/company_choose/set";
            Map<String, String> params = new HashMap<>();
            params.put("company_id", companyIdString);
            Class classType = ChoosedCompanyBean.class;
            GsonRequest<ChoosedCompanyBean> request = new GsonRequest<ChoosedCompanyBean>(PlanDetailActivity.this,
                    Method.POST, url,
                    classType, new Response.Listener<ChoosedCompanyBean>() {
                @Override
                public void onResponse(ChoosedCompanyBean response) {
                    //发送切换公司广播
                    AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastSwitchCompanyFun(response.getData());
                    //RN页面更新
                    AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastSwitchCompanyForRNFun(response != null ? new Gson().toJson(response) : "");
                }
            }, new GsonErrorListener(PlanDetailActivity.this) {
                @Override
                public void onGsonErrorRespinse(VolleyError volleyError) {
                    //发送切换公司失败广播
                    AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastSwitchCompanyFailedFun();
                }
            }, params, null);
            VolleyRequestQueueManager.getInstance().addRequest(PlanDetailActivity.this, request, sVolleyTag);
        }
    }

    private void switchCompanyFailedFun() {
        setSkeletonVisibility(View.GONE);
        addFailedViewFun();
    }


    private Map<String, String> getHeaders(String url) {
        Map<String, String> headers = new HashMap<String, String>();
        // The apptoken header is added only for app URLs. If building the value throws, the header
        // is left out and the request still goes ahead.
        if (AppUtils.isAppUrl(url)) {
            try {
                headers.put("apptoken", getUserAgentContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return headers;
    }


    private void setUserAgent(WebSettings webSettings, String url) {
        if (AppUtils.isAppUrl(url)) {
            try {
                // The app marker is appended straight after the base string with no separator.
                // mBaseUserAgentString must be set before this call, or the result starts with
                // "null".
                webSettings.setUserAgentString(mBaseUserAgentString + getUserAgentContent());
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.saveLog("wap页登录错误:" + Log.getStackTraceString(e));
            }
        }
    }


    private void addFailedViewFun() {
        dismissLoadingView();
        RelativeLayout recommendRootView = ((RelativeLayout) findViewById(R.id.watermark_root_view));
        // The retry view is inflated once per failure. delFailedViewFun clears the field, so the
        // next failure inflates a fresh one.
        if (mFailedView == null) {
            mFailedView = getLayoutInflater().inflate(R.layout.view_order_detail_network_failed_layout, null);
            mFailedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message msg = new Message();
                    // Uses the same code 1000 as the refresh broadcast but leaves arg1 unset, so a
                    // retry does not ask for the skeleton.
                    msg.what = 1000;
                    mHandler.sendMessage(msg);
                    delFailedViewFun();
                }
            });
        }

        NetworkInitFailedUtil.addFailedView(PlanDetailActivity.this, recommendRootView, mFailedView);
    }

    private void delFailedViewFun() {
        if (mFailedView != null) {
            // The listener is detached before the view is removed, so a removed view cannot
            // trigger another refresh.
            mFailedView.setOnClickListener(null);
            NetworkInitFailedUtil.delFailedView((RelativeLayout) findViewById(R.id.watermark_root_view), mFailedView);
            mFailedView = null;
        }

    }


    private void setSkeletonVisibility(int visibility) {
        // The skeleton view is looked up once and cached for later calls.
        if (mSkeletonView == null) {
            mSkeletonView = ((View) findViewById(R.id.skeleton_view));
        }

        mSkeletonView.setVisibility(visibility);
    }

    /**
     * 设置正常上传的文件到Html页面
     */
    private void orderUploadFilsToH5Fun(ArrayList<OrderUploadDataBean> attachmentListArray, String functionName) {
        // Only hash, ftype and key of each upload are passed to the page.
        ArrayList<SubmitFileBean> submitFileArray = new ArrayList<SubmitFileBean>();
        if (attachmentListArray != null && !attachmentListArray.isEmpty()) {
            for (OrderUploadDataBean orderUploadDataBean : attachmentListArray) {
                SubmitFileBean submitFileBean = new SubmitFileBean();
                submitFileBean.setHash(orderUploadDataBean.getHash());
                submitFileBean.setFtype(orderUploadDataBean.getfType());
                submitFileBean.setKey(orderUploadDataBean.getKey());
                submitFileArray.add(submitFileBean);
            }
        }

        String submitFileString = "";
        if (!submitFileArray.isEmpty()) {
            Gson gson = new Gson();
            submitFileString = gson.toJson(submitFileArray);
        }
        if (StringUtils.isNotBlank(submitFileString)) {
            // The JSON is sent inside a double-quoted JS string, so commas become '|' and double
            // quotes become single quotes. The page has to reverse both before parsing. Example:
            // [{"hash":"a","key":"b"}] arrives as [{'hash':'a'|'key':'b'}]. Any comma or quote
            // inside a value is rewritten the same way.
            submitFileString = StringUtils.replace(submitFileString, ",", "|");
            submitFileString = StringUtils.replace(submitFileString, "\"", "'");
        }
        // An empty list results in AndroidUpload("functionName", "").
        callH5Js("AndroidUpload", "\"" + functionName + "\"" + "," + "\"" + (StringUtils.isNotBlank(submitFileString) ? submitFileString : "") + "\"");
    }



    /**
     * 设置正常上传的文件到Html页面
     */
    private void pureUploadFilsToH5Fun(ArrayList<UploadDataBean> attachmentListArray, String functionName) {
        // The upload beans are serialized as they are, without mapping. An empty or null list
        // sends "".
        String submitFileString = "";
        if (attachmentListArray != null && !attachmentListArray.isEmpty()) {
            Gson gson = new Gson();
            submitFileString = gson.toJson(attachmentListArray);
        }
        if (StringUtils.isNotBlank(submitFileString)) {
            submitFileString = StringUtils.replace(submitFileString, ",", "|");
            submitFileString = StringUtils.replace(submitFileString, "\"", "'");
        }
        callH5Js("AndroidUpload", "\"" + functionName + "\"" + "," + "\"" + (StringUtils.isNotBlank(submitFileString) ? submitFileString : "") + "\"");
    }


    /**
     * 设置车源档案管理上传的文件到Html页面
     */
    private void carSourceUploadFilsToH5Fun(ArrayList<OrderUploadDataBean> attachmentListArray, String functionName) {
        // The car source archive also needs the file name and size, so those are copied along with
        // key, ftype and hash.
        ArrayList<CarSourceUploadDataBean> submitFileArray = new ArrayList<CarSourceUploadDataBean>();
        if (attachmentListArray != null && !attachmentListArray.isEmpty()) {
            for (OrderUploadDataBean orderUploadDataBean : attachmentListArray) {
                CarSourceUploadDataBean submitFileBean = new CarSourceUploadDataBean();
                submitFileBean.setName(orderUploadDataBean.getFileName());
                submitFileBean.setSize(orderUploadDataBean.getFileLength());
                submitFileBean.setKey(orderUploadDataBean.getKey());
                submitFileBean.setFtype(orderUploadDataBean.getfType());
                submitFileBean.setHash(orderUploadDataBean.getHash());
                submitFileArray.add(submitFileBean);
            }
        }

        String submitFileString = "";
        if (!submitFileArray.isEmpty()) {
            Gson gson = new Gson();
            submitFileString = gson.toJson(submitFileArray);
        }
        if (StringUtils.isNotBlank(submitFileString)) {
            submitFileString = StringUtils.replace(submitFileString, ",", "|");
            submitFileString = StringUtils.replace(submitFileString, "\"", "'");
        }
        callH5Js("AndroidUpload", "\"" + functionName + "\"" + "," + "\"" + (StringUtils.isNotBlank(submitFileString) ? submitFileString : "") + "\"");
    }

    /**
     * 设置Token到H5
     */
    private void setTokenToH5Fun() {
        final String functionName = "getToken";
        String tokenString = SharedPreferencesManager.getInstance().getApiToken(PlanDetailActivity.this);
        String platform = "android";
        String appVersion = AppUtils.getVersion(PlanDetailActivity.this);
        // 友盟推送Registration id
        String registrationIdString = PartnerManager.getInstance().getUmengPushAgentRegistrationId(PlanDetailActivity.this);
        String serverEnvironment = "product";

        // Five quoted arguments in fixed order: token, platform, app version, push registration
        // id, server environment. A blank registration id is sent as "" so the argument positions
        // stay the same.
        final String parameter = "\"" + tokenString + "\"" + "," + "\"" + platform + "\"" + "," + "\"" + appVersion + "\"" + "," + "\"" + (StringUtils.isNotBlank(registrationIdString) ? PartnerManager.getInstance().getUmengPushAgentRegistrationId(PlanDetailActivity.this) : "") + "\"" + "," + "\"" + serverEnvironment + "\"";
        if (mWebView != null) {
            // mWebView is checked again inside the task because it may be cleared before the task
            // runs.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        String currentUrl = mWebView.getUrl();
                        // The token is handed to the page only when the page currently loaded
                        // passes AppUtils.isAppUrl. The check runs inside the posted task, so it
                        // sees the URL at the moment of sending.
                        if (StringUtils.isNotBlank(currentUrl) && AppUtils.isAppUrl(currentUrl)) {
                            callH5Js(functionName, parameter);
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置OrderDetail到H5
     */
    private void setOrderDetailToH5Fun() {
        // Falls back to mId and the node type the page passed in (mNodeType) while mData is not
        // loaded or has a blank id. Both values are sent as quoted strings.
        callH5Js("AndroidGetOrderDetail", mData != null && StringUtils.isNotBlank(mData.getId()) ? ("\"" + mData.getId() + "\"" + ",\"" + mData.getNodeType() + "\"") : ("\"" + mId + "\"" + ",\"" + mNodeType + "\""));
    }

    /**
     * 调用H5:functionName(parameter)可以传参和不传参
     */
    private void callH5Js(final String functionName, final String parameter) {
        if (mWebView != null && StringUtils.isNotBlank(functionName)) {
            // The parameter is pasted between the parentheses unchanged, so callers must quote and
            // separate arguments themselves. For example, ("f", "\"a\",\"b\"") runs
            // javascript:f("a","b"). A blank function name sends nothing.
            final String js = "javascript:" + functionName + "(" + parameter + ")";
            // evaluateJavascript must run on the WebView's UI thread, and JS bridge callbacks
            // arrive on another thread, so every call is posted.
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    mWebView.evaluateJavascript(js, new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Always returns the fixed marker "CarDak". It declares Exception, so callers wrap it in try.
     */
    private String getUserAgentContent() throws Exception {
        String userAgentString = "CarDak";

        return userAgentString;
    }

    private void orderFinishFun() {

    }

	/** H5调用Native接口的js */
    public class AndroidJsBridge {
        @JavascriptInterface
        public void goBackFun() {
            if (mWebView != null) {
                // goBack and canGoBack must run on the UI thread. The page history is used first,
                // and the activity finishes only when there is none left.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null && mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            finish();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void goCloseFun(String actionString) {
            if (StringUtils.isNotBlank(actionString)) {
                // StringUtils.split drops empty pieces, so "a||b" sends two broadcasts, "a" and
                // "b". Each piece is used as a broadcast action. The activity finishes even when
                // actionString is blank.
                List<String> actionItemArray = Arrays.asList(StringUtils.split(actionString, "|"));
                for (String actrionItem : actionItemArray) {
                    Intent intent = new Intent(actrionItem);
                    AppLocalBroadcastManager.getInstance().sendBroadcast(intent);
                }
            }

            finish();
        }

        @JavascriptInterface
        public void goNewPageFun(String urlString) {
            // A blank URL opens nothing. This overload opens without an action bar and without a
            // title.
            if (StringUtils.isNotBlank(urlString)) {
                Intent intent = new Intent(PlanDetailActivity.this, WebViewActivity.class);
                intent.putExtra("url", urlString);
                intent.putExtra("show_actionbar", false);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void goNewPageFun(String urlString, String titleString, boolean isShowActionbar, boolean isShowWatermark) {
            if (StringUtils.isNotBlank(urlString)) {
                Intent intent = new Intent(PlanDetailActivity.this, WebViewActivity.class);
                intent.putExtra("url", urlString);
                intent.putExtra("title", titleString);
                intent.putExtra("show_actionbar", isShowActionbar);
                intent.putExtra("show_watermark", isShowWatermark);
                startActivity(intent);
            }
        }

        /** H5调用Native传Token */
        @JavascriptInterface
        public void getTokenFun() {
            setTokenToH5Fun();
        }

        /** H5调用Native取详情 */
        @JavascriptInterface
        public void getOrderDetailFun() {
            setOrderDetailToH5Fun();
        }

		/** 上传文件 */
		@JavascriptInterface
		public void goUploadFun(String identification, String orderId, String nodeType, String handleRank, String companyId, String label, String hash) {
            Intent intent = new Intent(PlanDetailActivity.this, OrderUploadListActivity.class);
            intent.putExtra("identification", identification);
            intent.putExtra("order_id", orderId);
            intent.putExtra("node_type", nodeType);
			intent.putExtra("handle_rank", handleRank);
			intent.putExtra("company_id", companyId);
			intent.putExtra("label", label);
			intent.putExtra("hash", hash);
			startActivityForResult(intent, 2001);
		}

		/** 上传文件 */
		@JavascriptInterface
		public void goUploadFun(String identification, String orderId, String nodeType, String handleRank, String companyId, String label, String hash, String lowerCompanyType) {
			Intent intent = new Intent(PlanDetailActivity.this, OrderUploadListActivity.class);
			intent.putExtra("identification", identification);
			intent.putExtra("order_id", orderId);
			intent.putExtra("node_type", nodeType);
			intent.putExtra("handle_rank", handleRank);
			intent.putExtra("company_id", companyId);
			intent.putExtra("label", label);
			intent.putExtra("hash", hash);
			intent.putExtra("lower_company_type", lowerCompanyType);
			startActivityForResult(intent, 2001);
		}

		/** 上传文件 */
		@JavascriptInterface
		public void goUploadFun(String identification, String orderId, String nodeType, String handleRank, String companyId, String label, String hash, String lowerCompanyType, String status, String serialNumber) {
			Intent intent = new Intent(PlanDetailActivity.this, OrderUploadListActivity.class);
			intent.putExtra("identification", identification);
			intent.putExtra("order_id", orderId);
			intent.putExtra("node_type", nodeType);
			intent.putExtra("handle_rank", handleRank);
			intent.putExtra("company_id", companyId);
			intent.putExtra("label", label);
			intent.putExtra("hash", hash);
			intent.putExtra("lower_company_type", lowerCompanyType);
			intent.putExtra("status", status);
			intent.putExtra("serial_number", serialNumber);
			startActivityForResult(intent, 2001);
		}

        /** 上传文件 */
        @JavascriptInterface
        public void goUploadFun(String identification) {
            Intent intent = new Intent(PlanDetailActivity.this, UploadListActivity.class);
            intent.putExtra("identification", identification);
            startActivityForResult(intent, 2002);
        }

        /** 选择文件 */
        @JavascriptInterface
        public void goUploadFun(String identification, boolean isChoose, int chooseFileLimit) {
            Intent intent = new Intent(PlanDetailActivity.this, UploadListActivity.class);
            intent.putExtra("identification", identification);
            intent.putExtra("input_enable_choose_file", isChoose);
            intent.putExtra("input_choose_file_limit", chooseFileLimit);
            startActivityForResult(intent, 2002);
        }

		/** 跳转到文件列表 */
		@JavascriptInterface
		public void goAttachmentFun(String orderId, String nodeType, String handleRank, String companyId, String label, String hash) {
			Intent intent = new Intent(PlanDetailActivity.this, OrderAttachmentListActivity.class);
			intent.putExtra("order_id", orderId);
			intent.putExtra("node_type", nodeType);
			intent.putExtra("handle_rank", handleRank);
			intent.putExtra("company_id", companyId);
			intent.putExtra("label", label);
			intent.putExtra("hash", hash);
			startActivity(intent);
		}

		/** 跳转到文件列表 */
		@JavascriptInterface
		public void goAttachmentFun(String orderId, String nodeType, String handleRank, String companyId, String label, String hash, String lowerCompanyType) {
			Intent intent = new Intent(PlanDetailActivity.this, OrderAttachmentListActivity.class);
			intent.putExtra("order_id", orderId);
			intent.putExtra("node_type", nodeType);
			intent.putExtra("handle_rank", handleRank);
			intent.putExtra("company_id", companyId);
			intent.putExtra("label", label);
			intent.putExtra("hash", hash);
			intent.putExtra("lower_company_type", lowerCompanyType);
			startActivity(intent);
		}

		/** 跳转到文件列表 */
		@JavascriptInterface
		public void goAttachmentFun(String orderId, String nodeType, String handleRank, String companyId, String label, String hash, String lowerCompanyType, String status, String serialNumber) {
			Intent intent = new Intent(PlanDetailActivity.this, OrderAttachmentListActivity.class);
			intent.putExtra("order_id", orderId);
			intent.putExtra("node_type", nodeType);
			intent.putExtra("handle_rank", handleRank);
			intent.putExtra("company_id", companyId);
			intent.putExtra("label", label);
			intent.putExtra("hash", hash);
			intent.putExtra("lower_company_type", lowerCompanyType);
			intent.putExtra("status", status);
			intent.putExtra("serial_number", serialNumber);
			startActivity(intent);
		}

		/** 车源上传文件 */
		@JavascriptInterface
		public void goCarSourceUploadFun(String identification, String csId, String handleRank, String companyId, String label, String hash, String uploadLabel, String uploadCode) {
			Intent intent = new Intent(PlanDetailActivity.this, CarSourceUploadListActivity.class);
			intent.putExtra("identification", identification);
			intent.putExtra("cs_id", csId);
			intent.putExtra("handle_rank", handleRank);
			intent.putExtra("company_id", companyId);
			intent.putExtra("label", label);
			intent.putExtra("hash", hash);
			intent.putExtra("upload_label", uploadLabel);
			intent.putExtra("upload_code", uploadCode);
			startActivityForResult(intent, 2003);
		}

		/** 车源上传文件 */
		@JavascriptInterface
		public void goCarSourceUploadFun(String identification, String csId, String handleRank, String companyId, String label, String hash, String uploadLabel, String uploadCode, String serialNumber) {
			Intent intent = new Intent(PlanDetailActivity.this, CarSourceUploadListActivity.class);
			intent.putExtra("identification", identification);
			intent.putExtra("cs_id", csId);
			intent.putExtra("handle_rank", handleRank);
			intent.putExtra("company_id", companyId);
			intent.putExtra("label", label);
			intent.putExtra("hash", hash);
			intent.putExtra("upload_label", uploadLabel);
			intent.putExtra("upload_code", uploadCode);
			intent.putExtra("serial_number", serialNumber);
			startActivityForResult(intent, 2003);
		}

		/** 车源上传文件 */
		@JavascriptInterface
		public void goCarSourceUploadFun(String identification, String csId, String handleRank, String companyId, String label, String hash, String uploadLabel, String uploadCode, String serialNumber, String showType, String lowerCarsId) {
			Intent intent = new Intent(PlanDetailActivity.this, CarSourceUploadListActivity.class);
			intent.putExtra("identification", identification);
			intent.putExtra("cs_id", csId);
			intent.putExtra("handle_rank", handleRank);
			intent.putExtra("company_id", companyId);
			intent.putExtra("label", label);
			intent.putExtra("hash", hash);
			intent.putExtra("upload_label", uploadLabel);
			intent.putExtra("upload_code", uploadCode);
			intent.putExtra("serial_number", serialNumber);
			intent.putExtra("show_type", showType);
			intent.putExtra("lower_cars_id", lowerCarsId);
			startActivityForResult(intent, 2003);
		}

		/** 查看车源文件 */
		@JavascriptInterface
		public void goCarSourceAttachmentFun(String csId, String handleRank, String companyId, String label, String hash, String uploadCode) {
			Intent intent = new Intent(PlanDetailActivity.this, CarSourceAttachmentListActivity.class);
			intent.putExtra("cs_id", csId);
			intent.putExtra("handle_rank", handleRank);
			intent.putExtra("company_id", companyId);
			intent.putExtra("label", label);
			intent.putExtra("hash", hash);
			intent.putExtra("upload_code", uploadCode);
			startActivity(intent);
		}

		/** 查看车源文件 */
		@JavascriptInterface
		public void goCarSourceAttachmentFun(String csId, String handleRank, String companyId, String label, String hash, String uploadCode, String serialNumber) {
			Intent intent = new Intent(PlanDetailActivity.this, CarSourceAttachmentListActivity.class);
			intent.putExtra("cs_id", csId);
			intent.putExtra("handle_rank", handleRank);
			intent.putExtra("company_id", companyId);
			intent.putExtra("label", label);
			intent.putExtra("hash", hash);
			intent.putExtra("upload_code", uploadCode);
			intent.putExtra("serial_number", serialNumber);
			startActivity(intent);
		}

		/** 查看车源文件 */
		@JavascriptInterface
		public void goCarSourceAttachmentFun(String csId, String handleRank, String companyId, String label, String hash, String uploadCode, String serialNumber, String showType, String lowerCarsId) {
			Intent intent = new Intent(PlanDetailActivity.this, CarSourceAttachmentListActivity.class);
			intent.putExtra("cs_id", csId);
			intent.putExtra("handle_rank", handleRank);
			intent.putExtra("company_id", companyId);
			intent.putExtra("label", label);
			intent.putExtra("hash", hash);
			intent.putExtra("upload_code", uploadCode);
			intent.putExtra("serial_number", serialNumber);
			intent.putExtra("show_type", showType);
			intent.putExtra("lower_cars_id", lowerCarsId);
			startActivity(intent);
		}


		/** 下载文件 */
		@JavascriptInterface
		public void goDownloadFileFun(String downloadUrl, String saveName) {
			downloadFileFun(downloadUrl, saveName);
		}

		/** 分享文件 */
		@JavascriptInterface
		public void goShareFileFun(String downloadUrl, String saveName) {
			shareFileFun(downloadUrl, saveName);
		}

		/** 分享文件 */
		@JavascriptInterface
		public void goShareFileForDialogFun(String downloadUrl, String saveName, String overallDownloadUrl, String overallSaveName) {
			shareFileForDialogFun(downloadUrl, saveName, overallDownloadUrl, overallSaveName);
		}

		/** 预览文件 */
		@JavascriptInterface
		public void goPreviewFileFun(String previewUrl) {
			goPreviewFun(previewUrl);
		}

		/** 进入H5管理页面，当前的作为子节点 */
		@JavascriptInterface
		public void goOrderListFun(String title, int nodeType, int orderType) {
			Intent intent = new Intent(PlanDetailActivity.this, PlanListActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("node_type", nodeType);
			intent.putExtra("order_type", orderType);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

		/** 进入H5管理页面，当前的作为子节点 */
		@JavascriptInterface
		public void goOrderListFun(String title, int nodeType, int orderType, int orderModel) {
			Intent intent = new Intent(PlanDetailActivity.this, PlanListActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("node_type", nodeType);
			intent.putExtra("order_type", orderType);
			intent.putExtra("order_model", orderModel);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

        /** 显示等待框 */
        @JavascriptInterface
        public void loadingView(boolean isShow, boolean isBackCancel) {
            if (!isShow) {
                dismissLoadingView();
            } else {
                showLoadingView(isBackCancel);
            }
        }

        /** 重新请求用户信息 */
        @JavascriptInterface
        public void goLoginFun(String message) {
            if (StringUtils.isNotBlank(message)) {
                AppUtils.showToast(getApplicationContext(), message);
            }

            ((AppApplication)getApplicationContext()).goLoginActinvity(true, PlanDetailActivity.this);
        }

        /** 显示分享对话框 */
        @JavascriptInterface
        public void goShareDialogFun(final String shareUrl, final String picUrl, final String shareText, final String shareTitle) {
            if (null == mWebView) {
                return;
            }

            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    showShareDialogFun(shareUrl, picUrl, shareText, shareTitle);
                }
            });
        }

        /** 显示分享对话框 */
        @JavascriptInterface
        public void goShareDialogFun(final String shareUrl, final String picUrl, final String shareText, final String shareTitle, final int iResource) {
            if (null == mWebView) {
                return;
            }

            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    showShareDialogFun(shareUrl, picUrl, shareText, shareTitle, iResource);
                }
            });
        }

        /** 跳转到货源大厅 */
        @JavascriptInterface
        public void goSupplyListFun(String title, int nodeType) {
            Intent intent = new Intent(PlanDetailActivity.this, SupplyListActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("status", nodeType);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

		/** 发送以|分隔的本地广播 */
		@JavascriptInterface
		public void sendBroadcasts(String broadcastActions) {
			if (StringUtils.isNotBlank(broadcastActions)) {
				List<String> broadcastActionList = Arrays.asList(StringUtils.split(broadcastActions, "|"));
				for (String broadcastAction : broadcastActionList) {
					Intent intent = new Intent(broadcastAction);
					AppLocalBroadcastManager.getInstance().sendBroadcast(intent);
				}
			}
		}

		/** 连续启动：首页、订单列表、订单详情 */
		@JavascriptInterface
		public void goWorkbenchAndOrderListAndOrderDetailFun(String title, int nodeType, String orderId, int orderNodeType) {
            // orderWorkbench
            Intent intentHomeRN = new Intent(PlanDetailActivity.this, ReactNativeHomeActivity.class);
            intentHomeRN.putExtra("ModuleComponentName", "carsdaqRN");
            intentHomeRN.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // orderList
			Intent intentList = new Intent(PlanDetailActivity.this, PlanListActivity.class);
			intentList.putExtra("title", title);
			intentList.putExtra("order_type", 1);
			intentList.putExtra("from_order_type", true);
			intentList.putExtra("order_model", SharedPreferencesManager.getInstance().getCurrentCompanyType(PlanDetailActivity.this));

            // orderDetail
			Intent intentDetail = new Intent(PlanDetailActivity.this, PlanDetailActivity.class);
			intentDetail.putExtra("order_id", orderId);
			intentDetail.putExtra("order_node_type", orderNodeType);
			intentDetail.putExtra("order_type", nodeType);

            Intent[] intents = {intentHomeRN, intentList, intentDetail};
            PlanDetailActivity.this.startActivities(intents);
		}

		/** 进入H5详情页面，当前的作为子节点 */
		@JavascriptInterface
		public void goOrderDetailFun(int orderType, String orderId, int orderNodeType) {
			Intent intent = new Intent(PlanDetailActivity.this, PlanDetailActivity.class);
			intent.putExtra("order_id", orderId);
			intent.putExtra("order_node_type", orderNodeType);
			intent.putExtra("order_type", orderType);
			startActivity(intent);
		}

        /** 回到首页 */
        @JavascriptInterface
        public void goHomeFun(int orderType) {
            Intent intent = new Intent(PlanDetailActivity.this, ReactNativeHomeActivity.class);
            intent.putExtra("ModuleComponentName", "carsdaqRN");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
        }

        /** 回到首页并打开货源列表 */
        @JavascriptInterface
        public void goHomeAndSupplyListFun(int orderType, String title, int nodeType) {
            Intent intentHomeRN = new Intent(PlanDetailActivity.this, ReactNativeHomeActivity.class);
            intentHomeRN.putExtra("ModuleComponentName", "carsdaqRN");
            intentHomeRN.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Intent intentList = new Intent(PlanDetailActivity.this, SupplyListActivity.class);
            intentList.putExtra("title", title);
            intentList.putExtra("status", nodeType);
            intentList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Intent[] intents = {intentHomeRN, intentList};
            PlanDetailActivity.this.startActivities(intents);
        }

		/** 清空任务栈，重新进入MainActivity */
		@JavascriptInterface
		public void goSplashFun(String message) {
			if (StringUtils.isNotBlank(message)) {
				AppUtils.showToast(getApplicationContext(), message);
			}

			Intent intent = new Intent(PlanDetailActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}

        /**验证代理公司信息*/
        @JavascriptInterface
        public void verifiedAgentCompanyInfoFun(String orderId, String orderNodeType, String companyName, String serialNumber) {
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastVerifyAgentCompanyFun(orderId, orderNodeType, companyName, serialNumber);
        }

        /** 发送订单详情刷新广播 */
        @JavascriptInterface
        public void orderDetailRefreshFun(boolean isClose) {
            AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastOrderDetailRefreshFun(isClose);
        }

        /** H5加载完成回调，不做处理 */
        @JavascriptInterface
        public void loadComplete(int progress) {
        }
    }

	/** WebClient辅助类 */
	private class AppWebViewClient extends WebViewClient {
        boolean isNeedClearHistory = false;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // 手机号拨号
            String scheme = request.getUrl().getScheme();
			if (StringUtils.equals(scheme, "tel")) {
                startActivity(new Intent(Intent.ACTION_DIAL, request.getUrl()));
                return true;
            }

			return super.shouldOverrideUrlLoading(view, request);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			if (!request.isForMainFrame()) {
				return;
			}

			String failedUrl = request.getUrl().toString();

			isRecelvedError = true;
			view.loadUrl("about:blank");

			if (2 == mOrderType || 3 == mOrderType) {
				addFailedViewFun();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// 访问远程拦截加载菊花
			if (null != mNodeAreaRL && 1 > mNodeAreaRL.getChildCount()) {
				showLoadingView(true);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			mWebView.setVisibility(View.VISIBLE);

			// 页面加载完毕，关闭等待框
			dismissLoadingView();
			if (!isRecelvedError && null != mFailedView) {
				mFailedView = null;
				view.clearHistory();
			}
		}

		@Override
		public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
			isRecelvedError = true;
			if (2 == mOrderType || 3 == mOrderType) {
				addFailedViewFun();
			}

			AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PlanDetailActivity.this);
			String message;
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
					break;
			}

			builder.setTitle("SSL Certificate Error");
			builder.setMessage(message);

			builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					handler.cancel();
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					handler.cancel();
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (!isNeedClearHistory) {
                return;
            }
            // 按需清除一次历史记录
            isNeedClearHistory = false;

            view.clearHistory();
        }
    }
}
