/*
 * Poll question that Gson fills from JSON and that writes itself to a Parcel and reads itself
 * back. writeToParcel and createFromParcel must keep the same field order: question, updatedAt,
 * answers, createdAt, id. The nullable list and the id each carry a 1/0 presence flag before their
 * data, so reading consumes exactly what writing produced.
 */
package fr.elnobex.fntv.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@Suppress("PARCELABLE_PRIMARY_CONSTRUCTOR_IS_EMPTY")
open class FPollQuestion (

    @SerializedName("question")
    val question: String? = null,

    @SerializedName("updated_at")
    val updatedAt: String? = null,

    @SerializedName("answers")
    val answers: List<FPollAnswer>? = null,

    @SerializedName("created_at")
    val createdAt: String? = null,

    @SerializedName("id")
    val id: Int? = null
) : Parcelable{
    override fun describeContents(): Int  = 0

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(question)
        parcel.writeString(updatedAt)
        // Answers are written as flag 1, then the count, then each answer through its own
        // writeToParcel. Two answers give 1, 2, answer, answer, while an empty list gives 1, 0 and
        // reads back as empty rather than null.
        if (answers == null ){
            parcel.writeInt(0);
        } else {
            val len = answers.size
            parcel.writeInt(1);
            parcel.writeInt(len);
            for (answer in answers) {
                parcel.writeParcelable(answer, p1);
            }
        }
        parcel.writeString(createdAt)
        if (id == null ){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FPollQuestion> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): FPollQuestion {

                val question = parcel.readString();
                val updatedAt = parcel.readString();
                val answers = if (parcel.readInt() != 0) {
                    val len = parcel.readInt();
                    val items = ArrayList<FPollAnswer?>(len);
                    var i = len
                    while (i != 0) {
                        // The class loader is passed so readParcelable can find FPollAnswer's
                        // CREATOR; the counted loop reads exactly len entries.
                        items.add(parcel.readParcelable<FPollAnswer>(
                            FPollQuestion::class.java.getClassLoader()));
                        i--
                    }
                    items
                } else {
                    null
                }
                val createdAt = parcel.readString()
                val id = if(parcel.readInt() != 0){
                    parcel.readInt()
                }else{
                    null
                }

                // The list was built with nullable elements, hence the unchecked cast suppressed
                // above.
                return FPollQuestion(
                    question = question,
                    updatedAt = updatedAt,
                    answers = answers as List<FPollAnswer>?,
                    createdAt = createdAt,
                    id = id
                )

            }


            override fun newArray(size: Int): Array<FPollQuestion?> = arrayOfNulls(size)
        }
    }

}
