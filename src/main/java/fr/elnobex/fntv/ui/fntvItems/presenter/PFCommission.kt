/*
 * Presents the commission screen's data, which is built in memory rather than loaded.
 * getCommissionList creates seven FCommission groups, each holding a title and its member items
 * (photo drawable, name, organisation and role), and returns them in display order. onDetach
 * extends the base detach by also disposing the presenter's CompositeDisposable.
 */
package fr.elnobex.fntv.ui.fntvItems.presenter

import android.content.Context

import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.DataManager
import fr.elnobex.fntv.models.FCommission
import fr.elnobex.fntv.models.FCommissionItem
import fr.elnobex.fntv.ui.base.BasePresenter
import fr.elnobex.fntv.ui.fntvItems.contractor.ICFCommission

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

class PFCommission<V : ICFCommission.IVFCommission>(context: Context)
    : BasePresenter<V>(), ICFCommission.IPFCommission<V> {

    /**
     * Disposed in onDetach. Once it is disposed, anything added to it later is disposed at once.
     */
    private val compositeDisposable = CompositeDisposable()

    private val dataManager : DataManager = DataManager(context)

    override fun onDetach() {
        // The base detach runs first, and then the disposable is released. The isDisposed check
        // skips the release on a repeated detach.
        super.onDetach()

        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    /**
     * Builds a new list on each call, so a caller that casts and changes the result does not
     * affect later calls.
     */
    override fun getCommissionList(context: Context) : List<FCommission> {
        var list: ArrayList<FCommission> = ArrayList()
        val commission1Items: ArrayList<FCommissionItem> = ArrayList()
        // Each FCommissionItem takes a drawable id, a name, an organisation and a role. A role
        // string may contain \n to split it across two lines.
        commission1Items.add(FCommissionItem(R.drawable.coralie_koeler_cerutti, "Alice Dupont", "Transdev", "Présidente"))
        commission1Items.add(FCommissionItem(R.drawable.christophe_gazet, "Bruno Durand", "Fontanon Transports", "Vice Présidente chargé de la formation\nprofessionenelle"))


        val commission2Items: ArrayList<FCommissionItem> = ArrayList()
        commission2Items.add(FCommissionItem(R.drawable.gilles_lefebvre, "Chantal Petit", "Transdev Touraine", "Présidente"))

        val commission3Items: ArrayList<FCommissionItem> = ArrayList()
        commission3Items.add(FCommissionItem(R.drawable.denis_henrion, "Daniel Moreau", "Kaolis Sud Lorraine", "Présidente"))

        val commission4Items: ArrayList<FCommissionItem> = ArrayList()
        commission4Items.add(FCommissionItem(R.drawable.marc_lambilliotte, "Emile Laurent", "Autocars Planche (Keolis)", "Présidente"))

        val commission5Items: ArrayList<FCommissionItem> = ArrayList()
        commission5Items.add(FCommissionItem(R.drawable.cyril_darbier, "Fabien Girard", "Autocars Girard", "Présidente"))


        val commission6Items: ArrayList<FCommissionItem> = ArrayList()
        commission6Items.add(FCommissionItem(R.drawable.olivier_vitkine_418_a_6017, "Gaston Roux", "RATP Dev", "Présidente"))

        val commission7Items: ArrayList<FCommissionItem> = ArrayList()
        commission7Items.add(FCommissionItem(R.drawable.philippe_bihan, "Hugo Fournier", "Fournier Cars", "Présidente"))


        // The order of the adds is the order returned. The first group has two members and the
        // other six have one each. An embedded \n splits a long title onto two lines.
        list.add(FCommission("Commission Sociale et Formation", commission1Items))
        list.add(FCommission("Commission des Affaires juridiques, \nréglementaires et européennes", commission2Items))
        list.add(FCommission("Commission Technique, sécurité, \nenvironnement", commission3Items))
        list.add(FCommission("Commission Économie, numérique et\nprospective", commission4Items))
        list.add(FCommission("Commission Tourisme", commission5Items))
        list.add(FCommission("Commission des véhicules légers", commission6Items))
        list.add(FCommission("Groupe de travail de la démarche qualité\nde la FNTV", commission7Items))

        return list
    }
}
