package cn.dralaria.carsdaq.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

	/**
	 * Scales the bitmap down, keeping its aspect ratio, to fit within maxWidth x maxHeight.
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
		float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
	}
}
