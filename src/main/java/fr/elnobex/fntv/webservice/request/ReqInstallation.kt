/*
 * Holds the installation fields that Gson serializes under snake_case keys. The companion factory
 * fills every field in one call, mixing fixed values with the device's current default locale and
 * time zone.
 */
package fr.elnobex.fntv.webservice.request

import com.google.gson.annotations.SerializedName

import java.util.Locale
import java.util.TimeZone

class ReqInstallation {

    @SerializedName("app_id")
    var appId: String? = null

    @SerializedName("app_version")
    var appVersion: String? = null

    @SerializedName("device_token")
    var deviceToken: String? = null

    @SerializedName("device_type")
    var deviceType: String? = null

    @SerializedName("locale")
    var locale: String? = null

    @SerializedName("push_mode")
    var pushMode: String? = null

    @SerializedName("push_type")
    var pushType: String? = null

    @SerializedName("timezone")
    var timezone: String? = null
    
    companion object {
        /**
         * Builds a fresh instance on each call, so edits to one result never reach another.
         */
        fun getRequestForAPI(): ReqInstallation {
            val reqInstallation = ReqInstallation()

            reqInstallation.appId = "fr.fntv.app"
            reqInstallation.appVersion = "1.0.9"
            reqInstallation.deviceType = "android"
            reqInstallation.deviceToken = ""
            // Only the language code is sent, e.g. "fr" for a French locale, without the region.
            reqInstallation.locale = Locale.getDefault().language
            reqInstallation.pushMode = "prod"
            reqInstallation.pushType = ""
            reqInstallation.timezone = TimeZone.getDefault().id

            return reqInstallation
        }
    }
}
