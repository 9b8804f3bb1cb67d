package app.task;

import android.text.Editable;
import android.text.TextWatcher;

import app.browser.WebBrowserActivity;

// Keeps the address bar on one line: line breaks typed or pasted into it are removed
public final class UrlTextWatcher implements TextWatcher {
    public final WebBrowserActivity activity;
    public final int mode;

    public UrlTextWatcher(WebBrowserActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        for (int i = text.length() - 1; i >= 0; i--) {
            // Each delete runs this watcher again, which may have shortened the text already
            if (i < text.length() && (text.charAt(i) == '\n' || text.charAt(i) == '\r')) {
                text.delete(i, i + 1);
            }
        }
    }
}
