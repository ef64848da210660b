/*
 * Gson writes the form's name, email and message under the keys named in SerializedName.
 */
package fr.elnobex.fntv.webservice.request

import com.google.gson.annotations.SerializedName

/**
 * The contact form as sent.
 */
class ReqContact {

    @SerializedName("name")
    var name: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("message")
    var message: String? = null
}
