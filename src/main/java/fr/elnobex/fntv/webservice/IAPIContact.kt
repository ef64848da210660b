package fr.elnobex.fntv.webservice

import fr.elnobex.fntv.webservice.request.ReqContact
import fr.elnobex.fntv.webservice.response.ResContact

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Defines API call for sending the contact form
 */
interface IAPIContact {

    /**
     * Use to send the contact form to the server.
     */
    @Headers(IAPIConstants.HEADER_CONTENT_JSON, IAPIConstants.HEADER_ACCEPT_JSON)
    @POST(IAPIConstants.API_CONTACT)
    fun postContact(@Header(IAPIConstants.HEADER_INSTALLATION_ID) installationId: String,
                    @Body reqContact: ReqContact): Single<ResContact>
}
