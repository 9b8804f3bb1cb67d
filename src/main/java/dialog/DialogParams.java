/*
 * Mutable holder of everything DialogBuilder reads: title, message, both button labels and
 * listeners, list items with their listener, and a cancel listener.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeButtonListener;
    /**
     * When not null, create shows these as a tappable list.
     */
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    public DialogInterface.OnCancelListener onCancelListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
