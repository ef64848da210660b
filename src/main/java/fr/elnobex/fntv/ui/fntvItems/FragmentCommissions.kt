/*
 * Shows a vertical list of commission types under a toolbar whose home arrow closes the host
 * activity. onCreate builds a PFCommission presenter from the base activity and attaches this
 * fragment as its view, and onDestroy detaches it. The presenter therefore holds this view from
 * create to destroy. onViewCreated sets up the toolbar and title, then fills the RecyclerView with
 * the list returned by the presenter's getCommissionList.
 */
package fr.elnobex.fntv.ui.fntvItems

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.ui.base.BaseFragment
import fr.elnobex.fntv.ui.fntvItems.adapter.CommissionTypeAdapter
import fr.elnobex.fntv.ui.fntvItems.contractor.ICFCommission
import fr.elnobex.fntv.ui.fntvItems.presenter.PFCommission

class FragmentCommissions : BaseFragment(), ICFCommission.IVFCommission {

    /**
     * This is assigned in onCreate, which runs before onViewCreated reads it.
     */
    lateinit var ipfCommission: ICFCommission.IPFCommission<ICFCommission.IVFCommission>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // baseActivity!! throws if the fragment has no base activity when it is created.
        ipfCommission = PFCommission(baseActivity!!)
        ipfCommission.onAttach(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_commissions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        baseActivity!!.addToolBar(requireView().findViewById<Toolbar>(R.id.toolbar), R.drawable.icn_arrow_back, false)
        baseActivity!!.setToolbarTitle(getString(R.string.les_commissions))

        requireView().findViewById<RecyclerView>(R.id.rvCommissionType).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvCommissionType).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvCommissionType).setHasFixedSize(true)
        // The list is requested once, each time the view is created, and handed straight to the
        // adapter.
        requireView().findViewById<RecyclerView>(R.id.rvCommissionType).adapter = CommissionTypeAdapter(baseActivity!!, ipfCommission.getCommissionList(baseActivity!!))
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the onAttach call in onCreate, so the presenter stops referring to this
        // fragment.
        ipfCommission.onDetach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar's navigation arrow; the fragment finishes the host
        // activity and still returns the superclass result.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
