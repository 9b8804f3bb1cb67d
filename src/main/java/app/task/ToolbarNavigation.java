package app.task;

import android.view.View;
import android.view.Window;

// A toolbar's navigation item: its view, its title and the window callback it reports to when enabled
public final class ToolbarNavigation {
    public View toolbar;
    public CharSequence title;
    public Window.Callback windowCallback;
    public boolean enabled;
}
