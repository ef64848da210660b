package fr.elnobex.fntv.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by their JSON names. Parceling writes a presence marker, then the name
 * and the adherents.
 */
class AdherentContactListChildtItem : Parcelable {

    @SerializedName("name")
    var childName: String? = null

    @SerializedName("adherents")
    var adherentChildItemList: List<AdherentsContactListItem>? = null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads this int first; any non-zero value is followed by the fields.
        parcel.writeInt(1)
        parcel.writeString(childName)
        parcel.writeTypedList(adherentChildItemList)
    }

    class Creator : Parcelable.Creator<AdherentContactListChildtItem> {
        override fun createFromParcel(`in`: Parcel): AdherentContactListChildtItem? {
            // A zero marker yields null rather than an instance.
            return if (`in`.readInt() != 0) AdherentContactListChildtItem().apply {
                childName = `in`.readString()
                adherentChildItemList = `in`.createTypedArrayList(AdherentsContactListItem.CREATOR)
            } else {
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
