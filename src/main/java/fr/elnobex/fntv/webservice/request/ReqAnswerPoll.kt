/*
 * Request body that Gson serializes as a list of question-answer pairs plus the device token.
 */
package fr.elnobex.fntv.webservice.request

import com.google.gson.annotations.SerializedName

open class ReqAnswerPoll {

    @SerializedName("customer_answers")
    var customerAnswers: List<CustomerAnswersItem>? = null

    @SerializedName("device_token")
    var deviceToken: String? = null
}
