/*
 * Keeps a map from each registered subscriber to its annotated one-argument methods, and on post
 * matches each method's parameter type against the event. Matching happens under the registry lock
 * into a snapshot list. Delivery happens outside the lock: directly when already on the main
 * looper, otherwise posted to the application's main handler. An exception thrown by a subscriber
 * is logged, not rethrown.
 */
package bus;

import android.os.Looper;
import android.util.Log;

import app.browser.MainApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's event bus: delivers posted events to the subscriber methods that take them, on the main thread. */
public final class BusRegistry {
    private static BusRegistry instance;

    // Subscriber -> its methods marked with SubscribeAnnotation
    public final Map<Object, List<Method>> subscribers = new HashMap<>();

    public static synchronized BusRegistry getInstance() {
        if (instance == null) {
            instance = new BusRegistry();
        }
        return instance;
    }

    /**
     * Registering the same subscriber again replaces its method list; getMethods lists only public
     * methods, inherited ones included.
     */
    public synchronized void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeAnnotation.class) && method.getParameterTypes().length == 1) {
                methods.add(method);
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        // The local list lets delivery run after the lock is released, so a subscriber that
        // registers or unregisters while handling an event does not change the map while it is
        // being iterated.
        List<BusEvent> events = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
                for (Method method : entry.getValue()) {
                    // A method matches when its parameter type is the event's class or a supertype
                    // of it; a null event matches none, since isInstance returns false.
                    if (method.getParameterTypes()[0].isInstance(event)) {
                        events.add(new BusEvent(entry.getKey(), method, event));
                    }
                }
            }
        }
        for (BusEvent busEvent : events) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                publish(busEvent);
            } else {
                // Off the main thread each delivery is queued on its own, so post returns before
                // any subscriber sees the event.
                MainApplication.mainHandler.post(() -> publish(busEvent));
            }
        }
    }

    public void publish(BusEvent event) {
        try {
            event.method.invoke(event.subscriber, event.event);
        } catch (Exception e) {
            Log.e("BusRegistry", "delivery failed", e);
        }
    }
}
