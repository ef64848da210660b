/*
 * Registers this installation with the API on the IO scheduler and delivers the answer on the main
 * thread. Two consumer objects receive the result, and each is given this presenter. What happens
 * with the answer or an error is decided by SplashInstallationConsumer and SplashErrorConsumer,
 * not here. The subscription is disposed on detach.
 */
package fr.elnobex.fntv.ui.splash.presenter

import android.content.Context

import fr.elnobex.fntv.data.DataManager
import fr.elnobex.fntv.ui.base.BasePresenter
import fr.elnobex.fntv.ui.splash.contractor.ICSplash
import fr.elnobex.fntv.webservice.IAPIInstallation
import fr.elnobex.fntv.webservice.ServiceGenerator
import fr.elnobex.fntv.webservice.request.ReqInstallation

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Registers this installation with the API; the consumers store the id and report errors.
 */
class PSplash(context: Context) : BasePresenter<ICSplash.IVSplash>(), ICSplash.IPSplash<ICSplash.IVSplash> {

    private val compositeDisposable = CompositeDisposable()

    /**
     * Public, so code outside this class, such as the consumers given this presenter, can reach
     * it.
     */
    val dataManager: DataManager = DataManager(context)

    private val serviceGenerator = ServiceGenerator(context)

    override fun onDetach() {
        super.onDetach()
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    override fun launchInstallationAPI() {
        compositeDisposable.add(
            serviceGenerator.createService(IAPIInstallation::class.java)
                .create(ReqInstallation.getRequestForAPI())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SplashInstallationConsumer(this), SplashErrorConsumer(this))
        )
    }
}
