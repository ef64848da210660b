/*
 * Shared base for bottom sheet dialogs. When attached to a BaseActivity it keeps that activity and
 * reports the attachment, and getStatusBarHeight and hasPermission delegate to it. It also opts
 * into the options menu and skips permission requests on older API levels.
 */
package fr.elnobex.fntv.ui.base

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment(), IBaseView {


    private var baseActivity: BaseActivity? = null

    private var dialogQuitAlert: AlertDialog? = null


    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun initUI() {

    }

    override fun getBaseActivity(): BaseActivity? {
        return baseActivity
    }

    fun setBaseActivity(baseActivity: BaseActivity?) {
        this.baseActivity = baseActivity
    }

    override fun getStatusBarHeight(): Int {
        // Throws if the host is not a BaseActivity, since baseActivity is only set in onAttach.
        return getBaseActivity()!!.getStatusBarHeight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            setBaseActivity(context)
            context.onFragmentAttached()
        }
    }

    protected fun requestPermissionsSafely(permissions: Array<String>, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode)
        }
    }

    /**
     * Below M this returns true without a check. From M the answer comes from the host activity,
     * which must be a BaseActivity.
     */
    protected fun hasPermission(permission: String): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getBaseActivity()!!.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        } else true
    }
}
