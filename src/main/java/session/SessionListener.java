/*
 * Callback told which Session changed, through its single onChanged method.
 */
package session;

public interface SessionListener {
    void onChanged(Session session);
}
