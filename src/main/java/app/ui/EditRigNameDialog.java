/*
 * Builds a dialog with a title, one text field and one button, finding each view by hand and
 * failing with the resource name of the first view the layout lacks. The title, the field's
 * starting text and the button label come from the title, rigname and buttontext arguments. A
 * click on the button goes to a ViewClickListener built with the code 7 and this fragment.
 */
package app.ui;

import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.renbezo.ethexplorer.databinding.DialogOneEdittextBinding;
import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;

public final class EditRigNameDialog extends androidx.fragment.app.DialogFragment {
    public static final int NO_FLAGS = 0;
    /**
     * Assigned only once all three views are found; it stays null if onCreateView throws.
     */
    public DialogOneEdittextBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Not attached to container here; the inflated view is returned instead.
        View view = inflater.inflate(nl.renbezo.ethexplorer.R.layout.dialog_one_edittext, container, false);
        // missingId tracks the id currently being looked up, so the exception after the checks names the
        // first view missing from the layout.
        int missingId = nl.renbezo.ethexplorer.R.id.bEdit;
        // The lookups run in the fixed order button, edit field, title, and each one runs only if
        // the one before it succeeded.
        Button button = (Button) ViewBindings.findChildViewById(view, nl.renbezo.ethexplorer.R.id.bEdit);
        if (button != null) {
            missingId = nl.renbezo.ethexplorer.R.id.etEditRigName;
            EditText editText = (EditText) ViewBindings.findChildViewById(view, nl.renbezo.ethexplorer.R.id.etEditRigName);
            if (editText != null) {
                missingId = nl.renbezo.ethexplorer.R.id.tvDialogTitleOneEditText;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, nl.renbezo.ethexplorer.R.id.tvDialogTitleOneEditText);
                if (textView != null) {
                    // The root is cast to RelativeLayout, so a layout whose root is another view
                    // type throws ClassCastException here.
                    this.binding = new DialogOneEdittextBinding((RelativeLayout) view, button, editText, textView);
                    RelativeLayout rootView = this.binding.root;
                    Intrinsics.checkNotNullExpressionValue(rootView, "binding.root");
                    BaseBundle arguments = getArguments();
                    // With no arguments, all three texts are set to null, and the views show empty
                    // text.
                    this.binding.title.setText(arguments != null ? arguments.getString("title") : null);
                    this.binding.editText.setText(arguments != null ? arguments.getString("rigname") : null);
                    this.binding.button.setText(arguments != null ? arguments.getString("buttontext") : null);
                    this.binding.button.setOnClickListener(new ViewClickListener(7, this));
                    return rootView;
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the id's full
        // package:type/entry name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
