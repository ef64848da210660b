package fr.elnobex.fntv.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the list from the "departement" JSON key. Parceling carries only a presence marker.
 */
class AdherentContactListParentItem : Parcelable {

    @SerializedName("name")
    val parentName: String? = null

    @SerializedName("departement")
    val adherentParentItemList: List<AdherentContactListChildtItem>? = null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads only this int, and any non-zero value gives a new empty instance.
        parcel.writeInt(1)
    }

    class Creator : Parcelable.Creator<AdherentContactListParentItem> {
        override fun createFromParcel(`in`: Parcel): AdherentContactListParentItem? {
            // A zero marker yields null, so callers must handle a null result.
            return if (`in`.readInt() != 0) AdherentContactListParentItem() else {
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
