/*
 * Shows the installed app version and two rows that open WebViewActivity. One opens the version
 * log and the other the user agreement, and both URLs start from the web address kept by
 * ApiAddressUtils. The custom action bar's up view closes the screen. The extras differ per page:
 * the version log gets a title and an action bar, and the agreement gets no action bar and has
 * long clicks disabled.
 */
package cn.dralaria.carsdaq.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.ApiEndpoints;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;

import org.apache.commons.lang.StringUtils;

public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sVolleyTag = getClass().getName() + DateTimeUtils.getCurTimeLong();
		setContentView(R.layout.activity_version_about_us_layout);
		initView();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	private String sVolleyTag = "";
	private LinearLayout mRootLL;
	private TextView mVersionTV;
	private View mVersionInfoRL;
	private View mAgreementRL;

	private void initView() {
		setActionbar("关于车达客");
		mVersionInfoRL = findViewById(R.id.version_info_rl);
		mVersionTV = findViewById(R.id.version_tv);
		mAgreementRL = findViewById(R.id.agreement_rl);
		// For example, a version string "1.2.0" is shown as "版本号 v1.2.0".
		mVersionTV.setText("版本号 v" + AppUtils.getVersion(getApplicationContext()));
		mVersionInfoRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutUsActivity.this, WebViewActivity.class);
				// The URL is the configured web address plus "/versionLog", so changing the
				// address in SetConnectAddressActivity changes this page too.
				intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(AboutUsActivity.this) + "/versionLog");
				intent.putExtra("title", "版本介绍");
				intent.putExtra("show_actionbar", true);
				startActivity(intent);
			}
		});
		mAgreementRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutUsActivity.this, WebViewActivity.class);
				// The agreement path comes from ApiEndpoints.AGREEMENT_URL and is appended to the
				// same web address as the version log.
				intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(AboutUsActivity.this) + ApiEndpoints.AGREEMENT_URL);
				intent.putExtra("show_actionbar", false);
				intent.putExtra("disable_long_click", true);
				startActivity(intent);
			}
		});
	}

	/**
	 * 设置自定义Actionbar
	 */
	private void setActionbar(String title) {
		findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A blank or null title sets an empty string, clearing any text the layout gave the title
		// view.
		if (StringUtils.isNotBlank(title)) {
			((TextView) findViewById(R.id.titleView)).setText(title);
		} else {
			((TextView) findViewById(R.id.titleView)).setText("");
		}
	}
}
