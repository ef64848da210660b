package fr.elnobex.fntv.webservice

import fr.elnobex.fntv.models.FPoll
import fr.elnobex.fntv.webservice.request.ReqAnswerPoll
import fr.elnobex.fntv.webservice.response.ResAnswerPoll
import fr.elnobex.fntv.webservice.response.ResGetPolls

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Defines API call for getting the Polls list
 */
interface IAPIPolls {

    /**
     * Use to retrieve the Polls list from the server.
     */
    @Headers(IAPIConstants.HEADER_CONTENT_JSON, IAPIConstants.HEADER_ACCEPT_JSON)
    @GET(IAPIConstants.API_POLLS_LIST)
    fun getPollsList(@Header(IAPIConstants.HEADER_INSTALLATION_ID) installationId: String): Single<ResGetPolls>


   /**
     * Get the Poll Detail
     */
    @Headers(IAPIConstants.HEADER_CONTENT_JSON, IAPIConstants.HEADER_ACCEPT_JSON)
    @GET(IAPIConstants.API_POLLS_BY_ID)
    fun getPollsById(@Header(IAPIConstants.HEADER_INSTALLATION_ID) installationId: String,
                     @Path("id")id:Int) : Single<FPoll>

    /**
     * Post the Answer
     */
    @Headers(IAPIConstants.HEADER_CONTENT_JSON, IAPIConstants.HEADER_ACCEPT_JSON)
    @POST(IAPIConstants.API_ANSWER_POLLS)
    fun postAnswerForPolls(@Header(IAPIConstants.HEADER_INSTALLATION_ID) installationId: String,
                           @Path("id") id: Int,
                           @Body  reqAnswerPoll : ReqAnswerPoll
    ): Single<ResAnswerPoll>


}
