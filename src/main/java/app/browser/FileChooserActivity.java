/*
 * Hosts a web view that loads a page whose address comes from an encoded literal passed through
 * unwrap and then StringDecoder.decodeSecret, and returns files the user picks to that page. The
 * chrome client is built with this activity. launchFileChooser starts a system chooser with
 * request code 0. onActivityResult then gives the result to whichever of the two pending callbacks
 * is set, as a single Uri or as an array, and clears each one after it is answered.
 */
package app.browser;

import ACG.app.R;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import app.webview.decoder.ScriptWebView;

import app.browser2.FileChooserChromeClient;

import com.tencent.smtt.sdk.ValueCallback;

public class FileChooserActivity extends Activity {
    
    public ValueCallback filePathCallback;
    public ValueCallback filePathCallbackLollipop;
    public ScriptWebView webView;
    
    /**
     * Static and given the activity, so any code holding the activity can open the picker; the
     * result comes back to that activity's onActivityResult with request code 0.
     */
    public static void launchFileChooser(FileChooserActivity activity) {
        // The action, category and chooser title each come from an encoded literal decoded by
        // unwrap and then decodeSecret; both return their input unchanged if decoding fails.
        Intent i = new Intent(StringDecoder.decodeSecret(unwrap("w7zDvMEXl0FxpQ2eF7iGnAQUOOvqG8e8SM2cPm2XpPUerNhQqGh4NDjRvFWWYGiCF7TfViG8pOPyJvMOZO8BTGoUScIzEUR2FuArbC6RJUd6nQr1GHB2v1TamF1fi1kdtK5=")));
        i.addCategory(StringDecoder.decodeSecret(unwrap("x5phxI/NmhXHgOm2iqZwJGvPgZmWCEbrH8y4EY8sFr9NvRSzpQfUtZv0RCdMoXROVLtVCEKcWxA2bPQPJBHEKQNHXQFVYQVdJwh6cIuVdCdAUF3AHGc8AMV6y6IfmU6sj5wDhW==")));
        i.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(i, StringDecoder.decodeSecret(unwrap("ZseWmQDGbdDBdRwfD4yrD7XZhpq9aP12dlUiS8AsVwODPSHVObXdQLCJDGLIBwmDmi2XnlTCikieDRZI"))), 0);
    }
    
    // Base64-decodes the text, keeps the part after the separator and unescapes it; returns the input unchanged on failure
    public static String unwrap(String str) {
        String text;
        try {
            byte[] decodedBytes = Base64.decode(str, Base64.DEFAULT);
            // For decoded text "A<sep>B<sep>C" arrays[1] is "B". If the text has no separator the
            // array has one element, arrays[1] throws and the original str is returned.
            String[] arrays = new String(decodedBytes).split("\u01d6b\u010d");
            text = arrays[1];
        } catch (Exception e) {
            return str;
        }
        // Turns \' into ' and \n into a newline, and deletes each \r sequence.
        text = text.replace("\\'", "\'");
        text = text.replace("\\n", "\n");
        text = text.replace("\\r", "");
        return text;
    }
    
    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK) {
            if (requestCode == 0) {
                if (filePathCallback != null) {
                    // A successful result can still carry null data; the callback then receives
                    // null.
                    Uri result = data == null || resultCode != android.app.Activity.RESULT_OK ? null : data.getData();
                    filePathCallback.onReceiveValue(result);
                    // Clearing the field means a later result does not reach a callback that was
                    // already answered.
                    filePathCallback = null;
                }
                if (filePathCallbackLollipop != null) {
                    Uri result = data == null || resultCode != android.app.Activity.RESULT_OK ? null : data.getData();
                    // Wraps the Uri in a one-element array, so null data gives an array holding
                    // null rather than null itself.
                    filePathCallbackLollipop.onReceiveValue(new Uri[]{result});
                    filePathCallbackLollipop = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // On cancel, each pending callback receives null and is cleared.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (filePathCallbackLollipop != null) {
                filePathCallbackLollipop.onReceiveValue(null);
                filePathCallbackLollipop = null;
            }
        }
    }
    
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        
        this.webView = findViewById(R.id.webview);
        // The chrome client is set before loadUrl, so file requests from the first page already
        // reach this activity.
        this.webView.setWebChromeClient(new FileChooserChromeClient(this));
        this.webView.loadUrl(StringDecoder.decodeSecret(unwrap("ZMecxJPRtyFHoZw8bfigLFJGxmx5cA51pbFnGqdjNzsKVqh8FONJAbErO624wTcKTIgkU33jNNH8E9qLLrfMH3IeGHZghGJJRhVcQoi7EkOJbOucaGTqC0sJgw82JwjNL8G9T30Fih5EZMuNUpKUm1JhsDG=")));
    }
    
    @Override public final void onDestroy() {
        if(this.webView != null) {
            // The web view is released before super.onDestroy tears the activity down.
            this.webView.destroy();
        }
        
        super.onDestroy();
    }
}
