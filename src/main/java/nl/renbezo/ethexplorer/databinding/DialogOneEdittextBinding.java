/*
 * Holds the root, button, text field and title of dialog_one_edittext as given to the constructor.
 * Nothing is inflated, looked up or checked, so the caller must pass views already found.
 */
package nl.renbezo.ethexplorer.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** View binding of dialog_one_edittext. */
public final class DialogOneEdittextBinding {
    public final RelativeLayout root;
    public final Button button;
    public final EditText editText;
    public final TextView title;

    public DialogOneEdittextBinding(RelativeLayout root, Button button, EditText editText, TextView title) {
        this.root = root;
        this.button = button;
        this.editText = editText;
        this.title = title;
    }
}
