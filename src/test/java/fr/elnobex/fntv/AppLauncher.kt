/*
 * Walks the app screen by screen: each started Intent is turned back into an activity through its
 * component's class name. Only explicitly addressed Intents can be followed. The walk ends, and
 * the test passes, when a screen starts no activity within its waiting window.
 */
package fr.elnobex.fntv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import fr.elnobex.fntv.ui.splash.SplashActivity

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.io.File

/**
 * The start: runs the app from its launcher activity as Android would, lets the main looper run
 * past the splash's delay, and for each screen shown prints its texts and saves a picture in
 * target/screens. -Dfntv.offline=true starts it without a network.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        // Offline mode is set on the shadow ConnectivityManager before any activity exists, so the
        // first screen already sees no active network.
        if (System.getProperty("fntv.offline") == "true") {
            val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            shadowOf(cm).setDefaultNetworkActive(false)
            shadowOf(cm).setActiveNetworkInfo(null)
        }
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (true) {
            // Real time for the screen's network calls to answer, before its own delays run.
            repeat(60) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
            show(activity)
            // Up to 50 tries, each after idleFor(100). The first started Intent found is followed,
            // and finding none returns from the test.
            val started = (0 until 50).firstNotNullOfOrNull { idleFor(100); shadowOf(activity).nextStartedActivity } ?: return
            @Suppress("UNCHECKED_CAST")
            val next = Class.forName(started.component!!.className) as Class<Activity>
            // Built from the started Intent, so the new screen sees its action and extras.
            activity = Robolectric.buildActivity(next, started).setup().get()
        }
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.simpleName}")
        texts(root).forEach { println("  $it") }
        // Only the latest dialog is looked at, and only while it is still showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("  Dialog:")
            texts(dialog.window!!.decorView).forEach { println("    $it") }
        }
        ShadowToast.getTextOfLatestToast()?.let { println("  Toast: $it") }
        // A view not yet laid out has size 0, and createBitmap rejects that, so each side is at
        // least 1 px.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Named after the activity class, so a second visit to the same screen overwrites its
        // picture.
        val file = File("target/screens/${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  Picture: ${file.path}")
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views add nothing, and neither do their children. Blank texts are dropped. Texts
        // come out in depth-first child order.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
