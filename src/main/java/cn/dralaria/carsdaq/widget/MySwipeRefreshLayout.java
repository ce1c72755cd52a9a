/*
 * Decides for each gesture whether the refresh layout may intercept. It records the down point.
 * Once a move goes farther sideways than both the touch slop and its own vertical distance, it
 * stops intercepting for the rest of that gesture, so the child keeps the drag. Every other event
 * goes to SwipeRefreshLayout's normal pull handling.
 */
package cn.dralaria.carsdaq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that leaves mostly horizontal drags to its children (swipe menus, banners).
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean isHorizontal;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Each gesture starts undecided.
                isHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontal) {
                    // Once a gesture is marked horizontal, later moves are never intercepted.
                    return false;
                }
                float dx = Math.abs(ev.getX() - mDownX);
                // With a slop of 8: dx 12 and dy 5 marks the gesture horizontal, while dx 12 and
                // dy 15 leaves it to the parent class.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    isHorizontal = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
