/*
 * Draws one dot per poll, giving the dot at selectedPosition the active drawable and every other
 * dot the inactive one. Callers supply the list through setPollsList and move the highlight
 * through setSelcetedPollPosition. Each of these triggers a full rebind, so onBindViewHolder
 * checks every dot against the current selectedPosition.
 */
package fr.elnobex.fntv.ui.news.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.models.FPoll

class PollIndicatorListAdapter(private val activity: Activity) :
        RecyclerView.Adapter<PollIndicatorListAdapter.ViewHolder>() {

    var polls: List<FPoll> = ArrayList()
    /**
     * Index into polls of the highlighted dot. It starts at 0, so the first dot is active until a
     * caller changes it. Any value outside 0 until polls.size matches no position, so every dot
     * shows inactive.
     */
    var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        @SuppressLint("InflateParams") val view = inflater.inflate(R.layout.poll_indicator_item, null)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setPollsList(polls: List<FPoll>) {
        this.polls = polls
        notifyDataSetChanged()
    }

    fun setSelcetedPollPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.polls.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (this.selectedPosition == position) {
            holder.itemView.findViewById<ImageView>(R.id.ivIndicator).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pager_active))
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivIndicator).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pager_inactive))
        }
    }
}
