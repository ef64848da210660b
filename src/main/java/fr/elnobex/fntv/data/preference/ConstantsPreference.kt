package fr.elnobex.fntv.data.preference

object ConstantsPreference {
    /**
     * Renaming this file name orphans every value stored under the old name, so installs would
     * read defaults.
     */
    const val PREFERENCE_NAME = "fntv_prod_release_preferences"
    /**
     * preference to check if application installed
     */
    const val ISAPPINSTALLED = "APP_INSTALLED"

    /**
     * preference to store installationId
     */
    const val INSTALLATION_ID = "APP_INSTALLATION_ID"

    /**
     * preference to store pushNotificationToken
     */
    const val DEVICE_TOKEN = "APP_DEVICE_TOKEN"


}
