package fr.elnobex.fntv.ui.base

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

/**
 * Base screen fragment. Host reference is valid only between onAttach and onDetach, and only for a
 * BaseActivity host.
 */
open class BaseFragment : Fragment(), IBaseView {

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
        // Throws outside that window or under any other host.
        return getBaseActivity()!!.getStatusBarHeight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets every screen take part in the options menu, the toolbar's home button included.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            baseActivity = context
            context.onFragmentAttached()
        }
    }

    override fun onDetach() {
        baseActivity = null
        super.onDetach()
    }

    /**
     * Implemented by the host activity to hear about its fragments.
     */
    interface Callback {
        fun onFragmentAttached()
        fun onFragmentDetached(tag: String)
    }
}
