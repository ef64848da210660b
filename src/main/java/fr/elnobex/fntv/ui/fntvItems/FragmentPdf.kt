/*
 * Shows one document on screen, chosen by the fragment's arguments: a PDF bundled in the app's
 * assets, a PDF read from a URL, or a JPEG image loaded by Glide. Once the view exists,
 * onViewCreated installs the toolbar and calls setData, which reads "PDF_TYPE" to choose a toolbar
 * title and what to load. setData then hands PDFs to setPdfToView, which either loads an asset
 * directly or opens the URL on a new thread and passes the stream back to the main thread. Both
 * methods look their views up through requireView, so they can run only after onCreateView has
 * returned a view.
 */
package fr.elnobex.fntv.ui.fntvItems

import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.github.chrisbanes.photoview.PhotoView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.ui.base.BaseFragment
import fr.elnobex.fntv.ui.base.isNetworkConnected
import fr.elnobex.fntv.ui.base.showAlertWithPositiveButton

import java.io.IOException
import java.net.URI
import java.net.URL

open class FragmentPdf : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lifts every thread restriction on the main thread; setPdfToView opens its URL on a
        // background thread.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build());

    }

    /**
     * The inflated layout has to declare the toolbar, pdfView and ivDetailView ids, because the
     * other methods look them up in this view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_key_figures, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before setData, so the toolbar is in place when setData sets its title through
        // baseActivity.
        baseActivity!!.addToolBar(requireView().findViewById<Toolbar>(R.id.toolbar), R.drawable.icn_arrow_back, false)
        setData()
    }


    /**
     * Four fixed PDF_TYPE values map to asset file names, and "FragmentPdfUrl" takes its source
     * from PDF_URL and FILE_TYPE. With no arguments, no PDF_TYPE key, or a value matching no
     * branch, nothing is loaded and the title is left unchanged. A malformed URL makes URI throw,
     * and the outer catch then leaves the screen empty.
     */
    fun setData() {
        try {
            val extras = arguments
            if (extras != null) {
                if (extras.containsKey("PDF_TYPE")) {
                    when (extras.getString("PDF_TYPE")) {
                        "FragmentPdfSecurity" -> {
                            baseActivity!!.setToolbarTitle(getString(R.string.label_key_security))
                            setPdfToView("securite.pdf", true)
                        }
                        "FragmentPdfQualiteDeService" -> {
                            baseActivity!!.setToolbarTitle(getString(R.string.label_key_quality_of_service))
                            setPdfToView("fiche_fntv_chiffre_cle_web.pdf", true)
                        }
                        "FragmentPdfEnvironment" -> {
                            baseActivity!!.setToolbarTitle(getString(R.string.label_key_Environment))
                            setPdfToView("environnement.pdf", true)
                        }
                        "FragmentPdfUrl" -> {
                            if (extras.containsKey("PDF_URL")) {
                                val url = extras.getString("PDF_URL")!!
                                val uri = URI(url)
                                val path: String = uri.path
                                // The title is the URL path with the folder prefix removed,
                                // ignoring case. For example, the path "/IMG/pdf/report.pdf"
                                // becomes "report.pdf". A path under any other folder keeps all of
                                // its slashes.
                                val fileName = path.replace("/IMG/pdf/", "", true).replace("/IMG/jpg/","",true)
                                baseActivity!!.setToolbarTitle(fileName)
                                // FILE_TYPE decides which of the two views stays visible. Any
                                // other value keeps both views visible and loads nothing into
                                // either one.
                                if (extras.getString("FILE_TYPE") == "application/pdf") {
                                    requireView().findViewById<PhotoView>(R.id.ivDetailView).visibility = View.GONE
                                    setPdfToView(url, false)
                                } else if (extras.getString("FILE_TYPE") == "image/jpeg") {
                                    requireView().findViewById<PDFView>(R.id.pdfView).visibility = View.GONE
                                    // Glide loads and decodes the bitmap off the main thread and
                                    // sets it on the zoomable PhotoView when it is ready.
                                    Glide.with(requireContext()).asBitmap().load(url).into(requireView().findViewById<PhotoView>(R.id.ivDetailView))
                                }
                            }
                        }
                        "FragmentPdfEconomique" -> {
                            baseActivity!!.setToolbarTitle(getString(R.string.label_key_Economic))
                            setPdfToView("economique.pdf", true)
                        }
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * If isFile is true, file is an asset name; if it is false, file is a URL. When
     * isNetworkConnected reports no connection, the URL branch loads nothing and shows no alert.
     */
    fun setPdfToView(file: String, isFile: Boolean) {
        try {
            if (isFile) {
                // The asset is rendered from page 0 with vertical scrolling and no scroll handle.
                // Each page is fitted to both the width and the height of the view.
                requireView().findViewById<PDFView>(R.id.pdfView).fromAsset(file)
                    .enableSwipe(true) // allows to block changing pages using swipe
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .enableAnnotationRendering(true)
                    .scrollHandle(null)
                    .pageFitPolicy(FitPolicy.BOTH)
                    .load()
            } else {
                if (isNetworkConnected(baseActivity!!)) {
                    Log.e("file::", "" + file)

                    // The connection is opened on a background thread, so a slow network does not
                    // hold the screen; the view is filled on the main thread, if it still exists.
                    Thread { try {
                        // Only opening the connection happens on this thread. The stream is passed
                        // unread to the main thread, and fromStream takes it there.
                        val input = URL(file).openStream()

                        activity?.runOnUiThread { view?.findViewById<PDFView>(R.id.pdfView)?.fromStream(input)
                            ?.enableSwipe(true) // allows to block changing pages using swipe
                            ?.swipeHorizontal(false)
                            ?.enableDoubletap(true)
                            ?.defaultPage(0)
                            ?.enableAnnotationRendering(true)
                            ?.scrollHandle(null)
                            ?.enableAntialiasing(true)
                            ?.load() }

                    } catch (e: IOException) {
                        e.printStackTrace();
                        // The failure is told to the user instead of leaving an empty screen.
                        activity?.runOnUiThread { baseActivity?.showAlertWithPositiveButton(R.style.AlertDialogTheme, null, getString(R.string.api_alert_error)) }
                    } }.start()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The home button finishes the whole host activity rather than leaving the fragment. The
     * result still comes from super, so this method does not report the event as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * For a content URI, the provider is queried and the DISPLAY_NAME of the first row is read;
     * the cursor is closed even if reading fails. For other schemes, or when the query finds
     * nothing, the last path segment is used instead. If the URI has neither, the !! throws a
     * NullPointerException.
     */
    fun getFileName(uri: Uri): String {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor: Cursor? = activity?.contentResolver!!.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } finally {
                cursor?.close()
            }
        }
        if (result == null) {
            result = uri.lastPathSegment
        }
        return result!!
    }
}
