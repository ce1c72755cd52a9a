/*
 * Turns off both of ViewPager's touch paths. It never intercepts and never handles a touch, so
 * swipes go to the children or pass on, and pages change only from code.
 */
package cn.dralaria.carsdaq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that ignores swipes: pages change only through setCurrentItem.
 */
public class NoHorizontalMoveViewPager extends ViewPager {

    public NoHorizontalMoveViewPager(Context context) {
        super(context);
    }

    public NoHorizontalMoveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // By never taking a gesture, the pager leaves drags to the page content.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
