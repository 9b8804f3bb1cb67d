package app.task;

// A panel that opens once it has content
public final class Panel {
    public Object content;
    private boolean open;

    public boolean isOpen() {
        return open;
    }

    public void open(int x, int y, boolean animate, boolean focus) {
        open = content != null;
    }
}
