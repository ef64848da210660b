/*
 * Pairs one question id with one chosen answer id, serialized by Gson under snake_case keys.
 */
package fr.elnobex.fntv.webservice.request

import com.google.gson.annotations.SerializedName

data class CustomerAnswersItem(
    @SerializedName("question_id")
    var questionId: String? = null,
    @SerializedName("answer_id")
    var answerId: String? = null
)
