/*
 * Shows one fixed web page in a WebView. onViewCreated calls initUi, which sets up the WebView,
 * installs a WebViewClient and then loads the page. The client lets the WebView load http and
 * https links itself. Other schemes are handed to an external app when appInstalledOrNot finds a
 * handler, and the progress bar is hidden once a page finishes. initUi reads views through
 * requireView(), so it can only run after onCreateView has returned a view.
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

class FragmentCongress : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_congress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
    }

    private fun initUi() {
        // All settings are applied before loadUrl, so the first page already loads with
        // JavaScript, images and the wide viewport in effect.
        val web_settings = requireView().findViewById<WebView>(R.id.webView).settings
        web_settings.javaScriptEnabled = true
        web_settings.cacheMode = WebSettings.LOAD_DEFAULT
        web_settings.blockNetworkImage = false
        web_settings.loadsImagesAutomatically = true

        // safeBrowsingEnabled exists only from API 26, so the guard keeps the call away from older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            web_settings.safeBrowsingEnabled = true;
        }


        // Together with loadWithOverviewMode, this makes the page follow its viewport meta tag and
        // start zoomed out to fit its content width.
        web_settings.useWideViewPort = true
        web_settings.loadWithOverviewMode = true
        web_settings.setJavaScriptCanOpenWindowsAutomatically(true)
        // With false, audio and video on the page may start without a tap.
        web_settings.mediaPlaybackRequiresUserGesture = false
        requireView().findViewById<WebView>(R.id.webView).setLayerType(View.LAYER_TYPE_HARDWARE, null);
        requireView().findViewById<WebView>(R.id.webView).setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (URLUtil.isNetworkUrl(url)) {
                    return false
                }
                // Non-web links are handed to an external app instead of the WebView
                if (appInstalledOrNot(url)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                }
                // Returning true stops the WebView from loading the non-web URL whether or not an
                // app was started, so a link nobody can open is simply dropped.
                return true
            }

            override
            fun onPageFinished(view: WebView, url: String) {
                // The callback can arrive after the fragment is detached, and requireView() would
                // then throw, so the method returns first.
                if (!isAdded) return
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
        }
        requireView().findViewById<WebView>(R.id.webView)
            .loadUrl("https://www.coach-federation.example/communication/evenements/le-congres/")
    }

    /**
     * Looks up the package of the app that opens the link. Returns false only when getPackageInfo
     * throws NameNotFoundException, as it does when no app opens it. With no activity, pm is null,
     * the lookup is skipped, and the result is true.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm: PackageManager? = activity?.packageManager
        try {
            pm?.getPackageInfo(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).resolveActivity(pm)?.packageName.orEmpty(), PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * This base-class hook has no body; the real setup happens in initUi, which onViewCreated
     * calls.
     */
    override fun initUI() {

    }
}
