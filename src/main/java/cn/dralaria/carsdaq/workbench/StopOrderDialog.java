/*
 * Bottom-anchored dialog with two actions: one runs the caller's confirm callback and then closes,
 * the other just closes. The window is widened to the full screen width after the layout is set,
 * which needs the context passed in to be an Activity. A progress dialog is created with the view
 * and released in onStop.
 */
package cn.dralaria.carsdaq.workbench;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.utils.ScreenExtUtils;
import cn.dralaria.carsdaq.widget.CustomProgressDialog;

public class StopOrderDialog extends Dialog {

    /*context*/
    private Context mContext;
    private String mOrderId;
    /*确认监听*/
    private OnDialogConfirmListener mOnDialogConfirmListener = null;
    private CustomProgressDialog mProgressDialog = null;

    private View mStopOrderLL, mCancelTV;

    public StopOrderDialog(Context context, OnDialogConfirmListener onDialogConfirmListener) {
        // The bottomDialog style supplies the dialog's theme; the listener may be null.
        super(context, R.style.bottomDialog);
        mContext = context;
        mOnDialogConfirmListener = onDialogConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up views by id.
        setContentView(R.layout.dialog_stop_order_operate_layout);
        initView();
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // Gravity and width are set on the window after inflation so the dialog sits at the bottom
        // and spans the screen.
        window.setGravity(Gravity.BOTTOM);
        // The cast throws a ClassCastException if the dialog was built with a context that is not
        // an Activity.
        p.width = ScreenExtUtils.getScreenWidthPx((Activity) mContext);
        window.setAttributes(p);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the progress dialog if it is still showing and clears the reference so the
        // dialog is not kept after it stops.
        if (null != mProgressDialog) {
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    /**
     * 初始化view
     */
    private void initView() {
        /*加载框*/
        mProgressDialog = new CustomProgressDialog(mContext);
        // Made non-touchable when shown, so touches cannot cancel it.
        mProgressDialog.setTouchAble(false);
        mStopOrderLL = findViewById(R.id.stop_order_ll);
        mCancelTV = findViewById(R.id.cancel_tv);
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mStopOrderLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*终止订单*/
                if (null != mOnDialogConfirmListener) mOnDialogConfirmListener.onConfirm();
                dismiss();
            }
        });

    }

    /**
     * 确认对话框
     */
    public interface OnDialogConfirmListener {
        /**
         * Called once when the stop action is tapped; the dialog dismisses itself right after.
         */
        void onConfirm();
    }


}
