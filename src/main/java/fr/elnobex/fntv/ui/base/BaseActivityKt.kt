/*
 * Activity, image view and menu item extensions shared by the screens. They cover API error
 * reporting as a toast or a one-button alert, Glide image loading with a resource fallback, a
 * connectivity check, keyboard hiding and span styling of menu item titles. Loading with a
 * GlideListener goes through BaseActivity.getListener, and error alerts are built by
 * showAlertWithPositiveButton. The file-level JvmName fixes the Java class these top-level
 * functions compile into.
 */
@file:JvmName("BaseActivityKt")

package fr.elnobex.fntv.ui.base

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide

import fr.elnobex.fntv.R
import fr.elnobex.fntv.utils.CustomTypefaceSpan
import fr.elnobex.fntv.webservice.ErrorMessage

fun AppCompatActivity.onAPIErrorMessage(
    code: Int, defaultErrorMsg: Int,
    toast: Boolean = true
) {
    // The text comes from ErrorMessage.getMessage for the code, with defaultErrorMsg passed along.
    // Passing toast = false shows the same text in an alert titled api_alert_error.
    if (toast) {
        Toast.makeText(
            this,
            ErrorMessage.getMessage(this, code, defaultErrorMsg),
            Toast.LENGTH_SHORT
        ).show()

    } else {

        showAlertWithPositiveButton(
            title = getString(R.string.api_alert_error),
            message = ErrorMessage.getMessage(
                this, code, defaultErrorMsg
            )
        )
    }

}


/**
 * The same message, for callers that hold the activity rather than run inside it.
 */
@JvmName("onAPIErrorMessageFor")
fun onAPIErrorMessage(activity: AppCompatActivity, code: Int, defaultErrorMsg: Int, toast: Boolean = true) {
    // Delegates to the extension. Both compile to a static method taking the activity first, so
    // without the JvmName above the two declarations would clash on the JVM.
    activity.onAPIErrorMessage(code, defaultErrorMsg, toast)
}

fun AppCompatActivity.showAlertWithPositiveButton(
    style: Int = BaseActivity.NO_STYLE_FOR_DIALOG,
    title: String? = getString(R.string.app_name), message: String?,
) {
    // A style of NO_STYLE_FOR_DIALOG (0) uses the activity's default dialog theme. Any other value
    // is passed as the theme resource.
    val dialogBuilder = if (style == BaseActivity.NO_STYLE_FOR_DIALOG) AlertDialog.Builder(this)
    else AlertDialog.Builder(this, style)

    dialogBuilder.setTitle(title)
    dialogBuilder.setMessage(message)

    // The only button just dismisses the dialog. No reference to it is kept, so callers cannot
    // close it themselves.
    dialogBuilder.setPositiveButton(
        getString(R.string.alert_ok)
    ) { dialogInterface: DialogInterface, i: Int ->
        dialogInterface.dismiss()
    }
    val dialogQuitAlert = dialogBuilder.create()
    dialogQuitAlert.show()
}

fun ImageView.loadImage(url: String?, deafaultImage: Int = 0) {
    // A null URL, or one of four characters or fewer such as "" or "a.pn", skips Glide and shows
    // the deafaultImage resource instead.
    if (url != null && url.length > 4) {
        Glide.with(this)
            .load(url)
            .into(this)
    } else {
        setImageResource(deafaultImage)

    }

}

fun ImageView.loadImage(url: String?, deafaultImage: Int, height: Int, width: Int = 0) {
    if (url != null && url.length > 4) {
        Glide.with(this)
                .load(url)
                .into(this)
    } else {
        setImageResource(deafaultImage)

    }

}
/**
 * In the fallback branch the listener is never called, so for a null or short URL callers get
 * neither onImageLoaded nor onImageFailed.
 */
fun ImageView.loadImage(url: String?, deafaultImage: Int = 0, listener: GlideListener) {
    if (url != null && url.length > 4) {
        Glide.with(this)
            .load(url)
            .listener(
                BaseActivity.getListener(listener)
            )
            .into(this)
    } else {
        setImageResource(deafaultImage)

    }

}

fun ImageView.loadImage(url: String?, deafaultImage:Int, height : Int,width: Int = 0,listener: GlideListener) {
    if (url != null && url.length > 4) {
        Glide.with(this)
            .load(url)
            .listener(
                BaseActivity.getListener(listener)
            )
            .into(this)
    } else {
        setImageResource(deafaultImage)

    }

}

fun AppCompatActivity.isNetworkConnected(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    if (cm == null) return false

    // From Android M, the active network counts as connected if it has a cellular, Wi-Fi or
    // Ethernet transport. The transport type is the only test.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)

        if (networkCapabilities != null) {

            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {

                return true
            }

        }

    } else {

        // Before M, the NetworkInfo type is checked, and only mobile or Wi-Fi return true.
        val networkInfo = cm.activeNetworkInfo

        if (networkInfo != null) {

            if (networkInfo.type == ConnectivityManager.TYPE_MOBILE || networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                return true
            }

        }

    }

    return false
}

/**
 * The same check, for callers that hold the activity rather than run inside it.
 */
@JvmName("isNetworkConnectedFor")
fun isNetworkConnected(activity: AppCompatActivity): Boolean {
    return activity.isNetworkConnected()
}

fun AppCompatActivity.hideKeyboard() {
    // Without a focused view there is no window token, so the keyboard is left as it is.
    val view = currentFocus
    if (view != null) {
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun AppCompatActivity.hideKeyboard(view: View) {
    val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun MenuItem.setTypefaceAndColor(
    fontSize: Int,
    typeface: Typeface?,
    color: Int = BaseActivity.NO_COLOR,
) {
    try {
        // Each span covers the whole title. The size span is always added and, with the int
        // constructor, is in pixels. The color and typeface spans are skipped when color is
        // NO_COLOR or typeface is null. Any exception is printed and leaves the title unchanged.
        val mNewTitle = SpannableString(this.title)
        if (color != BaseActivity.NO_COLOR)
            mNewTitle.setSpan(ForegroundColorSpan(color), 0, mNewTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        if (typeface != null)
        mNewTitle.setSpan(CustomTypefaceSpan("", typeface), 0, mNewTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        mNewTitle.setSpan(AbsoluteSizeSpan(fontSize), 0, mNewTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        this.title = mNewTitle
    } catch (e: Exception) {
        e.printStackTrace()
    }

}
fun MenuItem.setTextColor(
        color: Int = BaseActivity.NO_COLOR,
) {
    try {
        // With the default NO_COLOR, the title is replaced by an unstyled copy of itself.
        val mNewTitle = SpannableString(this.title)
        if (color != BaseActivity.NO_COLOR)
            mNewTitle.setSpan(ForegroundColorSpan(color), 0, mNewTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        this.title = mNewTitle
    } catch (e: Exception) {
        e.printStackTrace()
    }

}
