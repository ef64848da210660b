/*
 * Shows the details of one contact of one of three kinds, chosen by a userType string
 * ("adherents", "advertisers" or "syndicates", matched ignoring case), and pins it on a Google
 * map. The companion open puts the kind and a Parcelable item into an Intent. onCreate reads the
 * kind back, and init unpacks the item, sets the toolbar title, asks for the map and calls setData
 * to fill the text rows and the address string. Later onMapReady finds a position on a background
 * thread and adds a marker and zooms on the main thread. Missing values are shown as "-".
 */
package fr.elnobex.fntv.ui.home

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.model.AdherentsContactListItem
import fr.elnobex.fntv.data.model.AdvertisersContactListItem
import fr.elnobex.fntv.data.model.SyndicatesContactListItem
import fr.elnobex.fntv.ui.base.BaseActivity

class ContactInfoDetailsActivity():BaseActivity(), OnMapReadyCallback {
    /**
     * Null when the intent has no "res" extra. Every equals check below then fails, so no item is
     * loaded.
     */
    var userType: String? = null
    /**
     * At most one of the three item fields is set: the one that matches userType. setData and
     * onMapReady read only that one.
     */
    var adherentsItem: AdherentsContactListItem? = null
    var advertiseItem: AdvertisersContactListItem? = null
    var syndicateItem: SyndicatesContactListItem? = null

    /**
     * Set once onMapReady runs. The marker is added through it from the UI thread.
     */
    var map: GoogleMap? = null
    /**
     * Used as the text to geocode and as the marker title. It stays null until setData fills it.
     * It also stays null when no item was loaded or a syndicate has no address, and then
     * onMapReady adds no marker.
     */
    var address: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts_list_item_details)
        // userType is read only when the item extra "res" exists, so an intent without it leaves
        // userType null and the screen empty.
        if (intent.extras != null && intent.extras!!.containsKey("res")) {
            userType = intent.getStringExtra("userType")
        }
        // init must run after setContentView because it looks up the map fragment and the views of
        // that layout.
        init()
    }

    fun init() {
        // If the fragment is missing, the safe call skips getMapAsync, so onMapReady never runs.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        // equals with ignoreCase true accepts a null receiver and returns false, so a null or
        // unknown userType loads no item and skips initToolbar.
        if (userType.equals("adherents", true)) {
            adherentsItem = intent.getParcelableExtra("res")
            // The !! throws if the extra is missing. open puts an item of the matching class under
            // "res" whenever it starts this screen.
            initToolbar(adherentsItem!!.raison_sociale)
        } else if (userType.equals("advertisers", true)) {
            advertiseItem = intent.getParcelableExtra("res")
            initToolbar(advertiseItem!!.username)
        } else if (userType.equals("syndicates", true)) {
            syndicateItem = intent.getParcelableExtra("res")
            initToolbar(syndicateItem!!.nomDeLantenne)
        }

        // setData runs after the item field is set, because it changes nothing when all three
        // items are null.
        setData()
    }

    /**
     * Writes every contact row from the loaded item, with "-" for missing values, and builds
     * address for onMapReady.
     */
    private fun setData() {
        val layoutContactEmail = findViewById<LinearLayout>(R.id.llContactEmail)
        val layoutContactDepartment = findViewById<LinearLayout>(R.id.llContactDepartment)
        val layoutContactAddress = findViewById<LinearLayout>(R.id.llContactAddress)
        val layoutContactPostalCodeCity = findViewById<LinearLayout>(R.id.llContactPostalCodeCity)
        val layoutContactSocialReason = findViewById<LinearLayout>(R.id.llContactSocialReason)
        val layoutContactName = findViewById<LinearLayout>(R.id.llContactName)
        val layoutContactTelephone = findViewById<LinearLayout>(R.id.llContactTelephone)
        val layoutContactFax = findViewById<LinearLayout>(R.id.llContactFax)
        val layoutContactWebsite = findViewById<LinearLayout>(R.id.llContactWebsite)

        if (adherentsItem!=null || advertiseItem!=null || syndicateItem!=null) {
            if (userType.equals("adherents", true)) {
                if (adherentsItem != null) {

                    // For adherents, a value counts as present only when it is non-null and
                    // non-empty. A present row is shown. An absent row gets "-" and is hidden with
                    // GONE.
                    if (adherentsItem!!.email != null && adherentsItem!!.email!!.isNotEmpty()) {
                        findViewById<TextView>(R.id.tcContactEmail).text = adherentsItem!!.email
                        layoutContactEmail.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tcContactEmail).text = "-"
                        layoutContactEmail.visibility = View.GONE
                    }

                    if (adherentsItem!!.departement != null && adherentsItem!!.departement!!.isNotEmpty()) {
                        findViewById<TextView>(R.id.tcContactDepartment).text = adherentsItem!!.departement
                        layoutContactDepartment.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tcContactDepartment).text = "-"
                        layoutContactDepartment.visibility = View.GONE
                    }

                    if (adherentsItem!!.raison_sociale != null && adherentsItem!!.raison_sociale!!.isNotEmpty()) {
                        findViewById<TextView>(R.id.tcContactSocialReason).text = adherentsItem!!.raison_sociale
                        layoutContactSocialReason.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tcContactSocialReason).text = "-"
                        layoutContactSocialReason.visibility = View.GONE
                    }

                    if (adherentsItem!!.prenom_nom != null && adherentsItem!!.prenom_nom!!.isNotEmpty()) {
                        findViewById<TextView>(R.id.tcContactName).text = adherentsItem!!.prenom_nom
                        layoutContactName.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tcContactName).text = "-"
                        layoutContactName.visibility = View.GONE
                    }

                    if (adherentsItem!!.adresse_1 != null && adherentsItem!!.adresse_1!!.isNotEmpty()) {
                        // adresse_2 is appended after a comma whenever it is non-null. For
                        // example, "1 rue A" and "Bât B" show "1 rue A, Bât B".
                        if (adherentsItem!!.adresse_2 != null) findViewById<TextView>(R.id.tcContactAddress).text = adherentsItem!!.adresse_1 + (", ${adherentsItem!!.adresse_2}")
                        else findViewById<TextView>(R.id.tcContactAddress).text = adherentsItem!!.adresse_1

                        layoutContactAddress.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tcContactAddress).text = "-"
                        layoutContactAddress.visibility = View.GONE
                    }

                    if (adherentsItem!!.code_postal_Ville != null && adherentsItem!!.code_postal_Ville!!.isNotEmpty()) {
                        findViewById<TextView>(R.id.tcContactPostalCodeCity).text = adherentsItem!!.code_postal_Ville
                        layoutContactPostalCodeCity.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tcContactPostalCodeCity).text = "-"
                        layoutContactPostalCodeCity.visibility = View.GONE
                    }

                    if (adherentsItem!!.telephone != null && adherentsItem!!.telephone!!.isNotEmpty()) {
                        // Phone and fax are trimmed for display, but the emptiness check runs on
                        // the untrimmed value.
                        findViewById<TextView>(R.id.tcContactTelephone).text = adherentsItem!!.telephone!!.trim()
                        layoutContactTelephone.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tcContactTelephone).text = "-"
                        layoutContactTelephone.visibility = View.GONE
                    }

                    if (adherentsItem!!.fax_general != null && adherentsItem!!.fax_general!!.isNotEmpty()) {
                        findViewById<TextView>(R.id.tcContactFax).text = adherentsItem!!.fax_general!!.trim()
                        layoutContactFax.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tcContactFax).text = "-"
                        layoutContactFax.visibility = View.GONE
                    }

                    if (adherentsItem!!.site_internet != null && adherentsItem!!.site_internet!!.isNotEmpty()) {
                        findViewById<TextView>(R.id.tcContactWebsite).text = adherentsItem!!.site_internet
                        layoutContactWebsite.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tcContactWebsite).text = "-"
                        layoutContactWebsite.visibility = View.GONE
                    }

                    // For adherents this string only gates the marker and serves as its title,
                    // because onMapReady places them by their own latitude and longitude.
                    address = "${findViewById<TextView>(R.id.tcContactAddress).text.toString().trim()}${findViewById<TextView>(R.id.tcContactPostalCodeCity).text.toString().trim()}"
                }
            } else if (userType.equals("advertisers", true)) {
                if (advertiseItem!=null) {
                    // Advertiser and syndicate fields are checked only for null, not for
                    // emptiness. Row visibility is not changed here, so it stays as the layout
                    // sets it.
                    if (advertiseItem!!.email != null) findViewById<TextView>(R.id.tcContactEmail).text = advertiseItem!!.email
                    else findViewById<TextView>(R.id.tcContactEmail).text = "-"

                    if (advertiseItem!!.societe != null) findViewById<TextView>(R.id.tcContactDepartment).text = advertiseItem!!.societe
                    else findViewById<TextView>(R.id.tcContactDepartment).text = "-"

                    // Advertisers have no social reason or fax, so those rows always show "-".
                    findViewById<TextView>(R.id.tcContactSocialReason).text = "-"
                    if (advertiseItem!!.prenomFiche != null) findViewById<TextView>(R.id.tcContactName).text = advertiseItem!!.prenomFiche
                    else findViewById<TextView>(R.id.tcContactName).text = "-"

                    if (advertiseItem!!.adresse != null) {
                        if (advertiseItem!!.adresse2 != null) findViewById<TextView>(R.id.tcContactAddress).text = advertiseItem!!.adresse + (", ${advertiseItem!!.adresse2}")
                        else findViewById<TextView>(R.id.tcContactAddress).text = advertiseItem!!.adresse
                    } else findViewById<TextView>(R.id.tcContactAddress).text = "-"

                    if (advertiseItem!!.codePostal != null) {
                        // Postal code and city are joined by a comma, so "75001" and "Paris" give
                        // "75001, Paris". A null city leaves only the code. A null code shows "-"
                        // even when a city exists.
                        if (advertiseItem!!.ville != null) findViewById<TextView>(R.id.tcContactPostalCodeCity).text = advertiseItem!!.codePostal + (", ${advertiseItem!!.ville}")
                        else findViewById<TextView>(R.id.tcContactPostalCodeCity).text = advertiseItem!!.codePostal
                    } else findViewById<TextView>(R.id.tcContactPostalCodeCity).text = "-"

                    if (advertiseItem!!.telFiche != null) findViewById<TextView>(R.id.tcContactTelephone).text = advertiseItem!!.telFiche!!.trim()
                    else findViewById<TextView>(R.id.tcContactTelephone).text = "-"

                    findViewById<TextView>(R.id.tcContactFax).text = "-"

                    if (advertiseItem!!.website != null) findViewById<TextView>(R.id.tcContactWebsite).text = advertiseItem!!.website
                    else findViewById<TextView>(R.id.tcContactWebsite).text = "-"

                    // The address and postal code/city texts are joined with a comma, leaving out
                    // the "-" of a missing one. For example, "1 rue A" and "75001, Paris" give
                    // "1 rue A, 75001, Paris".
                    address = listOf(findViewById<TextView>(R.id.tcContactAddress).text.toString().trim(), findViewById<TextView>(R.id.tcContactPostalCodeCity).text.toString().trim()).filter { it != "-" }.joinToString(", ")
                }
            } else if (userType.equals("syndicates", true)) {
                if (syndicateItem!=null) {
                    if (syndicateItem!!.contactMail != null) findViewById<TextView>(R.id.tcContactEmail).text = syndicateItem!!.contactMail
                    else findViewById<TextView>(R.id.tcContactEmail).text = "-"

                    if (syndicateItem!!.departement != null) findViewById<TextView>(R.id.tcContactDepartment).text = syndicateItem!!.departement
                    else findViewById<TextView>(R.id.tcContactDepartment).text = "-"

                    // Syndicates fill only email, department, address and telephone; every other
                    // row shows "-".
                    findViewById<TextView>(R.id.tcContactSocialReason).text = "-"
                    findViewById<TextView>(R.id.tcContactName).text = "-"

                    if (syndicateItem!!.adresse != null) findViewById<TextView>(R.id.tcContactAddress).text = syndicateItem!!.adresse
                    else findViewById<TextView>(R.id.tcContactAddress).text = "-"

                    findViewById<TextView>(R.id.tcContactPostalCodeCity).text = "-"

                    if (syndicateItem!!.contactTelephonique != null) findViewById<TextView>(R.id.tcContactTelephone).text = syndicateItem!!.contactTelephonique!!.trim()
                    else findViewById<TextView>(R.id.tcContactTelephone).text = "-"

                    findViewById<TextView>(R.id.tcContactFax).text = "-"
                    findViewById<TextView>(R.id.tcContactWebsite).text = "-"

                    // Syndicates have no postal code/city field, so only the address line is used
                    // for the map lookup, and none when it shows the "-" of a missing address.
                    address = "${findViewById<TextView>(R.id.tcContactAddress).text}".trim().takeIf { it != "-" }
                }
            }
        }
    }

    /**
     * addToolBar is always called with the back arrow. A null or empty name leaves the title
     * untouched by this method.
     */
    fun initToolbar(username:String?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        addToolBar(toolbar, R.drawable.icn_arrow_back, false)
        if (username!=null && username.isNotEmpty()) setToolbarTitle(username)
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        map = googleMap!!
        if (map!=null) {
            // The geocoder can block on the network, so the position is found off the main thread
            // and only the map is touched on it.
            Thread { try {
                // A null or empty address skips the marker for every kind, adherents included.
                if (address!=null && address!!.isNotEmpty()) {
                    var currentPosition:LatLng? = null
                    // A local val copy lets the null check smart-cast, which the mutable property
                    // would not allow.
                    val adherentsItem = this.adherentsItem
                    // Adherents are placed by their stored latitude and longitude. A null
                    // coordinate throws here, and the catch below logs it and leaves the map
                    // without a marker. Other kinds geocode the address text.
                    if (userType.equals("adherents", true) && adherentsItem!=null) currentPosition = LatLng(adherentsItem.latitude!!.toDouble(), adherentsItem.longitude!!.toDouble())
                    else currentPosition = getLocationFromAddress(address!!.trim())
                    val markerIcon: BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin)
                    // When geocoding finds nothing, the position is null and this !! throws. The
                    // catch below handles it, so no marker appears.
                    val marker = MarkerOptions().position(currentPosition!!).title(address).icon(markerIcon)
                    // Marker and camera changes are posted to the main thread, where GoogleMap
                    // calls must be made.
                    runOnUiThread {
                        map!!.addMarker(marker)
                        // Zoom 15 gives a street-level view centred on the pin.
                        map!!.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 15.0f))
                    }
                }
            } catch (e:Exception) {
                e.printStackTrace()
            } }.start()
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        // Items already in the menu are cleared before the superclass handles it.
        menu!!.clear()
        super.onCreateContextMenu(menu, v, menuInfo)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        val id:Int = item.getItemId()
        // The toolbar's back arrow reports android.R.id.home and acts as back. The item is still
        // passed to super, and its result is returned.
        if (id==android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns the first of up to five geocoder matches for the text. It returns null when the
     * geocoder returns null or throws. An empty result list makes address[0] throw, which the
     * catch also turns into null. Geocoder can block on network access, which is why onMapReady
     * calls this from its background thread.
     */
    fun getLocationFromAddress(strAddress: String): LatLng? {
        val coder = Geocoder(this)
        val address: List<Address>?
        var p1: LatLng? = null
        try {
            address = coder.getFromLocationName(strAddress, 5)
            if (address == null) return null
            val location: Address = address[0]
            location.getLatitude()
            location.getLongitude()
            p1 = LatLng(location.getLatitude(), location.getLongitude())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return p1
    }

    companion object {
        /**
         * Starts this screen for one contact. userType goes in as a plain extra, and the item,
         * cast to the class for that kind, goes in as a Parcelable under "res". If the item has
         * another class, the cast throws and the catch logs it, so nothing opens. A userType
         * matching none of the three kinds opens the screen without "res", so onCreate leaves
         * userType null and nothing is shown.
         */
        fun open(activity:Activity, userType:String, res:Any?) {
            try {
                val bundle = Bundle()
                val intent = Intent(activity, ContactInfoDetailsActivity::class.java)
                intent.putExtra("userType", userType)
                if (userType.equals("adherents", true)) bundle.putParcelable("res", res as AdherentsContactListItem)
                if (userType.equals("advertisers", true)) bundle.putParcelable("res", res as AdvertisersContactListItem)
                if (userType.equals("syndicates", true)) bundle.putParcelable("res", res as SyndicatesContactListItem)
                intent.putExtras(bundle)
                activity.startActivity(intent)
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }
    }
}
