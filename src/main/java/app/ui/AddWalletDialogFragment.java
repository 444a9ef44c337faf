/*
 * Shows a cancelable two-button dialog whose title, message and button labels come from the
 * fragment arguments. Each button gets a DialogClickListener that also carries the list position
 * and calling-activity code from the same arguments; TransactionInfoListener builds these
 * arguments on a long press.
 */
package app.ui;

import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import nl.renbezo.ethexplorer.databinding.DialogTwoButtonsBinding;
import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;

public final class AddWalletDialogFragment extends androidx.fragment.app.DialogFragment {
    public static final int NO_FLAGS = 0;
    public DialogTwoButtonsBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.binding = DialogTwoButtonsBinding.inflate(inflater, container);
        RelativeLayout rootView = this.binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(rootView, "binding.root");
        BaseBundle arguments = getArguments();
        // Arguments are required here: without them this throws, so the null checks further down
        // never see null.
        Intrinsics.checkNotNull(arguments);
        // Bundle.getInt returns 0 when a key is absent, so a missing position or callingActivity
        // reads as 0.
        int position = arguments.getInt("position");
        BaseBundle callingArguments = getArguments();
        Integer callingActivity = callingArguments != null ? Integer.valueOf(callingArguments.getInt("callingActivity")) : null;
        setCancelable(true);
        BaseBundle textArguments = getArguments();
        this.binding.title.setText(textArguments != null ? textArguments.getString("title") : null);
        this.binding.message.setText(textArguments != null ? textArguments.getString("message") : null);
        this.binding.positiveButton.setText(textArguments != null ? textArguments.getString("positiveButton") : null);
        // The last argument tells the listener which button fired: 0 here, 1 for the negative
        // button.
        this.binding.positiveButton.setOnClickListener(new DialogClickListener(callingActivity, this, position, 0));
        this.binding.negativeButton.setText(textArguments != null ? textArguments.getString("negativeButton") : null);
        this.binding.negativeButton.setOnClickListener(new DialogClickListener(callingActivity, this, position, 1));
        return rootView;
    }
}
