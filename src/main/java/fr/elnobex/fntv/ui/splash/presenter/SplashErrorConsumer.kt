/*
 * On a failed installation request, logs the throwable to crash reporting, then passes it to the
 * presenter with the polls-error message id.
 */
package fr.elnobex.fntv.ui.splash.presenter

import fr.elnobex.fntv.R
import fr.elnobex.fntv.utils.LogUtils

import io.reactivex.functions.Consumer

import java.io.IOException

internal class SplashErrorConsumer(private val presenter: PSplash) : Consumer<Throwable> {

    @Throws(IOException::class)
    override fun accept(t: Throwable) {
        LogUtils.crashlytics(t)
        presenter.validateAPIErrorBody(t, R.string.api_alert_polls_error)
    }
}
