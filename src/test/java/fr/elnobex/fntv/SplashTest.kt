/*
 * Robolectric tests that launch the splash screen in three situations and check what follows: a
 * successful registration opens home after a delay, a refused one shows an error toast, and an
 * offline launch shows a dialog. Each test reads the stored installation id through the preference
 * helper and drives the main looper with waitUntil and idleFor, because network results are posted
 * to the main thread.
 */
package fr.elnobex.fntv

import android.net.ConnectivityManager
import android.widget.Toast

import fr.elnobex.fntv.data.DataManager
import fr.elnobex.fntv.ui.home.HomeActivity
import fr.elnobex.fntv.ui.splash.SplashActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    private val preferences = DataManager(RuntimeEnvironment.getApplication()).preferenceHelper

    @Test
    fun registersTheInstallationThenOpensHomeAfterTwoSeconds() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { preferences.installationId != null }
        // This is checked before the clock moves, so the home launch must come from the delay and
        // not from the registration itself.
        assertNull(shadowOf(splash).nextStartedActivity)
        idleFor(2000)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusedInstallationShowsTheErrorToast() {
        // The request carries the default locale's language, which the backend requires.
        val locale = Locale.getDefault()
        // The root locale stands in for the device locale so that the registration is refused.
        Locale.setDefault(Locale.ROOT)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            waitUntil { ShadowToast.getLatestToast() != null }
            assertEquals(splash.getString(R.string.api_alert_polls_error), ShadowToast.getTextOfLatestToast())
            assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().duration)
            idleFor(2000)
            // Even after the delay that opens home in the first test, no id is stored and no
            // activity starts.
            assertNull(preferences.installationId)
            assertNull(shadowOf(splash).nextStartedActivity)
        } finally {
            // The locale is restored in finally so that later tests in the same JVM see the
            // original one, even when an assertion fails.
            Locale.setDefault(locale)
        }
    }

    @Test
    fun offlineLaunchShowsTheNoNetworkAlertAndStays() {
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        // With these two calls, the shadow reports no default network and no active network info.
        connectivity.setDefaultNetworkActive(false)
        connectivity.setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The message is read right after setup, without waitUntil, so the dialog must already
        // show during launch.
        assertEquals(splash.getString(R.string.alert_no_network), latestDialogMessage())
        // Three seconds runs past the two-second delay, so the checks below catch any late
        // registration or navigation.
        idleFor(3000)
        assertNull(preferences.installationId)
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
