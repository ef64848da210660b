/*
 * Checks, with SearchActivity, that a screen reports its lifecycle to the Batch push SDK. The
 * activity is current once set up, and again after a restart. A new Intent is passed on as the
 * last intent. Stopping, and later stopping then destroying, clears the current activity.
 */
package fr.elnobex.fntv

import android.content.Intent

import com.batch.android.Batch

import fr.elnobex.fntv.ui.search.SearchActivity

import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {

    @Test
    fun screensForwardTheirLifecycleToThePushSdk() {
        val controller = Robolectric.buildActivity(SearchActivity::class.java).setup()
        assertSame(controller.get(), Batch.getCurrentActivity())
        val intent = Intent("fr.elnobex.fntv.TEST")
        controller.newIntent(intent)
        assertSame(intent, Batch.getLastIntent())
        controller.pause().stop()
        assertNull(Batch.getCurrentActivity())
        // start alone, without resume, is enough to make the activity current again.
        controller.start()
        assertSame(controller.get(), Batch.getCurrentActivity())
        controller.stop().destroy()
        assertNull(Batch.getCurrentActivity())
    }
}
