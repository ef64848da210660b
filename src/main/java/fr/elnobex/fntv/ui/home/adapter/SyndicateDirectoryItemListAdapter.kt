/*
 * Shows syndicate contacts in a RecyclerView, where each row shows the item's name and opens
 * ContactInfoDetailsActivity with that item when tapped. Rows come from filterDirectory, a
 * filtered copy of mArrayListString. filter rebuilds that copy, hands it to the optional
 * RemoveItemDecoration and redraws the list, while getSectionText supplies the fast scroller's
 * bubble.
 */
package fr.elnobex.fntv.ui.home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.l4digital.fastscroll.FastScroller

import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.model.SyndicatesContactListItem
import fr.elnobex.fntv.ui.home.ContactInfoDetailsActivity
import fr.elnobex.fntv.ui.home.RemoveItemDecoration

class SyndicateDirectoryItemListAdapter(
    internal var mActivity: Activity,
    internal var mArrayListString: ArrayList<SyndicatesContactListItem>,
    private val removeItemDecoration: RemoveItemDecoration?
) : RecyclerView.Adapter<SyndicateDirectoryItemListAdapter.ViewHolder>(), FastScroller.SectionIndexer {

    /**
     * Rows shown and indexed by position, while mArrayListString stays the full source that filter
     * reads from.
     */
    var filterDirectory: ArrayList<SyndicatesContactListItem> = ArrayList()

    init {
        // Starts unfiltered, so every item shows until filter is first called.
        filterDirectory.addAll(mArrayListString)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemUI = LayoutInflater.from(mActivity).inflate(R.layout.directory_list_item_adapter, parent, false)
        return ViewHolder(itemUI)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(filterDirectory[position])
    }

    override fun getItemCount(): Int {
        return filterDirectory.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(data: SyndicatesContactListItem) {
            data.nomDeLantenne?.let {
                if(it.isNotEmpty()) {
                    itemView.findViewById<TextView>(R.id.directory_name).text = it
                }
            }
            // The click opens details for this row's item under the type "syndicates".
            itemView.findViewById<LinearLayout>(R.id.llContactListItem).setOnClickListener {
                ContactInfoDetailsActivity.open(mActivity,"syndicates", data)
            }
        }
    }

    override fun getSectionText(position: Int): String {
        // The bubble shows the first character of the name, upper-cased, so "nord" gives "N".
        val text = filterDirectory[position].nomDeLantenne!![0].toString()
        return text.toUpperCase()
    }

    // Keeps only items whose name contains the text, ignoring case
    fun filter(text: String) {
        // Clearing first makes each call rebuild from the full list instead of narrowing the last
        // result. An empty text matches every non-empty name, so filter("") shows all items except
        // those whose names are null or empty.
        filterDirectory.clear()
        if (mArrayListString.isNotEmpty() && mArrayListString.size > 0) {
            mArrayListString.forEach {
                if (!it.nomDeLantenne.isNullOrEmpty()) {
                    if (it.nomDeLantenne!!.toLowerCase().contains(text.toLowerCase())) {
                        filterDirectory.add(it)
                    }
                }
            }
        }
        // The decoration receives the filtered list before notifyDataSetChanged redraws every row.
        removeItemDecoration?.SyndicatesUpdatedDecorationItem(filterDirectory)
        notifyDataSetChanged()
    }
}
