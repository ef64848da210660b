package fr.elnobex.fntv.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by their JSON names. Parceling carries only a presence marker.
 */
class AdherentContactListChildtItem : Parcelable {

    @SerializedName("name")
    val childName: String? = null

    @SerializedName("adherents")
    val adherentChildItemList: List<AdherentsContactListItem>? = null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads only this int, and any non-zero value gives a new empty instance.
        parcel.writeInt(1)
    }

    class Creator : Parcelable.Creator<AdherentContactListChildtItem> {
        override fun createFromParcel(`in`: Parcel): AdherentContactListChildtItem? {
            // A zero marker yields null rather than an instance.
            return if (`in`.readInt() != 0) AdherentContactListChildtItem() else {
                null
            }
        }

        override fun newArray(size: Int): Array<AdherentContactListChildtItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdherentContactListChildtItem> = Creator()
    }

}
