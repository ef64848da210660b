/*
 * Shared base for the app's activities. It forwards the start, stop, destroy and new-intent
 * lifecycle calls to the Batch SDK. It also sets up the support toolbar and status bar, and skips
 * runtime permission calls on older API levels. Fragments based on BaseFragment report attachment
 * through the Callback methods, which are empty here. The companion's getListener adapts Glide
 * callbacks to a GlideListener for the image-loading extensions.
 */
package fr.elnobex.fntv.ui.base

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.MenuItem
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.batch.android.Batch
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import fr.elnobex.fntv.R

open class BaseActivity : AppCompatActivity(), IBaseView, BaseFragment.Callback {

    companion object {
        var toast: Toast? = null
        private fun setTranslucentStatusBarLollipop(window: Window, color: Int) {
            window.statusBarColor = color
        }

        private fun setTranslucentStatusBarKiKat(window: Window) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        /**
         * Both callbacks return false, so Glide still applies its own result handling to the
         * target after the GlideListener is told. On failure the listener gets no exception
         * details.
         */
        fun getListener(glideListener: GlideListener): RequestListener<Drawable> {
            return object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    glideListener.onImageFailed()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    glideListener.onImageLoaded(resource)
                    return false
                }
            }
        }

        val NO_STYLE_FOR_DIALOG = 0
        val NO_COLOR = -1
    }

    /**
     * Passing 0 as iconHome to addToolBar keeps the default up arrow.
     */
    val TOOLBAR_DEFAULT_BACK_ICON = 0

    override fun initUI() {}


    override fun showLoading() {
    }

    override fun hideLoading() {

    }

    override fun onStart() {
        super.onStart()
        Batch.onStart(this)
    }

    override fun onStop() {
        super.onStop()
        Batch.onStop(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Batch.onDestroy(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Batch.onNewIntent(this, intent)
    }

    override fun onFragmentAttached() {
    }

    override fun onFragmentDetached(tag: String) {

    }

    override fun getBaseActivity(): BaseActivity {
        return this
    }

    /**
     * Below Lollipop the answer is 0. Otherwise it is the spacing_medium dimension in pixels,
     * truncated to an int.
     */
    override fun getStatusBarHeight(): Int {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            0
        } else {
            resources.getDimension(R.dimen.spacing_medium).toInt()
        }
    }

    /**
     * Before Android M, permissions are granted at install, so nothing is requested and no result
     * callback arrives. For the same reason hasPermission returns true there.
     */
    protected fun requestPermissionsSafely(permissions: Array<String>, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode)
        }
    }

    protected fun hasPermission(permission: String): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Up navigation hides the keyboard, but the item is reported as unhandled, so subclasses and
     * fragments can still act on it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            hideKeyboard()
        }
        return false
    }


    /**
     * With hideHomeIcon true, only the toolbar is installed. Otherwise the up button and title are
     * shown, and a nonzero iconHome replaces the up indicator.
     */
    fun addToolBar(toolbar: Toolbar, iconHome: Int, hideHomeIcon: Boolean) {
        setSupportActionBar(toolbar)
        if (hideHomeIcon.not() && supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            if (TOOLBAR_DEFAULT_BACK_ICON != iconHome) supportActionBar!!.setHomeAsUpIndicator(iconHome)
            supportActionBar!!.setDisplayShowTitleEnabled(true)
        }
    }

    /**
     * Needs a support action bar, such as one set by addToolBar, or it throws.
     */
    fun disabledToolbarTitle() {
        supportActionBar!!.setDisplayShowTitleEnabled(false)
    }

    fun setToolbarTitle(title: String) {
        supportActionBar?.let {
            it.setTitle(title)
        }
    }


    /**
     * On Lollipop and later the color is applied directly. On KitKat the color is ignored and the
     * bar is only made translucent. Older versions are left unchanged.
     */
    fun setStatusbarColor(color: Int) {
        if (window == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusBarLollipop(window, color)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBarKiKat(window)
        }
    }
}
