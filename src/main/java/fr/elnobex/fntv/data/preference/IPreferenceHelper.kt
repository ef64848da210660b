/*
 * Contract for the stored install flag, installation id and device token.
 */
package fr.elnobex.fntv.data.preference

interface IPreferenceHelper {


    val isAPPInstalled: Boolean

   var installationId: String?

   var deviceToken: String?

}
