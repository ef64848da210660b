/*
 * Carries one adherent's twelve nullable text fields and lets Android pass it between components
 * as a Parcelable. writeToParcel writes every field as a string, in constructor order.
 * Creator.createFromParcel reads the strings back and passes them straight into the constructor by
 * position. The two lists therefore have to change together: adding, dropping or moving a field on
 * one side only shifts each later value into the wrong property.
 */
package fr.elnobex.fntv.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One adherent of the directory. The property names are the JSON keys; latitude and longitude
 * come as text.
 */
class AdherentsContactListItem(
    var raison_sociale: String? = null,
    var email: String? = null,
    var departement: String? = null,
    var prenom_nom: String? = null,
    var adresse_1: String? = null,
    var adresse_2: String? = null,
    var code_postal_Ville: String? = null,
    var telephone: String? = null,
    var fax_general: String? = null,
    var site_internet: String? = null,
    var latitude: String? = null,
    var longitude: String? = null
) : Parcelable {

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The reader takes the strings back in this order.
        parcel.writeString(raison_sociale)
        parcel.writeString(email)
        parcel.writeString(departement)
        parcel.writeString(prenom_nom)
        parcel.writeString(adresse_1)
        parcel.writeString(adresse_2)
        parcel.writeString(code_postal_Ville)
        parcel.writeString(telephone)
        parcel.writeString(fax_general)
        parcel.writeString(site_internet)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
    }

    class Creator : Parcelable.Creator<AdherentsContactListItem> {
        override fun createFromParcel(`in`: Parcel): AdherentsContactListItem {
            // Each readString returns the next written value, null included. Position alone maps a
            // string to its property, so a field missing on the writing side moves every later
            // value one slot over.
            return AdherentsContactListItem(
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<AdherentsContactListItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdherentsContactListItem> = Creator()
    }
}
