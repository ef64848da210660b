/*
 * Shows each poll as a row with its first question's text, a cover image and a formatted start
 * date, and passes row taps to a DetailsViewPoll. setPollsList replaces the whole list and rebinds
 * every row. Each bind copies the constructor listener into the companion's getToDetailsView, and
 * the click handler reads that shared field only when tapped. So the callback that fires belongs
 * to whichever adapter bound a row last.
 */
package fr.elnobex.fntv.ui.news.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import fr.elnobex.fntv.R
import fr.elnobex.fntv.models.FPoll
import fr.elnobex.fntv.ui.base.BaseActivity
import fr.elnobex.fntv.ui.base.loadImage
import fr.elnobex.fntv.utils.DateUtil

class PollListAdapter(var activity:BaseActivity,val listener: DetailsViewPoll) :
        RecyclerView.Adapter<PollListAdapter.ViewHolder>() {

    var polls: List<FPoll> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        @SuppressLint("InflateParams") val view = inflater.inflate(R.layout.poll_list_item, null)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setPollsList(polls: List<FPoll>) {
        this.polls = polls
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.polls.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A poll with null or no questions, or a null startDate, gets empty texts.
        try {
            getToDetailsView=listener
            val poll: FPoll = polls.get(position)
            holder.itemView.findViewById<TextView>(R.id.tvPollName).text = poll.questions?.firstOrNull()?.question
            // The cover loads only when the poll has a non-empty cover image. Otherwise a reused row
            // drops the cover it showed for the default picture.
            if (poll.coverImage != null && poll.coverImage!!.isNotEmpty()) {
                holder.itemView.findViewById<ImageView>(R.id.ivPollsImg).loadImage(poll.coverImage, R.drawable.img_sondage)
            } else {
                Glide.with(holder.itemView.context).clear(holder.itemView.findViewById<ImageView>(R.id.ivPollsImg))
                holder.itemView.findViewById<ImageView>(R.id.ivPollsImg).setImageResource(R.drawable.img_sondage)
            }
            // parseDateForPolls is called only with a non-null startDate.
            holder.itemView.findViewById<TextView>(R.id.tvPollTime).text = poll.startDate?.let { DateUtil.parseDateForPolls(it) }
            // The lambda captures the poll for this position, so a reused row reports the poll it
            // was most recently bound to.
            holder.itemView.setOnClickListener {
                getToDetailsView?.onViewPollItemClicked(poll)
            }
        }catch (e:Exception){
            // An exception anywhere in the bind is only printed. Views set before the failure keep
            // their new values, while later views keep what an earlier bind left on this reused
            // row.
            e.printStackTrace()
        }
    }
    companion object {
        // Shared click listener, refreshed on every bind
        var getToDetailsView: DetailsViewPoll? = null
    }
    /**
     * Implemented by the host to open a poll's detail view from a tapped row.
     */
    interface DetailsViewPoll {
        fun onViewPollItemClicked(poll: FPoll)
    }

}
