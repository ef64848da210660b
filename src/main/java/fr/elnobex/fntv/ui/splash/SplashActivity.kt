/*
 * Splash screen that asks its presenter to run the installation request when a network is present.
 * The presenter then calls onNavigationWithDelay, which waits SPLASH_TIME_OUT and opens the home
 * screen. Without a network an alert shows and no navigation is scheduled.
 */
package fr.elnobex.fntv.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.DataManager
import fr.elnobex.fntv.ui.base.BaseActivity
import fr.elnobex.fntv.ui.base.isNetworkConnected
import fr.elnobex.fntv.ui.base.showAlertWithPositiveButton
import fr.elnobex.fntv.ui.home.HomeActivity
import fr.elnobex.fntv.ui.splash.contractor.ICSplash
import fr.elnobex.fntv.ui.splash.presenter.PSplash

class SplashActivity : BaseActivity(), ICSplash.IVSplash {
    lateinit var ipSplash: ICSplash.IPSplash<ICSplash.IVSplash>
    /**
     * Delay in milliseconds, so 2000 means two seconds.
     */
    val SPLASH_TIME_OUT = 2000
    lateinit private var dataManager: DataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        ipSplash = PSplash(baseActivity)
        // The presenter must be attached before intiUi runs, so that it can call back
        // onNavigationWithDelay.
        ipSplash?.onAttach(this)
        intiUi()
    }

    private fun intiUi() {
        dataManager = DataManager(this)
        if (isNetworkConnected(this@SplashActivity)) {
            ipSplash.launchInstallationAPI()
        } else {
            // No request is sent here, so the presenter never calls back and the screen stays on
            // the splash.
            showAlertWithPositiveButton(R.style.AlertDialogTheme, message = getString(R.string.alert_no_network))
        }
    }

    /*
    * Show the splash for 2 seconds, then open the home screen.
    * */
    override fun onNavigationWithDelay() {
        try {
            Handler().postDelayed({
                // A splash left in the meantime opens nothing.
                if (isFinishing || isDestroyed) return@postDelayed
                try {
                    val i = Intent(this@SplashActivity, HomeActivity::class.java)
                    startActivity(i)
                    // Finishing takes the splash off the back stack, so Back from home does not
                    // return to it.
                    this@SplashActivity.finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, SPLASH_TIME_OUT.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
