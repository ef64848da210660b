package fr.elnobex.fntv.ui.news.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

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
        // A poll with null questions, an empty question list or a null startDate throws here. The
        // exception is only printed and the rest of this bind is skipped.
        try {
            // Each bind overwrites the shared companion listener. The click lambda reads it at
            // click time, so with several adapters alive, clicks go to whichever bound last.
            getToDetailsView=listener
            val poll: FPoll = polls.get(position)
            holder.itemView.findViewById<TextView>(R.id.tvPollName).text = poll.questions!![0].question
            // The cover loads only when the poll has a non-empty cover image. Otherwise the image
            // view is left as it is.
            if (poll.coverImage != null && poll.coverImage!!.isNotEmpty()) {
                holder.itemView.findViewById<ImageView>(R.id.ivPollsImg).loadImage(poll.coverImage, R.drawable.img_sondage)
            }
            holder.itemView.findViewById<TextView>(R.id.tvPollTime).text = DateUtil.parseDateForPolls(poll.startDate!!)
            holder.itemView.setOnClickListener {
                getToDetailsView?.onViewPollItemClicked(poll)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    companion object {
        // Shared click listener, refreshed on every bind
        var getToDetailsView: DetailsViewPoll? = null
    }
    interface DetailsViewPoll {
        fun onViewPollItemClicked(poll: FPoll)
    }

}
