/*
 * Lists a news item's attached files as rows, each showing a cleaned file name and a readable
 * size; tapping a row opens FNTVItemsActivity with the file's URL and type. onBindViewHolder hands
 * each FeedItemEncloser and the owning activity to ViewHolder.bindItems, which fills the row and
 * wires its click. getFileSize turns the byte-count string into the size label.
 */
package fr.elnobex.fntv.ui.news.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.models.FeedItemEncloser
import fr.elnobex.fntv.ui.base.BaseActivity
import fr.elnobex.fntv.ui.fntvItems.FNTVItemsActivity

import java.net.URI
import java.text.DecimalFormat

class NewsDetailPdfAdapter(private val activity: BaseActivity,
                           var encloserListItem: ArrayList<FeedItemEncloser> = ArrayList()) : RecyclerView.Adapter<NewsDetailPdfAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(item: FeedItemEncloser, activity: BaseActivity) {
            // Only the URL's path is kept, so the host and any query string never reach the label.
            val path = URI(item.mEncloserUrl).path

            // Both folder prefixes are removed ignoring case, so "/IMG/pdf/report.pdf" with size
            // "1536" shows "report.pdf (PDF, 1.5 Ko)"; a null size throws here.
            itemView.findViewById<TextView>(R.id.tvPdfIcon).text = path.replace("/IMG/pdf/", "", true).replace("/IMG/jpg/", "", true) + " (PDF, " + getFileSize(item.mEncloserFileSize!!) + ")"

            itemView.findViewById<RelativeLayout>(R.id.rlDownLoadPdf).setOnClickListener(View.OnClickListener {
                val intent = Intent(activity, FNTVItemsActivity::class.java)
                intent.putExtra("fragmentName", "FragmentPdfUrl")
                intent.putExtra("PDF_URL", item.mEncloserUrl)
                intent.putExtra("FILE_TYPE", item.mEncloserFileType)
                activity.startActivity(intent)

            })
        }

        // Formats a byte count using 1024-based units
        fun getFileSize(size: String): String {
            // The string is parsed on each use, so a non-numeric size throws
            // NumberFormatException, while a zero or negative size prints just "0" with no unit.
            if (size.toLong() <= 0) {
                return "0"
            }
            val units = arrayOf("B", "Ko", "Mo", "Go", "To")
            // The unit index is the integer part of log base 1024 of the size: 1536 gives about
            // 1.06, so index 1 and 1536 / 1024 = 1.5 in "Ko". The decimal separator follows the
            // default locale.
            val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
            val decimalFormat = DecimalFormat("#,##0.#")
            val valueInUnit = (size.toLong() / Math.pow(1024.0, digitGroups.toDouble())).toDouble()
            return decimalFormat.format(valueInUnit) + " " + units[digitGroups]
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                .run {
                    this as LayoutInflater
                    this.inflate(R.layout.activity_news_detail_pdf_listitem, parent, false)
                }

        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return encloserListItem.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = encloserListItem[position]
        holder.bindItems(item, activity)
    }

}
