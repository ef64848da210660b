/*
 * Gson fills the reply message; other code can only read it.
 */
package fr.elnobex.fntv.webservice.response

import com.google.gson.annotations.SerializedName

open class ResContact {

    @SerializedName("message")
    var message: String? = null
        private set
}
