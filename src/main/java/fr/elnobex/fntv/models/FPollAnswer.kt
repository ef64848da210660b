/*
 * Poll answer that Gson fills from JSON and that can travel in a Parcel, writing its answer text
 * and then its id.
 */
package fr.elnobex.fntv.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@Suppress("PARCELABLE_PRIMARY_CONSTRUCTOR_IS_EMPTY")
open class FPollAnswer(

    @SerializedName("answer")
    val answer: String? = null,

    @SerializedName("id")
    val id: Int? = null
) : Parcelable{
    override fun describeContents(): Int  = 0

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(answer)
        // A nullable Int has no direct parcel form, so a 1/0 presence flag comes first; id 7
        // writes 1 then 7, and a null id writes only 0.
        if (id == null ){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FPollAnswer> {
            override fun createFromParcel(parcel: Parcel) : FPollAnswer = FPollAnswer(
                answer=parcel.readString(),
                id=if (parcel.readInt()!= 0) parcel.readInt() else null)

            override fun newArray(size: Int): Array<FPollAnswer?> = arrayOfNulls(size)
        }
    }


}
