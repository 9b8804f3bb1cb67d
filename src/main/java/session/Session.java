package session;

// A session whose listener hears of its changes
public final class Session {
    public SessionListener listener;
}
