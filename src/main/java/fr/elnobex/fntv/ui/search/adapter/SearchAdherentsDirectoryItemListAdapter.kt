/*
 * Shows a searchable, fast-scrollable list of adherent contacts, each labelled with its company
 * name in word-capitalized form. The constructor copies the full list into filterDirectory, and
 * every binding, count and section lookup reads that copy, while mArrayListString stays the
 * unfiltered source. Calling filter rebuilds filterDirectory from the source, hands the new list
 * to the optional RemoveItemDecoration, then refreshes the whole RecyclerView. Tapping a row opens
 * ContactInfoDetailsActivity with the "adherents" type and the bound item.
 */
package fr.elnobex.fntv.ui.search.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.l4digital.fastscroll.FastScroller

import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.model.AdherentsContactListItem
import fr.elnobex.fntv.ui.home.ContactInfoDetailsActivity
import fr.elnobex.fntv.ui.home.RemoveItemDecoration

import org.apache.commons.lang3.StringUtils

class SearchAdherentsDirectoryItemListAdapter(internal var mActivity: Activity, internal var mArrayListString: ArrayList<AdherentsContactListItem>, private var removeItemDecoration: RemoveItemDecoration?) : RecyclerView.Adapter<SearchAdherentsDirectoryItemListAdapter.ViewHolder>(), FastScroller.SectionIndexer {

    /**
     * Visible subset of mArrayListString; adapter positions and fast-scroller positions index into
     * this list, not the source.
     */
    var filterDirectory = ArrayList<AdherentsContactListItem>()

    init {
        this.filterDirectory.addAll(this.mArrayListString)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.search_directory_list_item_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = this.filterDirectory[position]
        holder.bindItems(data)
    }

    override fun getItemCount(): Int {
        return this.filterDirectory.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindItems(data: AdherentsContactListItem) {
            // Capitalize each word of the company name
            val words = data.raison_sociale!!.split(" ")
            // Each word is lowercased before capitalizing, and i keeps one space between words but
            // none after the last, so "ACME TRANSPORTS" becomes "Acme Transports".
            var i = 0
            val s = StringBuilder()
            for (w in words) {
                s.append(StringUtils.capitalize(w.toLowerCase()))
                if (i < words.size - 1) {
                    s.append(" ")
                }
                i++
            }
            val tvParentAffTitle = itemView.findViewById<TextView>(R.id.directory_name)
            tvParentAffTitle.text = s
            // The listener is set again on every bind, so a recycled row opens the item it
            // currently shows.
            itemView.findViewById<LinearLayout>(R.id.llContactListItem).setOnClickListener {
                ContactInfoDetailsActivity.open(mActivity, "adherents", data)
            }
        }
    }

    /**
     * Fast-scroller bubble label: the first character of the company name, uppercased, so "acme"
     * shows "A".
     */
    override fun getSectionText(position: Int): String {
        return filterDirectory[position].raison_sociale!![0].toString().toUpperCase()
    }

    /**
     * Case-insensitive substring match on the company name: "ac" keeps "Acme" and "TRACTION".
     * Empty text keeps every item with a non-empty name, and items with a null or empty name are
     * always dropped, even though the constructor included them.
     */
    fun filter(text: String) {
        val charText = text.toLowerCase()
        filterDirectory.clear()
        if (!mArrayListString.isEmpty()) {
            for (wp in mArrayListString) {
                if (wp.raison_sociale != null) {
                    if (wp.raison_sociale!!.length > 0) {
                        if (wp.raison_sociale!!.toLowerCase().contains(charText)) {
                            filterDirectory.add(wp)
                        }
                    }
                }
            }
        }
        // The decoration receives the same filtered list the adapter now shows, before the full
        // refresh.
        removeItemDecoration?.AdherentsUpdatedDecorationItem(filterDirectory)
        notifyDataSetChanged()
    }
}
