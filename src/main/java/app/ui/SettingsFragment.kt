package app.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.TextUtils
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceScreen
import nl.renbezo.ethexplorer.R
import y0.x_2
import z.b_2

/**
 * Preference fragment for the app's Settings screen. Loads
 * res/xml/preferences.xml into the fragment's preference manager, sets the
 * Feedback / Privacy click listeners, enables the Layout and Currency
 * preferences depending on purchase state and connectivity, fills in the
 * HiddenTokens preference and forwards preference changes to
 * PreferenceChangeListener.
 */
class SettingsFragment : y0.t_2() {

    /** Listener instance is created in W and registered against the preference
     *  screen's shared preferences in E, unregistered again in D. */
    lateinit var listener: PreferenceChangeListener

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Both D and E skip silently when l0.g or its d() is null.
     */
    override fun D() {
        super.D()
        l0.g.s?.d()?.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun E() {
        super.E()
        l0.g.s?.d()?.registerOnSharedPreferenceChangeListener(listener)
    }

    /**
     * l0 must already be set, otherwise this throws RuntimeException.
     */
    override fun W(savedInstanceState: String?) {
        val prefMgr = l0
            ?: throw RuntimeException("This should be called after super.onCreate.")
        val ctx = P()
        // prefMgr.e stays true only while the XML is inflated, attached with j and d is applied.
        prefMgr.e = true
        val inflater = x_2(ctx, prefMgr)
        val xml = ctx.resources.getXml(R.xml.preferences)
        val group = try {
            inflater.c(xml)
        } finally {
            // The finally block closes the XML parser even when inflation throws.
            xml.close()
        }
        val container = group as PreferenceScreen
        container.j(prefMgr)
        prefMgr.d?.apply()
        prefMgr.e = false

        // A non-null argument is a key looked up inside the inflated screen. It must name a
        // PreferenceScreen, or IllegalArgumentException is thrown.
        val root = if (savedInstanceState != null) {
            container.z(savedInstanceState) as? PreferenceScreen
                ?: throw IllegalArgumentException(
                    "Preference object with key $savedInstanceState is not a PreferenceScreen"
                )
        } else {
            container
        }

        // Swap in the new screen and schedule binding when it changed.
        val current = l0.g
        // This is an identity comparison. Only a different screen calls m() on the old one,
        // replaces l0.g and sets n0.
        val needsInflate = if (root !== current) {
            current?.m()
            l0.g = root
            true
        } else {
            false
        }

        if (needsInflate) {
            n0 = true
            // Message 1 is posted only when o0 is true and none is pending, so repeated calls
            // queue at most one.
            if (o0 && !q0.hasMessages(1)) {
                q0.obtainMessage(1).sendToTarget()
            }
        }

        val ctxPrefs = P()
        val sharedPref = ctxPrefs.getSharedPreferences(y0.b0_2.a(ctxPrefs), 0)

        V("key_feedback")?.v = PreferenceClickListener(this, 0)
        V("key_privacy")?.v = PreferenceClickListener(this, 1)

        val layoutPref = V("key_layout")
        // Layout stays enabled unless notifications_should_be_paid is true and
        // notifications_are_paid is false. In that case it is disabled and shows the premium icon.
        val paid = sharedPref.getBoolean("notifications_should_be_paid", false)
        if (paid) {
            val isPaid = sharedPref.getBoolean("notifications_are_paid", false)
            if (isPaid) {
                layoutPref?.t(true)
                layoutPref?.v(null)
            } else {
                layoutPref?.t(false)
                layoutPref?.v(b_2.b(P(), R.drawable.premium))
            }
        } else {
            layoutPref?.t(true)
            layoutPref?.v(null)
        }

        val currencyPref = V("key_currency")
        val cm = i()?.getSystemService("connectivity") as ConnectivityManager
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
            currencyPref?.t(true)
            // The title is written, and g() called, only when the text actually changes.
            if (!TextUtils.equals("Currency", currencyPref?.x)) {
                currencyPref?.x = "Currency"
                currencyPref?.g()
            }
        } else {
            currencyPref?.t(false)
            if (!TextUtils.equals("Currency (only changeable when online)", currencyPref?.x)) {
                currencyPref?.x = "Currency (only changeable when online)"
                currencyPref?.g()
            }
        }

        val hiddenPref = V("hiddenTokens") as EditTextPreference?
        hiddenPref?.w(sharedPref.getString("hiddenTokens", ""))

        // The listener receives hiddenPref and the same sharedPref, so changes to that store can
        // reach the HiddenTokens field.
        listener = PreferenceChangeListener(this, hiddenPref, sharedPref)
        sharedPref.registerOnSharedPreferenceChangeListener(listener)
    }
}
