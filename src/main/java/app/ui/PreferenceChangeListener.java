package app.ui;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.EditTextPreference;

/**
 * Applies a changed setting at once: key_theme switches night mode, and hiddenTokens (also when
 * the Tokens screen hides one) refreshes the text of its field.
 */
public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SettingsFragment fragment;
    public final EditTextPreference hiddenTokens;
    public final SharedPreferences preferences;

    public PreferenceChangeListener(SettingsFragment fragment, EditTextPreference hiddenTokens, SharedPreferences preferences) {
        this.fragment = fragment;
        this.hiddenTokens = hiddenTokens;
        this.preferences = preferences;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("key_theme".equals(key)) {
            AppCompatDelegate.setDefaultNightMode(preferences.getBoolean(key, false)
                    ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        } else if ("hiddenTokens".equals(key) && hiddenTokens != null) {
            hiddenTokens.setText(preferences.getString(key, ""));
        }
    }
}
