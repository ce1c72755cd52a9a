/*
 * Each TakePhoto call made on the proxy first goes to the InvokeListener as an InvokeParam holding
 * the delegate, the method and its arguments. Build the handler with of(listener), then call
 * bind(delegate) and use the returned object, cast to TakePhoto, in place of the delegate. Unless
 * the listener answers WAIT, the same method runs on the delegate.
 */
package cn.dralaria.carsdaq.widget.takephoto.permission;

import cn.dralaria.carsdaq.widget.takephoto.app.TakePhoto;
import cn.dralaria.carsdaq.widget.takephoto.model.InvokeParam;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Puts a permission check in front of every TakePhoto call: the call runs unless the listener
 * answers WAIT.
 */
public class TakePhotoInvocationHandler implements InvocationHandler {

    private final InvokeListener listener;
    /**
     * Set by bind before the proxy exists, so invoke always sees it. A second bind repoints every
     * proxy already made from this handler.
     */
    private TakePhoto delegate;

    private TakePhotoInvocationHandler(InvokeListener listener) {
        this.listener = listener;
    }

    public static TakePhotoInvocationHandler of(InvokeListener listener) {
        return new TakePhotoInvocationHandler(listener);
    }

    public Object bind(TakePhoto delegate) {
        this.delegate = delegate;
        // The proxy implements only the TakePhoto interface, so callers can't cast it to the
        // delegate's concrete class.
        return Proxy.newProxyInstance(delegate.getClass().getClassLoader(), new Class<?>[]{TakePhoto.class}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        PermissionManager.TPermissionType type = listener.invoke(new InvokeParam(delegate, method, args));
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            // A WAIT answer drops the call, and the caller gets null.
            return null;
        }
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            // Rethrows what the delegate itself threw, so callers of the proxy see the same
            // exception a direct call would give.
            throw e.getCause();
        }
    }
}
