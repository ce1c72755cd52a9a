/*
 * Confirms a QR-code login for the signed-in user. onCreate reads a URL from the launching intent
 * and takes the nonce from its "qr" query parameter. If the URL or the nonce is blank, it shows a
 * toast and closes. Tapping the login view POSTs to the SaaS API's qr_code_login path, sending the
 * stored token and the nonce as headers; a successful response shows the server's message and
 * closes the screen. Every request carries a per-instance tag, which onDestroy uses to cancel
 * anything still pending.
 */
package cn.dralaria.carsdaq.login;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class QrCodeLoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_bottom_in, 0);
		// Joining the class name with the current time makes the tag unique to this instance, so
		// onDestroy cancels only this screen's requests.
		sVolleyTag = getClass().getName() + DateTimeUtils.getCurTimeLong();
		setContentView(R.layout.activity_qrcode_login_layout);
		mUrl = getIntent().getStringExtra(INTENT_KEY_URL);
		if (StringUtils.isNotBlank(mUrl)) {
			Uri uri = Uri.parse(mUrl);
			// getQueryParameter gives null when "qr" is absent, and isBlank treats that the same
			// as an empty value; for example "…?qr=abc" yields "abc", while a URL without qr
			// triggers the failure toast.
			mNonce = uri.getQueryParameter(QR_LOGIN_PARAMETER_PARAMETER_NONCE);
			if (StringUtils.isBlank(mNonce)) {
				AppUtils.showToast(getApplicationContext(), "登录失败，请重新登录！");
				finish();
			}
		} else {
			AppUtils.showToast(getApplicationContext(), "登录失败，请重新登录！");
			finish();
		}
		initView();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * @see Activity#finish()
	 */
	public void finish() {
		super.finish();
		// The exit animation slides the screen out to the bottom, pairing with the push_bottom_in
		// enter set in onCreate.
		overridePendingTransition(0, R.anim.push_bottom_out);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Volley does not deliver callbacks for cancelled requests, so a late reply can't dismiss
		// the loading view or finish this destroyed activity.
		VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
	}


	public static final String INTENT_KEY_URL = "url";
	private static final String QR_LOGIN_PARAMETER_PARAMETER_NONCE = "qr";

	private String sVolleyTag = "";
	private String mUrl = "";
	private String mNonce = "";

	private View mCloseIV;
	private View mLoginTV;
	private View mCancelTV;

	private void initView() {
		mCloseIV = findViewById(R.id.close_iv);
		mLoginTV = findViewById(R.id.login_tv);
		mCancelTV = findViewById(R.id.cancel_tv);
		mCloseIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLoginTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginFun();
			}
		});
		mCancelTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loginFun() {
		showLoadingView(false);
		Map<String, String> headers = new HashMap<>();
		// The value is the token type and token joined by one space, e.g. type "T" and token "x"
		// give "T x".
		headers.put("Authorization", SharedPreferencesManager.getInstance().getTokenType(this) + " " + SharedPreferencesManager.getInstance().getApiToken(this));
		headers.put("nonce", mNonce);
		GsonRequest<BaseJsonBean> request = new GsonRequest<BaseJsonBean>(this, Request.Method.POST, ApiAddressUtils.getInstance().getSaasApiAddress(this) + "/api/auth/qr_code_login",
				BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {
					@Override
					public void onResponse(BaseJsonBean response) {
						dismissLoadingView();
						AppUtils.showToast(getApplicationContext(), response.getMessage());
						finish();
					}
				}, new GsonErrorListener(this) {
					@Override
					public void onGsonErrorRespinse(VolleyError error) {
						// On error only the loading view is removed, so the screen stays open and
						// the user can tap login again or cancel.
						dismissLoadingView();
					}
				}, headers, null, true);
		VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
	}
}
