/*
 * Base activity that gives screens a progress dialog, a watermark overlay and a network-failure
 * placeholder with a retry button. Requests to show or dismiss the dialog are posted to a Handler
 * made in onCreate, so they run in order on the main looper. onDestroy dismisses the dialog, drops
 * queued messages and nulls the handler; after that, showLoadingView and dismissLoadingView do
 * nothing. Subclasses override netWorkFailedRetry, which runs after the failure view has been
 * removed.
 */
package cn.dralaria.carsdaq;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.dralaria.carsdaq.common.partner.PartnerManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.NetworkInitFailedUtil;
import cn.dralaria.carsdaq.widget.CustomProgressDialog;
import cn.dralaria.carsdaq.widget.Watermark;

import org.apache.commons.lang.StringUtils;

public class BaseActivity extends AppCompatActivity {

    private static final int LODING_VIEW_DISMISS = 1001;
    private static final int LODING_VIEW_SHOW = 1002;
    private CustomProgressDialog progressDialog = null;

    private Handler mHandler = null;

    private View mFailedView = null;
    private View mFailedRetryView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The push agent's onAppStart call runs each time any subclass is created.
        PartnerManager.getInstance().getPushAgent(getApplicationContext()).onAppStart();

        progressDialog = new CustomProgressDialog(this);

        // Built without a Looper on the main thread during onCreate, so every dialog change runs
        // on the UI thread whatever thread posted it.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LODING_VIEW_DISMISS:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                    case LODING_VIEW_SHOW:
                        if (progressDialog != null) {
                            // msg.obj carries the Boolean that showLoadingView boxed; the soft
                            // keyboard is also hidden each time the dialog appears.
                            progressDialog.setTouchAble((Boolean) msg.obj);
                            progressDialog.show();
                            hideSoftKeyboard();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before super.onPause, while the focused view and its window token
        // are still at hand.
        hideSoftKeyboard();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        if (mHandler != null) {
            // Passing null removes every pending message, so a show request queued just before
            // destruction can't open a dialog on a dead activity.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        super.onDestroy();
    }

    /**
     * 显示加载图
     */
    public void showLoadingView(boolean touchAble) {
        if (mHandler != null) {
            // Because messages run in order, a show followed at once by a dismiss leaves the
            // dialog hidden.
            Message msg = mHandler.obtainMessage(LODING_VIEW_SHOW, touchAble);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 取消显示加载图
     */
    public void dismissLoadingView() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(LODING_VIEW_DISMISS);
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        // getCurrentFocus is null when no view holds focus, and then there is no keyboard to hide.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 水印显示
     */
    protected void showWatermark(ViewGroup activityRootView, String watermarkStr, int bottomMargin) {
        // A blank text falls back to the default watermark. The overlay then goes on the given
        // root view, else on the layout's watermark_root_view, else wherever Watermark places it
        // itself.
        if (StringUtils.isBlank(watermarkStr)) {
            watermarkStr = AppUtils.getWatermarkText(getApplicationContext());
        }
        if (activityRootView != null) {
            Watermark.getInstance().show(this, activityRootView, watermarkStr, bottomMargin);
        } else {
            ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.watermark_root_view);
            if (viewGroup != null) {
                Watermark.getInstance().show(this, viewGroup, watermarkStr, bottomMargin);
            } else {
                Watermark.getInstance().show(this, watermarkStr);
            }
        }
    }

    /**
     * 显示网络调取失败的提示
     */
    public void showNetWorkFailedView() {
        // Any earlier failure view is removed first, so at most one is attached at a time.
        if (mFailedView != null) {
            NetworkInitFailedUtil.delFailedView(this, mFailedView);
            mFailedView = null;
        }
        mFailedView = NetworkInitFailedUtil.addFailedView(this);
        mFailedRetryView = (View) mFailedView.findViewById(R.id.failed_retry_tv);
        mFailedRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FailedRetryViewClick();
            }
        });
    }

    private void FailedRetryViewClick() {
        // The button is disabled and its listener dropped before the view goes, so a second quick
        // tap can't trigger the retry twice.
        mFailedRetryView.setEnabled(false);
        mFailedRetryView.setOnClickListener(null);
        mFailedRetryView = null;
        NetworkInitFailedUtil.delFailedView(this, mFailedView);
        mFailedView = null;

        netWorkFailedRetry();
    }

    /**
     * 重试，在页面中具体实现
     */
    public void netWorkFailedRetry() {

    }

}
