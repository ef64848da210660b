/*
 * Gson maps the reply's meta block and list of polls; other code can only read polls.
 */
package fr.elnobex.fntv.webservice.response

import com.google.gson.annotations.SerializedName

import fr.elnobex.fntv.models.FPoll

class ResGetPolls {

    @SerializedName("meta")
    var meta: ResMeta? = null

    @SerializedName("polls")
    var polls: List<FPoll>? = null
        private set
}
