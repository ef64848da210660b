/*
 * Pairs the poll detail view with its presenter. The presenter fetches one poll by id and posts a
 * list of customer answers. Each request ends in a success or failure callback on the view, and
 * answer-post outcomes arrive as strings. onGetPollsIdSuccess may throw ParseException to whoever
 * calls it.
 */
package fr.elnobex.fntv.ui.news.contractor

import fr.elnobex.fntv.models.FPoll
import fr.elnobex.fntv.ui.base.IBasePresenter
import fr.elnobex.fntv.ui.base.IBaseView
import fr.elnobex.fntv.webservice.request.CustomerAnswersItem

import java.text.ParseException

interface ICFNewsDetail {
    interface IVFNewsDetail : IBaseView {
        @Throws(ParseException::class)
        fun onGetPollsIdSuccess(poll: FPoll)

        fun onGetPollsIdFailure()
        fun onPostPollAnswerAPIFailure(errorString: String)
        fun onPostPollAnswerAPISuccess(success: String)

    }

    interface IPFNewsDetail<V : IVFNewsDetail> : IBasePresenter<V> {
        fun launchGetPollsId(id: Int)
        fun launchPollAnswerPostAPI(answerList: List<CustomerAnswersItem?>?)

    }
}
