/*
 * Fills rows of conseil_member_list_item from an ArrayList of ConseilMemberListItem, showing each
 * member's profile image, name and company name. It binds the same view ids as
 * ConseilListItemAdapter, so the member layout must declare ivConseilProfile, tvConseilName and
 * tvConseilCompanyName. The list is only read, never changed.
 */
package fr.elnobex.fntv.ui.fntvItems.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.model.ConseilMemberListItem

import java.util.ArrayList

class ConseilMemberListItemAdapter(val commissionsMemberListitem: ArrayList<ConseilMemberListItem>) : RecyclerView.Adapter<ConseilMemberListItemAdapter.ViewHolder>() {
    var type: Int = 0
     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.conseil_member_list_item, parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(commissionsMemberListitem[position])
    }

    override fun getItemCount(): Int {
        return commissionsMemberListitem.size
    }



    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        /**
         * commisionProfile must be a drawable resource id, because it goes to setImageResource.
         * The views are looked up again on every bind, so a recycled row shows the current member.
         */
        fun bindItems(data: ConseilMemberListItem) {
            itemView.findViewById<ImageView>(R.id.ivConseilProfile).setImageResource(data.commisionProfile)
            itemView.findViewById<TextView>(R.id.tvConseilName).text=data.commissionName
            itemView.findViewById<TextView>(R.id.tvConseilCompanyName).text=data.commissionCompanyName
        }

    }

}
