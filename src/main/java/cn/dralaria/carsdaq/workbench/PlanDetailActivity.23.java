package cn.dralaria.carsdaq.workbench;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.CarSourceUploadDataBean;
import cn.dralaria.carsdaq.beans.ChoosedCompanyBean;
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.beans.OrderUploadDataBean;
import cn.dralaria.carsdaq.beans.SubmitFileBean;
import cn.dralaria.carsdaq.beans.UploadDataBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.ApiEndpoints;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.partner.PartnerManager;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.utils.NetworkInitFailedUtil;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PlanDetailActivity extends BaseActivity {
    private WebView mWebView;
    // VolleyTag
    private String sVolleyTag = "";
    /**
     * This stays null until the order detail loads. The menu actions and showMenuFun check it
     * first.
     */
    private OrderDetailBean.OrderDetailDataBean mData;
    private String mId = "";
    /**
     * This is the node type passed in by the page. It is used when mData has no id.
     */
    private int mNodeType;//JS传递给的NodeType
    //基础UserAgentString
    private String mBaseUserAgentString = null;
    //错误界面
    private View mFailedView = null;
    //切换企业(挂靠)Dialog
    private Dialog mSwitchCompanyDialog = null;
    private View mSkeletonView = null;
    private View mMenuView;
    private View mDelDraftView;
    private boolean mCurrentCompanyTypeIsThird = false;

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
                FileUtils.saveLog("wap页登录错误:" + e.getStackTrace().toString());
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


    public interface OnTimePickConfirmListener {
        void onConfirm(String timeString);
    }

    public interface OnDialogConfirmListener {
        void onConfirm();
    }

    public interface OnInputDialogConfirmListener {
        void onConfirm(String contentString);
    }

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
    }

    /**
     * 订单详情广播接收器
     */
    private class PlanDetailBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            //校验企业结果广播
            if (intent.getAction().equals("app_broadcast_verify_agent_company_result") && mHandler != null) {
                verifyAgentCompanyResultFun(intent);

            }

            //刷新订单详情
            if (intent.getAction().equals("app_broadcast_order_detail_refresh") && mHandler != null) {
                Message message = new Message();
                message.what = 1000;
                // arg1 = 100 tells the handler to show the skeleton during this refresh. Without
                // the extra, arg1 stays 0.
                if (intent.getBooleanExtra("is_show_skeleton", false)) {
                    message.arg1 = 100;
                }

                mHandler.sendMessage(message);
            }

            //切换公司失败结果广播
            if (intent.getAction().equals("app_broadcast_switch_company_failed")) {
                switchCompanyFailedFun();
            }
        }
    }
}
