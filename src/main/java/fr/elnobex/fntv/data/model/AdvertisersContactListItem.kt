/*
 * Holds one advertiser's contact card filled by Gson and passes it between Android components as a
 * Parcelable. Gson matches JSON keys by the SerializedName value where one is given and by the
 * property name otherwise, so Category, Offer and Advertising match keys spelled with those
 * capitals. writeToParcel and Creator.createFromParcel must agree on one order: a presence flag
 * for the nullable id, then sixteen strings in constructor order.
 */
package fr.elnobex.fntv.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import io.realm.annotations.PrimaryKey

class AdvertisersContactListItem(

    @PrimaryKey
    var id: Int? = null,

    var username: String? = null,

    var email: String? = null,

    var avatar: String? = null,

    var societe: String? = null,

    @SerializedName("contact_fiche")
    var contactFiche: String? = null,

    @SerializedName("prenom_fiche")
    var prenomFiche: String? = null,

    @SerializedName("tel_fiche")
    var telFiche: String? = null,

    @SerializedName("Website")
    var website: String? = null,

    var adresse: String? = null,

    var adresse2: String? = null,

    @SerializedName("code_postal")
    var codePostal: String? = null,

    var ville: String? = null,

    var descriptif: String? = null,

    var Category: String? = null,

    var Offer: String? = null,

    var Advertising: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A flag of 1 means an int id follows and 0 means none does; for example, id 42 writes 1
        // then 42, while a null id writes only 0.
        parcel.writeInt(if (id != null) 1 else 0)
        if (id != null) {
            parcel.writeInt(id!!)
        }
        // These writes follow constructor parameter order, which is the order createFromParcel
        // reads them back, so moving one line shifts every later field.
        parcel.writeString(username)
        parcel.writeString(email)
        parcel.writeString(avatar)
        parcel.writeString(societe)
        parcel.writeString(contactFiche)
        parcel.writeString(prenomFiche)
        parcel.writeString(telFiche)
        parcel.writeString(website)
        parcel.writeString(adresse)
        parcel.writeString(adresse2)
        parcel.writeString(codePostal)
        parcel.writeString(ville)
        parcel.writeString(descriptif)
        parcel.writeString(Category)
        parcel.writeString(Offer)
        parcel.writeString(Advertising)
    }

    class Creator : Parcelable.Creator<AdvertisersContactListItem> {
        override fun createFromParcel(`in`: Parcel): AdvertisersContactListItem {
            // Kotlin evaluates arguments left to right, so the reads consume the parcel in write
            // order; the first argument reads the flag and reads the id only when the flag is
            // non-zero.
            return AdvertisersContactListItem(
                if (`in`.readInt() != 0) `in`.readInt() else null,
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
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<AdvertisersContactListItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdvertisersContactListItem> = Creator()
    }

}
