/*
 * Fetches one of three directory lists, chosen by typeUser, and hands it to the attached view as
 * an ArrayList<Any>. The type is echoed back with the list. The adherents and advertisers values
 * pick their own calls; any other value, null included, gets the syndicates. Only the adherents
 * list is also stored in FntvApplication, and this happens before the view hears of it.
 * Subscriptions are disposed together on detach.
 */
package fr.elnobex.fntv.ui.home.presenter

import android.content.Context

import fr.elnobex.fntv.R
import fr.elnobex.fntv.ui.base.BasePresenter
import fr.elnobex.fntv.ui.home.contractor.ICFContactsList
import fr.elnobex.fntv.utils.FntvApplication
import fr.elnobex.fntv.webservice.IAPIConstants
import fr.elnobex.fntv.webservice.IAPIContactList
import fr.elnobex.fntv.webservice.ServiceGenerator

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Fetches one directory list: adherents, advertisers, or otherwise syndicates. The adherents are
 * kept in FntvApplication for the search screen.
 */
class PFContactsList<V : ICFContactsList.IVFContactsList>(context: Context) : BasePresenter<V>(), ICFContactsList.IPFContactsList<V> {

    private val compositeDisposable = CompositeDisposable()

    private val serviceGenerator = ServiceGenerator(context)

    override fun onDetach() {
        super.onDetach()
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    override fun getContactList(typeUser: String?) {
        val api = serviceGenerator.createService(IAPIContactList::class.java)
        // Each branch maps its typed list to ArrayList<Any>, so all three share one Single type
        // and one pair of handlers.
        val request: Single<ArrayList<Any>> = when (typeUser) {
            // doOnSuccess runs on the IO thread, before observeOn. The application gets its own
            // new list, so changes to the list given to the view do not reach it. A missing
            // application instance skips the store.
            IAPIConstants.API_CONTACT_TYPE_ADHERENTS -> api.getContactsListAdherantsApi()
                .doOnSuccess { FntvApplication.getInstance()?.adherentContactList = ArrayList(it) }
                .map { ArrayList<Any>(it) }
            IAPIConstants.API_CONTACT_TYPE_ADVERTISERS -> api.getContactsListAdvertisesApi().map { ArrayList<Any>(it) }
            else -> api.getContactsListSyndicatesApi().map { ArrayList<Any>(it) }
        }
        mvpView?.showLoading()
        compositeDisposable.add(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.hideLoading()
                    mvpView?.onApiContactListSuccess(it, typeUser.orEmpty())
                }, {
                    mvpView?.hideLoading()
                    validateAPIErrorBody(it, R.string.api_alert_error)
                    // A null typeUser reaches both callbacks as empty text.
                    mvpView?.onAPIContectListFailed(it.message.orEmpty(), typeUser.orEmpty())
                })
        )
    }
}
