package cn.dralaria.carsdaq.widget;

import android.app.Dialog;
import android.content.Context;

import cn.dralaria.carsdaq.R;

/**
 * Loading dialog: a spinner on a transparent window.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.cornersDialog);
        setContentView(R.layout.widget_custom_progress_dialog_layout);
    }

    /**
     * touchAble true lets back or a touch outside close the dialog; false keeps it up until
     * dismiss().
     */
    public void setTouchAble(boolean touchAble) {
        setCancelable(touchAble);
        setCanceledOnTouchOutside(touchAble);
    }
}
