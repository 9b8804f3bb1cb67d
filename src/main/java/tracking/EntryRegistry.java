package tracking;

import java.util.HashMap;
import java.util.Map;

// Entries by id, whose owner's tracker watches them (TaskRunnable kind 5 removes one)
public final class EntryRegistry {
    public final Owner owner = new Owner();
    public final Map<Integer, TrackedEntry> entries = new HashMap<>();

    public static final class Owner {
        public Object tracker = new Tracker();
    }
}
