/*
 * Gson fills the server's message and nested errors when it parses a reply; the private setters
 * make these fields read-only for other code.
 */
package fr.elnobex.fntv.webservice.response

import com.google.gson.annotations.SerializedName

open class ResAnswerPoll {

    @SerializedName("errors")
    var errors: Errors? = null
        private set

    @SerializedName("message")
    var message: String? = null
        private set

    class Errors {

        @SerializedName("answer")
        var answer: String? = null
            private set
    }
}
