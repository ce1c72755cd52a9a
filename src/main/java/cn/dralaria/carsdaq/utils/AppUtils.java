package cn.dralaria.carsdaq.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.OrderUploadDataBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.AppDownloadManager;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class AppUtils {

	/**
	 * The application context, for the helpers called without one (isAppUrl,
	 * FileUtils.saveLog). Set by init from AppApplication.onCreate.
	 */
	static Context sAppContext;

	public static void init(Context context) {
		sAppContext = context.getApplicationContext();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * versionName from the package manager, "" if it cannot be read.
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * versionCode from the package manager, 0 if it cannot be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	public static int getActionBarHeight(Context context) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
		return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
	}

	/**
	 * The signed-in user's name and the last four digits of the phone number.
	 */
	public static String getWatermarkText(Context context) {
		return SharedPreferencesManager.getInstance().getUserName(context) + " "
				+ StringUtils.right(SharedPreferencesManager.getInstance().getUserPhone(context), 4);
	}

	/**
	 * true when the url's host is that of the API, web or SaaS address the app is set to.
	 */
	public static boolean isAppUrl(String url) {
		if (StringUtils.isBlank(url)) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		ApiAddressUtils addresses = ApiAddressUtils.getInstance();
		return StringUtils.equalsIgnoreCase(host, Uri.parse(addresses.getApiAddress(sAppContext)).getHost())
				|| StringUtils.equalsIgnoreCase(host, Uri.parse(addresses.getWebAddress(sAppContext)).getHost())
				|| StringUtils.equalsIgnoreCase(host, Uri.parse(addresses.getSaasApiAddress(sAppContext)).getHost());
	}

	/**
	 * true when the context is the resumed activity, the one on top of the screen.
	 */
	public static boolean isTopActivity(Context context) {
		return context instanceof LifecycleOwner
				&& ((LifecycleOwner) context).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
	}

	/**
	 * true when one of the app's tasks has an activity of that class at its root or top.
	 */
	public static boolean isActivityRun(Context context, String className) {
		ComponentName component = new ComponentName(context, className);
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(Integer.MAX_VALUE)) {
			if (component.equals(task.baseActivity) || component.equals(task.topActivity)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Dark status bar text (for a light background) when dark is true, light text otherwise.
	 */
	public static void setStatusBarTextColor(Activity activity, boolean dark) {
		View decorView = activity.getWindow().getDecorView();
		int flags = decorView.getSystemUiVisibility();
		decorView.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	/**
	 * Focuses the field and opens the keyboard once the field is laid out.
	 */
	public static void showSoftInput(final Context context, final EditText editText) {
		editText.requestFocus();
		editText.post(new Runnable() {
			@Override
			public void run() {
				((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	public static void doVibrator(Context context, long milliseconds) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
	}

	/**
	 * Opens the local file in another app chosen by its type.
	 */
	public static void startFileOutsideApp(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String type = MimeTypeUtils.getMimeTypeFromFile(path);
		intent.setDataAndType(FileProvider.getUriForFile(context, FileUtils.FILE_PROVIDER_AUTHORITY, new File(path)), type != null ? type : "*/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showToast(context, "没有可以打开此文件的应用");
		}
	}

	/**
	 * Downloads the APK (system download with notification) and opens it, which starts the
	 * installer. The application context is used, as the activity may be finished by then.
	 */
	public static void updateApp(String url, Activity activity) {
		final Context context = activity.getApplicationContext();
		AppDownloadManager.getInstance().startDownload(url, false, null, new AppDownloadManager.OnFileDownloadListener() {
			@Override
			public void onFailed(String url, String fileName) {
			}

			@Override
			public void onSuccessful(String url, String fileLocalPath, String fileName) {
				startFileOutsideApp(context, fileLocalPath);
			}
		});
	}

	/**
	 * Opens the app's system settings page, where auto start, background running and
	 * notifications are allowed.
	 */
	public static void jumpStartInterface(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The files as annex JSON, built as CompanyInfoBean.getAnnex does.
	 */
	public static String getAnnex(ArrayList<OrderUploadDataBean> fileDatas, String key) {
		return new CompanyInfoBean().getAnnex(fileDatas, key);
	}
}
