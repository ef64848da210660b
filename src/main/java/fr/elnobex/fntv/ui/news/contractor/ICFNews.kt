/*
 * Pairs the news screen's view callbacks with its presenter. The presenter loads news or polls by
 * page, starting from page 1 by default, and each load ends in a matching success or failure
 * callback. Polls arrive together with their Pagination.
 */
package fr.elnobex.fntv.ui.news.contractor

import fr.elnobex.fntv.models.FPoll
import fr.elnobex.fntv.models.Feed
import fr.elnobex.fntv.models.Pagination
import fr.elnobex.fntv.ui.base.IBasePresenter
import fr.elnobex.fntv.ui.base.IBaseView

interface ICFNews {
    interface IVFNews : IBaseView {
        fun onGetNewsListAPISuccess(news: Feed, pageCount: Int)
        fun onGetNewsListAPIFailure()
        fun onGetPollsLisAPISuccess(polls: List<FPoll>, pagination: Pagination)
        fun onGetPollsLisAPIFailure()
    }

    interface IPFNews<V : IVFNews> : IBasePresenter<V> {
        fun launchGetNews(page: Int = 1)
        fun launchGetPolls(page: Int = 1)
    }
}
