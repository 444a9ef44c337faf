/*
 * Tests of the settings screen, reached from the main menu, with SettingsFragment taken from the
 * content container of the Settings activity. The tests check which preferences exist and which
 * are enabled, depending on the network and the notifications-paid flags. They also check that the
 * hidden-tokens value and the night mode switch take effect at once, and that feedback and privacy
 * start the matching intents.
 */
package nl.renbezo.ethexplorer;

import static nl.renbezo.ethexplorer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import app.ui.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() throws Exception {
        startServer();
    }

    /**
     * Idles after setup so the fragment commit has run before it is looked up under
     * android.R.id.content.
     */
    private static SettingsFragment open() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        idle(100);
        return (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void theMenuOpensSettingsWithEveryOptionAndTheLayoutBehindThePaidGate() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the server's answer has set the paid flag, so the layout options are tested
        // behind the gate.
        waitFor("the server's paid flag", () -> prefs().getBoolean("notifications_should_be_paid", false));
        shadowOf(main).clickMenuItem(R.id.settings);
        assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SettingsFragment settings = open();
        Preference currency = settings.findPreference("key_currency");
        assertTrue(currency.isEnabled());
        assertEquals("Currency", currency.getTitle().toString());
        // While notifications must be paid and are not, the layout option is disabled and
        // key_layout carries the premium icon.
        assertFalse(settings.findPreference("key_mainScreen_layout").isEnabled());
        assertEquals(R.drawable.premium, shadowOf(settings.findPreference("key_layout").getIcon()).getCreatedFromResId());
        for (String key : new String[]{"key_theme", "key_mainScreen_layout", "key_token_return_to_token", "hiddenTokens", "key_feedback", "key_privacy"}) {
            assertNotNull(key, settings.findPreference(key));
        }
    }

    @Test
    public void theCurrencyCanOnlyBeChangedOnline() throws Exception {
        offline();
        // Offline, the currency preference is disabled and its title says why.
        Preference currency = open().findPreference("key_currency");
        assertFalse(currency.isEnabled());
        assertEquals("Currency (only changeable when online)", currency.getTitle().toString());
    }

    @Test
    public void layoutOptionsAreEnabledOnceNotificationsArePaid() throws Exception {
        // Once both flags are true, the layout options are enabled and the premium icon is gone.
        prefs().edit().putBoolean("notifications_should_be_paid", true).putBoolean("notifications_are_paid", true).commit();
        SettingsFragment paid = open();
        assertTrue(paid.findPreference("key_token_return_to_token").isEnabled());
        assertNull(paid.findPreference("key_layout").getIcon());
    }

    @Test
    public void nightModeAndHiddenTokensApplyAtOnce() throws Exception {
        prefs().edit().putString("hiddenTokens", "GLD,").commit();
        SettingsFragment settings = open();
        EditTextPreference hidden = settings.findPreference("hiddenTokens");
        assertEquals("GLD,", hidden.getText());
        // Changing the stored value while the screen is open updates the preference's text without
        // reopening the screen.
        prefs().edit().putString("hiddenTokens", "GLD,NOP,").commit();
        assertEquals("GLD,NOP,", hidden.getText());

        ((SwitchPreferenceCompat) settings.findPreference("key_theme")).setChecked(true);
        // Switching key_theme sets the app-wide default night mode at once, to YES when on and NO
        // when off.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        ((SwitchPreferenceCompat) settings.findPreference("key_theme")).setChecked(false);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void feedbackWritesAMailAndPrivacyOpensThePage() throws Exception {
        SettingsFragment settings = open();
        // Feedback must start a SENDTO mail intent, and privacy must open the privacy page with
        // ACTION_VIEW.
        settings.findPreference("key_feedback").performClick();
        Intent mail = shadowOf(settings.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@app-server.example", mail.getDataString());
        settings.findPreference("key_privacy").performClick();
        Intent page = shadowOf(settings.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://app-server.example/ethereum-block-explorer/privacy.html", page.getDataString());
    }
}
