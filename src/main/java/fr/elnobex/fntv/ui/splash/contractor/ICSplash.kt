/*
 * Splash contract: the presenter starts the installation request and the view is told when to
 * navigate.
 */
package fr.elnobex.fntv.ui.splash.contractor

import fr.elnobex.fntv.ui.base.IBasePresenter
import fr.elnobex.fntv.ui.base.IBaseView

interface ICSplash {
    interface IVSplash : IBaseView {
        fun onNavigationWithDelay()
    }

    interface IPSplash<V : IVSplash> : IBasePresenter<V> {
        fun launchInstallationAPI()
    }
}
