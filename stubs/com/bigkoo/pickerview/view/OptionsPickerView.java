// Stand-in for Android-PickerView's OptionsPickerView, shown as a plain single-choice AlertDialog
// of the first wheel's options: choosing an item reports the change, OK reports the selection.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * mOption1 is shared by item clicks and the OK button, so OK reports the last item chosen, or else
 * the preset index.
 */
public class OptionsPickerView {

    private final Context mContext;
    private final OnOptionsSelectListener mSelectListener;
    private final OnOptionsSelectChangeListener mSelectChangeListener;
    private final boolean mOutSideCancelable;
    private List<?> mOptions1Items = new ArrayList<>();
    private int mOption1;
    private OnDismissListener mOnDismissListener;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener selectChangeListener, int option1, boolean outSideCancelable) {
        mContext = context;
        mSelectListener = selectListener;
        mSelectChangeListener = selectChangeListener;
        mOption1 = option1;
        mOutSideCancelable = outSideCancelable;
    }

    /** Only the first wheel is offered; the other two lists are not used. */
    public void setNPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        mOptions1Items = options1Items;
    }

    public void setSelectOptions(int option1) {
        mOption1 = option1;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void show() {
        CharSequence[] items = new CharSequence[mOptions1Items.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(mOptions1Items.get(i));
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setSingleChoiceItems(items, mOption1, (d, which) -> {
                    mOption1 = which;
                    if (mSelectChangeListener != null) {
                        // The second and third indexes are fixed at 0, where the library reports
                        // each wheel's current position.
                        mSelectChangeListener.onOptionsSelectChanged(which, 0, 0);
                    }
                })
                .setPositiveButton(android.R.string.ok, (d, which) -> mSelectListener.onOptionsSelect(
                        mOption1, 0, 0, ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(mOutSideCancelable);
        dialog.setOnDismissListener(d -> {
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(this);
            }
        });
        dialog.show();
    }
}
