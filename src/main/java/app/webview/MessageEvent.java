package app.webview;

// A bus message: 33221 loads the URL in data, 332341 tells that a fullscreen video started
public final class MessageEvent {
    public final int code;
    public Object data;

    public MessageEvent(int code) {
        this.code = code;
    }
}
