/*
 * Binds a directory of adherent groups in a RecyclerView. Each row shows a group's name and holds
 * its own nested vertical list of adherents, drawn by AdherentsDirectoryItemListAdapter. The
 * constructor copies the given list into filterDirectory, and every count and bind reads that
 * copy, so the rows follow filterDirectory rather than mArrayListString.
 */
package fr.elnobex.fntv.ui.home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.model.AdherentContactListChildtItem

import org.apache.commons.lang3.StringUtils

class AdherentsDirectoryChildItemListAdapter(internal var mActivity: Activity, internal var mArrayListString: ArrayList<AdherentContactListChildtItem>)
    : RecyclerView.Adapter<AdherentsDirectoryChildItemListAdapter.ViewHolder>() {
    /**
     * Copy of the rows actually shown. Replacing or editing it changes what the adapter reports,
     * but the RecyclerView still needs a notify call before it redraws.
     */
    var filterDirectory: ArrayList<AdherentContactListChildtItem>
        = ArrayList()

    init {
        this.filterDirectory.addAll(mArrayListString)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(mActivity).inflate(
                R.layout.directory_list_item_child_adapter, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(filterDirectory[position])
    }

    override fun getItemCount(): Int {
        return filterDirectory.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindItems(data: AdherentContactListChildtItem) {
            val directoryName = itemView.findViewById<TextView>(R.id.directory_name)
            // childName must not be null, or the !! throws. capitalize raises only the first
            // character, so "LYON SUD" becomes "lyon sud" and then "Lyon sud".
            directoryName.text = StringUtils.capitalize(data.childName!!.toLowerCase())

            val mAdherentsDirectoryAdapter: AdherentsDirectoryItemListAdapter?

                itemView.findViewById<RecyclerView>(R.id.rvAdherentsChildList)!!.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            // Nested scrolling is off so the inner list does not scroll by itself and gestures go
            // to the outer list.
            itemView.findViewById<RecyclerView>(R.id.rvAdherentsChildList)!!.isNestedScrollingEnabled = false
            itemView.findViewById<RecyclerView>(R.id.rvAdherentsChildList)!!.setHasFixedSize(true)
            // A new inner adapter is built on each bind. When adherentChildItemList is null, the
            // adapter is set to null and the inner list shows no rows.
            mAdherentsDirectoryAdapter = data.adherentChildItemList?.let {
                AdherentsDirectoryItemListAdapter(mActivity, ArrayList(it))
            }
            itemView.findViewById<RecyclerView>(R.id.rvAdherentsChildList).adapter = mAdherentsDirectoryAdapter
        }
    }
}
