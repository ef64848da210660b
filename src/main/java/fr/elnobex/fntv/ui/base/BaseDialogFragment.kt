/*
 * Shared base for plain dialog fragments. It holds the host BaseActivity only between attach and
 * detach and reports the attachment to it. Options menu contributions are turned off.
 */
package fr.elnobex.fntv.ui.base

import android.content.Context
import android.os.Build
import android.os.Bundle

import androidx.fragment.app.DialogFragment

open class BaseDialogFragment() : DialogFragment(), IBaseView {

    private var baseActivity: BaseActivity? = null


    override fun showLoading() {
    }

    override fun hideLoading() {

    }

    override fun initUI() {

    }

    override fun getBaseActivity(): BaseActivity? {
        return baseActivity
    }

    override fun getStatusBarHeight(): Int {
        return getBaseActivity()!!.getStatusBarHeight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            baseActivity = context
            context.onFragmentAttached()
        }
    }

    /**
     * Cleared before the superclass detach, so getBaseActivity returns null afterwards and
     * getStatusBarHeight throws until the next attach.
     */
    override fun onDetach() {
        baseActivity = null
        super.onDetach()
    }

    fun requestPermissionsSafely(permissions: Array<String>, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode)
        }
    }


}
