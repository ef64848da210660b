/*
 * Loads the two parts of the news screen: the XML news feed, one page per call, and the JSON polls
 * list for this installation. Both calls run on the IO scheduler and report on the main thread,
 * and neither shows or hides loading. The news success passes the requested page back with the
 * result. Each failure goes through validateAPIErrorBody with its own message before the view's
 * failure callback. All subscriptions share one CompositeDisposable that onDetach disposes.
 */
package fr.elnobex.fntv.ui.news.presenter

import android.content.Context

import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.DataManager
import fr.elnobex.fntv.ui.base.BasePresenter
import fr.elnobex.fntv.ui.news.contractor.ICFNews
import fr.elnobex.fntv.webservice.IAPINewsList
import fr.elnobex.fntv.webservice.IAPIPolls
import fr.elnobex.fntv.webservice.ServiceGenerator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the news feed (XML) and the polls (JSON) for the news screen.
 */
class PFNews<V : ICFNews.IVFNews>(context: Context) : BasePresenter<V>(), ICFNews.IPFNews<V> {

    private val compositeDisposable = CompositeDisposable()

    private val dataManager: DataManager = DataManager(context)

    private val serviceGenerator = ServiceGenerator(context)

    override fun onDetach() {
        super.onDetach()
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    override fun launchGetNews(page: Int) {
        // The page number goes to the feed call unchanged and is returned to the view on success;
        // a failure reports no page.
        compositeDisposable.add(
            serviceGenerator.createXmlService(IAPINewsList::class.java)
                .getNewsList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mvpView?.onGetNewsListAPISuccess(it, page) }, {
                    validateAPIErrorBody(it, R.string.api_alert_error)
                    mvpView?.onGetNewsListAPIFailure()
                })
        )
    }

    /**
     * The polls API has no page parameter, so every call gets the list the API sends.
     */
    override fun launchGetPolls(page: Int) {
        // Polls are asked for per installation, and a missing id goes out as empty text. An absent
        // polls array reaches the view as an empty list, while meta and its pagination must both
        // be present in the answer.
        compositeDisposable.add(
            serviceGenerator.createService(IAPIPolls::class.java)
                .getPollsList(dataManager.preferenceHelper.installationId.orEmpty())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mvpView?.onGetPollsLisAPISuccess(it.polls.orEmpty(), it.meta!!.pagination!!) }, {
                    // Polls failures use their own alert text, distinct from the feed's.
                    validateAPIErrorBody(it, R.string.api_alert_polls_error)
                    mvpView?.onGetPollsLisAPIFailure()
                })
        )
    }
}
