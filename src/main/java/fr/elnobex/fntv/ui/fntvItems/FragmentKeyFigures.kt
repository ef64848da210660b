package fr.elnobex.fntv.ui.fntvItems

import android.os.Bundle
import android.view.View

import fr.elnobex.fntv.R

/**
 * The key-figures fact sheet, shown by FragmentPdf under its own title.
 */
class FragmentKeyFigures : FragmentPdf() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseActivity!!.setToolbarTitle(getString(R.string.label_key_figures))
        setPdfToView("fiche_fntv_chiffre_cle_web.pdf", true)
    }
}
