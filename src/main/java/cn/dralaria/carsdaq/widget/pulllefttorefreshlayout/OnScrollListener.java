/*
 * Callback interface whose single method passes a boolean show flag when scrolling changes.
 */
package cn.dralaria.carsdaq.widget.pulllefttorefreshlayout;

/**
 * 滚动状态监听器
 */

public interface OnScrollListener {

    void onScrollChange(boolean isShow);

}
