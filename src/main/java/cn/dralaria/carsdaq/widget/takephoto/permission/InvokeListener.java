package cn.dralaria.carsdaq.widget.takephoto.permission;

import cn.dralaria.carsdaq.widget.takephoto.model.InvokeParam;

/**
 * Asked before each TakePhoto call whether it may run now; WAIT holds it until the permission
 * answer.
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
