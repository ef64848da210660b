/*
 * Turns a server error code, as read from a JSON body by getCode, into a localized message string;
 * unknown codes fall back to the caller's string resource.
 */
package fr.elnobex.fntv.webservice

import android.content.Context

import fr.elnobex.fntv.R

import org.json.JSONObject

object ErrorMessage {

    var UNKNOWN_ERROR = 0
    private var CODE_LOGIN_INVALID_CREDENTIALS = 1001
    private var CODE_FORGET_EMAIL_NOT__EXIST = 2001
    private var CODE_REG_EMAIL_EXIST = 3001
    private var CODE_UPDATE_EMAIL_EXIST = 4001

    fun getMessage(context: Context, code: Int, defaultErrorMsg: Int): String {

        // Each of the four known codes maps to api_alert_error; any other code, including 0, uses
        // defaultErrorMsg.
        val msg: Int = when (code) {
            CODE_LOGIN_INVALID_CREDENTIALS -> R.string.api_alert_error
            CODE_REG_EMAIL_EXIST -> R.string.api_alert_error
            CODE_UPDATE_EMAIL_EXIST -> R.string.api_alert_error
            CODE_FORGET_EMAIL_NOT__EXIST -> R.string.api_alert_error
            else -> defaultErrorMsg
        }
        return context.getString(msg)
    }

    fun getCode(json: String): Int {
        var code = 0
        try {
            val jObjError = JSONObject(json)
            // optInt yields 0 when "code" is missing or not numeric, which matches UNKNOWN_ERROR.
            code = jObjError.optInt("code")
        } catch (e: Exception) {
            // unparsable body: code stays 0
        }

        return code
    }


}
