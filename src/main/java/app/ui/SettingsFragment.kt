package app.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.TextUtils
import androidx.preference.EditTextPreference
import android.os.Bundle
import nl.renbezo.ethexplorer.R
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import android.preference.PreferenceManager

/**
 * Preference fragment for the app's Settings screen. Loads
 * res/xml/preferences.xml into the fragment's preference manager, sets the
 * Feedback / Privacy click listeners, enables the Layout and Currency
 * preferences depending on purchase state and connectivity, fills in the
 * HiddenTokens preference and forwards preference changes to
 * PreferenceChangeListener.
 */
class SettingsFragment : PreferenceFragmentCompat() {

    /** Listener instance is created in onCreatePreferences and registered against the
     *  preference screen's shared preferences in onResume, unregistered again in onPause. */
    lateinit var listener: PreferenceChangeListener

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Both skip silently when the screen or its shared preferences are null.
     */
    override fun onPause() {
        super.onPause()
        preferenceScreen?.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun onResume() {
        super.onResume()
        preferenceScreen?.sharedPreferences?.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // A non-null rootKey must name a PreferenceScreen inside the XML.
        setPreferencesFromResource(R.xml.preferences, rootKey)

        val ctxPrefs = requireContext()
        val sharedPref = ctxPrefs.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(ctxPrefs), 0)

        findPreference<Preference>("key_feedback")?.onPreferenceClickListener = PreferenceClickListener(this, 0)
        findPreference<Preference>("key_privacy")?.onPreferenceClickListener = PreferenceClickListener(this, 1)

        val layoutPref = findPreference<Preference>("key_layout")
        // Layout stays enabled unless notifications_should_be_paid is true and
        // notifications_are_paid is false. In that case it is disabled and shows the premium icon.
        val paid = sharedPref.getBoolean("notifications_should_be_paid", false)
        if (paid) {
            val isPaid = sharedPref.getBoolean("notifications_are_paid", false)
            if (isPaid) {
                layoutPref?.isEnabled = true
                layoutPref?.icon = null
            } else {
                layoutPref?.isEnabled = false
                layoutPref?.icon = ContextCompat.getDrawable(requireContext(), R.drawable.premium)
            }
        } else {
            layoutPref?.isEnabled = true
            layoutPref?.icon = null
        }

        val currencyPref = findPreference<Preference>("key_currency")
        val cm = activity?.getSystemService("connectivity") as ConnectivityManager
        // Below API 23 the deprecated activeNetworkInfo is used. From API 23, the device counts as
        // connected only if the active network has a Wi-Fi, cellular or Ethernet transport. A
        // missing network or missing capabilities yields false.
        val isConnected = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            @Suppress("DEPRECATION") cm.activeNetworkInfo?.isConnected ?: false
        } else {
            cm.activeNetwork?.let { network ->
                cm.getNetworkCapabilities(network)?.let { caps ->
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                } ?: false
            } ?: false
        }
        if (isConnected) {
            currencyPref?.isEnabled = true
            // The title is written only when the text actually changes.
            if (!TextUtils.equals("Currency", currencyPref?.title)) {
                currencyPref?.title = "Currency"
            }
        } else {
            currencyPref?.isEnabled = false
            if (!TextUtils.equals("Currency (only changeable when online)", currencyPref?.title)) {
                currencyPref?.title = "Currency (only changeable when online)"
            }
        }

        val hiddenPref = findPreference<Preference>("hiddenTokens") as EditTextPreference?
        hiddenPref?.text = sharedPref.getString("hiddenTokens", "")

        // The listener receives hiddenPref and the same sharedPref, so changes to that store can
        // reach the HiddenTokens field.
        listener = PreferenceChangeListener(this, hiddenPref, sharedPref)
        sharedPref.registerOnSharedPreferenceChangeListener(listener)
    }
}
