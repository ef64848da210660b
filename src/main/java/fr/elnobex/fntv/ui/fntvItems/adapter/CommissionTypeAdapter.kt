/*
 * Shows one section per FCommission: a title above a nested vertical list of that commission's
 * members, filled by CommissionListItemAdapter. The host activity serves only as the context for
 * each nested layout manager. The list size is passed into every bind so that the row can tell
 * whether it is the last one and hide its bottom separator.
 */
package fr.elnobex.fntv.ui.fntvItems.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.models.FCommission
import fr.elnobex.fntv.ui.base.BaseActivity

class CommissionTypeAdapter(val activity: BaseActivity, val commissionsList: List<FCommission>) : RecyclerView.Adapter<CommissionTypeAdapter.ViewHolder>() {
    var type: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.commission_type_list_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(commissionsList[position], commissionsList.size, activity)
    }

    override fun getItemCount(): Int {
        return commissionsList.size
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Every bind creates a new layout manager and a new inner adapter, which replace those
         * left on a recycled row. commissionList must not be null, or the !! throws. With nested
         * scrolling turned off, the inner list scrolls along with the outer list.
         */
        fun bindItems(data: FCommission, size: Int, activity: BaseActivity) {
            itemView.findViewById<TextView>(R.id.tvCommissionTitle).text = data.commissionName
            itemView.findViewById<RecyclerView>(R.id.rvCommissionList).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            itemView.findViewById<RecyclerView>(R.id.rvCommissionList).isNestedScrollingEnabled = false
            itemView.findViewById<RecyclerView>(R.id.rvCommissionList).setHasFixedSize(true)
             val mCommissionListItemAdapter = CommissionListItemAdapter(data.commissionList!!)
            itemView.findViewById<RecyclerView>(R.id.rvCommissionList).adapter = mCommissionListItemAdapter
            // Hides the bottom separator on the last commission only; a reused row shows it again.
            if (adapterPosition == size - 1) {
                itemView.findViewById<View>(R.id.vCommissionBottom).visibility = View.GONE
            } else itemView.findViewById<View>(R.id.vCommissionBottom).visibility = View.VISIBLE
        }
    }

}
