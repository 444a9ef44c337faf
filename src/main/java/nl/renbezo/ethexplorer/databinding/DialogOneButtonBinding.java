/*
 * Holds the root, the OK button and the two text views of dialog_one_button as given to the
 * constructor. Nothing is inflated, looked up or checked here.
 */
package nl.renbezo.ethexplorer.databinding;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** View binding of dialog_one_button. */
public final class DialogOneButtonBinding {
    public final RelativeLayout root;
    public final Button bOK;
    public final TextView tvDialog;
    public final TextView tvDialogTitle;

    public DialogOneButtonBinding(RelativeLayout root, Button bOK, TextView tvDialog, TextView tvDialogTitle) {
        this.root = root;
        this.bOK = bOK;
        this.tvDialog = tvDialog;
        this.tvDialogTitle = tvDialogTitle;
    }
}
