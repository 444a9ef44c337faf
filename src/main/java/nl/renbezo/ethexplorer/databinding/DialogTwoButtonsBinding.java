/*
 * Inflates dialog_two_buttons into the given parent without attaching it, then looks up the title,
 * the message and both buttons. If one is missing, Views.require throws. The field names differ
 * from the view IDs, e.g. message is tvDialogTwoButtons and positiveButton is bPositive.
 */
package nl.renbezo.ethexplorer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.renbezo.ethexplorer.R;

/** View binding of dialog_two_buttons. */
public final class DialogTwoButtonsBinding {
    private final RelativeLayout root;
    public final TextView title;
    public final TextView message;
    public final Button positiveButton;
    public final Button negativeButton;

    private DialogTwoButtonsBinding(RelativeLayout root) {
        this.root = root;
        this.title = Views.require(root, R.id.tvDialogTitleTwoButtons);
        this.message = Views.require(root, R.id.tvDialogTwoButtons);
        this.positiveButton = Views.require(root, R.id.bPositive);
        this.negativeButton = Views.require(root, R.id.bNegative);
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static DialogTwoButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing the parent lets the root's layout attributes apply, while false leaves attaching
        // to the caller.
        View view = inflater.inflate(R.layout.dialog_two_buttons, parent, false);
        return new DialogTwoButtonsBinding((RelativeLayout) view);
    }
}
