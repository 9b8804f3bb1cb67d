package app.browser2;

import app.browser.WebViewActivity;

// The object WebViewActivity's page reaches under the bridge name
public final class JsBridge {
    public final WebViewActivity activity;

    public JsBridge(WebViewActivity activity) {
        this.activity = activity;
    }
}
