package cn.dralaria.carsdaq.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Caps a view's height: once laid out taller than maxHeight, it is fixed to maxHeight.
 */
public class OnViewMaxHeightGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mView;
    private final int mMaxHeight;

    public OnViewMaxHeightGlobalLayoutListener(View view, int maxHeight) {
        mView = view;
        mMaxHeight = maxHeight;
    }

    @Override
    public void onGlobalLayout() {
        if (mView.getHeight() > mMaxHeight) {
            ViewGroup.LayoutParams lp = mView.getLayoutParams();
            lp.height = mMaxHeight;
            mView.setLayoutParams(lp);
        }
    }
}
