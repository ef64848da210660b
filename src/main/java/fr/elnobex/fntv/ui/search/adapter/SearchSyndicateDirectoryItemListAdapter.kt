/*
 * Shows a searchable list of syndicate contacts in a RecyclerView, with letter sections for the
 * fast scroller. The full list stays in mArrayListString, while filterDirectory holds the rows on
 * screen. The init block copies every item into filterDirectory. filter rebuilds it from the full
 * list, passes it to the decoration and then refreshes the view. Binding, item count and section
 * text all read filterDirectory, so adapter positions always index the filtered subset.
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
import fr.elnobex.fntv.data.model.SyndicatesContactListItem
import fr.elnobex.fntv.ui.home.ContactInfoDetailsActivity
import fr.elnobex.fntv.ui.home.RemoveItemDecoration

class SearchSyndicateDirectoryItemListAdapter(
    internal var mActivity: Activity,
    internal var mArrayListString: ArrayList<SyndicatesContactListItem>,
    private var removeItemDecoration: RemoveItemDecoration?
) :
    RecyclerView.Adapter<SearchSyndicateDirectoryItemListAdapter.ViewHolder>(),
    FastScroller.SectionIndexer {

    /**
     * Starts as a copy of the full list, so every item shows before the first search.
     */
    var filterDirectory =
        java.util.ArrayList<SyndicatesContactListItem>()

    init {
        filterDirectory.addAll(mArrayListString)
    }

    /*
  * inflating list item layout
  * */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchSyndicateDirectoryItemListAdapter.ViewHolder {
        val view = LayoutInflater.from(mActivity)
            .inflate(R.layout.search_directory_list_item_adapter, parent, false)
        return ViewHolder(view)
    }

    /**
     * binding data to list items
     * */
    override fun onBindViewHolder(holder: SearchSyndicateDirectoryItemListAdapter.ViewHolder, position: Int) {
        holder.bindItems(filterDirectory.get(position))
    }

    override fun getItemCount(): Int {
        return filterDirectory.size
    }

    /**
     * The fast scroller shows the first character of the name, upper-cased, so "lyon" gives "L".
     */
    override fun getSectionText(position: Int): String {
        return filterDirectory[position].nomDeLantenne!![0].toString().toUpperCase()
    }

    /*
    * Search box
    * */
    fun filter(text: String) {
        // Each call rebuilds the list from the full source, so narrowing and widening a query both
        // work. An empty text matches every item with a non-empty name, because every string
        // contains "".
        filterDirectory.clear()
        if (mArrayListString.isNotEmpty() && mArrayListString.size > 0) {
            for (item in mArrayListString) {
                // Items with a null or empty name never come back after a search, even though the
                // init block showed them.
                if (item.nomDeLantenne != null && item.nomDeLantenne!!.length > 0) {
                    // The match is a case-insensitive substring test, so the query "LYON" matches
                    // "antenne lyon".
                    if (item.nomDeLantenne!!.toLowerCase().contains(text.toLowerCase())) {
                        filterDirectory.add(item)
                    }
                }
            }
        }
        //update the decoration with the filtered list.
        removeItemDecoration?.SyndicatesUpdatedDecorationItem(filterDirectory)
        // The decoration is updated first, so it already holds the new list when the rows redraw.
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        fun bindItems(directoryData: SyndicatesContactListItem) {
            if (directoryData.nomDeLantenne != null && directoryData.nomDeLantenne!!.length > 0) {
                val textView =
                    itemView.findViewById<TextView>(R.id.directory_name)
                textView.setText(directoryData.nomDeLantenne!!)
            }

            // The listener is set again on every bind, so a recycled row opens the contact details
            // for the item it shows now.
            itemView.findViewById<LinearLayout>(R.id.llContactListItem).setOnClickListener {
                ContactInfoDetailsActivity.open(mActivity, "syndicates", directoryData)
            }
        }
    }
}
