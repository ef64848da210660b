/*
 * Shows one news feed item in detail: its date, its title, an optional list of attached
 * enclosures, its HTML body in a WebView, a related-articles list and a share action.
 * onViewCreated sets up the toolbar and status bar, then calls setData, which reads the item from
 * the "FEED_ITEM" argument and fills the views. setDescription wraps the body in a full HTML page
 * that uses an asset stylesheet and font, and rewrites fixed widths before loading it. The WebView
 * client shows the progress bar while a page loads and sends each tapped link to an external
 * ACTION_VIEW intent. The share menu sends the item's link as plain text, using the item that
 * setData stored.
 */
package fr.elnobex.fntv.ui.news

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.models.FeedItem
import fr.elnobex.fntv.ui.base.BaseFragment
import fr.elnobex.fntv.ui.news.adapter.NewsDetailPdfAdapter
import fr.elnobex.fntv.ui.news.adapter.NewsDetailsRelatedArticleListAdapter
import fr.elnobex.fntv.utils.DateUtil

import java.util.ArrayList
import java.util.regex.Pattern

class NewsDetailsFragment : BaseFragment() {

    /**
     * Filled by setData from the arguments. If the argument is absent it stays null, and setData
     * then skips every view that depends on the item.
     */
    var item: FeedItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_news_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back-arrow navigation icon produces android.R.id.home, which onOptionsItemSelected
        // turns into a back press.
        baseActivity!!.addToolBar(requireView().findViewById<Toolbar>(R.id.toolbar), R.drawable.icn_arrow_back, false)
        baseActivity!!.setToolbarTitle(getString(R.string.label_communication_new))
        val window = requireActivity().window
        // Translucent status must be cleared and system-bar background drawing enabled, or the
        // statusBarColor set below has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Window.statusBarColor exists only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.lavender_pink)
        }
        // setData uses requireView, so it can only run once the view has been created.
        setData()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items added by the host activity, so only the share menu is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_share, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    fun setData() {
        arguments?.let {
            // If the key is missing, item keeps whatever value it already had.
            if (requireArguments().containsKey("FEED_ITEM")) {
                item = requireArguments().getParcelable("FEED_ITEM")
            }
        }
        item?.let {
            // mDate must be non-null here, and DateUtil formats it for display.
            requireView().findViewById<TextView>(R.id.tvDate).text = DateUtil.parseDateForNews(it.mDate!!)
            requireView().findViewById<TextView>(R.id.tvTitle).text = it.mtitle
            // The enclosure list is shown only when the list exists and has at least one entry. A
            // null or empty list hides the RecyclerView.
            if (it.mEncloserItems != null) {
                if (it.mEncloserItems!!.size > 0) {
                    println("mEncloserUrl" + it.mEncloserItems!!.size)
                    requireView().findViewById<RecyclerView>(R.id.rvDownLoadPdf).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvDownLoadPdf).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    // The adapter gets its own ArrayList built from the enclosure items.
                    requireView().findViewById<RecyclerView>(R.id.rvDownLoadPdf).adapter = NewsDetailPdfAdapter(baseActivity!!, ArrayList(it.mEncloserItems!!))
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rvDownLoadPdf).visibility = View.GONE
                }
            } else requireView().findViewById<RecyclerView>(R.id.rvDownLoadPdf).visibility = View.GONE
            // Returning true from both shouldOverrideUrlLoading overloads stops the WebView from
            // navigating, so only the initial loadDataWithBaseURL content is shown in-app. The
            // String overload serves older API levels, and the WebResourceRequest one serves newer
            // ones.
            val client: WebViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    showProgressDialog()
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    hideProgressDialog()
                    super.onPageFinished(view, url)
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(i)
                    return true
                }

                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val uri = Uri.parse(request.url.toString())
                    val i = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(i)
                    return true
                }
            }
            requireView().findViewById<WebView>(R.id.wvArticleDescription).setWebViewClient(client)
            requireView().findViewById<WebView>(R.id.wvArticleDescription).settings.defaultTextEncodingName = "utf-8"
            // With null or empty content, nothing is loaded and the WebView stays blank.
            if (it.mContentEncoded != null && it.mContentEncoded!!.isNotEmpty()) {
                setDescription("<html><body>" + item!!.mContentEncoded + "</body></html>")
            }
        }
        // The related list is set up even when item is null, because it does not depend on the
        // feed item.
        requireView().findViewById<RecyclerView>(R.id.rvRelatedListArticles).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvRelatedListArticles).setHasFixedSize(false)
        // Nested scrolling is turned off so the list scrolls together with its parent instead of
        // on its own.
        requireView().findViewById<RecyclerView>(R.id.rvRelatedListArticles).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvRelatedListArticles).adapter = NewsDetailsRelatedArticleListAdapter(baseActivity!!)
    }

    private fun hideProgressDialog() {
        // The null check avoids a crash when the layout has no progress bar with this id.
        if (requireView().findViewById<ProgressBar>(R.id.pbWvArticleDescription) != null) requireView().findViewById<ProgressBar>(R.id.pbWvArticleDescription).visibility = View.GONE
    }

    fun showProgressDialog() {
        if (requireView().findViewById<ProgressBar>(R.id.pbWvArticleDescription) != null) requireView().findViewById<ProgressBar>(R.id.pbWvArticleDescription).visibility = View.VISIBLE
    }

    /**
     * desc arrives already wrapped in html and body tags by setData. It is inserted as-is inside
     * the article_content div.
     */
    fun setDescription(desc: String) {
        try {
            requireView().findViewById<WebView>(R.id.wvArticleDescription).settings.javaScriptEnabled = true
            requireView().findViewById<WebView>(R.id.wvArticleDescription).setBackgroundColor(Color.TRANSPARENT)
            requireView().findViewById<WebView>(R.id.wvArticleDescription).isScrollbarFadingEnabled = true
            requireView().findViewById<WebView>(R.id.wvArticleDescription).isVerticalScrollBarEnabled = true
            if (desc.isNotEmpty()) {
                var data = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><link rel=\"stylesheet\" type=\"text/css\" href=\"main.css\" /><style type=\"text/css\">@font-face { font-family: 'Nunito-Bold'; src: url('fonts/nunito_bold');}</style></head><body><div id=\"article_content\" class=\"article_content\" style=\"font-family:'Nunito-Bold';\">$desc</div></body></html>"
                // Stretch fixed-width floated blocks and images to the full view width
                var pattern = Pattern.compile("float:left; width:([0-9][0-9][0-9])px;\\s?", Pattern.CASE_INSENSITIVE)
                // Only three-digit pixel widths match. For example, "float:left; width:640px; "
                // becomes "float:left; width:100%", while "width:80px" or "width:1200px" stay
                // unchanged.
                var matcher = pattern.matcher(data)
                data = matcher.replaceAll("float:left; width:100%")
                // This matches single-quoted three-digit width and height followed by an empty
                // alt, in that exact order. For example, "width='600' height='400' alt="" "
                // becomes "width='100%' height='auto' alt="" ".
                pattern = Pattern.compile("width='([0-9][0-9][0-9])' height='([0-9][0-9][0-9])' alt=\"\"\\s?", Pattern.CASE_INSENSITIVE)
                matcher = pattern.matcher(data)
                data = matcher.replaceAll("width='100%' height='auto' alt=\"\" ")
                // The asset base URL lets the relative stylesheet and font load from the app's
                // assets. No history URL is given.
                requireView().findViewById<WebView>(R.id.wvArticleDescription).loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(mItem: MenuItem): Boolean {
        when (mItem.itemId) {
            android.R.id.home -> requireActivity().onBackPressed()
            R.id.menu_share -> run {
                // Share fires only for a non-null, non-empty link. Otherwise tapping share does
                // nothing.
                if (item!!.mlink != null && item!!.mlink!!.isNotEmpty()) {
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TEXT, item!!.mlink)
                    sendIntent.type = "text/plain"
                    startActivity(sendIntent)
                }
            }
            else -> {
            }
        }
        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(mItem)
    }
}
