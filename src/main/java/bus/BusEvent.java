package bus;

import java.lang.reflect.Method;

// One event on its way to one subscriber method
public final class BusEvent {
    public final Object subscriber;
    public final Method method;
    public final Object event;

    public BusEvent(Object subscriber, Method method, Object event) {
        this.subscriber = subscriber;
        this.method = method;
        this.event = event;
    }
}
