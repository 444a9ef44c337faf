/*
 * Opens an outside app from a settings entry. The fragment supplies the strings and starts the
 * activity, so the listener must only be clicked while that fragment is attached.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import nl.renbezo.ethexplorer.R;

/**
 * Settings links: kind 0 writes a feedback mail, kind 1 opens the privacy page.
 */
public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;
    public final int kind;

    public PreferenceClickListener(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent;
        // Only 0 selects mail, and every other value, not just 1, falls through to the privacy
        // page.
        if (kind == 0) {
            // ACTION_SENDTO with a mailto URI goes only to mail apps, with the address taken from
            // a string resource.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + fragment.getString(R.string.feedback_address)));
            intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.feedback_subject));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.privacy_url)));
        }
        fragment.startActivity(intent);
        // Returning true marks the click as handled, so the preference takes no further default
        // action.
        return true;
    }
}
