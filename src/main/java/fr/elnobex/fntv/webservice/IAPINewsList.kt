package fr.elnobex.fntv.webservice

import fr.elnobex.fntv.models.Feed

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Defines API call for getting the News feed
 */
interface IAPINewsList {

    /**
     * Get the News feed
     */
    @Headers(IAPIConstants.HEADER_CONTENT_JSON, IAPIConstants.HEADER_ACCEPT_JSON)
    @GET(IAPIConstants.API_NEWS_LIST)
    fun getNewsList(@Query("num_page") id: Int): Single<Feed>

}
