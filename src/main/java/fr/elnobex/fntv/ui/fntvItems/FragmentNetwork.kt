/*
 * Shows a fixed, vertically scrolling list of territorial network entries in a RecyclerView, each
 * entry built from string and drawable resources. Once the layout is inflated, onViewCreated
 * installs the toolbar through the hosting base activity, sets its title, and then calls
 * networkListItem, which builds the list and hands it to NetworkListItemAdapter. The order
 * matters: networkListItem finds the RecyclerView through view, which exists only after
 * onCreateView has returned. The toolbar's home button closes the whole hosting activity rather
 * than only this fragment.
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
import fr.elnobex.fntv.data.model.NetworkListItem
import fr.elnobex.fntv.ui.base.BaseFragment
import fr.elnobex.fntv.ui.fntvItems.adapter.NetworkListItemAdapter

/**
 * Every use of baseActivity here asserts it non-null, so the fragment must be attached to an
 * activity that offers addToolBar and setToolbarTitle, or onViewCreated throws.
 */
class FragmentNetwork : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view two parents.
        return inflater.inflate(R.layout.fragment_network, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // this.view is the same view passed in, already set by the time onViewCreated runs. A null
        // baseActivity throws here, outside any try block.
        baseActivity!!.addToolBar(
            this.view!!.findViewById<Toolbar>(R.id.toolbar), R.drawable.icn_arrow_back,
            false
        )
        baseActivity!!.setToolbarTitle(getString(R.string.label_territorial_network))
        // Runs last, after the toolbar setup, because it needs the inflated view to find the
        // RecyclerView.
        networkListItem()

    }

    /**
     * Builds the complete list in code on every call, so a second call replaces the adapter with a
     * new one holding identical content. It assumes view is non-null; if it is called before
     * onCreateView or after the view is destroyed, the resulting exception lands in the catch
     * below.
     */
    fun networkListItem() {

        try {
            // Each findViewById call returns the same RecyclerView. The layout is vertical and not
            // reversed, so the order of the add calls below is the top-to-bottom order on screen.
            view!!.findViewById<RecyclerView>(R.id.rvTerritorialNetwork).layoutManager =
                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            // With nested scrolling off, the RecyclerView does not pass nested scroll events to a
            // scrolling parent.
            view!!.findViewById<RecyclerView>(R.id.rvTerritorialNetwork).isNestedScrollingEnabled = false
            val NetworkListList: ArrayList<NetworkListItem> = ArrayList()


            // Every one of the sixteen entries passes its arguments in the same order: a title
            // string, a drawable id, then four strings whose resource names mark them as names, a
            // delegate title, a delegate value and an email. Whatever NetworkListItem does with
            // each position applies to all rows alike.
            NetworkListList.add(
                NetworkListItem(
                    getString(R.string.network_title_lable_auvergne_rhone_alpes),
                    R.drawable.rhone_alpes_auvergne,
                    getString(R.string.network_lable_president_name_pascalfavre_michelseyt),
                    getString(R.string.network_lable_regional_title_delegues),
                    getString(R.string.network_lable_regional_value_alexandre_serge),
                    getString(R.string.network_lable_president_email_auvergne_rhone)
                )
            )

            NetworkListList.add(
                NetworkListItem(
                    getString(R.string.network_title_lable_bourgogne_franche_comte),
                    R.drawable.bourgogne,
                    getString(R.string.network_lable_president_name_christophe_girardot),
                    getString(R.string.network_lable_regional_title_delegue_regional),
                    getString(R.string.network_lable_regional_value_philippe),
                    getString(R.string.network_lable_president_email_bourgogne)
                )
            )

            NetworkListList.add(
                NetworkListItem(
                    getString(R.string.network_title_lable_bretagne),
                    R.drawable.bretagne,
                    getString(R.string.network_lable_president_name_gildas_lagadec),
                    getString(R.string.network_lable_regional_title_delegue_regional),
                    getString(R.string.network_lable_regional_value_philippe_plantard),
                    getString(R.string.network_lable_president_email_bretagne)
                )
            )

            NetworkListList.add(
                NetworkListItem(
                    getString(R.string.network_title_lable_centre_val_de_loire),
                    R.drawable.centre,
                    getString(R.string.network_lable_president_name_gilles_lefebvre),
                    getString(R.string.network_lable_regional_title_deleguee_regionale),
                    getString(R.string.network_lable_regional_value_marie),
                    getString(R.string.network_lable_president_email_centre)
                )
            )

            NetworkListList.add(
                NetworkListItem(
                    getString(R.string.network_title_lable_corse),
                    R.drawable.corse,
                    getString(R.string.network_lable_president_name_julien_quilici),
                    getString(R.string.network_lable_regional_title_delegue_regional),
                    getString(R.string.network_lable_regional_value_laurent_benvenuti),
                    getString(R.string.network_lable_president_email_corse)
                )
            )

            // The two name strings are joined directly with plus, so any space or separator
            // between them must already be inside the resources.
            NetworkListList.add(
                NetworkListItem(
                    getString(R.string.network_title_lable_grand_est),
                    R.drawable.grand_est,
                    getString(R.string.network_lable_president_name_gerard_collard) + getString(
                        R.string.network_lable_president_name_pascal_paul
                    ),
                    getString(R.string.network_lable_regional_title_delegues),
                    getString(R.string.network_lable_regional_value_christian_schoeffter),
                    getString(R.string.network_lable_president_email_grandest)
                )
            )

            // Both the name field and the email field of this entry are built by joining two
            // resources with no separator added in code.
            NetworkListList.add(
                NetworkListItem(
                    getString(R.string.network_title_lable_hauts_de_france),
                    R.drawable.haut_de_france,
                    getString(R.string.network_lable_president_name_christian) + getString(
                        R.string.network_lable_president_name_william
                    ),
                    getString(R.string.network_lable_regional_title_delegues),
                    getString(R.string.network_lable_regional_value_laurent_lion),
                    getString(R.string.network_lable_president_email_udtv62) + getString(R.string.network_lable_president_email_picardie)
                )
            )

            // This entry and the next one use the same drawable, so both rows show the same image.
            NetworkListList.add(
                NetworkListItem(
                    getString(R.string.network_title_lable_fntv_tourisme_idf),
                    R.drawable.ile_de_france_nomatrans,
                    getString(R.string.network_lable_president_name_bertrand),
                    getString(R.string.network_lable_regional_title_delegue_regional),
                    getString(R.string.network_lable_regional_value_noel),
                    getString(R.string.network_lable_president_email_noel)
                )
            )

            // Uses the delegate title resource deleguee_generale, which appears only in this
            // entry.
            NetworkListList.add(
                NetworkListItem(
                    getString(R.string.network_title_lable_fntv_nouvelles_mobilites),
                    R.drawable.ile_de_france_nomatrans,
                    getString(R.string.network_lable_president_name_Jean),
                    getString(R.string.network_lable_regional_title_deleguee_generale),
                    getString(R.string.network_lable_regional_value_ingrid),
                    getString(R.string.network_lable_president_email_secretariat)
                )
            )

            NetworkListList.add(
                NetworkListItem(
                    getString(R.string.network_title_lable_ile_de_france_optile),
                    R.drawable.ile_de_france_optile,
                    getString(R.string.network_lable_president_name_Jean_seastien),
                    getString(R.string.network_lable_regional_title_directeur_regional),
                    getString(R.string.network_lable_regional_value_thierry),
                    getString(R.string.network_lable_president_email_iledefrance)
                )
            )

            NetworkListList.add(
                NetworkListItem(
                    getString(R.string.network_title_lable_normandie),
                    R.drawable.normandie,
                    getString(R.string.network_lable_president_name_christine_tristan),
                    getString(R.string.network_lable_regional_title_deleguee_regionale),
                    getString(R.string.network_lable_regional_value_rachel),
                    getString(R.string.network_lable_president_email_normandie)
                )
            )

            NetworkListList.add(
                NetworkListItem(
                    getString(R.string.network_title_lable_nouvelle_aquitaine),
                    R.drawable.nouvelle_aquitaine,
                    getString(R.string.network_lable_president_name_pascal_morganti),
                    getString(R.string.network_lable_regional_title_delegues),
                    getString(R.string.network_lable_regional_value_marianne),
                    getString(R.string.network_lable_president_email_nouvelle)
                )
            )

            // The email field joins two resources directly, as in the Hauts-de-France entry above.
            NetworkListList.add(
                NetworkListItem(
                    getString(R.string.network_title_lable_occitanie),
                    R.drawable.occitanie,
                    getString(R.string.network_lable_president_name_isabelle_patrick),
                    getString(R.string.network_lable_regional_title_delegues),
                    getString(R.string.network_lable_regional_value_agnes),
                    getString(R.string.network_lable_president_email_midi) + getString(R.string.network_lable_president_email_languedoc)
                )
            )

            NetworkListList.add(
                NetworkListItem(
                    getString(R.string.network_title_lable_pays_de_la_loire),
                    R.drawable.pays_de_loire,
                    getString(R.string.network_lable_president_name_pascal_fontaine),
                    getString(R.string.network_lable_regional_title_deleguee_regionale),
                    getString(R.string.network_lable_regional_value_claire),
                    getString(R.string.network_lable_president_email_paysdelaloire)
                )
            )

            // Reuses the delegate value resource from the Corse entry, so both rows show identical
            // text in that field.
            NetworkListList.add(
                NetworkListItem(
                    getString(R.string.network_title_lable_provence_cote_d_azur),
                    R.drawable.paca,
                    getString(R.string.network_lable_president_name_jean_paul),
                    getString(R.string.network_lable_regional_title_delegue_regional),
                    getString(R.string.network_lable_regional_value_laurent_benvenuti),
                    getString(R.string.network_lable_president_email_paca)
                )
            )

            // Added last, so it appears at the bottom of the list.
            NetworkListList.add(
                NetworkListItem(
                    getString(R.string.network_title_lable_fntv_reunion),
                    R.drawable.map_reunion,
                    getString(R.string.network_lable_president_name_louis_carpaye),
                    getString(R.string.network_lable_regional_title_delegue_regional),
                    getString(R.string.network_lable_regional_value_yannick_bennefond),
                    getString(R.string.network_lable_president_email_fntv)
                )
            )



            // The adapter receives the list that was just built; nothing here changes that list
            // afterwards.
            val networkListItemAdapter = NetworkListItemAdapter(NetworkListList)
            view!!.findViewById<RecyclerView>(R.id.rvTerritorialNetwork).adapter = networkListItemAdapter
            // Tells the RecyclerView that changes to the adapter's items do not alter the
            // RecyclerView's own size, so it can skip a full relayout when items change. The list
            // here stays unchanged after this point.
            view!!.findViewById<RecyclerView>(R.id.rvTerritorialNetwork).setHasFixedSize(true)
        } catch (e: Exception) {
            // Any exception thrown in the block, such as a null view or a missing resource, is
            // printed and then ignored. The RecyclerView keeps whatever settings were applied
            // before the failure, possibly with no adapter.
            e.printStackTrace()
        }
    }




    /**
     * Only the home id is handled here; every other id falls through to the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // finish closes the hosting activity, so any other fragments in that activity go with
            // it. activity is null-checked with ?. and not asserted like baseActivity.
            android.R.id.home -> this.activity?.finish()
        }
        // The superclass result is returned even after finish, so the home click is not reported
        // as consumed here.
        return super.onOptionsItemSelected(item)
    }


}
