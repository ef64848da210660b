/*
 * Drives the contact tab of HomeActivity. It covers the map marker and zoom, the field hints,
 * sending a valid form, per-field validation, the call prompt, the mail link and the font change
 * on filled fields. Sent forms are checked in target/backend/messages.jsonl, one JSON object per
 * line. The test only reads that file, so it passes only when whatever serves the API appends each
 * sent form there.
 */
package fr.elnobex.fntv

import android.app.AlertDialog
import android.content.Intent
import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment

import fr.elnobex.fntv.data.DataManager
import fr.elnobex.fntv.ui.home.HomeActivity
import fr.elnobex.fntv.utils.URLSpanNoUnderline

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

import java.io.File

@RunWith(RobolectricTestRunner::class)
class ContactTest {

    private lateinit var home: HomeActivity
    /**
     * May not exist before the first send, so every read checks exists first.
     */
    private val messages = File("target/backend/messages.jsonl")

    private fun openContactTab() {
        home = openHomeTab(R.id.menu_contact)
    }

    private fun field(id: Int): EditText = home.findViewById(id)

    /**
     * Sets all three fields and then clicks send, so each call is exactly one submission attempt.
     */
    private fun fill(name: String, email: String, message: String) {
        field(R.id.etFirstName).setText(name)
        field(R.id.etEmailAddress).setText(email)
        field(R.id.etMessages).setText(message)
        home.findViewById<View>(R.id.rlToSend).performClick()
    }

    @Test
    fun validFormIsSentStoredClearedAndConfirmed() {
        openContactTab()
        // The map lives among the contact fragment's child fragments, not the activity's.
        val mapFragment = home.contactFragment.childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        var map: GoogleMap? = null
        mapFragment.getMapAsync { map = it }
        // getMapAsync answers through a callback, so the test waits for it before reading markers
        // or camera.
        waitUntil { map != null }
        // single also asserts that there is exactly one marker.
        val office = map!!.markers.single().position
        // A tolerance of 1e-9 allows only floating-point noise, so the marker must sit on exactly
        // these coordinates.
        assertEquals(48.87815, office.latitude, 1e-9)
        assertEquals(2.302389, office.longitude, 1e-9)
        assertEquals(15f, map!!.camera.zoom)

        assertEquals(listOf("Votre nom", "Votre e-mail", "Votre message"),
            listOf(R.id.etFirstName, R.id.etEmailAddress, R.id.etMessages).map { field(it).hint.toString() })
        // nanoTime makes the message unique, so the line from this run can be told apart from
        // earlier runs kept in the same file.
        val text = "Bonjour, message ${System.nanoTime()}"
        fill("Jeanne Essai", "jeanne@example.org", text)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(home.getString(R.string.alert_field_Success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // A successful send must leave all three fields empty.
        for (id in listOf(R.id.etFirstName, R.id.etEmailAddress, R.id.etMessages)) assertEquals("", field(id).text.toString())
        val stored = messages.readLines().single { it.contains(text) }
        assertTrue(stored.contains("\"name\":\"Jeanne Essai\"") && stored.contains("\"email\":\"jeanne@example.org\""))
        // The stored line must carry the same installation id the app keeps in its preferences.
        assertTrue(stored.contains(DataManager(home).preferenceHelper.installationId!!))
    }

    @Test
    fun formPutsTheErrorOnTheFirstFailingFieldAndSendsNothing() {
        openContactTab()
        // Counts the lines already there, so only sends made during this test are detected.
        val sentBefore = if (messages.exists()) messages.readLines().size else 0
        // Each case holds the three values, the one field expected to show an error, and that
        // error's text. In the first case all fields are empty, yet only the name may be flagged.
        val cases = listOf(
            Triple(listOf("", "", ""), R.id.etFirstName, R.string.alert_field_required_nom),
            Triple(listOf("Jeanne", "", "Bonjour"), R.id.etEmailAddress, R.string.alert_field_required_email),
            Triple(listOf("Jeanne", "jeanne@", "Bonjour"), R.id.etEmailAddress, R.string.alert_field_required_vaild_email),
            Triple(listOf("Jeanne", "jeanne@example.org", ""), R.id.etMessages, R.string.alert_field_required_message))
        for ((values, failing, error) in cases) {
            fill(values[0], values[1], values[2])
            for (id in listOf(R.id.etFirstName, R.id.etEmailAddress, R.id.etMessages)) {
                // Every other field must show no error, so nothing may linger from the previous
                // case. values.toString() labels which case failed.
                assertEquals(values.toString(), if (id == failing) home.getString(error) else null, field(id).error?.toString())
            }
        }
        // Gives any post that went out time to be written before the lines are counted again.
        idleFor(500)
        assertEquals(sentBefore, if (messages.exists()) messages.readLines().size else 0)
        // No alert of any kind may have been created, neither success nor failure.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun phoneAsksBeforeDialingEmailLinkHasNoUnderlineAndFilledFieldsAreBold() {
        openContactTab()
        home.findViewById<TextView>(R.id.tvContactNumber).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Appeler le 01 23 45 67 89 ?", shadowOf(dialog).message.toString())
        // Dialing starts only after the positive button. ACTION_DIAL opens the dialer with the
        // number rather than placing the call.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(100)
        val dial = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The number is kept with its spaces in the tel: URI.
        assertEquals("tel:01 23 45 67 89", dial.dataString)

        val email = home.findViewById<TextView>(R.id.tvContactEmail).text as Spannable
        // The email text must carry exactly one link span.
        val link = email.getSpans(0, email.length, URLSpan::class.java).single()
        assertTrue(link is URLSpanNoUnderline)
        // Applying the span to a fresh paint shows how it draws, and underline must stay off.
        val paint = TextPaint()
        link.updateDrawState(paint)
        assertFalse(paint.isUnderlineText)

        val name = field(R.id.etFirstName)
        // Any text switches the field to bold. Emptying it switches back to regular, so an empty
        // field, which shows its hint, is regular.
        name.setText("J")
        assertEquals(ResourcesCompat.getFont(home, R.font.nunito_bold), name.typeface)
        name.setText("")
        assertEquals(ResourcesCompat.getFont(home, R.font.nunito_regular), name.typeface)
    }
}
