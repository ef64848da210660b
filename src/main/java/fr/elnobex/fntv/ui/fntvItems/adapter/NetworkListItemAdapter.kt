/*
 * Fills a RecyclerView with NetworkListItem rows, each showing an optional profile image, a title,
 * two label and value pairs and an email address. onCreateViewHolder inflates network_list_item,
 * and onBindViewHolder hands the item at each position to the holder. The holder is an inner class
 * so that it can read networkList to tell whether its row is the last one.
 */
package fr.elnobex.fntv.ui.fntvItems.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.model.NetworkListItem

class NetworkListItemAdapter(val networkList: ArrayList<NetworkListItem>) : RecyclerView.Adapter<NetworkListItemAdapter.ViewHolder>() {

    var type: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v  = LayoutInflater.from(parent.context).inflate(R.layout.network_list_item, parent, false)
        return ViewHolder(v)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(networkList[position])
    }

    override fun getItemCount() = networkList.size

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        fun bindItems(data: NetworkListItem) {
            // A networkProfile of 0 means there is no drawable, so the image is hidden and takes
            // no space. Both branches set visibility because a recycled row keeps the state of its
            // previous item.
            if (data.networkProfile == 0)
                itemView.findViewById<ImageView>(R.id.ivNetworkProfile).visibility = View.GONE
            else {
                itemView.findViewById<ImageView>(R.id.ivNetworkProfile).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.ivNetworkProfile).setImageResource(data.networkProfile)
            }
            // The last item hides its divider
            if (networkList.size - 1 ==adapterPosition)
                // For example, with 5 items only the row at position 4 hides the divider, and the
                // else branch restores it when that row is recycled elsewhere.
                itemView.findViewById<View>(R.id.dividerLayout).visibility =View.GONE
            else
                itemView.findViewById<View>(R.id.dividerLayout).visibility =View.VISIBLE
            // The texts are set on every bind, so each bind overwrites whatever a recycled row
            // showed before.
            itemView.findViewById<TextView>(R.id.tvNetworkTitle).text = data.networkTitle
            itemView.findViewById<TextView>(R.id.tvLableTitleValue).text = data.lableTitleValue
            itemView.findViewById<TextView>(R.id.tvLableRegional).text = data.lableRegionalTitle
            itemView.findViewById<TextView>(R.id.tvLableRegionalValue).text = data.lableRegionalValue
            itemView.findViewById<TextView>(R.id.tvNetworkEmail).text = data.networkEmail
        }



    }
}
