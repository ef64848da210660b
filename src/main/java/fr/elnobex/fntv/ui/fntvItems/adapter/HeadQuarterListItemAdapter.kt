/*
 * Shows a list of HeadQuarterListItem entries in a RecyclerView, one inflated
 * headquaters_list_items row per entry, filling its title and content text views. The adapter
 * reads the list it was given directly, so after that list changes, the owner must call a notify
 * method before the rows refresh.
 */
package fr.elnobex.fntv.ui.fntvItems.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.model.HeadQuarterListItem

class HeadQuarterListItemAdapter(val headquaterList: ArrayList<HeadQuarterListItem>)  : RecyclerView.Adapter<HeadQuarterListItemAdapter.ViewHolder>() {

    var type: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params resolve against it.
        val v  = LayoutInflater.from(parent.context).inflate(R.layout.headquaters_list_items, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(headquaterList[position])
    }

    override fun getItemCount() = headquaterList.size

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        /**
         * Both views are looked up on every bind, so no references are cached between rows.
         */
        fun bindItems(data: HeadQuarterListItem) {
            itemView.findViewById<TextView>(R.id.hq_title).text = data.hq_title
            itemView.findViewById<TextView>(R.id.hq_titleContent).text = data.hq_content
        }
    }
}
