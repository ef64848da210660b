/*
 * Shows a web page of contacts inside this fragment's WebView. onCreateView inflates the layout,
 * then onViewCreated calls initUi. initUi sets up the WebView's settings, installs a client, and
 * loads the page. The client sends links that are not http or https to another app, after
 * appInstalledOrNot checks that a package resolves for them. It also hides the progress bar when a
 * page finishes loading. Each step looks the WebView up again through requireView, so initUi needs
 * the view to exist already.
 */
package fr.elnobex.fntv.ui.home

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import fr.elnobex.fntv.R
import fr.elnobex.fntv.ui.base.BaseFragment

class FragmentContactsList : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contacts_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUi uses requireView, so it can only run from here or later, once onCreateView has
        // returned the view; calling it earlier would throw.
        initUi()
    }

    private fun initUi() {
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webView).settings.run {
            cacheMode = WebSettings.LOAD_DEFAULT
        }
        requireView().findViewById<WebView>(R.id.webView).settings.run {
            blockNetworkImage = false
            loadsImagesAutomatically = true
        }

        // safeBrowsingEnabled is only available from API 26 (O), so older devices skip this
        // setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireView().findViewById<WebView>(R.id.webView).settings.safeBrowsingEnabled = true
        }
        requireView().findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
        requireView().findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptCanOpenWindowsAutomatically = true
        requireView().findViewById<WebView>(R.id.webView).settings.mediaPlaybackRequiresUserGesture = false

        requireView().findViewById<WebView>(R.id.webView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        requireView().findViewById<WebView>(R.id.webView).scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

        requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Non-web links are handed to an external app instead of the WebView
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // URLUtil.isNetworkUrl accepts only http and https links. A link such as
                // "tel:0102030405" goes down this branch, while an https link returns false and
                // the WebView loads it.
                if (!URLUtil.isNetworkUrl(url)) {
                    if (appInstalledOrNot(url)) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    }
                    // This returns true even when no app handles the link, so the WebView never
                    // tries to load that scheme itself; the tap simply does nothing.
                    return true
                }
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                // A page can finish loading after the fragment has left its activity. Without this
                // check, requireView could throw here.
                if (isAdded){
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
            }

        }
        requireView().findViewById<WebView>(R.id.webView).loadUrl("https://contacts.association.example/")
    }

    /**
     * Returns false only when getPackageInfo throws NameNotFoundException for the package of the
     * app that opens the link, as it does when no app opens it. A null activity yields true.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = activity?.packageManager
        pm?.let {
            try {
                // The package info this call returns is discarded. Only whether it throws decides
                // the result.
                pm.getPackageInfo(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).resolveActivity(pm)?.packageName.orEmpty(), PackageManager.GET_ACTIVITIES)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                return false
            }
        }
        return true
    }

    override fun initUI() {}
}
