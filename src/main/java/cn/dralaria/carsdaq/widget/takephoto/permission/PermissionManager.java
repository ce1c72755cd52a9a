package cn.dralaria.carsdaq.widget.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.dralaria.carsdaq.widget.takephoto.app.TakePhoto;
import cn.dralaria.carsdaq.widget.takephoto.model.InvokeParam;
import cn.dralaria.carsdaq.widget.takephoto.model.TContextWrap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runtime permission for TakePhoto calls: taking a photo needs the camera; picking goes through
 * the system picker and needs none.
 */
public class PermissionManager {

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    private static final int REQUEST_CODE = 2001;
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * WAIT means the permission was just requested; the answer comes to onRequestPermissionsResult.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        if (!method.getName().startsWith("onPickFromCapture")) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        for (String permission : CAMERA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CODE);
                return TPermissionType.WAIT;
            }
        }
        return TPermissionType.GRANTED;
    }

    /**
     * NOT_NEED for answers to other requests.
     */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.NOT_NEED;
        }
        if (grantResults.length == 0) {
            return TPermissionType.DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    /**
     * GRANTED runs the held call, DENIED reports takeFail.
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam, TakePhoto.TakeResultListener listener) {
        if (TPermissionType.GRANTED.equals(type)) {
            // The held call is gone if the activity was recreated while the dialog showed.
            if (invokeParam == null) {
                return;
            }
            try {
                invokeParam.getMethod().invoke(invokeParam.getTarget(), invokeParam.getArgs());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
        } else if (TPermissionType.DENIED.equals(type)) {
            listener.takeFail(null, "没有相机权限");
        }
    }
}
