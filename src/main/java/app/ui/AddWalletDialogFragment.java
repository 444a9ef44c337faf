package app.ui;

import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.renbezo.ethexplorer.databinding.DialogTwoButtonsBinding;
import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;

public final class AddWalletDialogFragment extends androidx.fragment.app.DialogFragment {
    public static final int NO_FLAGS = 0;
    public DialogTwoButtonsBinding binding;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        this.binding = DialogTwoButtonsBinding.inflate(layoutInflater, viewGroup);
        RelativeLayout b = this.binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(b, "binding.root");
        BaseBundle arguments = getArguments();
        // The position read below has no null guard of its own.
        Intrinsics.checkNotNull(arguments);
        int i = arguments.getInt("position");
        BaseBundle arguments2 = getArguments();
        // This is null only when the arguments are null. A missing key gives 0, the Bundle
        // default.
        Integer callingActivity = arguments2 != null ? Integer.valueOf(arguments2.getInt("callingActivity")) : null;
        setCancelable(true);
        // Both buttons get callingActivity and the position, with 0 for the positive button and 1
        // for the negative button.
        BaseBundle arguments3 = getArguments();
        ((TextView) this.binding.title).setText(arguments3 != null ? arguments3.getString("title") : null);
        ((TextView) this.binding.message).setText(arguments3 != null ? arguments3.getString("message") : null);
        ((Button) this.binding.positiveButton).setText(arguments3 != null ? arguments3.getString("positiveButton") : null);
        ((Button) this.binding.positiveButton).setOnClickListener(new DialogClickListener(callingActivity, this, i, 0));
        ((Button) this.binding.negativeButton).setText(arguments3 != null ? arguments3.getString("negativeButton") : null);
        ((Button) this.binding.negativeButton).setOnClickListener(new DialogClickListener(callingActivity, this, i, 1));
        return b;
    }
}
