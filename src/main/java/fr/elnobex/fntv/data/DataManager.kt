package fr.elnobex.fntv.data

import android.content.Context

import fr.elnobex.fntv.data.preference.IPreferenceHelper
import fr.elnobex.fntv.data.preference.PreferenceHelper

/**
 * Data Manager, giving access to the app's stored data
 */
class DataManager(activity: Context) {

    /**
     * One preference helper is built per DataManager, from the given Context.
     */
    val preferenceHelper: IPreferenceHelper = PreferenceHelper(activity)

    fun resetAll() {
        // Nothing is reset here
    }


}
