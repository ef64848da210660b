package fr.elnobex.fntv

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView

import com.google.android.material.bottomnavigation.BottomNavigationView

import fr.elnobex.fntv.data.DataManager
import fr.elnobex.fntv.ui.home.HomeActivity
import fr.elnobex.fntv.ui.splash.SplashActivity

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.time.Duration

/**
 * Runs the main looper until the condition holds: the app's network calls answer on background
 * threads and post their results to the main thread.
 */
fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Lets the main thread's clock run, for the app's own delays. */
fun idleFor(ms: Long) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}

/** Registers this installation with the backend the way the app does, through its splash screen. */
fun installApp() {
    Robolectric.buildActivity(SplashActivity::class.java).setup()
    waitUntil { DataManager(RuntimeEnvironment.getApplication()).preferenceHelper.installationId != null }
}

/** Starts the home screen once its news tab has loaded, then selects the given tab. */
fun openHomeTab(item: Int): HomeActivity {
    installApp()
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    waitUntil { home.newsFragment.adapterNews!!.itemCount > 0 && home.newsFragment.adapterPoll!!.itemCount > 0 }
    home.findViewById<BottomNavigationView>(R.id.home_bottom_navigation).selectedItemId = item
    idleFor(100)
    layout(home)
    return home
}

/** Lays out the window's views, as a frame would. */
fun layout(activity: Activity) {
    val root = activity.window.decorView
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 480, 800)
}

/** The message of the dialog shown last, or null when none shows. */
fun latestDialogMessage(): String? {
    val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return null
    return dialog.findViewById<TextView>(android.R.id.message)?.text?.toString()
}
