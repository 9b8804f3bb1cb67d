/*
 * Shows a web view that loads an address decoded by this class's unwrap and then
 * StringDecoder.decodeSecret. It exposes a JsBridge to the page's scripts under a name decoded the
 * same way. unwrap follows the same steps as in FileChooserActivity but splits on a different
 * separator. onConfigurationChanged passes the change to super and logs any exception instead of
 * letting it end the activity.
 */
package app.browser;

import ACG.app.R;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import app.webview.decoder.ScriptWebView;

import app.browser2.JsBridge;

public class WebViewActivity extends Activity {
    
    public ScriptWebView webView;
    
    // Base64-decodes the text, keeps the part after the separator and unescapes it; returns the input unchanged on failure
    public static String unwrap(String str) {
        String text;
        try {
            byte[] decodedBytes = Base64.decode(str, Base64.DEFAULT);
            // The separator differs from the one in FileChooserActivity.unwrap, so literals here
            // must be encoded with this one.
            String[] arrays = new String(decodedBytes).split("dd\u0105");
            text = arrays[1];
        } catch (Exception e) {
            return str;
        }
        text = text.replace("\\'", "\'");
        text = text.replace("\\n", "\n");
        text = text.replace("\\r", "");
        return text;
    }
    
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        
        this.webView = findViewById(R.id.webview);
        
        this.webView.loadUrl(StringDecoder.decodeSecret(unwrap("w7zFq8SHWAVRdHo1qreuBAUQvxm8dP43ykOhBemvCshBJsk0IQSZOtViM850oVrXOBzpT94gTDB1U6cZAnvVW5CbSLZiJECFtYqWA8ktAyd3X6TBBvagsIMyOHwzp0v0jiCrCBpVVfrcCBjtK8WmLINO0q+Ji9mCbc==")));
        
        // PixelFormat.TRANSLUCENT asks for a window surface with an alpha channel.
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        
        // OVER_SCROLL_ALWAYS keeps the over-scroll effect even when the content fits on screen.
        this.webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // The bridge is built with this activity, and scripts see it under the decoded name.
        this.webView.addJavascriptInterface(new JsBridge(this), StringDecoder.decodeSecret(unwrap("xavHiSMLJKXGiJpbGtu4BMXJnu15GjiUR4EMYoStA077pEwUCpf6bOlHrHmKtiqaI0b3GCQ3UAKVgiB6w3xHcT==")));
    }
    
    @Override public final void onConfigurationChanged(Configuration newConfig) {
        // The whole body is wrapped so that a failure here is logged rather than crashing the
        // activity.
        try {
            super.onConfigurationChanged(newConfig);
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                int orientation = getResources().getConfiguration().orientation;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
