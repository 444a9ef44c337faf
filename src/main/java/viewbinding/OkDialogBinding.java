package viewbinding;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View binding of dialog_one_button: first is the OK button, second the message, third the title.
 * The layout number the dialog passes isn't kept.
 */
public final class OkDialogBinding {
    public final RelativeLayout root;
    public final Button first;
    public final TextView second;
    public final TextView third;

    public OkDialogBinding(RelativeLayout root, Button first, TextView second, TextView third, int layoutKind) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
