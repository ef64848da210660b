/*
 * Implements IPreferenceHelper over one private SharedPreferences file named by
 * ConstantsPreference.PREFERENCE_NAME, with each property reading or writing its own key.
 */
package fr.elnobex.fntv.data.preference

import android.content.Context
import android.content.SharedPreferences
import fr.elnobex.fntv.data.preference.ConstantsPreference.DEVICE_TOKEN
import fr.elnobex.fntv.data.preference.ConstantsPreference.INSTALLATION_ID
import fr.elnobex.fntv.data.preference.ConstantsPreference.ISAPPINSTALLED

class PreferenceHelper(context: Context) : IPreferenceHelper {

    private val mPrefs: SharedPreferences = context.getSharedPreferences(
            ConstantsPreference.PREFERENCE_NAME, Context.MODE_PRIVATE)


    /**
     * Reads false until something stores true under ISAPPINSTALLED; this class only reads it.
     */
    override val isAPPInstalled: Boolean
        get() = mPrefs.getBoolean(ISAPPINSTALLED, false)



    override var installationId: String?
        get() = mPrefs.getString(INSTALLATION_ID, null)
        set(installationId) {
            // apply() updates memory at once and writes to disk later, so the getter sees the new
            // value immediately; storing null removes the key.
            mPrefs.edit().putString(INSTALLATION_ID, installationId).apply()
        }


    override var deviceToken: String?
        get() = mPrefs.getString(DEVICE_TOKEN, null)
        set(deviceToken) {
            mPrefs.edit().putString(DEVICE_TOKEN, deviceToken).apply()
        }


}
