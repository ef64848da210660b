/*
 * Holds one contact entry filled by Gson and passes it between Android components as a Parcelable.
 * SerializedName values map the JSON's capitalised, underscored keys onto the properties, while
 * president and Region use their own names. The created and updated timestamps stay raw strings
 * and are never parsed. writeToParcel and Creator.createFromParcel share one order: a presence
 * flag for the nullable id, then eleven strings in constructor order.
 */
package fr.elnobex.fntv.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import io.realm.annotations.PrimaryKey

class SyndicatesContactListItem(

    @PrimaryKey
    var id: Int? = null,

    @SerializedName("Nom_de_lantenne")
    var nomDeLantenne: String? = null,

    @SerializedName("Adresse")
    var adresse: String? = null,

    @SerializedName("Departement")
    var departement: String? = null,

    @SerializedName("Contact_telephonique")
    var contactTelephonique: String? = null,

    @SerializedName("Contact_mail")
    var contactMail: String? = null,

    var president: String? = null,

    @SerializedName("Delegues_regionaux")
    var deleguesRegionaux: String? = null,

    var Region: String? = null,

    @SerializedName("antenne_territorialisee")
    var antenneTerritorialisee: String? = null,

    @SerializedName("created_at")
    var createdAt: String? = null,

    @SerializedName("updated_at")
    var updatedAt: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A flag of 1 means an int id follows and 0 means none does; for example, id 7 writes 1
        // then 7, while a null id writes only 0.
        parcel.writeInt(if (id != null)  1 else 0)
        if (id != null) {
            parcel.writeInt(this.id!!)
        }
        // These writes follow constructor parameter order, which is how createFromParcel reads
        // them back.
        parcel.writeString(this.nomDeLantenne)
        parcel.writeString(this.adresse)
        parcel.writeString(this.departement)
        parcel.writeString(this.contactTelephonique)
        parcel.writeString(this.contactMail)
        parcel.writeString(this.president)
        parcel.writeString(this.deleguesRegionaux)
        parcel.writeString(this.Region)
        parcel.writeString(this.antenneTerritorialisee)
        parcel.writeString(this.createdAt)
        parcel.writeString(this.updatedAt)
    }

    class Creator : Parcelable.Creator<SyndicatesContactListItem> {
        override fun createFromParcel(`in`: Parcel): SyndicatesContactListItem {
            // Arguments are evaluated left to right, so the first one reads the flag and then the
            // id only when the flag is non-zero.
            return SyndicatesContactListItem(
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
                `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<SyndicatesContactListItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SyndicatesContactListItem> = Creator()
    }

}
