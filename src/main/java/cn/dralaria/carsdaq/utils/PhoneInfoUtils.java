/*
 * Each getter reads a static platform value: a Build field, or the default Locale's language code
 * such as "en".
 */
package cn.dralaria.carsdaq.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Device facts for the User-Agent string.
 */
public class PhoneInfoUtils {

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getSystemLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
