/*
 * Creates one TakePhoto on first use and forwards the activity's callbacks to it: creation with
 * restored state, state saving, result intents and permission answers. The TakePhotoImpl is passed
 * through TakePhotoInvocationHandler.bind, and the returned object is used in its place. When
 * invoke gets WAIT from PermissionManager.checkPermission, it stores the held call in invokeParam.
 * onRequestPermissionsResult later hands that call to PermissionManager.handlePermissionsResult.
 */
package cn.dralaria.carsdaq.widget.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.dralaria.carsdaq.widget.takephoto.model.InvokeParam;
import cn.dralaria.carsdaq.widget.takephoto.model.TContextWrap;
import cn.dralaria.carsdaq.widget.takephoto.model.TResult;
import cn.dralaria.carsdaq.widget.takephoto.permission.InvokeListener;
import cn.dralaria.carsdaq.widget.takephoto.permission.PermissionManager;
import cn.dralaria.carsdaq.widget.takephoto.permission.TakePhotoInvocationHandler;

/**
 * Activity base that owns a TakePhoto, passes it the activity's state, results and permission
 * answers, and receives its results (override takeSuccess, takeFail, takeCancel).
 */
public class TakePhotoActivity extends Activity implements TakePhoto.TakeResultListener, InvokeListener {

    private static final String TAG = "TakePhotoActivity";

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores the pending request (capture URI, images, crop index and so on) into the
        // TakePhoto. On a first launch the bundle is null, and TakePhotoImpl.onCreate then leaves
        // its fields unset.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the pending request so that a result arriving after the activity was recreated can
        // still be matched to its images.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhotoImpl ignores request codes outside 1001 to 1004, so results for other requests
        // pass through untouched.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes come back as NOT_NEED, and handlePermissionsResult does
        // nothing for that type.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        // Created lazily and then reused, so every caller and every forwarded callback reaches the
        // same instance and its request state.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only WAIT stores the call. For GRANTED or NOT_NEED the type is returned and the field
        // keeps its previous value.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
