/*
 * Pairs a commission view, which adds nothing to IBaseView, with a presenter bound to it that
 * supplies the commission list.
 */
package fr.elnobex.fntv.ui.fntvItems.contractor

import android.content.Context

import fr.elnobex.fntv.models.FCommission
import fr.elnobex.fntv.ui.base.IBasePresenter
import fr.elnobex.fntv.ui.base.IBaseView

interface ICFCommission {

    interface IVFCommission : IBaseView

    interface IPFCommission<V : IVFCommission> : IBasePresenter<V> {
        fun getCommissionList(context: Context) : List<FCommission>
    }
}
