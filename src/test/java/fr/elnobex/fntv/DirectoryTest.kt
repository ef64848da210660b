/*
 * Robolectric tests of the contact directory. Each list test adds a FragmentContactListUserType
 * with a USER_TYPE argument to FNTVItemsActivity, waits for its RecyclerView to get an adapter,
 * and compares the rows with the lists cached on FntvApplication. headers reads the section
 * letters by giving the list's first item decoration a Canvas that records every drawText call.
 * The details test starts ContactInfoDetailsActivity from the intent the host fired and reads the
 * map marker, with Geocoder replaced by the AddressBook shadow so address lookups answer from a
 * static table. The search test fills all three caches before it opens SearchActivity.
 */
package fr.elnobex.fntv

import android.graphics.Canvas
import android.graphics.Paint
import android.location.Address
import android.location.Geocoder
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment

import fr.elnobex.fntv.data.model.AdherentContactListParentItem
import fr.elnobex.fntv.data.model.AdherentsContactListItem
import fr.elnobex.fntv.data.model.AdvertisersContactListItem
import fr.elnobex.fntv.ui.fntvItems.FNTVItemsActivity
import fr.elnobex.fntv.ui.home.ContactInfoDetailsActivity
import fr.elnobex.fntv.ui.home.FragmentContactListUserType
import fr.elnobex.fntv.ui.home.adapter.AdherentsDirectoryItemListAdapter
import fr.elnobex.fntv.ui.home.adapter.SyndicateDirectoryItemListAdapter
import fr.elnobex.fntv.ui.search.SearchActivity
import fr.elnobex.fntv.ui.search.adapter.SearchAdherentsDirectoryItemListAdapter
import fr.elnobex.fntv.ui.search.adapter.SearchAdvertisersDirectoryItemListAdapter
import fr.elnobex.fntv.ui.search.adapter.SearchSyndicateDirectoryItemListAdapter
import fr.elnobex.fntv.utils.FntvApplication

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DirectoryTest {

    /**
     * Built and set up on first use. JUnit makes a new test instance for each test, so each test
     * gets its own host activity.
     */
    private val host: FNTVItemsActivity by lazy { Robolectric.buildActivity(FNTVItemsActivity::class.java).setup().get() }
    /**
     * Reads the singleton again on every access. The !! fails the test at once if no instance is
     * set.
     */
    private val app get() = FntvApplication.getInstance()!!

    /**
     * Each call adds a new fragment to the same container, so a test that calls it several times
     * stacks several lists. commitNow makes the view exist before requireView reads it.
     */
    private fun showList(type: String): RecyclerView {
        val fragment = FragmentContactListUserType()
        // The type string is also used as the fragment tag, which lets a test find the fragment
        // again by type.
        fragment.arguments = Bundle().apply { putString("USER_TYPE", type) }
        host.supportFragmentManager.beginTransaction().add(R.id.containerBody, fragment, type).commitNow()
        return fragment.requireView().findViewById(R.id.rvDirectoryList)
    }

    /** The section letters that the list's decoration draws over the rows on screen. */
    private fun headers(list: RecyclerView): List<String> {
        // The host is laid out first so that the list has rows on screen for the decoration to
        // draw over.
        layout(host)
        val drawn = ArrayList<String>()
        // Only drawText is overridden. Every other draw call goes to the plain Canvas and is not
        // recorded.
        list.getItemDecorationAt(0).onDrawOver(object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                drawn.add(text)
            }
        }, list, RecyclerView.State())
        // One entry per drawText call, in draw order. Only rows currently on screen produce
        // entries.
        return drawn
    }

    @Test
    fun contactListsAreFetchedSortedAndCached() {
        val syndicates = showList("syndicates")
        waitUntil { syndicates.adapter != null }
        // The adapter shows three syndicates in name order.
        assertEquals(listOf("UEX Alsace", "UEX Bretagne", "UEX Normandie"),
            (syndicates.adapter as SyndicateDirectoryItemListAdapter).filterDirectory.map { it.nomDeLantenne })
        // The cache holds one more entry than the adapter shows: a blank-named one placed first,
        // so 4 cached against 3 shown.
        assertEquals(listOf("", "UEX Alsace", "UEX Bretagne", "UEX Normandie"), app.syndicateContactList!!.map { it.nomDeLantenne })
        assertEquals(1, syndicates.itemDecorationCount)
        // A header starts each change of name.
        assertEquals(listOf("U", "U", "U"), headers(syndicates))

        // The advertiser without a name comes first, with an empty header.
        val advertisers = showList("advertisers")
        waitUntil { advertisers.adapter != null }
        val shown = (advertisers.adapter as SearchAdvertisersDirectoryItemListAdapter).filterDirectory
        // The sort ignores case: "bus…" falls between "Atlas…" and "Carrosserie…", and a null name
        // sorts ahead of all the others.
        assertEquals(listOf(null, "Atlas Assurances", "bus équipement", "Carrosserie Martin", "zenith pneus"), shown.map { it.username })
        // For advertisers, the shown list and the cache are equal, unlike syndicates, whose cache
        // has the extra blank entry.
        assertEquals(shown, app.advertiseContactList)
        // Headers keep the first letter's case as written, and the null name gives an empty
        // header.
        assertEquals(listOf("", "A", "b", "C", "z"), headers(advertisers))
        // Each list draws its section letter in its rows' start indent.
        assertEquals(syndicates.getChildAt(0).paddingStart, advertisers.getChildAt(0).paddingStart)

        // The adherents of every region and department, in one list sorted by name.
        val adherents = showList("adherents")
        waitUntil { adherents.adapter != null }
        // The adherent cache stays grouped by region, while the adapter flattens it into one list.
        assertEquals(listOf("BRETAGNE", "OCCITANIE"), app.adherentContactList!!.map { it.parentName })
        val names = (adherents.adapter as AdherentsDirectoryItemListAdapter).filterDirectory.map { it.raison_sociale }
        // The list must already equal its own case-insensitive sort.
        assertEquals(names.sortedBy { it!!.lowercase() }, names)
        // Nothing is dropped or duplicated when flattening: the row count equals the number of
        // adherents summed over every department of every region.
        assertEquals(app.adherentContactList!!.sumOf { region -> region.adherentParentItemList!!.sumOf { it.adherentChildItemList!!.size } }, names.size)
        val letters = headers(adherents)
        // Only the rows on screen get letters, so only that many leading names are compared.
        assertEquals(names.take(letters.size).map { it!!.take(1) }, letters)

        // A region keeps its departments and their adherents through a parcel.
        val parcel = Parcel.obtain()
        // Writes the first region, then rewinds. Without setDataPosition(0), createFromParcel
        // would start reading at the end of the written data.
        app.adherentContactList!![0].writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val region = AdherentContactListParentItem.CREATOR.createFromParcel(parcel)!!
        // The parcel is returned to the pool only after the region has been read back from it.
        parcel.recycle()
        assertEquals("BRETAGNE", region.parentName)
        assertEquals(app.adherentContactList!![0].adherentParentItemList!!.map { it.childName }, region.adherentParentItemList!!.map { it.childName })
        assertEquals("AUTOCARS DE L'OUEST", region.adherentParentItemList!![0].adherentChildItemList!![0].raison_sociale)
    }

    @Test
    fun contactListAnswerAfterItsViewIsGoneIsKeptOnlyInTheCache() {
        // This starts the syndicate request.
        showList("syndicates")
        val fragment = host.supportFragmentManager.findFragmentByTag("syndicates")!!
        // Capping the fragment at CREATED destroys its view while leaving it added, which the next
        // line checks. The request's answer then arrives with no list to fill.
        host.supportFragmentManager.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow()
        assertTrue(fragment.isAdded && fragment.view == null)
        // The answer must still reach the application cache.
        waitUntil { app.syndicateContactList != null }
    }

    @Test
    fun contactListOfflineShowsTheNoNetworkAlert() {
        // Both the default-network flag and the active network info are cleared, so either kind of
        // connectivity check reports offline.
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        connectivity.setDefaultNetworkActive(false)
        connectivity.setActiveNetworkInfo(null)
        val list = showList("advertisers")
        // The alert is already showing when showList returns, before any waiting.
        assertEquals(host.getString(R.string.alert_no_network), latestDialogMessage())
        // Gives pending work a second. After that, the list must still have no adapter.
        idleFor(1000)
        assertEquals(null, list.adapter)
    }

    /** The map once its marker is placed. */
    private fun map(details: ContactInfoDetailsActivity): GoogleMap {
        // Captured by the getMapAsync callback and read back once a marker exists.
        var map: GoogleMap? = null
        (details.supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment).getMapAsync { map = it }
        waitUntil { map?.markers?.isNotEmpty() == true }
        return map!!
    }

    /**
     * Pairs the row container's visibility with its text, so one assertEquals checks both.
     */
    private fun row(details: ContactInfoDetailsActivity, row: Int, text: Int): Pair<Int, String> =
        details.findViewById<View>(row).visibility to details.findViewById<TextView>(text).text.toString()

    /** Robolectric's geocoder answers only the listener form; the app asks the blocking one. */
    @Implements(Geocoder::class)
    class AddressBook {
        @Implementation
        fun getFromLocationName(name: String, maxResults: Int): List<Address> {
            // Records any call made on the main looper. The details test expects this flag to stay
            // false.
            if (Looper.myLooper() == Looper.getMainLooper()) askedOnMainThread = true
            // Only an exact name match returns a result, and at most one address. Unknown names
            // return an empty list.
            return listOfNotNull(places[name])
        }

        // Static so that the test body can fill places and read the flag that the shadow instances
        // write.
        companion object {
            val places = HashMap<String, Address>()
            var askedOnMainThread = false
        }
    }

    @Test
    @Config(shadows = [AddressBook::class])
    fun contactDetailsShowTheContactsRowsAndMarker() {
        val adherent = AdherentsContactListItem("BREIZH VOYAGES", "", "29", "", "5 quai Est", null, "29000 Quimper",
            " 02 00 00 00 02 ", "02 00 00 00 03", "", "47.9960", "-4.1024")
        ContactInfoDetailsActivity.open(host, "adherents", adherent)
        // nextStartedActivity takes the intent that open fired from the host. The same pattern
        // follows each later open or click.
        val details = Robolectric.buildActivity(ContactInfoDetailsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("BREIZH VOYAGES", details.supportActionBar!!.title)
        assertEquals(View.GONE to "-", row(details, R.id.llContactEmail, R.id.tcContactEmail))
        assertEquals(View.GONE to "-", row(details, R.id.llContactName, R.id.tcContactName))
        assertEquals(View.VISIBLE to "02 00 00 00 02", row(details, R.id.llContactTelephone, R.id.tcContactTelephone))
        assertEquals(View.VISIBLE to "29000 Quimper", row(details, R.id.llContactPostalCodeCity, R.id.tcContactPostalCodeCity))
        // single() fails unless exactly one marker is placed.
        val marker = map(details).markers.single()
        assertEquals(47.9960, marker.position.latitude, 1e-9)
        assertEquals(-4.1024, marker.position.longitude, 1e-9)

        // A syndicate has no coordinates: its address is looked up.
        val syndicates = showList("syndicates")
        waitUntil { syndicates.adapter != null }
        // Lays out the list so that row 0 has a view holder to click.
        layout(host)
        // The address is registered before the click, so the lookup that the details screen
        // triggers finds it.
        AddressBook.places["4 rue du Rhin, 67000 Strasbourg"] = Address(Locale.FRANCE).apply { latitude = 48.5734; longitude = 7.7521 }
        syndicates.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.llContactListItem).performClick()
        val syndicate = Robolectric.buildActivity(ContactInfoDetailsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("UEX Alsace", syndicate.supportActionBar!!.title)
        // For a syndicate, the email row stays visible and shows "-", whereas the adherent above
        // hid its empty row.
        assertEquals(View.VISIBLE to "-", row(syndicate, R.id.llContactEmail, R.id.tcContactEmail))
        assertEquals("4 rue du Rhin, 67000 Strasbourg", row(syndicate, R.id.llContactAddress, R.id.tcContactAddress).second)
        val geocoded = map(syndicate).markers.single()
        assertEquals(48.5734, geocoded.position.latitude, 1e-9)
        // The geocoded marker takes the looked-up address as its title.
        assertEquals("4 rue du Rhin, 67000 Strasbourg", geocoded.title)

        // An advertiser's street and postal code/city are looked up as one address.
        AddressBook.places["3 rue des Pneus, 75010, Paris"] = Address(Locale.FRANCE).apply { latitude = 48.8763; longitude = 2.3590 }
        val advertiser = AdvertisersContactListItem(username = "zenith pneus", adresse = "3 rue des Pneus", codePostal = "75010", ville = "Paris")
        ContactInfoDetailsActivity.open(host, "advertisers", advertiser)
        val advertiserDetails = Robolectric.buildActivity(ContactInfoDetailsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals(48.8763, map(advertiserDetails).markers.single().position.latitude, 1e-9)
        // No lookup holds the main thread.
        assertFalse(AddressBook.askedOnMainThread)
    }

    /**
     * Opens SearchActivity through its open helper and builds it from the intent that helper
     * fired. It then checks the empty state: the search hint is shown and the results list is
     * hidden.
     */
    private fun search(type: String): SearchActivity {
        SearchActivity.open(host, type)
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        layout(search)
        assertEquals("Rechercher", search.findViewById<EditText>(R.id.etSearch).hint?.toString())
        assertEquals(View.GONE, search.findViewById<View>(R.id.rvSearchList).visibility)
        return search
    }

    /**
     * Each call replaces the search text and lays the screen out again, so the filtered rows are
     * bound before the list is returned.
     */
    private fun type(search: SearchActivity, text: String): RecyclerView {
        search.findViewById<EditText>(R.id.etSearch).setText(text)
        layout(search)
        return search.findViewById(R.id.rvSearchList)
    }

    @Test
    fun searchFiltersTheCachedListOpensAResultAndCloses() {
        // All three lists are shown first so that every cache gets filled. Search results come
        // from these caches.
        for (type in listOf("syndicates", "advertisers", "adherents")) showList(type)
        waitUntil { app.syndicateContactList != null && app.advertiseContactList != null && app.adherentContactList != null }

        val adherents = search("adherents")
        // "cars" matches names that contain it anywhere, ignoring case: both "AUTOCARS…" and
        // "CARS…".
        val found = type(adherents, "cars")
        assertEquals(View.VISIBLE, found.visibility)
        assertEquals(listOf("AUTOCARS DE L'OUEST", "CARS DU GOLFE"),
            (found.adapter as SearchAdherentsDirectoryItemListAdapter).filterDirectory.map { it.raison_sociale })
        // Clicking the second result starts ContactInfoDetailsActivity with that item passed as
        // the parcelable extra "res".
        found.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.llContactListItem).performClick()
        val opened = shadowOf(adherents).nextStartedActivity
        assertEquals(ContactInfoDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals("CARS DU GOLFE", opened.extras!!.getParcelable<AdherentsContactListItem>("res")!!.raison_sociale)
        // Clearing the text hides the results list again.
        assertEquals(View.GONE, type(adherents, "").visibility)

        // Upper-case "BUS" finds the lower-case advertiser, so matching ignores case here too.
        val advertisers = type(search("advertisers"), "BUS")
        assertEquals(listOf("bus équipement"), (advertisers.adapter as SearchAdvertisersDirectoryItemListAdapter).filterDirectory.map { it.username })
        val syndicates = search("syndicates")
        // "uex b" is specific enough to keep one syndicate of the three.
        val named = type(syndicates, "uex b")
        assertEquals(listOf("UEX Bretagne"), (named.adapter as SearchSyndicateDirectoryItemListAdapter).filterDirectory.map { it.nomDeLantenne })

        // The close menu item finishes the search screen.
        shadowOf(syndicates).clickMenuItem(R.id.menu_close)
        assertTrue(syndicates.isFinishing)
    }
}
