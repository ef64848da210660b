package fr.elnobex.fntv

import android.os.Looper

import org.robolectric.Shadows.shadowOf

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
