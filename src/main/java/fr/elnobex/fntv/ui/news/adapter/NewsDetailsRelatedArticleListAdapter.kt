/*
 * Supplies a list of related-article rows that are inflated from a fixed layout and never filled
 * with data.
 */
package fr.elnobex.fntv.ui.news.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R

class NewsDetailsRelatedArticleListAdapter(private val activity: Activity) : RecyclerView.Adapter<NewsDetailsRelatedArticleListAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE).run {
            this as LayoutInflater
            // With a null parent, the root's layout_ attributes are ignored and RecyclerView
            // supplies default layout params instead.
            this.inflate(R.layout.news_details_related_article_list_item, null)
        }
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // The count is always five, whatever data exists.
        return 5
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }


}
