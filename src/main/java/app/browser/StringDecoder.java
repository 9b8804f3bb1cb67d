/*
 * Both static decoders use one scheme: Base64-decode, split on a fixed separator that differs per
 * method, keep the second piece, then unescape \' and \n and delete \r sequences. Any exception,
 * such as bad Base64 or no separator, is swallowed and the input comes back as given.
 */
package app.browser;

import android.util.Base64;

public class StringDecoder {
    
    public static String decodeText(String str) {
        try {
            byte[] decodedBytes = Base64.decode(str, Base64.DEFAULT);
            // new String uses the platform default charset, so the decoded bytes must be text in
            // that charset.
            String[] arrays = new String(decodedBytes).split("ff\u0113");
            str = arrays[1];
            str = str.replace("\\'", "\'");
            str = str.replace("\\n", "\n");
            str = str.replace("\\r", "");
        } catch (Exception e) { }
        return str;
    }
    
    public static String decodeSecret(String str) {
        try {
            byte[] decodedBytes = Base64.decode(str, Base64.DEFAULT);
            String decodedStr = new String(decodedBytes);
            String[] arrays = decodedStr.split("\u00fc\ue7c8\u0103");
            // With two or more separators only the text between the first and second is kept.
            str = arrays[1];
            str = str.replace("\\'", "\'");
            str = str.replace("\\n", "\n");
            str = str.replace("\\r", "");
        } catch (Exception e) { }
        return str;
    }
}
