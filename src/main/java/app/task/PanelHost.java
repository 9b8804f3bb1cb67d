package app.task;

import session.Session;

// Holder of a panel that TaskRunnable kind 0 opens once its host view is attached
public final class PanelHost {
    public Session session;
    public Object hostView;
    public Panel panel;
    public Object pendingPanel;
}
