/*
 * Fills rows of conseil_list_item from an ArrayList of ConseilListItem, showing each item's
 * profile image, name and company name. The adapter only reads the list and never changes it.
 * Every row uses the same layout, whatever its position.
 */
package fr.elnobex.fntv.ui.fntvItems.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.model.ConseilListItem

import java.util.ArrayList

class ConseilListItemAdapter(val commissionsList: ArrayList<ConseilListItem>) : RecyclerView.Adapter<ConseilListItemAdapter.ViewHolder>() {
    var type: Int = 0
     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.conseil_list_item, parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(commissionsList[position])
    }

    override fun getItemCount(): Int {
        return commissionsList.size
    }



    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        /**
         * commisionProfile is passed to setImageResource, so it must be a drawable resource id.
         * The views are looked up again on every bind.
         */
        fun bindItems(data: ConseilListItem) {
            itemView.findViewById<ImageView>(R.id.ivConseilProfile).setImageResource(data.commisionProfile)
            itemView.findViewById<TextView>(R.id.tvConseilName).text=data.commissionName
            itemView.findViewById<TextView>(R.id.tvConseilCompanyName).text=data.commissionCompanyName
        }

    }

}
