package fr.elnobex.fntv.ui.base

import android.graphics.drawable.Drawable

/**
 * Image load callbacks; the drawable passed on success may be null.
 */
interface GlideListener {

    /**
     * Event when the image download finished
     * @param resource drawable downloaded
     */
    fun onImageLoaded(resource: Drawable?)

    /**
     * Event when the image download failed
     */
    fun onImageFailed()
}
