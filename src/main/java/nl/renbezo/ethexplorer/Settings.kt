/*
 * Puts a SettingsFragment into the window's content view, with the settings title on the action
 * bar.
 */
package nl.renbezo.ethexplorer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.SettingsFragment

/** Hosts the settings screen. */
class Settings : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setTitle(R.string.settings)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
        }
    }
}
