/*
 * Gson fills the id that the server returns; other code only reads it.
 */
package fr.elnobex.fntv.webservice.response

import com.google.gson.annotations.SerializedName

open class ResInstallation {

    @SerializedName("id")
    var id: String? = null
        private set
}
