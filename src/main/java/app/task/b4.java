package app.task;

import android.view.View;
import android.view.Window;

// A toolbar's navigation item: its view, its title and the window callback it reports to when enabled
public final class b4 {
    public View a;
    public CharSequence h;
    public Window.Callback k;
    public boolean l;
}
