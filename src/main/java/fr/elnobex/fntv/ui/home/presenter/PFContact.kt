/*
 * Posts the contact form for the attached view and reports the outcome back to it. The call runs
 * on the IO scheduler and answers on the main thread. Loading is shown before the call and hidden
 * on both success and failure. Every subscription goes into one CompositeDisposable that onDetach
 * disposes; after that, anything added is disposed at once, so a detached presenter does no
 * further work.
 */
package fr.elnobex.fntv.ui.home.presenter

import android.content.Context

import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.DataManager
import fr.elnobex.fntv.ui.base.BasePresenter
import fr.elnobex.fntv.ui.home.contractor.ICFContact
import fr.elnobex.fntv.webservice.IAPIContact
import fr.elnobex.fntv.webservice.ServiceGenerator
import fr.elnobex.fntv.webservice.request.ReqContact

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Sends the contact form with this installation's id.
 */
class PFContact<V : ICFContact.IVFContact>(context: Context) : BasePresenter<V>(), ICFContact.IPFContact<V> {

    private val compositeDisposable = CompositeDisposable()

    private val dataManager: DataManager = DataManager(context)

    private val serviceGenerator = ServiceGenerator(context)

    override fun onDetach() {
        super.onDetach()
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    override fun launchContactPostAPI(request: ReqContact?) {
        mvpView?.showLoading()
        // A missing installation id is sent as empty text.
        compositeDisposable.add(
            serviceGenerator.createService(IAPIContact::class.java)
                .postContact(dataManager.preferenceHelper.installationId.orEmpty(), request!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.hideLoading()
                    mvpView?.onPostContactAPISuccess(it.message.orEmpty())
                }, {
                    mvpView?.hideLoading()
                    // The error first goes to validateAPIErrorBody with a fallback message
                    // resource, and only then to the view's failure callback.
                    validateAPIErrorBody(it, R.string.api_alert_error)
                    mvpView?.onPostContactAPIFailure(it.message.orEmpty())
                })
        )
    }
}
