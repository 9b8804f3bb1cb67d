/*
 * Holds per-key listener lists and a queue of bus events waiting to be taken.
 */
package app.webview;

import androidx.fragment.app.u_2;

import bus.BusEvent;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.function.Consumer;

// Events waiting for delivery (TaskRunnable kind 6) and listeners by key (kind 4)
public final class ClientWrapper {
    public final HashMap<String, LinkedList<Consumer<u_2>>> listeners = new HashMap<>();
    /**
     * The capacity only sets the deque's starting size; the deque grows past it.
     */
    public final ArrayDeque<BusEvent> pending;

    public ClientWrapper(int capacity) {
        pending = new ArrayDeque<>(capacity);
    }

    /**
     * Returns null when the queue is empty; synchronized so that two callers cannot take the same
     * event.
     */
    public synchronized BusEvent pendingEvent() {
        return pending.poll();
    }

    /**
     * Calls the listeners in list order on the caller's thread; changing the list during the loop
     * throws ConcurrentModificationException.
     */
    public static void deliver(LinkedList<Consumer<u_2>> list, u_2 event) {
        for (Consumer<u_2> listener : list) {
            listener.accept(event);
        }
    }
}
