package app.webview;

import java.util.Hashtable;

// Settings chosen at run time, such as the consent choice
public final class ConfigCache {
    public static final Hashtable<String, String> cache = new Hashtable<>();
}
