/*
 * Handles failed Volley requests in one place. When the context is a finishing Activity, it drops
 * the error entirely. Otherwise, if HttpUtils allows prompts for this context, it shows a dialog.
 * It then hands the error to the subclass's onGsonErrorRespinse.
 */
package cn.dralaria.carsdaq.common.volley;

import android.app.Activity;
import android.content.Context;

import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.HttpUtils;
import cn.dralaria.carsdaq.utils.MessageDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class GsonErrorListener implements Response.ErrorListener {

	public static final int NEED_LOGIN_STATUS_CODE = 401;
	private static boolean isShowingAlert = false;
	private Context mContext = null;  //有网络请求的其上下文
	private MessageDialog messageDialog = null;

	public GsonErrorListener(){
	}
	
	/**
	 * Only this constructor creates messageDialog. With the no-arg constructor mContext stays
	 * null, so no dialog is shown, but onGsonErrorRespinse is still called.
	 */
	public GsonErrorListener(Context context){
		mContext = context;
		messageDialog = new MessageDialog(mContext.getApplicationContext());
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		//1.先判断该Activity以被销毁，则直接return
		if (mContext != null && mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {
				return;
			}
		}
		//2.若该Activity未销毁，则处理相应错误项，有Activity传值来确定是否显示错误提示信息来控制显示轮询
		if (mContext != null && HttpUtils.isShowVollyErrorToast(mContext)) {
			if (error instanceof GsonParseError) {
				// GsonRequest sends SSOMARK for token and version failures, which show their own
				// toast and navigation, so the dialog is suppressed to avoid a second message.
				if (!GsonRequest.SSOMARK.equalsIgnoreCase(error.getMessage())) {
					messageDialog.showDialogMessage(error.getMessage());
				}
			} else if (error.networkResponse != null) {
				messageDialog.showDialogMessage(1);
			} else {
				messageDialog.showDialogMessage(2);
			}
		}
		onGsonErrorRespinse(error);
	}
	
	private synchronized void showNeedLoginAlertDialog() {
		if (!isShowingAlert) {
		    AppUtils.isTopActivity(mContext);
		}
	}
	
	public abstract void onGsonErrorRespinse(VolleyError error);
	
}
