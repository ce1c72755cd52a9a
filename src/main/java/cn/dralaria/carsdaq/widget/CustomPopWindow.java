/*
 * Wraps an Android PopupWindow that is set up once from a fluent builder: the builder collects the
 * content view, size and touch flags, and create() hands itself to the private constructor, which
 * configures the PopupWindow. showAsDropDown shows it under an anchor and, when dimming is on,
 * lowers the host activity window's alpha. A dismiss listener set in the constructor puts the
 * alpha back to 1 however the popup closes. Dimming only works when the builder's Context is an
 * Activity.
 */
package cn.dralaria.carsdaq.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built through PopupWindowBuilder; can dim the activity while it shows.
 */
public class CustomPopWindow {

    /**
     * Window alpha while the popup shows; 1f is put back on dismiss.
     */
    private static final float DARK_ALPHA = 0.7f;

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private final boolean isBackgroundDark;

    private CustomPopWindow(PopupWindowBuilder builder) {
        mContext = builder.mContext;
        isBackgroundDark = builder.isBackgroundDark;
        // Width and height come straight from size(); if size() is never called, both stay 0.
        mPopupWindow = new PopupWindow(builder.mContentView, builder.mWidth, builder.mHeight);
        mPopupWindow.setOutsideTouchable(builder.isOutsideTouchable);
        if (builder.isOutsideTouchableDissmiss) {
            // Focusable with a background: back and a touch outside dismiss it.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            // Touches outside are swallowed so only dissmiss() closes it.
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the event, so it never reaches PopupWindow's own
                    // outside-touch handling. A down counts as outside when its x or y lies off
                    // the content view, e.g. x = -5, or y equal to the view's height.
                    return event.getAction() == MotionEvent.ACTION_OUTSIDE
                            || (event.getAction() == MotionEvent.ACTION_DOWN
                            && (event.getX() < 0 || event.getX() >= v.getWidth() || event.getY() < 0 || event.getY() >= v.getHeight()));
                }
            });
        }
        // Set for every popup, so the alpha is reset on any close path: dissmiss(), back, or an
        // outside touch.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
        // setWindowAlpha checks the flag again, so this check only skips a call that would do
        // nothing.
        if (isBackgroundDark) {
            setWindowAlpha(DARK_ALPHA);
        }
        return this;
    }

    /**
     * Dismissing runs the listener from the constructor, which restores the activity's alpha.
     */
    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        // Any other Context has no activity window to dim, so the call does nothing there.
        if (isBackgroundDark && mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            // The attributes are changed and then passed back with setAttributes so the window
            // applies the new alpha.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
    }

    /**
     * Fields keep Java defaults until set: no view, size 0 x 0, and every flag false.
     */
    public static class PopupWindowBuilder {
        private final Context mContext;
        private View mContentView;
        private boolean isBackgroundDark;
        private boolean isOutsideTouchable;
        private boolean isOutsideTouchableDissmiss;
        private int mWidth;
        private int mHeight;

        public PopupWindowBuilder(Context context) {
            mContext = context;
        }

        public PopupWindowBuilder setView(View contentView) {
            mContentView = contentView;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            isBackgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            isOutsideTouchable = touchable;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dissmiss) {
            isOutsideTouchableDissmiss = dissmiss;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        /**
         * Each call builds a new PopupWindow from the builder's current values.
         */
        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
