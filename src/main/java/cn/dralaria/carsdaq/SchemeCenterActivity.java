/*
 * Turns an incoming deep-link URI into an in-app screen and then closes itself. onCreate passes
 * the launch data to schemeCenterFun, which ignores any URI whose scheme differs from the app
 * scheme string resource. On a cold start, when the home screen is not running, it either opens
 * the home screen with the target stacked above it, built by getSecondIntent, or, with no stored
 * API token, opens MainActivity and drops the link. When the home screen is already running it
 * picks one start method by host. The static startScheme lets callers open a link string, wrapping
 * http and https addresses into the insideweb form before firing a VIEW intent.
 */
package cn.dralaria.carsdaq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeActivity;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeHomeActivity;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.workbench.AvailableFundsWebViewActivity;
import cn.dralaria.carsdaq.workbench.PlanDetailActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 作用：协议中转类
 */

public class SchemeCenterActivity extends Activity {

    /**
     * Prefix for every log line this class writes through FileUtils.saveLog.
     */
    public static final String TAG = "SchemeCenterActivity";

    /**
     * Text after the last occurrence of this separator is taken as the web address, both when an
     * insideweb URI is read and when startScheme builds one.
     */
    public static final String HOST_START_WEB_SEPARATOR = "/?webviewurl="; // 内部web地址前的分隔符
    public static final String HOST_START_WEB = "insideweb"; // 启动应用内部web: insideweb + HOST_START_WEB_SEPARATOR + webview_url
    public static final String HOST_START_ORDER_DETAIL = "order_detail"; // 启动应用应用内部订单详情页: order_detail
    public static final String HOST_START_ORDER_DETAIL_PARAMETER_ORDER_ID = "id"; // 启动应用应用内部订单详情页参数: id
    public static final String HOST_START_ORDER_DETAIL_PARAMETER_NODE_TYPE = "node_type"; // 启动应用应用内部订单详情页参数: nodeType
    public static final String HOST_START_ORDER_DETAIL_PARAMETER_ORDER_TYPE = "order_type"; // 启动应用应用内部订单详情页参数: orderType
    public static final String HOST_START_CLUE_LIST = "clue_list"; // 启动应用应用内部线索列表: clue_list
    public static final String HOST_START_AVAILABLE_FUNDS = "available_funds"; // 启动应用应用内部可用资金: available_funds
    public static final String HOST_START_COLLECTION_CALENDAR = "collection_calendar"; // 启动应用应用内部回款日历: collection_calendar

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData() is null when the activity starts without a URI; schemeCenterFun then routes
        // nothing and just finishes.
        schemeCenterFun(getIntent().getData());
    }

    /**
     * 根据协议分发跳转
     * @param uri
     */
    private void schemeCenterFun(Uri uri) {
        // The URI, scheme and host are logged before any check, so links that are rejected are
        // recorded too.
        FileUtils.saveLog(TAG + ":schemeCenterFun():uri:" + uri);
        FileUtils.saveLog(TAG + ":schemeCenterFun():scheme:" + (null != uri ? uri.getScheme() : null));
        FileUtils.saveLog(TAG + ":schemeCenterFun():host:" + (null != uri ? uri.getHost() : null));

        String scheme = getString(R.string.appscheme);

        // A null URI or a different scheme skips all routing and falls through to finish().
        if (null != uri && StringUtils.equals(scheme, uri.getScheme())) {

            // Cold start: with no home screen running, the target has to be launched together with
            // the home screen so that a back stack exists beneath it.
            if (!AppUtils.isActivityRun(this, ReactNativeHomeActivity.class.getName())) {
                // With a blank stored API token the deep link is not followed; MainActivity is
                // opened as if from the launcher.
                if (StringUtils.isNotBlank(SharedPreferencesManager.getInstance().getApiToken(SchemeCenterActivity.this))) {

                    Intent homeIntent = new Intent(this, ReactNativeHomeActivity.class);
                    homeIntent.putExtra("ModuleComponentName", "carsdaqRN");
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // null when the host is blank or matches none of the known hosts; only the
                    // home screen starts then.
                    Intent secondIntent = getSecondIntent(uri);
                    if (null != secondIntent) {
                        // startActivities puts homeIntent at the bottom and secondIntent on top,
                        // so leaving the target returns to home.
                        startActivities(new Intent[]{homeIntent, secondIntent});
                    } else {
                        startActivity(homeIntent);
                    }

                } else {
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mainIntent.setAction(Intent.ACTION_MAIN);
                    startActivity(mainIntent);
                }
                // The return keeps the host dispatch below from starting the target a second time.
                finish();
                return;
            }

            String host = uri.getHost();

            if (StringUtils.isNotBlank(host)) {

                // These are separate ifs, but a host equals at most one constant, so at most one
                // start method runs; an unknown host starts nothing.
                if (StringUtils.equals(HOST_START_WEB, host)) {
                    startWebActivity(uri);
                }
                if (StringUtils.equals(HOST_START_ORDER_DETAIL, host)) {
                    startOrderDetailActivity(uri);
                }
                if (StringUtils.equals(HOST_START_CLUE_LIST, host)) {
                    startClueList(uri);
                }
                if (StringUtils.equals(HOST_START_AVAILABLE_FUNDS, host)) {
                    startAvailableFundsActivity(uri);
                }
                if (StringUtils.equals(HOST_START_COLLECTION_CALENDAR, host)) {
                    startCollectionCalendarActivity(uri);
                }
            }
        }
        // This activity only routes: every path that returns normally ends in finish().
        finish();
    }

    /**
     * 获取第二个活动的Intent
     * @param uri
     * @return intent
     */
    public Intent getSecondIntent(Uri uri) {

        // Builds the same intents as the start methods below without starting them, for the
        // cold-start stack, so a new host has to be added both here and in the dispatch in
        // schemeCenterFun; returns null for a blank or unrecognised host.
        String host = uri.getHost();

        Intent intent = null;

        if (StringUtils.isNotBlank(host)) {

            if (StringUtils.equals(HOST_START_WEB, host)) {
                intent = new Intent(this, WebViewActivity.class);
                // For a URI of the form <app scheme>://insideweb/?webviewurl=X this gives X; if
                // the separator is absent, substringAfterLast returns an empty string.
                intent.putExtra("url", StringUtils.substringAfterLast(uri.toString(), HOST_START_WEB_SEPARATOR));
            }
            if (StringUtils.equals(HOST_START_ORDER_DETAIL, host)) {
                String orderId = uri.getQueryParameter(HOST_START_ORDER_DETAIL_PARAMETER_ORDER_ID);
                // Integer.parseInt throws NumberFormatException when node_type or order_type is
                // absent or not a number, and the exception propagates out of onCreate.
                int nodeType = Integer.parseInt(uri.getQueryParameter(HOST_START_ORDER_DETAIL_PARAMETER_NODE_TYPE));
                int orderType = Integer.parseInt(uri.getQueryParameter(HOST_START_ORDER_DETAIL_PARAMETER_ORDER_TYPE));
                intent = new Intent(this, PlanDetailActivity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("order_node_type", nodeType);
                intent.putExtra("order_type", orderType);
            }
            if (StringUtils.equals(HOST_START_CLUE_LIST, host)) {
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(this) + "/clue");
                intent.putExtra("title", "线索列表");
                intent.putExtra("show_actionbar", true);
                // Side effect: the clue red-dot clear request is sent as soon as this intent is
                // built, before any activity starts.
                clearClueRedDotFun();
            }
            if (StringUtils.equals(HOST_START_AVAILABLE_FUNDS, host)) {
                intent = new Intent(this, AvailableFundsWebViewActivity.class);
                intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(this) + "/available");
                intent.putExtra("title", "可用资金");
                intent.putExtra("show_actionbar", true);
            }
            if (StringUtils.equals(HOST_START_COLLECTION_CALENDAR, host)) {
                intent = new Intent(this, ReactNativeActivity.class);
                intent.putExtra("ModuleComponentName", "RNCalendar");
                Bundle pageData = new Bundle();
                pageData.putString("pageName", "CalendarInfo");
                Bundle params = new Bundle();
                // Every calendar filter is passed as an empty string.
                params.putString("date", "");
                params.putString("trader", "");
                params.putString("company", "");
                params.putString("type", "");
                params.putString("sort", "");
                pageData.putBundle("params", params);
                intent.putExtra("PageData", pageData);
            }
        }
        return intent;
    }

    /**
     * 根据协议启动应用内web
     * @param uri
     */
    public void startWebActivity(Uri uri) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Same extraction as in getSecondIntent: everything after the last separator.
        intent.putExtra("url", StringUtils.substringAfterLast(uri.toString(), HOST_START_WEB_SEPARATOR));
        startActivity(intent);
    }

    /**
     * 根据协议启动订单详情: order_detail?id=xxxxxxxxxx&node_type=10&order_type=20
     * @param uri
     */
    public void startOrderDetailActivity(Uri uri) {
        // Both local broadcasts go out before the query parameters are parsed, so they are sent
        // even if parsing later throws.
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastMessagesListRefreshFun();
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastWorkbenchRedDotRefreshFun();
        String orderId = uri.getQueryParameter(HOST_START_ORDER_DETAIL_PARAMETER_ORDER_ID);
        int nodeType = Integer.parseInt(uri.getQueryParameter(HOST_START_ORDER_DETAIL_PARAMETER_NODE_TYPE));
        // Both parsed values are put as int extras; a missing or non-numeric value makes parseInt
        // throw before anything starts.
        int orderType = Integer.parseInt(uri.getQueryParameter(HOST_START_ORDER_DETAIL_PARAMETER_ORDER_TYPE));
        Intent intent = new Intent(this, PlanDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_node_type", nodeType);
        intent.putExtra("order_type", orderType);
        startActivity(intent);
    }

    /**
     * 根据协议启动应用内部线索列表
     * @param uri
     */
    public void startClueList(Uri uri) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The list page address is the configured web base address plus /clue.
        intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(this) + "/clue");
        intent.putExtra("title", "线索列表");
        intent.putExtra("show_actionbar", true);
        startActivity(intent);
        // Here the red-dot clear request is sent only after the start call returns.
        clearClueRedDotFun();
    }

    /**
     * 根据协议启动应用内部可用资金
     * @param uri
     */
    public void startAvailableFundsActivity(Uri uri) {
        Intent intent = new Intent(this, AvailableFundsWebViewActivity.class);
        // The page address is the web base address plus /available, shown in the funds-specific
        // web view.
        intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(this) + "/available");
        intent.putExtra("title", "可用资金");
        intent.putExtra("show_actionbar", true);
        startActivity(intent);
    }

    /**
     * 根据协议启动回款日历
     * @param uri
     */
    public void startCollectionCalendarActivity(Uri uri) {
        // Opens the RNCalendar React Native module; PageData carries pageName and a nested params
        // bundle.
        Intent intent = new Intent(this, ReactNativeActivity.class);
        intent.putExtra("ModuleComponentName", "RNCalendar");
        Bundle pageData = new Bundle();
        pageData.putString("pageName", "CalendarInfo");
        Bundle params = new Bundle();
        params.putString("date", "");
        params.putString("trader", "");
        params.putString("company", "");
        params.putString("type", "");
        params.putString("sort", "");
        pageData.putBundle("params", params);
        intent.putExtra("PageData", pageData);
        startActivity(intent);
    }

    /**
     * 清除线索红点
     */
    private void clearClueRedDotFun() {

        Map<String, String> pairs = new HashMap<String, String>();
        pairs.put("notice_status", "2");
        pairs.put("id", "");
        pairs.put("notice_tag", "15");

        // POSTs the pairs map to the notice update endpoint, built with the application context
        // rather than this activity, which finishes right after routing.
        GsonRequest<BaseJsonBean> saleOrderRequest = new GsonRequest<BaseJsonBean>(getApplicationContext(), Request.Method.POST, "/api/order/notice_member/update", BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {
            @Override
            public void onResponse(BaseJsonBean response) {
                // On success the same two refresh broadcasts as for order details are sent.
                AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastMessagesListRefreshFun();
                AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastWorkbenchRedDotRefreshFun();
            }
        }, new GsonErrorListener() {
            // Errors are ignored: nothing is retried or shown.
            @Override
            public void onGsonErrorRespinse(VolleyError gsonError) {
            }
        }, pairs, null);
        // Queued with an empty tag.
        VolleyRequestQueueManager.getInstance().addRequest(getApplicationContext(), saleOrderRequest, "");
    }

    /**
     * 启动scheme活动
     * http/https地址会转为: appscheme://insideweb + HOST_START_WEB_SEPARATOR + webview_url
     * @param uri 跳转uri
     */
    public static void startScheme(Context context, String uri) {
        // The raw argument is logged first, even when it is blank and nothing is started.
        FileUtils.saveLog(TAG + ":startScheme():uri:" + uri);
        if (StringUtils.isBlank(uri)) {
            return;
        }
        Uri data = Uri.parse(uri);
        Intent jumpIntent = new Intent();
        jumpIntent.setAction(Intent.ACTION_VIEW);
        // Scheme comparison ignores case, so HTTP or Https is wrapped too; the whole original
        // address, query included, goes after the separator, and schemeCenterFun later reads it
        // back as everything after the last separator.
        if (StringUtils.equalsIgnoreCase("http", data.getScheme())
                || StringUtils.equalsIgnoreCase("https", data.getScheme())) {
            jumpIntent.setData(Uri.parse(context.getString(R.string.appscheme)
                    + "://"
                    + SchemeCenterActivity.HOST_START_WEB
                    + SchemeCenterActivity.HOST_START_WEB_SEPARATOR
                    + uri));
        } else {
            // Any other scheme is sent unchanged, so it reaches whichever activity handles that
            // VIEW intent, this router included.
            jumpIntent.setData(Uri.parse(uri));
        }
        // NEW_TASK is required when context is not an Activity, for example the application
        // context.
        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Failures such as no matching activity are caught and logged, not thrown to the caller.
        try {
            context.startActivity(jumpIntent);
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.saveLog(TAG + ":startScheme():" + e.toString());
        }
    }
}
