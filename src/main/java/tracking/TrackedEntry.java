/*
 * Immutable integer id; without equals, entries compare by object identity.
 */
package tracking;

public final class TrackedEntry {
    public final int id;

    public TrackedEntry(int id) {
        this.id = id;
    }
}
