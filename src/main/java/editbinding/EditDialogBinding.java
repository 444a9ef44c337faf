package editbinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** View binding of dialog_one_edittext; the layout number the dialog passes isn't kept. */
public final class EditDialogBinding {
    public final RelativeLayout root;
    public final Button button;
    public final EditText editText;
    public final TextView title;

    public EditDialogBinding(RelativeLayout root, Button button, EditText editText, TextView title, int layoutKind) {
        this.root = root;
        this.button = button;
        this.editText = editText;
        this.title = title;
    }
}
