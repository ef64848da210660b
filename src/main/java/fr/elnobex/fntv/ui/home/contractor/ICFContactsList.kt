/*
 * Contract for a contact list screen: getContactList takes a user type, and the view's success or
 * failure callback gets that type back.
 */
package fr.elnobex.fntv.ui.home.contractor

import fr.elnobex.fntv.ui.base.IBasePresenter
import fr.elnobex.fntv.ui.base.IBaseView

interface ICFContactsList {
    interface IVFContactsList : IBaseView {
        fun onApiContactListSuccess(res: Any, typeUser: String)
        fun onAPIContectListFailed(message: String, typeUser: String)
    }

    interface IPFContactsList<V: IVFContactsList>: IBasePresenter<V>{
        fun getContactList(typeUser: String?)
    }
}
