/*
 * Holds one menu button's settings. A SwipeMenuCreator fills them through the public setters, and
 * SwipeMenuListView reads them through the package-private getters when it builds a row's
 * TextViews.
 */
package cn.dralaria.carsdaq.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: background, width in pixels, title and its look.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable background;
    /**
     * In pixels. It is used as the button's layout width and also added to the row's menu width,
     * which limits how far the row swipes.
     */
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;
    /**
     * Stored in the order left, top, right, bottom; any side that is not set stays 0.
     */
    private final int[] titlePadding = new int[4];

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(int resId) {
        // Resolved immediately from the item's Context.
        this.background = mContext.getDrawable(resId);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Size in sp.
     */
    public void setTitleSize(int titleSize) {
        // Passed to setTextSize as sp, so the user's font scale applies.
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitlePadding(int left, int top, int right, int bottom) {
        titlePadding[0] = left;
        titlePadding[1] = top;
        titlePadding[2] = right;
        titlePadding[3] = bottom;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    String getTitle() {
        return title;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getTitleColor() {
        return titleColor;
    }

    int[] getTitlePadding() {
        // Returns the array itself, so a caller's changes reach the item.
        return titlePadding;
    }
}
