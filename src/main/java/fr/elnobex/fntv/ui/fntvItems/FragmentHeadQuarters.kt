/*
 * Shows the head-office staff as one vertical list of twelve rows, each pairing a job-title string
 * resource with a name string resource. onViewCreated sets up the toolbar through the base
 * activity and then builds the list. The list builder catches any exception, so a failure leaves
 * the RecyclerView with no adapter instead of crashing the screen. The toolbar's home item
 * finishes the host activity.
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
import fr.elnobex.fntv.data.model.HeadQuarterListItem
import fr.elnobex.fntv.ui.base.BaseFragment
import fr.elnobex.fntv.ui.fntvItems.adapter.HeadQuarterListItemAdapter

import java.util.ArrayList

class FragmentHeadQuarters : BaseFragment(){

    /**
     * Inflating with attach set to false leaves attaching the view to the fragment manager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_headquarters,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! makes a missing base activity throw here, before the list is built; this call is
        // not inside the list builder's try.
        getBaseActivity()!!.addToolBar(requireView().findViewById(R.id.toolbar),R.drawable.icn_arrow_back,false)
        getBaseActivity()!!.setToolbarTitle(getString(R.string.hq_toolbar_title))
        headQuaterListItem()
    }

    /**
     * Each row takes the title string first and the name string second. Everything runs inside
     * try, so an exception, for example requireView throwing when the view is gone, is printed and
     * dropped.
     */
    fun headQuaterListItem(){
        try{
            // Unlike the council lists, nested scrolling and fixed size are left at RecyclerView's
            // defaults here.
            requireView().findViewById<RecyclerView>(R.id.rv_headQuarterListitem).layoutManager= LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
            val headQuaterListItem=ArrayList<HeadQuarterListItem>()

            headQuaterListItem.add(HeadQuarterListItem(getString(R.string.hq_gentral_delegate),getString(R.string.ingrid_mareschal)))
            headQuaterListItem.add(HeadQuarterListItem(getString(R.string.hq_deputy_general_delegate),getString(R.string.anne_gaëlle)))
            headQuaterListItem.add(HeadQuarterListItem(getString(R.string.hq_director_of_territorial_action),getString(R.string.serge)))
            headQuaterListItem.add(HeadQuarterListItem(getString(R.string.hq_social_and_training_manager),getString(R.string.caroline_anquetil)))
            headQuaterListItem.add(HeadQuarterListItem(getString(R.string.hq_responsable_juridique),getString(R.string.sophie_labrune)))
            headQuaterListItem.add(HeadQuarterListItem(getString(R.string.hq_responsable_de_la_communication_digitale),getString(R.string.celine)))
            headQuaterListItem.add(HeadQuarterListItem(getString(R.string.hq_legalaffairs_officer),getString(R.string.noel)))
            headQuaterListItem.add(HeadQuarterListItem(getString(R.string.hq_Responsable_de_la_Communication),getString(R.string.anne)))
            headQuaterListItem.add(HeadQuarterListItem(getString(R.string.hq_Responsable_Administratif_et_Comptable),getString(R.string.christiane)))
            headQuaterListItem.add(HeadQuarterListItem(getString(R.string.hq_aide_comptable),getString(R.string.jessica)))
            headQuaterListItem.add(HeadQuarterListItem(getString(R.string.hq_secrétariat_de_la_direction),getString(R.string.malika)))
            headQuaterListItem.add(HeadQuarterListItem(getString(R.string.hq_Secrétariat),getString(R.string.laure)))

            // The adapter is attached only after all twelve rows are added, so if any earlier step
            // throws, the list gets no adapter and stays empty.
            val adapter= HeadQuarterListItemAdapter(headQuaterListItem)
            requireView().findViewById<RecyclerView>(R.id.rv_headQuarterListitem).adapter=adapter
        }catch (ex:Exception){
            // Printing the stack trace is the only sign of the failure; the toolbar set up earlier
            // stays in place.
            ex.printStackTrace()
        }
    }

    /**
     * The home item finishes the host activity, then the call still falls through to super, whose
     * result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if(item.itemId== android.R.id.home)
        {
            activity?.finish()
        }

        return super.onOptionsItemSelected(item)
    }
}
