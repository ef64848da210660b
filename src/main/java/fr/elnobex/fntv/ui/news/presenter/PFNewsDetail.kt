/*
 * Drives one poll's detail. launchGetPollsId loads a poll and remembers its id, and
 * launchPollAnswerPostAPI posts answers to that remembered id. Answers therefore go to the poll
 * last requested, or to id 0 if none was requested. Both calls send the installation id, run on
 * the IO scheduler and report to the attached view on the main thread, with failures passed
 * through validateAPIErrorBody first. Subscriptions share one CompositeDisposable disposed on
 * detach.
 */
package fr.elnobex.fntv.ui.news.presenter

import android.content.Context

import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.DataManager
import fr.elnobex.fntv.ui.base.BasePresenter
import fr.elnobex.fntv.ui.news.contractor.ICFNewsDetail
import fr.elnobex.fntv.webservice.IAPIPolls
import fr.elnobex.fntv.webservice.ServiceGenerator
import fr.elnobex.fntv.webservice.request.CustomerAnswersItem
import fr.elnobex.fntv.webservice.request.ReqAnswerPoll

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads one poll and posts the answers to that same poll.
 */
class PFNewsDetail<V : ICFNewsDetail.IVFNewsDetail>(context: Context) : BasePresenter<V>(), ICFNewsDetail.IPFNewsDetail<V> {

    private val compositeDisposable = CompositeDisposable()

    private val dataManager: DataManager = DataManager(context)

    private val serviceGenerator = ServiceGenerator(context)

    /**
     * The poll last asked for, to which the answers are posted.
     */
    private var pollId = 0

    override fun onDetach() {
        super.onDetach()
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    override fun launchGetPollsId(id: Int) {
        // Set before the request goes out, so it changes even when loading this poll fails.
        pollId = id
        compositeDisposable.add(
            serviceGenerator.createService(IAPIPolls::class.java)
                .getPollsById(dataManager.preferenceHelper.installationId.orEmpty(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mvpView?.onGetPollsIdSuccess(it) }, {
                    validateAPIErrorBody(it, R.string.api_alert_polls_error)
                    mvpView?.onGetPollsIdFailure()
                })
        )
    }

    override fun launchPollAnswerPostAPI(answerList: List<CustomerAnswersItem?>?) {
        val reqAnswerPoll = ReqAnswerPoll()
        // Null entries are dropped, so [a, null, b] is sent as [a, b]. A null list leaves
        // customerAnswers null rather than empty.
        reqAnswerPoll.customerAnswers = answerList?.filterNotNull()
        // The device token travels in the request body, while the installation id and poll id are
        // passed as separate arguments.
        reqAnswerPoll.deviceToken = dataManager.preferenceHelper.deviceToken
        compositeDisposable.add(
            serviceGenerator.createService(IAPIPolls::class.java)
                .postAnswerForPolls(dataManager.preferenceHelper.installationId.orEmpty(), pollId, reqAnswerPoll)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mvpView?.onPostPollAnswerAPISuccess(it.message.orEmpty()) }, {
                    validateAPIErrorBody(it, R.string.poll_detail_alert_label_answer_error)
                    // The failure message comes from the Throwable, with null turned into empty
                    // text.
                    mvpView?.onPostPollAnswerAPIFailure(it.message.orEmpty())
                })
        )
    }
}
