package fr.elnobex.fntv.utils

import android.util.Log

object LogUtils {

    fun logD(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    /**
     * Reports a handled error. No crash-reporting service is linked, so it goes to the log.
     */
    fun crashlytics(t: Throwable) {
        Log.e("crashlytics", t.message, t)
    }
}
