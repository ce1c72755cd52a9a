/*
 * Pixel helpers based on the context's display metrics.
 */
package cn.dralaria.carsdaq.utils;

import android.content.Context;

public class ScreenExtUtils {

	public static int dpToPxInt(Context context, float dp) {
		// Adding 0.5 rounds: 10dp at density 2.75 gives 28 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidthPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
