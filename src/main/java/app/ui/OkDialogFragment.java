/*
 * Shows a one-button dialog whose title and message come from the fragment's arguments.
 * onCreateView inflates the layout and looks up the button, the message view and the title view,
 * in that order. Once all three are found, it builds the binding, fills the two texts from the
 * "title" and "message" argument strings, and passes button clicks to a ViewClickListener. If any
 * of the three views is missing, it throws a NullPointerException that names the first missing
 * view's resource.
 */
package app.ui;

import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import nl.renbezo.ethexplorer.databinding.DialogOneButtonBinding;

import android.os.Bundle;

import nl.renbezo.ethexplorer.R;
import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;

public final class OkDialogFragment extends DialogFragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Assigned only in onCreateView, after all three child views are found, so it stays null until
     * then.
     */
    public DialogOneButtonBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.dialog_one_button, container, false);
        // missingId is reassigned before each lookup, so after a failed check it holds the ID that
        // was not found. For example, if bOK exists but tvDialog does not, the exception names
        // tvDialog.
        int missingId = R.id.bOK;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.bOK);
        if (button != null) {
            missingId = R.id.tvDialog;
            TextView messageView = (TextView) ViewBindings.findChildViewById(view, R.id.tvDialog);
            if (messageView != null) {
                missingId = R.id.tvDialogTitle;
                TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.tvDialogTitle);
                if (titleView != null) {
                    // Assumes the layout's root view is a RelativeLayout; any other root type
                    // makes this cast throw ClassCastException.
                    RelativeLayout root = (RelativeLayout) view;
                    this.binding = new DialogOneButtonBinding(root, button, messageView, titleView);
                    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                    DialogOneButtonBinding titleBinding = this.binding;
                    Intrinsics.checkNotNull(titleBinding);
                    TextView title = titleBinding.tvDialogTitle;
                    BaseBundle titleArguments = getArguments();
                    // When there are no arguments or no "title" key, the text is set to null,
                    // which a TextView shows as empty.
                    title.setText(titleArguments != null ? titleArguments.getString("title") : null);
                    DialogOneButtonBinding messageBinding = this.binding;
                    Intrinsics.checkNotNull(messageBinding);
                    TextView message = messageBinding.tvDialog;
                    BaseBundle messageArguments = getArguments();
                    message.setText(messageArguments != null ? messageArguments.getString("message") : null);
                    DialogOneButtonBinding buttonBinding = this.binding;
                    Intrinsics.checkNotNull(buttonBinding);
                    // Clicks are handled by a ViewClickListener built with 6 and this fragment;
                    // what a click does is decided in that class.
                    buttonBinding.bOK.setOnClickListener(new ViewClickListener(6, this));
                    return root;
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
