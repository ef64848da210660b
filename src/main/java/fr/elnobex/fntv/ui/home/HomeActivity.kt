/*
 * Hosts the home screen, where a bottom navigation bar swaps five tab fragments into the
 * container_body view and the back key either closes the screen or pops other screens. onCreate
 * sets the layout and attaches the PHome presenter to this view. setData then registers this
 * activity as the bar's listener and selects the first menu item directly, which shows the first
 * tab. Each tab switch empties the back stack before adding its own fragment, so a tab's fragment
 * sits alone on the stack, and onBackPressed relies on that when it finishes the activity on a tab
 * tag.
 */
package fr.elnobex.fntv.ui.home

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomnavigation.BottomNavigationView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.ui.base.BaseActivity
import fr.elnobex.fntv.ui.home.contractor.ICHome
import fr.elnobex.fntv.ui.home.presenter.PHome
import fr.elnobex.fntv.ui.news.FragmentNews

class HomeActivity : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener, ICHome.IVHome {
    //Presenter
    lateinit var ipHome: ICHome.IPHome<ICHome.IVHome>

    //Variables
    private var currentView = 0

    // Fragments
    var newsFragment = FragmentNews()
    var fntvFragment = FragmentFntv()
    var congressFragment = FragmentCongress()
    var contactListFragment = FragmentContactsList()
    var contactFragment = FragmentContact()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // The presenter is built on baseActivity and then given this activity as its IVHome view.
        ipHome = PHome(baseActivity)
        ipHome.onAttach(this)

        setData()
    }

    private fun setData() {
        findViewById<BottomNavigationView>(R.id.home_bottom_navigation)!!.setOnNavigationItemSelectedListener(this)

        // Calls the listener by hand with the first menu item so that a fragment shows as soon as
        // the screen opens, without waiting for a tap.
        onNavigationItemSelected(findViewById<BottomNavigationView>(R.id.home_bottom_navigation)!!.menu.getItem(0))

    }

    /**
     * Hides the bar while the keyboard is up; when the keyboard goes away the bar is reset to
     * transparent and faded in over 150 ms.
     */
    private fun showOrHideBottomNavigation(keyboardIsVisible: Boolean) {
        when {
            keyboardIsVisible -> {
                findViewById<BottomNavigationView>(R.id.home_bottom_navigation)!!.visibility = View.GONE
            }
            !keyboardIsVisible -> {
                findViewById<BottomNavigationView>(R.id.home_bottom_navigation)!!.visibility = View.VISIBLE
                findViewById<BottomNavigationView>(R.id.home_bottom_navigation)!!.alpha = 0f
                findViewById<BottomNavigationView>(R.id.home_bottom_navigation)!!.animate().alpha(1f).setDuration(150).start()
            }
        }
    }

    /**
     * Scales by the horizontal dpi over DENSITY_DEFAULT (160): with an xdpi of 320, 10 dp gives
     * round(10 * 2.0) = 20 px.
     */
    fun dpToPx(dp: Int): Int {
        val displayMetrics = resources.displayMetrics
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }

    /**
     * Clearing the translucent flag and asking the window to draw system bar backgrounds lets
     * statusBarColor take effect. Any exception is printed and swallowed, so a failure here never
     * stops a tab switch or a back press.
     */
    fun doUpdateStatusBarColor() {
        try {
            val w = window

            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // statusBarColor exists only from Lollipop on, so older devices get the flag changes
            // but not the color.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                w.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns false when the tapped item is already shown or is not one of the five tabs, and true
     * after committing the new fragment.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (currentView != item.itemId) {
            // An inclusive pop with a null name empties the whole back stack, so only the new
            // tab's entry remains, and pressing back on that tab ends the activity.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            doUpdateStatusBarColor()
            when (item.itemId) {
                R.id.menu_news -> {
                    if (newsFragment == null) newsFragment = FragmentNews()
                    currentView = item.itemId
                    // replace swaps out whatever is in container_body. The class simple name is
                    // used as both the tag and the back-stack name, and onBackPressed matches on
                    // that tag.
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.container_body, newsFragment, FragmentNews::class.java.simpleName)
                            .addToBackStack(FragmentNews::class.java.simpleName).commit()
                    return true
                }
                R.id.menu_fntv -> {
                    if (fntvFragment == null) fntvFragment = FragmentFntv()
                    currentView = item.itemId
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.container_body, fntvFragment, FragmentFntv::class.java.simpleName)
                            .addToBackStack(FragmentFntv::class.java.simpleName).commit()
                    return true
                }
                R.id.menu_congres -> {
                    if (congressFragment == null) congressFragment = FragmentCongress()
                    currentView = item.itemId
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.container_body, congressFragment, FragmentCongress::class.java.simpleName)
                            .addToBackStack(FragmentCongress::class.java.simpleName).commit()
                    return true
                }
                R.id.menu_directory -> {
                    if (contactListFragment == null) contactListFragment = FragmentContactsList()
                    currentView = item.itemId
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.container_body, contactListFragment, FragmentContactsList::class.java.simpleName)
                            .addToBackStack(FragmentContactsList::class.java.simpleName).commit()
                    return true
                }
                R.id.menu_contact -> {
                    if (contactFragment == null) contactFragment = FragmentContact()
                    currentView = item.itemId
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.container_body, contactFragment, FragmentContact::class.java.simpleName)
                            .addToBackStack(FragmentContact::class.java.simpleName).commit()
                    return true
                }
                else -> return false
            }
        } else {
            return false
        }
    }

    /**
     * A fragment tagged with one of the five tab class names is a tab root, so back closes the
     * activity; any other fragment in the container is popped synchronously instead.
     */
    override fun onBackPressed() {
        val myFragment = supportFragmentManager.findFragmentById(R.id.container_body)
        if (myFragment != null) {
            // Tags are compared with the simple names of freshly built instances, which equal the
            // names used when the tabs were committed.
            if (myFragment.tag == FragmentNews().javaClass.simpleName || myFragment.tag == FragmentCongress().javaClass.simpleName
                    || myFragment.tag == FragmentFntv().javaClass.simpleName
                    || myFragment.tag == FragmentContactsList().javaClass.simpleName
                    || myFragment.tag == FragmentContact().javaClass.simpleName) {
                finish()
            } else {
                doUpdateStatusBarColor()
                supportFragmentManager.popBackStackImmediate()
            }
        } else {
            // An empty container leaves nothing to pop, so the activity just finishes.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // When the FNTV tab is on screen at resume, the pending transition is replaced with a fade
        // in and the app's slide_down animation.
        val myFragment = supportFragmentManager.findFragmentById(R.id.container_body)
        if (myFragment != null && myFragment?.tag == FragmentFntv().javaClass.simpleName) {
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_down)
        }
    }
}
