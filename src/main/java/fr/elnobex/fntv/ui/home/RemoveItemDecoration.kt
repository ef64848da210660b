/*
 * Callback contract with one method per directory kind, each receiving a filtered ArrayList of
 * syndicate, adherent or advertiser entries.
 */
package fr.elnobex.fntv.ui.home

import fr.elnobex.fntv.data.model.AdherentsContactListItem
import fr.elnobex.fntv.data.model.AdvertisersContactListItem
import fr.elnobex.fntv.data.model.SyndicatesContactListItem

interface RemoveItemDecoration {
    fun SyndicatesUpdatedDecorationItem(filterDirectory: ArrayList<SyndicatesContactListItem>)
    fun AdherentsUpdatedDecorationItem(filterDirectory: ArrayList<AdherentsContactListItem>)
    fun AdvertisersUpdatedDecorationItem(filterDirectory: ArrayList<AdvertisersContactListItem>)
}
