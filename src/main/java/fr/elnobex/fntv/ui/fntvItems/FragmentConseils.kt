/*
 * Shows a council screen built from three vertical lists: the president list with one row, the
 * vice-president list with one row and the member list with eleven rows. Each row pairs a drawable
 * with a name and a company. onCreateView inflates the layout, and onViewCreated then sets up the
 * toolbar through the base activity and fills the three RecyclerViews. Each fill method finds its
 * RecyclerView through requireView, so it only works while the fragment's view exists. All row
 * data is fixed in code, so nothing is loaded or refreshed later, and the toolbar's home item
 * closes the whole host activity.
 */
package fr.elnobex.fntv.ui.fntvItems

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.model.ConseilListItem
import fr.elnobex.fntv.data.model.ConseilMemberListItem
import fr.elnobex.fntv.ui.base.BaseFragment
import fr.elnobex.fntv.ui.fntvItems.adapter.ConseilListItemAdapter
import fr.elnobex.fntv.ui.fntvItems.adapter.ConseilMemberListItemAdapter

import java.util.ArrayList

class FragmentConseils : BaseFragment() {

    /**
     * Inflating with attach set to false returns an unattached view, because the fragment manager
     * adds the returned view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_conseils,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! turns a missing base activity into a NullPointerException here, so the screen
        // never runs without its toolbar; the title is set only after the toolbar has been added.
        getBaseActivity()!!.addToolBar(requireView().findViewById(R.id.toolbar), R.drawable.icn_arrow_back, false)
        getBaseActivity()!!.setToolbarTitle(getString(R.string.le_conseil))

        // The three lists do not depend on each other. They run after super, while the view
        // exists, so the requireView calls inside them succeed.
        conseilPresidentList()
        conseilVicePresidentList()
        conseilMemberList()
    }

    /**
     * Unlike the other two lists, the single president row takes its name and company from string
     * resources rather than literals. Calling this before onViewCreated or after the view is
     * destroyed makes requireView throw IllegalStateException.
     */
    fun conseilPresidentList() {
        requireView().findViewById<RecyclerView>(R.id.rvConseilPresidentList).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // With nested scrolling off, this short list does not scroll on its own inside a scrolling
        // parent.
        requireView().findViewById<RecyclerView>(R.id.rvConseilPresidentList).isNestedScrollingEnabled = false;
        // Fixed size tells RecyclerView that adapter changes do not resize it; the list is filled
        // once and never changed here.
        requireView().findViewById<RecyclerView>(R.id.rvConseilPresidentList).setHasFixedSize(true)
        var conseilPresidentList = ArrayList<ConseilListItem>()
        val name = getString(R.string.name)
        val companyName = getString(R.string.new_company_name)
        conseilPresidentList.add(ConseilListItem(R.drawable.js_barrault, name, companyName))
        var adapter =
            ConseilListItemAdapter(
                conseilPresidentList
            )
        requireView().findViewById<RecyclerView>(R.id.rvConseilPresidentList).adapter = adapter
    }


    /**
     * Uses the same RecyclerView setup and adapter type as the president list, with one row whose
     * name and company are literals.
     */
    fun conseilVicePresidentList() {
        requireView().findViewById<RecyclerView>(R.id.rvConseilVicePresidentList).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvConseilVicePresidentList).isNestedScrollingEnabled = false;
        requireView().findViewById<RecyclerView>(R.id.rvConseilVicePresidentList).setHasFixedSize(true)
        var conseilVicePresidentList = ArrayList<ConseilListItem>()
        conseilVicePresidentList.add(ConseilListItem(R.drawable.jb_maisonneuve, "Paul Durand", "Transports Durand"))
        val adapter =
            ConseilListItemAdapter(
                conseilVicePresidentList
            )
        requireView().findViewById<RecyclerView>(R.id.rvConseilVicePresidentList).adapter = adapter
    }

    /**
     * Fills the member list with the member item type and its own adapter, not the adapter that
     * the two single-row lists share; the eleven add calls below give the eleven rows.
     */
    fun conseilMemberList() {
        requireView().findViewById<RecyclerView>(R.id.rvConseilMemberList).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvConseilMemberList).isNestedScrollingEnabled = false;
        requireView().findViewById<RecyclerView>(R.id.rvConseilMemberList).setHasFixedSize(true)
        var conseilMemberList = ArrayList<ConseilMemberListItem>()
        conseilMemberList.add(ConseilMemberListItem(R.drawable.a_berthelet, "Marc Lefort", "Lignes Lefort"))
        conseilMemberList.add(ConseilMemberListItem(R.drawable.f_castric, "Luc Moreau", "Groupe Fast"))
        conseilMemberList.add(ConseilMemberListItem(R.drawable.j_f_chiron, "Henri Dubois", "Transdev"))
        conseilMemberList.add(ConseilMemberListItem(R.drawable.d_kunegel, "Louis Garnier", "Garnier Tourisme"))
        conseilMemberList.add(ConseilMemberListItem(R.drawable.c_mallet, "Olivier Petit", "Transdev"))
        conseilMemberList.add(ConseilMemberListItem(R.drawable.didier_cazelles_keolis, "Bernard Leroy", "Keolis"))
        conseilMemberList.add(ConseilMemberListItem(R.drawable.p_perrin, "Thierry Blanc", "Keolis"))
        conseilMemberList.add(ConseilMemberListItem(R.drawable.f_pinet, "Alain Roche", "Bus Roche"))
        conseilMemberList.add(ConseilMemberListItem(R.drawable.y_plessis, "Gérard Morel", "Les Courriers Rhodaniens"))
        conseilMemberList.add(ConseilMemberListItem(R.drawable.michel_seyt, "Denis Faure", "Navettes Faure"))
        conseilMemberList.add(ConseilMemberListItem(R.drawable.c_vacheron, "Pierre Mercier", "RATP Dev"))
        val adapter =
            ConseilMemberListItemAdapter(
                conseilMemberList
            )
        requireView().findViewById<RecyclerView>(R.id.rvConseilMemberList).adapter = adapter
    }

    /**
     * Only the home item is handled, and it finishes the host activity instead of popping this
     * fragment. The call still falls through to super, so the caller gets super's return value
     * even after finish.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if(item.itemId== android.R.id.home)
        {
            activity?.finish()
        }

        return super.onOptionsItemSelected(item)
    }

}
