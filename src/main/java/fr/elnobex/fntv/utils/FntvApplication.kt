package fr.elnobex.fntv.utils

import android.app.Application

import fr.elnobex.fntv.data.model.AdherentContactListParentItem
import fr.elnobex.fntv.data.model.AdvertisersContactListItem
import fr.elnobex.fntv.data.model.SyndicatesContactListItem

/**
 * The application. It keeps the contact lists fetched for the directory, so the search screen can
 * filter them without fetching again.
 */
class FntvApplication : Application() {

    /**
     * The adherents as fetched: regions, then departments, then adherents.
     */
    var adherentContactList: ArrayList<AdherentContactListParentItem>? = null

    var advertiseContactList: ArrayList<AdvertisersContactListItem>? = null
        private set

    var syndicateContactList: ArrayList<SyndicatesContactListItem>? = null
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun setSyndicateConatctList(list: ArrayList<SyndicatesContactListItem>?) {
        syndicateContactList = list
    }

    fun setAdvertiseConatctList(list: ArrayList<AdvertisersContactListItem>?) {
        advertiseContactList = list
    }

    companion object {
        private var instance: FntvApplication? = null

        fun getInstance(): FntvApplication? {
            return instance
        }
    }
}
