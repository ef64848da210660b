/*
 * Registers a device by POSTing a JSON-serialized ReqInstallation to the installations path under
 * the base URL.
 */
package fr.elnobex.fntv.webservice

import fr.elnobex.fntv.webservice.request.ReqInstallation
import fr.elnobex.fntv.webservice.response.ResInstallation

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Defines API call for registering a device on the server
 */
interface IAPIInstallation {
    /**
     * The Single emits one ResInstallation, or an error for network failures and non-2xx replies.
     */
    @Headers(IAPIConstants.HEADER_CONTENT_JSON, IAPIConstants.HEADER_ACCEPT_JSON)
    @POST(IAPIConstants.API_INSTALLATION)
    fun create(@Body reqInstallation: ReqInstallation): Single<ResInstallation>
}
