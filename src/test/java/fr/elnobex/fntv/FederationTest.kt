/*
 * Robolectric tests of the federation screens. FNTVItemsActivity screens are reached in one of two
 * ways: a click on a home tile followed by openItems, which builds the activity from the intent
 * the click started, or screen, which calls FNTVItemsActivity.open from a bare BaseActivity. The
 * tests check action-bar titles, page counts of bundled PDFs, list sizes and first rows, and the
 * ACTION_VIEW intents that external tiles fire. checkWebTab covers the congress and directory
 * tabs, including how their WebViewClient routes web links and tel: links.
 */
package fr.elnobex.fntv

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.github.barteksc.pdfviewer.PDFView

import fr.elnobex.fntv.ui.base.BaseActivity
import fr.elnobex.fntv.ui.fntvItems.FNTVItemsActivity
import fr.elnobex.fntv.ui.fntvItems.adapter.CommissionTypeAdapter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FederationTest {

    /**
     * Consumes the next started intent of from, so each tile click must be followed by exactly one
     * call. Laying out binds the first rows that the tests read.
     */
    private fun openItems(from: BaseActivity): FNTVItemsActivity {
        val activity = Robolectric.buildActivity(FNTVItemsActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        layout(activity)
        return activity
    }

    private fun screen(name: String): FNTVItemsActivity {
        // A fresh host is built for each screen, so intents from earlier screens cannot be picked
        // up.
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        FNTVItemsActivity.open(host, name)
        return openItems(host)
    }

    @Test
    fun federationTabShowsThePresentationAndOpensEachTile() {
        val home = openHomeTab(R.id.menu_fntv)
        val presentation = home.findViewById<TextView>(R.id.tvFntvPresentationContent).text as Spanned
        for (phrase in listOf("les entreprises du transport routier de voyageurs", "1 500 entreprises de toutes tailles")) {
            // The phrase passed as the assertion message names the failing one. single() fails
            // when the phrase carries no colour span or more than one.
            val start = presentation.indexOf(phrase)
            val colours = presentation.getSpans(start, start + phrase.length, ForegroundColorSpan::class.java)
            assertEquals(phrase, Color.parseColor("#6fcbf3"), colours.single().foregroundColor)
        }
        // Each download label carries its file size.
        assertEquals("Sécurité (PDF, 1.4 Mo)", home.findViewById<TextView>(R.id.tvSecuritePDFDownloaded).text.toString())
        assertEquals("Qualité de service (PDF, 385 Ko)", home.findViewById<TextView>(R.id.tvQualityOfSerPDFDownloaded).text.toString())

        home.findViewById<View>(R.id.rlFntvNumbers).performClick()
        val keyFigures = openItems(home)
        assertEquals("Chiffres clés", keyFigures.supportActionBar!!.title)
        // The key-figures PDF loads with one page.
        assertEquals(1, keyFigures.findViewById<PDFView>(R.id.pdfView).pageCount)

        val sheets = mapOf(R.id.fntvOurFactSheetsTypeOne to "Sécurité", R.id.fntvOurFactSheetsTypeTwo to "Environnement",
            R.id.fntvOurFactSheetsTypeThree to "Économique", R.id.fntvOurFactSheetsTypeFour to "Qualité de service")
        // Each fact-sheet tile opens a screen titled with its theme, showing a one-page PDF.
        for ((tile, title) in sheets) {
            home.findViewById<View>(tile).performClick()
            val sheet = openItems(home)
            assertEquals(title, sheet.supportActionBar!!.title)
            assertEquals(title, 1, sheet.findViewById<PDFView>(R.id.pdfView).pageCount)
        }

        val council = home.findViewById<CardView>(R.id.cdFntvExecutiveBoard)
        // The board card uses the primary colour for its background and white for the text of its
        // first child.
        assertEquals(home.getColor(R.color.colorPrimary), council.cardBackgroundColor.defaultColor)
        assertEquals(Color.WHITE, (council.getChildAt(0) as TextView).currentTextColor)

        // Two tiles open the same page, so each entry is checked by its own click.
        val pages = mapOf(R.id.rlFntvHeadQuartersTeam to "https://www.association.example/organisation/equipe/article/l-equipe",
            R.id.rlFntvTerritorialNetworkMap to "https://www.association.example/reseau-territorial/",
            R.id.rlFntvMembers to "https://www.association.example/organisation/instances-statutaires/article/les-instances-statutaires-professionnelles",
            R.id.cdFntvExecutiveBoard to "https://www.association.example/organisation/instances-statutaires/article/les-instances-statutaires-professionnelles")
        for ((tile, url) in pages) {
            home.findViewById<View>(tile).performClick()
            // Each click's intent is read before the next click, which keeps tile and link paired.
            val intent = shadowOf(home).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
    }

    /**
     * The !! fails the test when the list has no adapter.
     */
    private fun count(activity: FNTVItemsActivity, list: Int) = activity.findViewById<RecyclerView>(list).adapter!!.itemCount

    @Test
    fun federationScreensShowTheirListsAndHomeLeaves() {
        val commissions = screen("FragmentCommissions")
        assertEquals("Les commissions", commissions.supportActionBar!!.title)
        val types = commissions.findViewById<RecyclerView>(R.id.rvCommissionType).adapter as CommissionTypeAdapter
        // Seven commission types: the first holds two commissions, each other type one.
        assertEquals(listOf(2, 1, 1, 1, 1, 1, 1), types.commissionsList.map { it.commissionList!!.size })

        val council = screen("FragmentConseils")
        // One president, one vice-president and eleven members.
        assertEquals(listOf(1, 1, 11), listOf(R.id.rvConseilPresidentList, R.id.rvConseilVicePresidentList, R.id.rvConseilMemberList).map { count(council, it) })
        val president = council.findViewById<RecyclerView>(R.id.rvConseilPresidentList).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("Jacques Bernard", "Autocars Bernard"), listOf(R.id.tvConseilName, R.id.tvConseilCompanyName).map { president.findViewById<TextView>(it).text.toString() })

        val headQuarters = screen("FragmentHeadQuarters")
        // Twelve head-office roles, with the delegate role listed first.
        assertEquals(12, count(headQuarters, R.id.rv_headQuarterListitem))
        val firstRole = headQuarters.findViewById<RecyclerView>(R.id.rv_headQuarterListitem).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Délégué général", firstRole.findViewById<TextView>(R.id.hq_title).text.toString())
        assertEquals("Ingrid Mareschal", firstRole.findViewById<TextView>(R.id.hq_titleContent).text.toString())

        val network = screen("FragmentNetwork")
        val regions = network.findViewById<RecyclerView>(R.id.rvTerritorialNetwork)
        // Sixteen regional entries.
        assertEquals(16, regions.adapter!!.itemCount)
        val first = regions.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Auvergne-Rhône-Alpes", first.findViewById<TextView>(R.id.tvNetworkTitle).text.toString())
        assertEquals("Délégués régionaux", first.findViewById<TextView>(R.id.tvLableRegional).text.toString())
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.dividerLayout).visibility)
        // The last row is off screen until the list scrolls to it and is laid out again.
        regions.scrollToPosition(15)
        layout(network)
        val last = regions.findViewHolderForAdapterPosition(15)!!.itemView
        assertEquals("FNTV Réunion", last.findViewById<TextView>(R.id.tvNetworkTitle).text.toString())
        // The first row shows its divider and the last one hides it.
        assertEquals(View.GONE, last.findViewById<View>(R.id.dividerLayout).visibility)

        // A recreated screen gets back its one fragment.
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        FNTVItemsActivity.open(host, "FragmentNetwork")
        // recreate() rebuilds the activity from its saved state. Exactly one fragment afterwards
        // means the restored fragment is not joined by a second, newly added copy.
        val recreated = Robolectric.buildActivity(FNTVItemsActivity::class.java, shadowOf(host).nextStartedActivity).setup().recreate().get()
        assertEquals(1, recreated.supportFragmentManager.fragments.size)

        // The home (up) button finishes each of the four screens.
        for (screen in listOf(commissions, council, headQuarters, network)) {
            shadowOf(screen).clickMenuItem(android.R.id.home)
            assertTrue(screen.isFinishing)
        }
    }

    /**
     * The tab's WebView must have loaded the given page. Its client leaves web links to the
     * WebView by returning false and takes tel: links by returning true.
     */
    private fun checkWebTab(tab: Int, page: String) {
        val home = openHomeTab(tab)
        val webView = home.findViewById<WebView>(R.id.webView)
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        val client = shadowOf(webView).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.federation.example/page"))
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0102030405"))
        // With no app able to open tel: links, the link is taken but no activity is started.
        assertNull(shadowOf(home).nextStartedActivity)
        // Once an installed app opens such links, it gets the link.
        val dialer = ComponentName("fr.example.dialer", "fr.example.dialer.Dial")
        // Registering an activity with an ACTION_VIEW filter for the tel scheme and the default
        // category makes the same link resolvable.
        shadowOf(home.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(home.packageManager).addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("tel")
        })
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0102030405"))
        // The started intent carries the link unchanged.
        assertEquals("tel:0102030405", shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun congressTabLoadsTheCongressPage() {
        checkWebTab(R.id.menu_congres, "https://www.coach-federation.example/communication/evenements/le-congres/")
    }

    @Test
    fun directoryTabLoadsTheDirectoryPage() {
        checkWebTab(R.id.menu_directory, "https://contacts.association.example/")
    }
}
