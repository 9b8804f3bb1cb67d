// Stand-in for AndroidX AppCompat's SearchView, which is not served here: the view with the
// focus listener field (O) that the app's FocusChangeListener mode 0 forwards to.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public View.OnFocusChangeListener O;

    public SearchView(Context context) {
        super(context);
    }
}
