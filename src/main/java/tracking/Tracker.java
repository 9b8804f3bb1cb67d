package tracking;

import java.util.ArrayList;
import java.util.List;

// Entries being watched; detach stops watching one
public final class Tracker {
    public final List<TrackedEntry> attached = new ArrayList<>();

    public void detach(TrackedEntry entry) {
        attached.remove(entry);
    }
}
