package fr.elnobex.fntv.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the list from the "departement" JSON key. Parceling writes a presence marker, then
 * the name and the departments.
 */
class AdherentContactListParentItem : Parcelable {

    @SerializedName("name")
    var parentName: String? = null

    @SerializedName("departement")
    var adherentParentItemList: List<AdherentContactListChildtItem>? = null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads this int first; any non-zero value is followed by the fields.
        parcel.writeInt(1)
        parcel.writeString(parentName)
        parcel.writeTypedList(adherentParentItemList)
    }

    class Creator : Parcelable.Creator<AdherentContactListParentItem> {
        override fun createFromParcel(`in`: Parcel): AdherentContactListParentItem? {
            // A zero marker yields null, so callers must handle a null result.
            return if (`in`.readInt() != 0) AdherentContactListParentItem().apply {
                parentName = `in`.readString()
                adherentParentItemList = `in`.createTypedArrayList(AdherentContactListChildtItem.CREATOR)
            } else {
                null
            }
        }

        override fun newArray(size: Int): Array<AdherentContactListParentItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdherentContactListParentItem> = Creator()
    }

}
