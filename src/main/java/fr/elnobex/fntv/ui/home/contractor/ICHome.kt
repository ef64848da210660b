/*
 * Home view and presenter contract, where both add nothing to the base interfaces.
 */
package fr.elnobex.fntv.ui.home.contractor

import fr.elnobex.fntv.ui.base.IBasePresenter
import fr.elnobex.fntv.ui.base.IBaseView

interface ICHome {
    interface IVHome : IBaseView {
    }

    interface IPHome<V : IVHome> : IBasePresenter<V> {
    }
}
