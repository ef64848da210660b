/*
 * Shows adherent companies in a RecyclerView, one row per entry, with the company name in title
 * case, and opens ContactInfoDetailsActivity for the tapped entry. As in the child adapter that
 * nests it, the constructor copies the list into filterDirectory, and all counts and binds read
 * from that copy.
 */
package fr.elnobex.fntv.ui.home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.model.AdherentsContactListItem
import fr.elnobex.fntv.ui.home.ContactInfoDetailsActivity

import org.apache.commons.lang3.StringUtils

class AdherentsDirectoryItemListAdapter(internal var mActivity: Activity,
                                        internal var mArrayListString: ArrayList<AdherentsContactListItem>)
    : RecyclerView.Adapter<AdherentsDirectoryItemListAdapter.ViewHolder>() {
    /**
     * Rows are read from this copy, so adding to or removing from mArrayListString after
     * construction does not show up here.
     */
    var filterDirectory: ArrayList<AdherentsContactListItem>
        = ArrayList()

    init {
        this.filterDirectory.addAll(mArrayListString)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(mActivity).inflate(
                R.layout.directory_list_item_adapter, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(filterDirectory[position])
    }

    override fun getItemCount(): Int {
        return filterDirectory.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindItems(data: AdherentsContactListItem) {
            val raisonSociale = data.raison_sociale
            // Splits on single spaces, lowercases and capitalizes each word, and rejoins the words
            // with one space, so "TRANSPORTS DUPONT SA" becomes "Transports Dupont Sa". Repeated
            // spaces produce empty words that stay empty, so the spacing survives, and a null
            // raison_sociale leaves the name blank.
            val splitWords = raisonSociale?.split(" ")
            val rsString = StringBuilder()
            if (splitWords != null) {
                for (index in splitWords.indices) {
                    rsString.append(StringUtils.capitalize(splitWords[index].toLowerCase()))
                    if (index < splitWords.size - 1) {
                        rsString.append(" ")
                    }
                }
            }

            val directoryName = itemView.findViewById<TextView>(R.id.directory_name)
            directoryName.text = rsString

            // The whole row is clickable and passes the bound item, with the "adherents" type
            // string, to the details screen.
            itemView.findViewById<LinearLayout>(R.id.llContactListItem).setOnClickListener(View.OnClickListener {
      ContactInfoDetailsActivity.open(mActivity, "adherents", data)
       })
        }
    }
}
