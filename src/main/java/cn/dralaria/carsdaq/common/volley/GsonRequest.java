/*
 * Volley request that sends form parameters with app, token and signature headers. It parses an
 * HTTP 200 body into mClass with Gson and routes the result by BaseJsonBean code. The constructor
 * builds the full URL, logs it, and sets a 90-second timeout with no retries and no caching.
 * Volley then calls getHeaders and getParams to build the request and parseNetworkResponse to
 * decode the reply. deliverResponse then calls either the success listener or the error listener.
 * T must be a BaseJsonBean subtype, because deliverResponse casts the parsed object to it.
 */
package cn.dralaria.carsdaq.common.volley;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.MainActivity;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.partner.PartnerManager;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.utils.FileUtils;
import cn.dralaria.carsdaq.utils.HttpUtils;
import cn.dralaria.carsdaq.utils.MessageDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class GsonRequest<T> extends Request<T> {
	
	/**
	 * Server code for an invalid token; deliverResponse answers it with a toast and the login
	 * screen.
	 */
	private static final int TOKENFAILURE = 40001;
	private static final int SSO = 2012;
	/**
	 * Message text that marks token and version failures, so GsonErrorListener skips its own
	 * dialog.
	 */
	public static final String SSOMARK = "SSO";
	/**
	 * Server code for a version failure; deliverResponse answers it by restarting MainActivity in
	 * a new task.
	 */
	private static final int VERSIONFAILURE = 40003;

	public static final String METHOD_POST = "POST";

	public static final String METHOD_PATCH = "PATCH";

	public static final String METHOD_DELETE = "DELETE";

	public static final String METHOD_PUT = "PUT";

	public static final String METHOD_GET = "GET";
	
	private Response.Listener<T> mSuccessListener = null;
	private GsonErrorListener mGsonErrorListener = null;
	private Gson mGson = null;
	
	private Class<T> mClass = null;
	private MessageDialog messageDialog = null;


	private Context mContext = null;
	private Map<String, String> mParams = null;
	private static boolean isShowingAlert = false;
	/**
	 * Captured once, when the request object is built, and used both for the signature and the
	 * carsdaq-timestamp header, so the two always agree.
	 */
	private String mNowTime = DateTimeUtils.getNowTime("yyyyMMddHHmmss");
	/**
	 * When set, getParams sends it as the "_method" form field.
	 */
	private String mMethod = null;

	public GsonRequest(Context context,
					   int method,
					   String url,
					   Class<T> clazz,
					   Response.Listener<T> successListener,
					   GsonErrorListener gsonErrorListener,
					   Map<String, String> params,
					   String reqMethod) {
        super(method, ApiAddressUtils.getInstance().getApiAddress(context) + url, gsonErrorListener);
		FileUtils.saveLog("HTTPURL:" + ApiAddressUtils.getInstance().getApiAddress(context) + url);

        mClass = clazz;
        mSuccessListener = successListener;
        mGsonErrorListener = gsonErrorListener;
		messageDialog = new MessageDialog(context.getApplicationContext());
		this.mContext = context;
		this.mParams = params;
		mGson = new Gson();
		if(StringUtils.isNotBlank(reqMethod))
			this.mMethod = reqMethod;
		
		// 90000 ms timeout, 0 retries, backoff multiplier 1.0, so a timeout fails straight away
		// instead of being repeated.
		setRetryPolicy(new DefaultRetryPolicy(90000, 0, 1.0f));
		setShouldCache(false);
	}

	public GsonRequest(Context context,
					   int method,
					   String url,
					   Class<T> clazz,
					   Response.Listener<T> successListener,
					   GsonErrorListener gsonErrorListener,
					   Map<String, String> params,
					   String reqMethod,
					   boolean isFullUrl) {
		// With isFullUrl true the url is used as given; otherwise the configured API address is
		// prefixed, e.g. base + "/orders".
		super(method, isFullUrl ? url : ApiAddressUtils.getInstance().getApiAddress(context) + url, gsonErrorListener);
		FileUtils.saveLog("HTTPURL:" + (isFullUrl ? url : ApiAddressUtils.getInstance().getApiAddress(context) + url));

		mClass = clazz;
		mSuccessListener = successListener;
		mGsonErrorListener = gsonErrorListener;
		messageDialog = new MessageDialog(context.getApplicationContext());
		this.mContext = context;
		this.mParams = params;
		mGson = new Gson();
		if(StringUtils.isNotBlank(reqMethod))
			this.mMethod = reqMethod;

		setRetryPolicy(new DefaultRetryPolicy(90000, 0, 1.0f));
		setShouldCache(false);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError{
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("carsdaq-app", "android");//app
		headers.put("carsdaq-version", AppUtils.getVersion(mContext));//版本号
		// Authorization is added only when a token is stored; its value is the token type, a
		// space, then the token.
		if (StringUtils.isNotBlank(SharedPreferencesManager.getInstance().getApiToken(mContext))) {
			headers.put("Authorization", SharedPreferencesManager.getInstance().getTokenType(mContext) + " " + SharedPreferencesManager.getInstance().getApiToken(mContext));//Token
		}
		// Signed with the same mNowTime that is sent as carsdaq-timestamp.
		headers.put("carsdaq-signature", HttpUtils.getSign(mParams, mNowTime));
		headers.put("carsdaq-timestamp", mNowTime);

		// An empty string when there is no push registration id, so this header is always sent.
		headers.put("carsdaq-driver-token", StringUtils.isNotBlank(PartnerManager.getInstance().getUmengPushAgentRegistrationId(mContext)) ? PartnerManager.getInstance().getUmengPushAgentRegistrationId(mContext) : "");
		headers.put("carsdaq-app-env", "product");
		headers.put("carsdaq-app-frame", "original");
		// 日志中不写入Token
		Map<String, String> loggedHeaders = new HashMap<String, String>(headers);
		loggedHeaders.remove("Authorization");
		FileUtils.saveLog("Headers:" + loggedHeaders.toString());

		return headers;
	}
	
	@Override
	public String getBodyContentType() {
		return super.getBodyContentType();
	}
	
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// A null map is replaced by an empty one, so "_method" can still be added and the log line
		// works.
		if (mParams == null) {
			mParams = new HashMap<String, String>();
		}
		if(StringUtils.isNotBlank(mMethod)) 
			mParams.put("_method", mMethod);
		FileUtils.saveLog("Params:" + mParams.toString());
		return mParams;
	}
	
	
	@Override
	protected void deliverResponse(T response) {
		// For a finishing Activity the response is dropped silently, and neither listener runs.
		if ( mContext instanceof Activity ) {
			if ( ( (Activity) mContext ).isFinishing() ) {
				return;
			}
		}
		BaseJsonBean base = (BaseJsonBean) response ;
		// Gson returns null for an empty body, which is then reported as a parse error with a
		// fixed text.
		if (base == null) {
			mGsonErrorListener.onErrorResponse(new GsonParseError("请求数据异常!"));
			return;
		}
		if (base.isSuccess()) {
			mSuccessListener.onResponse(response);
		} else if (TOKENFAILURE == base.getCode()) {
			mGsonErrorListener.onErrorResponse(new GsonParseError(SSOMARK));
			showAlertDialog(base.getMessage());
		} else if (VERSIONFAILURE == base.getCode()) {
			mGsonErrorListener.onErrorResponse(new GsonParseError(SSOMARK));
			versionFailureFun(base.getMessage());
		} else {
			// Any other failure code passes the server message on, or the fixed fallback text when
			// the message is blank.
			if (StringUtils.isNotBlank(base.getMessage())) {
				mGsonErrorListener.onErrorResponse(new GsonParseError(base.getMessage()));
			} else {
				mGsonErrorListener.onErrorResponse(new GsonParseError("请求数据异常!"));
			}
		}
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		FileUtils.saveLog("StatusCode:" + response.statusCode);
		// Only status 200 is parsed. Other statuses and parse exceptions show dialog 1 and end at
		// the final return, which wraps the raw response in a GsonParseError.
		if (response.statusCode == 200) {
			try {
				// The charset comes from the Content-Type header; Volley's parser uses ISO-8859-1
				// when none is given.
				String userString = new String(response.data, 
						HttpHeaderParser.parseCharset(response.headers));
				FileUtils.saveLog("Response:" + userString);
				return Response.success(
						mGson.fromJson(userString, mClass),
						HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				messageDialog.showDialogMessage(1);
				Response.error(new GsonParseError(e));
			} catch (Exception e) {
				e.printStackTrace();
				messageDialog.showDialogMessage(1);
				Response.error(new GsonParseError(e));
			} 
		} else {
			FileUtils.saveLog("result:" + new String(response.data));
			messageDialog.showDialogMessage(1);
			Response.error(new GsonParseError(response));
		}
		return Response.error(new GsonParseError(response));
	}

	private void showAlertDialog(String message) {
		if (mContext != null) {
			if (StringUtils.isNotBlank(message)) {
				AppUtils.showToast(mContext.getApplicationContext(), message);
			}
			((AppApplication)mContext.getApplicationContext()).goLoginActinvity(true, mContext);
		}
	}
	
	private void versionFailureFun(String message) {
		if (mContext != null) {
			if (StringUtils.isNotBlank(message)) {
				AppUtils.showToast(mContext.getApplicationContext(), message);
			}
			Intent i = new Intent(mContext, MainActivity.class);
			// NEW_TASK together with CLEAR_TASK wipes the existing back stack, so MainActivity
			// becomes the only screen.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			mContext.startActivity(i);
		}
	}
	
	private String hashMapToJson(Map instance) {
		com.google.gson.Gson gson = new com.google.gson.Gson();
		return gson.toJson(instance);
	}
}
