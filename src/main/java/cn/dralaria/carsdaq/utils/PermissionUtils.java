package cn.dralaria.carsdaq.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permissions by request code: 4 camera, 7 read and 8 write external storage. The
 * answer to a request comes back through the caller's onRequestPermissionsResult, which hands it
 * to requestPermissionsResult.
 */
public class PermissionUtils {

	public interface PermissionGrant {
		void onPermissionGranted(int requestCode);

		/**
		 * The user refused the permission.
		 */
		void onUserRefUsed();
	}

	private static String getPermission(int requestCode) {
		switch (requestCode) {
			case 4:
				return Manifest.permission.CAMERA;
			case 7:
				return Manifest.permission.READ_EXTERNAL_STORAGE;
			case 8:
				return Manifest.permission.WRITE_EXTERNAL_STORAGE;
			default:
				throw new IllegalArgumentException("Unknown permission request code " + requestCode);
		}
	}

	/**
	 * true when the permission is held; otherwise asks for it and returns false.
	 */
	public static boolean checkAndrequestPermission(Activity activity, int requestCode, PermissionGrant permissionGrant) {
		String permission = getPermission(requestCode);
		if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
		return false;
	}

	/**
	 * Same as for an Activity; the answer goes to the fragment's onRequestPermissionsResult.
	 */
	public static boolean checkAndrequestPermission(Fragment fragment, int requestCode, PermissionGrant permissionGrant) {
		String permission = getPermission(requestCode);
		if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		fragment.requestPermissions(new String[]{permission}, requestCode);
		return false;
	}

	/**
	 * Reports a permission already held to the grant at once; otherwise asks for it.
	 */
	public static void requestPermission(Activity activity, int requestCode, PermissionGrant permissionGrant) {
		if (checkAndrequestPermission(activity, requestCode, permissionGrant)) {
			permissionGrant.onPermissionGranted(requestCode);
		}
	}

	public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionGrant permissionGrant) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			permissionGrant.onPermissionGranted(requestCode);
		} else {
			permissionGrant.onUserRefUsed();
		}
	}

	public static boolean isNotificationEnable(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}

	/**
	 * Shows the message with a button that opens the app's system settings page.
	 */
	public static void openSettingActivity(final Activity activity, String message, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppUtils.jumpStartInterface(activity);
					}
				})
				.setNegativeButton("取消", cancelListener)
				.show();
	}
}
