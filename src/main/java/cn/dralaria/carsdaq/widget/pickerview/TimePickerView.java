// The project's time picker, shown as a plain DatePickerDialog within the builder's date range.
// OK reports the chosen day to the OnTimeSelectListener; closing reports to the OnDismissListener.
package cn.dralaria.carsdaq.widget.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Holds the builder's settings; each show() call builds a new DatePickerDialog from them.
 */
public class TimePickerView {

    private final Context mContext;
    private final OnTimeSelectListener mTimeSelectListener;
    private final Calendar mStartDate;
    private final Calendar mEndDate;
    private final Calendar mDate;
    private final boolean mOutSideCancelable;
    /**
     * Read only when the dialog closes, so it can be set any time before then; while null, nothing
     * is reported.
     */
    private OnDismissListener mOnDismissListener;

    TimePickerView(Context context, OnTimeSelectListener listener, Calendar startDate, Calendar endDate,
                   Calendar date, boolean outSideCancelable) {
        mContext = context;
        mTimeSelectListener = listener;
        mStartDate = startDate;
        mEndDate = endDate;
        // No date given opens on today.
        mDate = date != null ? date : Calendar.getInstance();
        mOutSideCancelable = outSideCancelable;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(mContext, (view, year, month, dayOfMonth) -> {
            // The clone keeps the start date's time of day and time zone and leaves mDate
            // unchanged; a start time of 10:30 stays 10:30 on the picked day.
            Calendar chosen = (Calendar) mDate.clone();
            // The month is zero-based as DatePicker gives it, matching Calendar's numbering.
            chosen.set(year, month, dayOfMonth);
            // The listener is called without a null check, so the builder must be given one.
            mTimeSelectListener.onTimeSelect(chosen.getTime(), view);
        }, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
        // A null bound leaves the picker's range open on that side.
        if (mStartDate != null) {
            dialog.getDatePicker().setMinDate(mStartDate.getTimeInMillis());
        }
        if (mEndDate != null) {
            dialog.getDatePicker().setMaxDate(mEndDate.getTimeInMillis());
        }
        dialog.setCanceledOnTouchOutside(mOutSideCancelable);
        // The dialog's dismiss listener runs however it closes, including after OK, and forwards
        // this picker rather than the dialog.
        dialog.setOnDismissListener(d -> {
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(this);
            }
        });
        dialog.show();
    }
}
