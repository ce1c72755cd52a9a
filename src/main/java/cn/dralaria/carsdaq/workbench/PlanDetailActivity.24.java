package cn.dralaria.carsdaq.workbench;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.MainActivity;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.common.uploadlist.CarSourceAttachmentListActivity;
import cn.dralaria.carsdaq.common.uploadlist.CarSourceUploadListActivity;
import cn.dralaria.carsdaq.common.uploadlist.OrderAttachmentListActivity;
import cn.dralaria.carsdaq.common.uploadlist.OrderUploadListActivity;
import cn.dralaria.carsdaq.common.uploadlist.UploadListActivity;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeHomeActivity;
import cn.dralaria.carsdaq.tradingfloor.SupplyListActivity;
import cn.dralaria.carsdaq.utils.AppUtils;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/** 工作台详情 */
public class PlanDetailActivity extends BaseActivity {
	private RelativeLayout mNodeAreaRL = null;
	private WebView mWebView;
	private View mFailedView = null; // 加载失败界面
	private boolean isRecelvedError = false; // H5加载是否失败
	private boolean isLoadFinish = false; // H5是否加载完毕

	private int mOrderType; // 订单类型

	/** H5调用Native接口的js */
    public class AndroidJsBridge {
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

	/** WebView辅助类 */
	private class AppWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);

		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// 加载完毕判定的判定方式一：进度大于95%，防止出现空白页的情况
			if (95 < newProgress) {
				dismissLoadingView();
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
            // 加载完毕判定的判定方式二：标题显示
			isLoadFinish = true;
			super.onReceivedTitle(view, title);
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

			message += " Do you want to continue anyway?";

			builder.setTitle("SSL Certificate Error");
			builder.setMessage(message);

			builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					isRecelvedError = false;
					view.reload();
					handler.proceed();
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

	/** H5相关的下载接口 */
    private class WebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // 交给系统处理下载地址
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
