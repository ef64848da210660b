/*
 * Fills rows of commission_list_item from a list of FCommissionItem; each row shows the item's
 * image, name, company and position. CommissionTypeAdapter uses this adapter as the inner list
 * inside each commission section. The list is read on every bind and the adapter never changes it.
 */
package fr.elnobex.fntv.ui.fntvItems.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.models.FCommissionItem

class CommissionListItemAdapter(val commissionsList: List<FCommissionItem>) : RecyclerView.Adapter<CommissionListItemAdapter.ViewHolder>() {
    var type: Int = 0

     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.commission_list_item, parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(commissionsList[position])
    }

    override fun getItemCount(): Int {
        return commissionsList.size
    }



    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        /**
         * data.image is passed to setImageResource, so it must be a drawable resource id. The four
         * views are looked up again on every bind, so a recycled row always shows the current
         * item.
         */
        fun bindItems(data: FCommissionItem) {
            itemView.findViewById<ImageView>(R.id.ivCommissionProfile).setImageResource(data.image)
            itemView.findViewById<TextView>(R.id.tvCommissionName).text=data.name
            itemView.findViewById<TextView>(R.id.tvCommissionCompanyName).text=data.company
            itemView.findViewById<TextView>(R.id.tvCommissionPosition).text=data.position
        }

    }

}
