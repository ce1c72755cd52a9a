/*
 * Shows the installed app version and, when the server returns them, the latest update notes and
 * their time. initView fills in the version text, then calls versionFun right away. versionFun
 * POSTs the OS type and version to /api/version/first and passes the response data to
 * showVersionInfo. The detail block is shown only when the notes are non-blank. An error only
 * removes the loading view and leaves the block as it was.
 */
package cn.dralaria.carsdaq.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.VersionBean;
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

public class VersionInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sVolleyTag = getClass().getName() + DateTimeUtils.getCurTimeLong();
		setContentView(R.layout.activity_version_info_layout);
		initView();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	private String sVolleyTag = "";
	private LinearLayout mRootLL;
	private TextView mVersionTV;
	private View mUpdateDetailLL;
	private TextView mUpdateTimeTV;
	private TextView mUpdateDetailTV;

	private void initView() {
		setActionbar("更新内容");
		mVersionTV = findViewById(R.id.version_tv);
		mUpdateDetailLL = findViewById(R.id.update_detail_ll);
		mUpdateTimeTV = findViewById(R.id.update_time_tv);
		mUpdateDetailTV = findViewById(R.id.update_detail_tv);
		// For example, a version string "1.2.0" is shown as "Version 1.2.0".
		mVersionTV.setText("Version " + AppUtils.getVersion(getApplicationContext()));
		versionFun();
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
		if (StringUtils.isNotBlank(title)) {
			((TextView) findViewById(R.id.titleView)).setText(title);
		} else {
			((TextView) findViewById(R.id.titleView)).setText("");
		}
	}

	private void versionFun() {
		showLoadingView(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("os_type", "2");
		// version_code carries the same AppUtils.getVersion string that is shown in mVersionTV.
		params.put("version_code", AppUtils.getVersion(getApplication()));
		//获取数据
		GsonRequest<VersionBean> request = new GsonRequest<VersionBean>(this, Request.Method.POST, "/api/version/first", VersionBean.class, new Response.Listener<VersionBean>() {
			@Override
			public void onResponse(VersionBean response) {
				dismissLoadingView();
				// A null response or null data skips showVersionInfo, leaving the detail block as
				// the layout defines it.
				if (response != null && response.getData() != null) {
					showVersionInfo(response.getData().getUpgradeInfo(), response.getData().getCreatedAtFormat());
				}
			}
		}, new GsonErrorListener() {
			@Override
			public void onGsonErrorRespinse(VolleyError error) {
				dismissLoadingView();
			}

		}, params, null);
		VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
	}

	private void showVersionInfo(String update_detail, String created_at) {
		// Returns early if the block or the notes view was not found in the layout.
		if (mUpdateDetailLL == null || mUpdateDetailTV == null) {
			return;
		}

		if (StringUtils.isNotBlank(update_detail)) {
			// A blank time still shows the notes: notes "Fixes" with a null created_at shows
			// "Fixes" and an empty time.
			mUpdateTimeTV.setText(StringUtils.isNotBlank(created_at) ? created_at : "");
			mUpdateDetailTV.setText(update_detail);
			mUpdateDetailLL.setVisibility(View.VISIBLE);
		} else {
			// Blank notes hide the whole block, time included, even when created_at has a value.
			mUpdateDetailLL.setVisibility(View.GONE);
		}
	}
}
