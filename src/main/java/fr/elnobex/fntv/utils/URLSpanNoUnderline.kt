/*
 * Link span that lets URLSpan style the text first, then switches the underline off.
 */
package fr.elnobex.fntv.utils

import android.text.TextPaint
import android.text.style.URLSpan

class URLSpanNoUnderline(p_Url: String) : URLSpan(p_Url) {
    override fun updateDrawState(p_DrawState: TextPaint) {
        super.updateDrawState(p_DrawState)
        p_DrawState.isUnderlineText = false
    }
}
