/*
 * Looks up the hardware service and its setFlashlightEnabled method by reflection, once, when the
 * class loads. Any failure leaves both fields null, and service is kept only when the method was
 * found, so callers can test either field.
 */
package camera;

import android.os.IBinder;

import java.lang.reflect.Method;

// The hardware service's flashlight switch, reached by reflection on devices that have it; null elsewhere
public final class FlashController {
    public static final Object service;
    public static final Method setFlashMethod;

    static {
        Object found = null;
        Method method = null;
        try {
            Object binder = Class.forName("android.os.ServiceManager").getMethod("getService", String.class)
                    .invoke(null, "hardware");
            if (binder != null) {
                found = Class.forName("android.os.IHardwareService$Stub").getMethod("asInterface", IBinder.class)
                        .invoke(null, binder);
                method = found.getClass().getMethod("setFlashlightEnabled", boolean.class);
            }
        } catch (Exception e) {
            found = null;
            method = null;
        }
        // The service is dropped whenever no method was found, even if the binder was converted.
        service = method == null ? null : found;
        setFlashMethod = method;
    }

    /**
     * Swallows any exception from the reflective call and returns null, so null means either a
     * void result or a failure.
     */
    public static Object invoke(Method method, Object target, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
