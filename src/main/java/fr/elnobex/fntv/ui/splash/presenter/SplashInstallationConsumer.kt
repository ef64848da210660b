/*
 * On a successful installation response, stores the id in preferences and starts the attached
 * view's delayed navigation. A null id throws first.
 */
package fr.elnobex.fntv.ui.splash.presenter

import fr.elnobex.fntv.webservice.response.ResInstallation

import io.reactivex.functions.Consumer

internal class SplashInstallationConsumer(private val presenter: PSplash) : Consumer<ResInstallation> {
    override fun accept(installation: ResInstallation) {
        presenter.dataManager.preferenceHelper.installationId = installation.id!!
        presenter.mvpView?.onNavigationWithDelay()
    }

}
