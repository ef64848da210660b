/*
 * Loads one directory list (syndicates, advertisers or adherents), chosen by the "USER_TYPE"
 * argument, and shows it in a RecyclerView with letter section headers. onCreate builds the
 * presenter and attaches this fragment to it. onViewCreated then asks the presenter for the
 * matching list, or shows a no-network alert instead. The presenter answers through
 * onApiContactListSuccess, which sorts the items, builds the matching adapter and adds a section
 * decoration whose callback marks where the name changes. The three ...UpdatedDecorationItem
 * methods swap that decoration for one built from a filtered list, so a success callback must have
 * set sectionItemDecoration before they run.
 */
package fr.elnobex.fntv.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.model.AdherentContactListParentItem
import fr.elnobex.fntv.data.model.AdherentsContactListItem
import fr.elnobex.fntv.data.model.AdvertisersContactListItem
import fr.elnobex.fntv.data.model.SyndicatesContactListItem
import fr.elnobex.fntv.ui.base.BaseFragment
import fr.elnobex.fntv.ui.base.isNetworkConnected
import fr.elnobex.fntv.ui.base.showAlertWithPositiveButton
import fr.elnobex.fntv.ui.home.adapter.AdherentsDirectoryItemListAdapter
import fr.elnobex.fntv.ui.home.adapter.RecyclerSectionItemDecoration
import fr.elnobex.fntv.ui.home.adapter.SyndicateDirectoryItemListAdapter
import fr.elnobex.fntv.ui.home.contractor.ICFContactsList
import fr.elnobex.fntv.ui.search.adapter.SearchAdvertisersDirectoryItemListAdapter as AdvertisersDirectoryItemListAdapter
import fr.elnobex.fntv.ui.home.presenter.PFContactsList
import fr.elnobex.fntv.utils.FntvApplication
import fr.elnobex.fntv.utils.LogUtils

class FragmentContactListUserType : BaseFragment(), RemoveItemDecoration, ICFContactsList.IVFContactsList {
    /**
     * Presenter that runs the list request and calls back into this fragment; it is created in
     * onCreate and detached in onDestroy.
     */
    lateinit var ipfContactsList: ICFContactsList.IPFContactsList<ICFContactsList.IVFContactsList>
    /**
     * Holds whichever of the three adapter classes was built last, so each use casts it back to
     * the type it was given.
     */
    lateinit var adapter: Any
    /**
     * The decoration last stored here is the only one the update methods can remove before adding
     * a replacement.
     */
    var sectionItemDecoration: RecyclerSectionItemDecoration? = null
    /**
     * Raw list from the last successful response, whatever its type.
     */
    lateinit var responseObjectContactList: Any
    /**
     * Empty, or any value other than "adherents" or "advertisers" (in any case), makes setData
     * request syndicates.
     */
    var userType = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // baseActivity must already be set when onCreate runs, or the !! throws.
        ipfContactsList = PFContactsList(baseActivity!!)
        // The fragment is attached before setData can start a request, so the presenter has a view
        // to answer to.
        ipfContactsList.onAttach(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contact_list_user_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setData needs requireView() to reach the RecyclerView, so it cannot run before the view
        // exists.
        setData()
    }

    private fun setData() {
        try {
            if (arguments != null && arguments!!.containsKey("USER_TYPE")) {
                userType = arguments!!.getString("USER_TYPE").toString()
            }
            // The layout manager is set before the network check, so the list is ready even when
            // no request is sent.
            requireView().findViewById<RecyclerView>(R.id.rvDirectoryList).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            // The type match ignores case, so "Adherents" and "ADHERENTS" both select this branch.
            if (userType.equals("adherents", true)) {
                if (baseActivity!!.isNetworkConnected()) ipfContactsList.getContactList("adherents") else
                    baseActivity!!.showAlertWithPositiveButton(R.style.AlertDialogTheme, null, getString(R.string.alert_no_network))
            } else if (userType.equals("advertisers", true)) {
                if (baseActivity!!.isNetworkConnected()) ipfContactsList.getContactList("advertisers") else
                    baseActivity!!.showAlertWithPositiveButton(R.style.AlertDialogTheme, null, getString(R.string.alert_no_network))
            } else {
                if (baseActivity!!.isNetworkConnected()) ipfContactsList.getContactList("syndicates") else
                    baseActivity!!.showAlertWithPositiveButton(R.style.AlertDialogTheme, null, getString(R.string.alert_no_network))
            }
        } catch (e: Exception) {
            // Any exception here is only printed, and no request is sent after it.
            e.printStackTrace()
        }
    }

    // Only a non-empty ArrayList for syndicates, advertisers or adherents is rendered; any other
    // type or an empty list leaves the current adapter as it is.
    override fun onApiContactListSuccess(res: Any, typeUser: String) {
        LogUtils.logD("list of array_conatct_", "__$res")
        // The element type is not checked; each branch casts the list to the type its typeUser
        // implies.
        if (res is ArrayList<*>) {
            if (res.isNotEmpty()) {
                if (typeUser.equals("syndicates", true)) {
                    responseObjectContactList = res
                    res.let {
                        // sortedBy on a nullable String puts null names first, then compares the
                        // rest case-sensitively.
                        val sortedSyndicates: ArrayList<SyndicatesContactListItem> = ArrayList((res as ArrayList<SyndicatesContactListItem>).sortedBy { it.nomDeLantenne })

                        sortedSyndicates.apply {
                            // The application keeps the full sorted list, blank names included,
                            // while the adapter gets only the named items.
                            FntvApplication.getInstance()!!.setSyndicateConatctList(this)
                            val sysArrayListTemp = ArrayList<SyndicatesContactListItem>()
                            // Both checks test the same condition.
                            if (sortedSyndicates.isNotEmpty() && sortedSyndicates.size > 0) {
                                for (sysItem in sortedSyndicates) {
                                    // Keeps items with a non-null, non-empty name; for example
                                    // names [null, "", "A", "B"] become ["A", "B"]. A name of
                                    // spaces passes here but gets an empty header later.
                                    if (sysItem.nomDeLantenne != null && sysItem.nomDeLantenne?.length!! > 0) {
                                        sysArrayListTemp.add(sysItem)
                                    }
                                }
                            }
                            // The adapter is built even when the view is gone, so the adapter
                            // field is always set after a non-empty response.
                            adapter = SyndicateDirectoryItemListAdapter(activity!!, sysArrayListTemp, this@FragmentContactListUserType)
                            // The response can arrive after the fragment is detached or its view is
                            // gone; resources and the view are used only while both are there.
                            if (isAdded && view != null) {
                                requireView().findViewById<RecyclerView>(R.id.rvDirectoryList).adapter = adapter as SyndicateDirectoryItemListAdapter
                                // The callback reads the same filtered list as the adapter, so
                                // decoration positions match adapter positions.
                                val sectionItemDecoration = RecyclerSectionItemDecoration(resources.getDimensionPixelSize(R.dimen.spacing_0dp), true, getSectionCallbackSyndicates(sysArrayListTemp))
                                // The local value shadows the field, so it is copied into the
                                // field here for the update methods to remove later.
                                this@FragmentContactListUserType.sectionItemDecoration = sectionItemDecoration
                                // addItemDecoration adds alongside any decoration already on the
                                // list; only the one held in the field can be removed later.
                                requireView().findViewById<RecyclerView>(R.id.rvDirectoryList).addItemDecoration(sectionItemDecoration)
                            }
                        }

                    }

                } else if (typeUser.equals("advertisers", true)) {
                    responseObjectContactList = res
                    // Sorting ignores case; null usernames come first.
                    val arrTemp = ArrayList((res as ArrayList<AdvertisersContactListItem>).sortedBy { it.username?.toLowerCase() })

                    val app = FntvApplication.getInstance()
                    // Unlike the syndicates branch, no items are filtered out, so the adapter, the
                    // decoration and the application all see the same sorted list.
                    adapter = AdvertisersDirectoryItemListAdapter(activity!!, arrTemp, this@FragmentContactListUserType)
                    app!!.setAdvertiseConatctList(arrTemp)
                    if (isAdded && view != null) {
                        requireView().findViewById<RecyclerView>(R.id.rvDirectoryList).adapter = adapter as AdvertisersDirectoryItemListAdapter
                        sectionItemDecoration = RecyclerSectionItemDecoration(resources.getDimensionPixelSize(R.dimen.spacing_0dp), true, getSectionCallbackAdvertisers(arrTemp))
                        requireView().findViewById<RecyclerView>(R.id.rvDirectoryList).addItemDecoration(sectionItemDecoration!!)

                    }
                } else if (typeUser.equals("adherents", true)) {
                    responseObjectContactList = res
                    // Regions hold departments, which hold the adherents: all of them are shown in
                    // one list, sorted by name ignoring case.
                    val arrTemp = ArrayList<AdherentsContactListItem>()
                    for (region in res as ArrayList<AdherentContactListParentItem>) {
                        // A region with a null department list, or a department with a null
                        // adherent list, adds nothing.
                        region.adherentParentItemList?.forEach { department -> department.adherentChildItemList?.let { arrTemp.addAll(it) } }
                    }
                    // Sorts in place, putting null names first.
                    arrTemp.sortBy { it.raison_sociale?.toLowerCase() }
                    adapter = AdherentsDirectoryItemListAdapter(activity!!, arrTemp)
                    if (isAdded && view != null) {
                        requireView().findViewById<RecyclerView>(R.id.rvDirectoryList).adapter = adapter as AdherentsDirectoryItemListAdapter
                        sectionItemDecoration = RecyclerSectionItemDecoration(resources.getDimensionPixelSize(R.dimen.spacing_0dp), true, getSectionCallbackAdherents(arrTemp))
                        requireView().findViewById<RecyclerView>(R.id.rvDirectoryList).addItemDecoration(sectionItemDecoration!!)
                    }
                }
            }
        }

    }

    /**
     * Failures are ignored, so the list keeps whatever it showed before, which is nothing on the
     * first load.
     */
    override fun onAPIContectListFailed(message: String, typeUser: String) {
    }

    private fun getSectionCallbackAdherents(people: ArrayList<AdherentsContactListItem>): RecyclerSectionItemDecoration.SectionCallback {
        return object : RecyclerSectionItemDecoration.SectionCallback {
            override fun isSection(position: Int): Boolean {
                // Position 0 always starts a section; a later position starts one when its name
                // differs from the previous one, ignoring case. ["Alpha", "alpha", "Axe"] gives
                // sections at 0 and 2, both headed "A".
                return position == 0 || !people[position].raison_sociale.equals(people[position - 1].raison_sociale, true)

            }

            override fun getSectionHeader(position: Int): CharSequence {
                // Header is the first character of the name; a null or empty name gets an empty one.
                return people[position].raison_sociale?.take(1).orEmpty()
            }
        }
    }

    private fun getSectionCallbackAdvertisers(people: ArrayList<AdvertisersContactListItem>): RecyclerSectionItemDecoration.SectionCallback {
        return object : RecyclerSectionItemDecoration.SectionCallback {
            override fun isSection(position: Int): Boolean {
                // Same rule as the adherents callback, on username; two null usernames count as
                // equal, so they share one section.
                return position == 0 || !people[position].username.equals(people[position - 1].username, true)

            }

            override fun getSectionHeader(position: Int): CharSequence {
                // A null or empty name gets an empty header.
                return people[position].username?.take(1).orEmpty()
            }
        }
    }

    private fun getSectionCallbackSyndicates(people: ArrayList<SyndicatesContactListItem>): RecyclerSectionItemDecoration.SectionCallback {
        return object : RecyclerSectionItemDecoration.SectionCallback {
            override fun isSection(position: Int): Boolean {
                // Same rule on nomDeLantenne; names that differ only by surrounding spaces still
                // start separate sections.
                return position == 0 || !people[position].nomDeLantenne.equals(people[position - 1].nomDeLantenne, true)

            }

            override fun getSectionHeader(position: Int): CharSequence {
                // The header is the first character of the trimmed name, so "  Lyon" gives "L",
                // and a null or blank name gives an empty header.
                var strReturn = ""
                try {
                    if (people[position].nomDeLantenne != null && people[position].nomDeLantenne!!.trim().length > 0)
                        strReturn = people[position].nomDeLantenne!!.toString().trim().get(0).toString()
                    return strReturn

                } catch (e: Exception) {
                    // Any exception, such as a position past the end of the list, is printed and
                    // the empty header is returned.
                    e.printStackTrace()
                }

                return strReturn
            }
        }
    }

    /**
     * Rebuilds the decoration on the filtered list, so section checks index the items now shown
     * rather than the full list. It needs the view and a decoration already stored in the field.
     */
    override fun AdherentsUpdatedDecorationItem(filterDirectory: ArrayList<AdherentsContactListItem>) {
        requireView().findViewById<RecyclerView>(R.id.rvDirectoryList).removeItemDecoration(sectionItemDecoration!!)
        // The new callback reads filterDirectory, so an index past its end makes getSectionHeader
        // or isSection throw.
        sectionItemDecoration = RecyclerSectionItemDecoration(resources.getDimensionPixelSize(R.dimen.spacing_0dp), true, getSectionCallbackAdherents(filterDirectory))
        requireView().findViewById<RecyclerView>(R.id.rvDirectoryList).addItemDecoration(sectionItemDecoration!!)
    }

    override fun AdvertisersUpdatedDecorationItem(filterDirectory: ArrayList<AdvertisersContactListItem>) {
        requireView().findViewById<RecyclerView>(R.id.rvDirectoryList).removeItemDecoration(sectionItemDecoration!!)
        // Same swap for advertisers, with the callback reading the filtered list.
        sectionItemDecoration = RecyclerSectionItemDecoration(resources.getDimensionPixelSize(R.dimen.spacing_0dp), true, getSectionCallbackAdvertisers(filterDirectory))
        requireView().findViewById<RecyclerView>(R.id.rvDirectoryList).addItemDecoration(sectionItemDecoration!!)
    }

    override fun SyndicatesUpdatedDecorationItem(filterDirectory: ArrayList<SyndicatesContactListItem>) {
        requireView().findViewById<RecyclerView>(R.id.rvDirectoryList).removeItemDecoration(sectionItemDecoration!!)
        // Same swap for syndicates; getSectionHeader catches its own errors, but isSection does
        // not.
        sectionItemDecoration = RecyclerSectionItemDecoration(resources.getDimensionPixelSize(R.dimen.spacing_0dp), true, getSectionCallbackSyndicates(filterDirectory))
        requireView().findViewById<RecyclerView>(R.id.rvDirectoryList).addItemDecoration(sectionItemDecoration!!)
    }

    override fun showLoading() {
        super.showLoading()
        // Without a view the safe calls do nothing, so this is harmless before onCreateView or
        // after the view is destroyed.
        view?.findViewById<ProgressBar>(R.id.pbContactList)?.visibility=View.VISIBLE
    }

    override fun hideLoading() {
        super.hideLoading()
        // Hides with GONE, so the progress bar takes no space while hidden.
        view?.findViewById<ProgressBar>(R.id.pbContactList)?.visibility=View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the onAttach call in onCreate.
        ipfContactsList.onDetach()
    }
}
