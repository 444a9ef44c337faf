package nl.renbezo.ethexplorer.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The lookup the view bindings share: a child view that must be in the layout.
 */
public final class Views {
    private Views() {
    }

    public static <T extends View> T require(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
