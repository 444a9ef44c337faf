/*
 * Shows a two-button dialog that back presses and outside taps cannot close, so one of its buttons
 * must be pressed. The texts come from the title, message, positiveButton and negativeButton
 * arguments, and each button gets a DialogButtonListener holding this fragment and that button's
 * index.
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

public final class ConfirmDialogFragment extends androidx.fragment.app.DialogFragment {
    public static final int NO_FLAGS = 0;
    public DialogTwoButtonsBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.binding = DialogTwoButtonsBinding.inflate(inflater, container);
        RelativeLayout rootView = this.binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(rootView, "binding.root");
        // Unlike AddWalletDialogFragment, this dialog is not cancelable.
        setCancelable(false);
        // If arguments is null, every text is set to null. The positive button gets listener case
        // 0, which opens the store page. The negative button gets case 1, which only calls
        // dismiss().
        BaseBundle arguments = getArguments();
        this.binding.title.setText(arguments != null ? arguments.getString("title") : null);
        this.binding.message.setText(arguments != null ? arguments.getString("message") : null);
        this.binding.positiveButton.setText(arguments != null ? arguments.getString("positiveButton") : null);
        // The listener keeps this fragment so it can use its context and dismiss it.
        this.binding.positiveButton.setOnClickListener(new DialogButtonListener(this, 0));
        this.binding.negativeButton.setText(arguments != null ? arguments.getString("negativeButton") : null);
        this.binding.negativeButton.setOnClickListener(new DialogButtonListener(this, 1));
        return rootView;
    }
}
