/*
 * Contract between a contact-form view and its presenter: launchContactPostAPI sends a ReqContact,
 * which may be null, and the view receives a success or failure message string.
 */
package fr.elnobex.fntv.ui.home.contractor

import android.widget.EditText

import fr.elnobex.fntv.ui.base.IBasePresenter
import fr.elnobex.fntv.ui.base.IBaseView
import fr.elnobex.fntv.webservice.request.ReqContact

interface ICFContact {
    interface IVFContact: IBaseView {
        fun showAlertDialog()
        fun onPostContactAPISuccess(success: String)
        fun onPostContactAPIFailure(errorString: String)
        fun addTextWatcher(editText: EditText)
    }

    interface IPFContact<V: IVFContact>: IBasePresenter<V> {
        fun launchContactPostAPI(request: ReqContact?)
    }
}
