/*
 * Gson model of a poll: each property takes its value from the JSON key in its SerializedName, and
 * the private setters leave the values readable outside the class but settable only inside it or
 * by reflection.
 */
package fr.elnobex.fntv.models

import com.google.gson.annotations.SerializedName

open class FPoll {

    @SerializedName("cover_image")
    var coverImage: String? = null
        private set

    @SerializedName("updated_at")
    var updatedAt: String? = null
        private set

    @SerializedName("description")
    var description: String? = null
        private set

    @SerializedName("created_at")
    var createdAt: String? = null
        private set

    @SerializedName("start_date")
    var startDate: String? = null
        private set

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("result_public")
    var resultPublic: String? = null
        private set

    @SerializedName("id")
    var id: Int? = null
        private set

    /**
     * Nested question objects parse into FPollQuestion, whose answers parse into FPollAnswer.
     */
    @SerializedName("questions")
    var questions: List<FPollQuestion>? = null
        private set

    @SerializedName("status")
    var status: String? = null
        private set

}
