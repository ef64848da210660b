/*
 * Declares three GET calls, one per contact directory, each decoding a JSON array into a list of
 * its model type and emitting it once through an RxJava Single.
 */
package fr.elnobex.fntv.webservice

import fr.elnobex.fntv.data.model.AdherentContactListParentItem
import fr.elnobex.fntv.data.model.AdvertisersContactListItem
import fr.elnobex.fntv.data.model.SyndicatesContactListItem

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Headers

/**
 * Defines API call for getting the Contact List
 */
interface IAPIContactList {

    /**
     * Get the Contact List
     */
    @Headers(IAPIConstants.HEADER_CONTENT_JSON, IAPIConstants.HEADER_ACCEPT_JSON)
    @GET(IAPIConstants.API_CONTACT_LIST_ADHERENTS)
    fun getContactsListAdherantsApi(): Single<List<AdherentContactListParentItem>>


    /**
     * The absolute URL makes Retrofit skip the service base URL for this call.
     */
    @Headers(IAPIConstants.HEADER_CONTENT_JSON, IAPIConstants.HEADER_ACCEPT_JSON)
    @GET(IAPIConstants.API_CONTACT_LIST_ADVERTISERS)
    fun getContactsListAdvertisesApi(): Single<List<AdvertisersContactListItem>>


    /**
     * Like the advertisers call, this uses a full URL and so bypasses the base URL.
     */
    @Headers(IAPIConstants.HEADER_CONTENT_JSON, IAPIConstants.HEADER_ACCEPT_JSON)
    @GET(IAPIConstants.API_CONTACT_LIST_SYNDICATES)
    fun getContactsListSyndicatesApi(): Single<List<SyndicatesContactListItem>>

}
