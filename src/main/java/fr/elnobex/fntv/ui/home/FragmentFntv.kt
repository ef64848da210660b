/*
 * Builds the organisation's presentation screen. onViewCreated makes the fragment the click
 * listener for its tiles and cards. It then calls doColorChanges, which fills the presentation
 * text with two phrases highlighted through HTML, and sets the PDF labels with their file sizes.
 * onClick dispatches on the view id. It either opens a fixed web address in another app through
 * ACTION_VIEW, or starts FNTVItemsActivity with the name of the screen to show. readFile measures
 * an asset's size in kilobytes and needs the fragment to be attached to an activity.
 */
package fr.elnobex.fntv.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.ui.base.BaseFragment
import fr.elnobex.fntv.ui.fntvItems.FNTVItemsActivity
import fr.elnobex.fntv.ui.fntvItems.FragmentKeyFigures

import java.io.IOException

class FragmentFntv : BaseFragment(), View.OnClickListener {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fntv, container, false)
    }

    /**
     * The size comes from input.available() before any read. The integer division runs before the
     * conversion to Double, so a 1,500-byte asset gives 1.0 and a 900-byte one gives 0.0. On
     * IOException the method returns 0.0. The bytes read into the buffer are never used.
     */
    fun readFile(file: String): Double {
        var taille = 0.0
        try {
            val input = activity!!.assets.open(file)


            val available = input.available()
            // Size in whole kilobytes
            taille = (available / 1024).toDouble()
            val buffer = ByteArray(available)
            input.read(buffer)
            input.close()

        } catch (e: IOException) {
            e.printStackTrace()
        }
        return taille
    }

    /**
     * The plain text is set first, then each highlighted phrase is wrapped in font and bold tags.
     * The text is then replaced by the parsed HTML, so the raw markup shows only until the end of
     * this method.
     */
    fun doColorChanges() {
        // Add Nunito font to text
        var tvCompletePresentation: CharSequence = "Cr\u00e9\u00e9e en 1992, l'Union Exemple (UEX) rassemble les entreprises du transport routier de voyageurs (TRV) et les acteurs des nouvelles mobilit\u00e9s. Elle repr\u00e9sente \u00e9galement le transport sanitaire et le transport routier de fonds et valeurs dans les n\u00e9gociations sociales de branche : la CNSA (Chambre Nationale des Services d\u2019Ambulances) et FEDESFI (F\u00e9d\u00e9ration des Entreprises de la S\u00e9curit\u00e9 Fiduciaire) et les acteurs de la nouvelle mobilit\u00e9.<br><br>Elle f\u00e9d\u00e8re plus de 1 500 entreprises de toutes tailles (TPE, PME et groupes). Ses adh\u00e9rents emploient 100000 salari\u00e9s.<br><br>Une \u00e9quipe pluridisciplinaire et sp\u00e9cialis\u00e9e est au service des adh\u00e9rents \u00e0 Paris. Un maillage territorial et sectoriel organis\u00e9 en 16 r\u00e9gions est \u00e0 l'\u00e9coute quotidienne des adh\u00e9rents.<br><br>L'UEX Nouvelles Mobilit\u00e9s rassemble les services librement organis\u00e9s (\"cars Macron\"), les soci\u00e9t\u00e9s de covoiturage, les plateformes de mobilit\u00e9s et les activit\u00e9s op\u00e9r\u00e9es au moyen de v\u00e9hicules de moins de 10 places."
        requireView().findViewById<TextView>(R.id.tvFntvPresentationContent).text = tvCompletePresentation

        //====================== Regex change color
        val stringtvPresentationFlorange =
            "<font color='#6fcbf3' weight='bolder'><b style='font-family:Nunito;font-weight:800'>les entreprises du transport routier de voyageurs</b></font>"
        val stringtvPresentationSecondaryFlorange =
            "<font color='#6fcbf3' weight='bolder'><b style='font-family:Nunito;font-weight:800'>1 500 entreprises de toutes tailles</b></font>"
        // Neither pattern holds regex special characters, so each matches its phrase literally.
        // Every occurrence is wrapped. If a phrase is missing, the text stays unchanged.
        tvCompletePresentation = Regex("les entreprises du transport routier de voyageurs").replace(
            tvCompletePresentation, stringtvPresentationFlorange
        )
        tvCompletePresentation = Regex("1 500 entreprises de toutes tailles").replace(
            tvCompletePresentation, stringtvPresentationSecondaryFlorange
        )

        // The flags overload of Html.fromHtml exists only from API 24 (N). Older devices use the
        // single-argument form on the same markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requireView().findViewById<TextView>(R.id.tvFntvPresentationContent).text =
                Html.fromHtml(
                    "<head><link href='https://fonts.googleapis.com/css?family=Nunito:400,700,800' rel='stylesheet'></head><body><p>" + tvCompletePresentation.trim() + "</p></body>",
                    Html.FROM_HTML_MODE_COMPACT
                )
        } else {
            requireView().findViewById<TextView>(R.id.tvFntvPresentationContent).text =
                Html.fromHtml(
                    "<head><link href='https://fonts.googleapis.com/css?family=Nunito:400,700,800' rel='stylesheet'></head><body><p>" + tvCompletePresentation.trim() + "</p></body>"
                )
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every view registered here shares this fragment as its listener. Any id added here also
        // needs a branch in onClick, or the tap falls into the empty else.
        requireView().findViewById<RelativeLayout>(R.id.rlFntvNumbers).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlFntvMembers).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlFntvHeadQuartersTeam)
            .setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlFntvTerritorialNetworkMap)
            .setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.fntvOurFactSheetsTypeOne)
            .setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.fntvOurFactSheetsTypeTwo)
            .setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.fntvOurFactSheetsTypeThree)
            .setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.fntvOurFactSheetsTypeFour)
            .setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cdFntvExecutiveBoard).setOnClickListener(this)
        // If doColorChanges or any getString call throws, the exception is printed. The labels
        // after the failing step keep their layout text.
        try {
            doColorChanges()
            // The sizes are fixed text appended to each localized label. They are not measured
            // from the files.
            requireView().findViewById<TextView>(R.id.tvSecuritePDFDownloaded).text =
                getString(R.string.fntv_Securite_pdf) + " (PDF, 1.4 Mo)"
            requireView().findViewById<TextView>(R.id.tvSecuritePDFDownloadedTypeTwo).text =
                getString(R.string.fntv_environnement_pdf) + " (PDF, 579 Ko)"
            requireView().findViewById<TextView>(R.id.tvEconomicPDFDownloaded).text =
                getString(R.string.fntv_Economic_pdf) + " (PDF, 459 Ko)"
            requireView().findViewById<TextView>(R.id.tvQualityOfSerPDFDownloaded).text =
                getString(R.string.fntv_quality_pdf) + " (PDF, 385 Ko)"

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        // Android passes the tapped view to onClick, so v is not null for the listeners registered
        // above.
        when (v!!.id) {
            R.id.rlFntvHeadQuartersTeam -> {
                val fntvTeamUrl =
                    Uri.parse("https://www.association.example/organisation/equipe/article/l-equipe")
                startActivity(Intent(Intent.ACTION_VIEW, fntvTeamUrl))
            }
            R.id.rlFntvNumbers -> {
                // The screen is named by FragmentKeyFigures' simple class name, while the
                // fact-sheet tiles below pass literal names. Every branch that calls open needs
                // baseActivity to be non-null.
                FNTVItemsActivity.open(
                    baseActivity!!,
                    FragmentKeyFigures::class.java.simpleName
                )
            }
            R.id.rlFntvTerritorialNetworkMap -> {
                val fntvTerritorialNetworkUrl =
                    Uri.parse("https://www.association.example/reseau-territorial/")
                startActivity(Intent(Intent.ACTION_VIEW, fntvTerritorialNetworkUrl))
            }
            R.id.fntvOurFactSheetsTypeOne -> {
                FNTVItemsActivity.open(baseActivity!!, "FragmentPdfSecurity")
            }
            R.id.fntvOurFactSheetsTypeTwo -> {
                FNTVItemsActivity.open(baseActivity!!, "FragmentPdfEnvironment")
            }
            R.id.fntvOurFactSheetsTypeThree -> {
                FNTVItemsActivity.open(baseActivity!!, "FragmentPdfEconomique")
            }
            R.id.fntvOurFactSheetsTypeFour -> {
                FNTVItemsActivity.open(baseActivity!!, "FragmentPdfQualiteDeService")
            }
            // The members tile and the executive board card both open this same address.
            R.id.rlFntvMembers -> {
                val fntvMembersUrl =
                    Uri.parse("https://www.association.example/organisation/instances-statutaires/article/les-instances-statutaires-professionnelles")
                startActivity(Intent(Intent.ACTION_VIEW, fntvMembersUrl))
            }
            R.id.cdFntvExecutiveBoard -> {
                val fntvBureauExecutiveUrl =
                    Uri.parse("https://www.association.example/organisation/instances-statutaires/article/les-instances-statutaires-professionnelles")
                startActivity(Intent(Intent.ACTION_VIEW, fntvBureauExecutiveUrl))
            }
            else -> {}
        }
    }
}
