package compat;

import android.app.Application;

// Lifecycle callbacks that keep a state object for TaskRunnable kinds 1 and 2
public abstract class ActivityCallback implements Application.ActivityLifecycleCallbacks {
    public Object state;
}
