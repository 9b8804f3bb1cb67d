/*
 * A plain View subclass that adds only the constructor taking attributes.
 */
package task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TaskView extends View {
    public TaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
