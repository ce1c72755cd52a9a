/*
 * Lets the user edit the three server base addresses (API, web and SaaS API) kept by
 * ApiAddressUtils. The fields open showing the stored values, with sample hosts as hints. Confirm
 * sends a logout request; on success and on error alike, confirmFun saves the trimmed fields and
 * sends the user to the login screen through AppApplication. A spinner records its selected
 * position in mCodePushKeyIndex.
 */
package cn.dralaria.carsdaq.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.DateTimeUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class SetConnectAddressActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sVolleyTag = getClass().getName() + DateTimeUtils.getCurTimeLong();
		setContentView(R.layout.activity_set_connect_address_layout);

		initView();
	}

	private String sVolleyTag = "";
	private EditText mApiAddressET;
	private EditText mWebAddressET;
	private EditText mSaasApiAddressET;
	private View mConfirmTV;
	private Spinner mCodePushKeyNameSP;
	/**
	 * Stays -1 until the spinner reports a selection; onItemSelected then stores the zero-based
	 * position.
	 */
	private int mCodePushKeyIndex = -1;



	private void initView() {
		setActionbar("配置接口地址");
		mApiAddressET = findViewById(R.id.api_address_et);
		mWebAddressET = findViewById(R.id.web_address_et);
		mSaasApiAddressET = findViewById(R.id.saasapi_address_et);
		mConfirmTV = findViewById(R.id.confirm_tv);
		mApiAddressET.setHint("https://capi.sample-host.example");
		mWebAddressET.setHint("https://cweb.sample-host.example");
		mSaasApiAddressET.setHint("https://saasapi.sample-host.example");
		// Hints show only while a field is empty, so a sample host is visible only when that
		// stored address is empty.
		mApiAddressET.append(ApiAddressUtils.getInstance().getApiAddress(this));
		mWebAddressET.append(ApiAddressUtils.getInstance().getWebAddress(this));
		mSaasApiAddressET.append(ApiAddressUtils.getInstance().getSaasApiAddress(this));

		mConfirmTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm starts a logout. The addresses are written once it finishes.
				logoutFun();
			}
		});

		mCodePushKeyNameSP = findViewById(R.id.code_push_key_name_sp);
		mCodePushKeyNameSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position is zero-based, so the first spinner entry stores 0.
				mCodePushKeyIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void logoutFun() {
		showLoadingView(false);
		// Logout runs while the old addresses are still in effect, because the new ones are saved
		// only in confirmFun. On error the addresses are still saved, so a broken address can be replaced.
		GsonRequest<BaseJsonBean> request = new GsonRequest<BaseJsonBean>(this, Request.Method.POST, "/api/auth/logout", BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {
			@Override
			public void onResponse(BaseJsonBean response) {
				dismissLoadingView();
				// Dismissing the loading view before confirmFun means it is gone before the app
				// moves to the login screen.
				confirmFun();
			}
		}, new GsonErrorListener(this) {
			@Override
			public void onGsonErrorRespinse(VolleyError error) {
				dismissLoadingView();
				confirmFun();
			}
		}, new HashMap<String, String>(), null);
		VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
	}

	/**
	 * All three addresses are written before the login screen is opened, so later requests use the
	 * new values.
	 */
	private void confirmFun() {
		ApiAddressUtils.getInstance().setApiAddress(this, StringUtils.trimToEmpty(mApiAddressET.getText().toString()));
		ApiAddressUtils.getInstance().setWebAddress(this, StringUtils.trimToEmpty(mWebAddressET.getText().toString()));
		ApiAddressUtils.getInstance().setSaasApiAddress(this, StringUtils.trimToEmpty(mSaasApiAddressET.getText().toString()));
		((AppApplication) getApplicationContext()).goLoginActinvity(true, this);
	}



	/**
	 * 设置自定义Actionbar
	 */
	private void setActionbar(String title) {
		// Same action bar setup as the other screens: the up view finishes the activity, and a
		// blank title clears the title text.
		findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (StringUtils.isNotBlank(title)) {
			((TextView) findViewById(R.id.titleView)).setText(title);
		} else {
			((TextView) findViewById(R.id.titleView)).setText("");
		}
	}




}
