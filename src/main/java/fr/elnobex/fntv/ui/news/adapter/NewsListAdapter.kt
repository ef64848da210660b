/*
 * Shows news feed items with a title, a styled date-and-category line and an optional image, and
 * reports row taps. setNewsList fills or extends newsList and refreshes the view, and
 * onBindViewHolder reads from that list. Taps go through the companion's getToDetailsView, which
 * every bind overwrites with this adapter's listener, so that field is shared by all instances.
 */
package fr.elnobex.fntv.ui.news.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import fr.elnobex.fntv.R
import fr.elnobex.fntv.models.FeedItem
import fr.elnobex.fntv.ui.base.BaseActivity
import fr.elnobex.fntv.utils.DateUtil
import fr.elnobex.fntv.utils.SpannableUtils

class NewsListAdapter(private val activity: BaseActivity, val listener: DetailsViewNews) : RecyclerView.Adapter<NewsListAdapter.ViewHolder>() {

    companion object {
        /**
         * The field is static, so every adapter instance shares it and it outlives each of them;
         * taps read it at click time.
         */
        var getToDetailsView: DetailsViewNews? = null
    }
    interface DetailsViewNews {
        fun onViewNewsItemClicked(item: FeedItem)
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    var newsList = ArrayList<FeedItem>()

    // Appends only the items not already present once the list has content
    fun setNewsList(news: List<FeedItem>?) {

        try {
            // When the list is empty, news is added as-is, duplicates included. Otherwise each
            // item is added only if contains, which uses FeedItem's equals, finds no match.
            if (newsList.size > 0) {
                if (news != null && news.isNotEmpty()) {
                    for (i in news) {
                        if (!newsList.contains(i))
                            newsList.add(i)
                    }
                }
            } else {
                // A null news, or one that is not an ArrayList, makes this cast throw; the catch
                // then prints the trace and skips notifyDataSetChanged.
                this.newsList.addAll(news as ArrayList<FeedItem>)
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE).run {
            this as LayoutInflater
            this.inflate(R.layout.news_list_item, parent, false)
        }
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return newsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The click handler reads this shared field rather than listener, so a tap goes to
        // whichever adapter last bound a row.
        getToDetailsView = listener
        val item = newsList[position]

        holder.itemView.findViewById<TextView>(R.id.tvArticleTitle).text = item.mtitle

        // Builds the date followed by " - " and the category as two parts, with regular and bold
        // fonts and white and jade colours; a null date or category, or a missing font, throws on
        // !!.
        holder.itemView.findViewById<TextView>(R.id.tvArticleDateCategory).text = SpannableUtils.applyFont(DateUtil.parseDateForNews(item.mDate!!) + " - ", item.mCategory!!,
                ResourcesCompat.getFont(activity, R.font.nunito_regular)!!,
                ResourcesCompat.getFont(activity, R.font.nunito_bold)!!,
                ContextCompat.getColor(activity, R.color.white), ContextCompat.getColor(activity, R.color.jade), true
        )



        // An image is loaded only when the feed item has a non-empty URL; otherwise a reused row
        // drops the picture it showed.
        if (item.mFeedItemImage != null && item.mFeedItemImage!!.url != null && item.mFeedItemImage!!.url!!.isNotEmpty()) {

            Glide.with(holder.itemView.context).asBitmap().load(item.mFeedItemImage!!.url)
                    .into(holder.itemView.findViewById<ImageView>(R.id.ivArticleImage))

        } else Glide.with(holder.itemView.context).clear(holder.itemView.findViewById<ImageView>(R.id.ivArticleImage))

        holder.itemView.setOnClickListener {
            getToDetailsView?.onViewNewsItemClicked(item)
        }

    }

}
