/*
 * Shows a searchable, fast-scrollable list of advertiser contacts labelled by username.
 * filterDirectory starts as a copy of mArrayListString and is what binding, counting and section
 * lookup read. filter rebuilds it from the untouched source, passes it to the optional
 * RemoveItemDecoration and refreshes the list. Tapping a row opens ContactInfoDetailsActivity with
 * the "advertisers" type and that item.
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
import fr.elnobex.fntv.data.model.AdvertisersContactListItem
import fr.elnobex.fntv.ui.home.ContactInfoDetailsActivity
import fr.elnobex.fntv.ui.home.RemoveItemDecoration

class SearchAdvertisersDirectoryItemListAdapter(internal var mActivity: Activity, internal var mArrayListString: ArrayList<AdvertisersContactListItem>, private var removeItemDecoration: RemoveItemDecoration?) : RecyclerView.Adapter<SearchAdvertisersDirectoryItemListAdapter.ViewHolder>(), FastScroller.SectionIndexer {

    /**
     * Visible subset of mArrayListString; all positions from RecyclerView and the fast scroller
     * refer to this list.
     */
    var filterDirectory = ArrayList<AdvertisersContactListItem>()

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

        fun bindItems(data: AdvertisersContactListItem) {
            val tvParentAffTitle = itemView.findViewById<TextView>(R.id.directory_name)
            // The username is shown as stored, with no case change.
            tvParentAffTitle.text = data.username
            itemView.findViewById<LinearLayout>(R.id.llContactListItem).setOnClickListener {
                ContactInfoDetailsActivity.open(mActivity!!, "advertisers", data)
            }
        }
    }

    /**
     * Fast-scroller bubble label: the first character of the username, uppercased, so "bob" shows
     * "B".
     */
    override fun getSectionText(position: Int): String {
        return filterDirectory[position].username!![0].toString().toUpperCase()
    }

    /**
     * Both sides are lowercased, so "jo" keeps "Johnny" and "MAJOR". Null or empty usernames are
     * always dropped, and empty text keeps every other item.
     */
    fun filter(text: String) {
        val charText = text.toLowerCase()
        filterDirectory.clear()
        if (!mArrayListString.isEmpty()) {
            if(mArrayListString.size > 0) {
                for (wp in mArrayListString) {
                    if (wp.username != null && wp.username.toString().length > 0) {
                        if (wp.username!!.toLowerCase().contains(charText)) {
                            filterDirectory.add(wp)
                        }
                    }
                }
            }
        }
        // The decoration receives the new filtered list before notifyDataSetChanged redraws the
        // rows.
        removeItemDecoration?.AdvertisersUpdatedDecorationItem(filterDirectory)
        notifyDataSetChanged()
    }

}
