/*
 * Holds the view attached to an MVP presenter and turns API failures into error messages shown
 * through that view's activity. onAttach stores the view, onDetach clears it, and isViewAttached
 * or checkViewAttached report or enforce that state. Every error path reads mvpView at call time
 * and does nothing when it is null or has no base activity. Both validateAPIErrorBody overloads
 * pick an ErrorMessage code and pass it, with the caller's default message value, to
 * onAPIErrorMessage.
 */
package fr.elnobex.fntv.ui.base

import android.app.Activity
import android.util.DisplayMetrics

import fr.elnobex.fntv.webservice.ErrorMessage

import java.io.IOException

import org.json.JSONObject

import retrofit2.HttpException

open class BasePresenter<V: IBaseView> : IBasePresenter<V> {

    /**
     * Only onAttach and onDetach can change this, because the setter is private.
     */
    var mvpView: V? = null
        private set

    override fun isViewAttached(): Boolean {
        return mvpView != null
    }

    override fun onAttach(mvpView: V) {
        this.mvpView = mvpView
    }

    override fun onDetach() {
        mvpView = null
    }

    /**
     * Callers use this as a precondition before touching the view; with no view attached it throws
     * ViewNotAttachedException.
     */
    fun checkViewAttached() {
        if (!isViewAttached()) throw ViewNotAttachedException()
    }

    override fun getDeviceHeight(activity: Activity): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager = activity.windowManager
        // getMetrics fills the new DisplayMetrics for the default display, so the result is in
        // pixels.
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    override fun getDeviceWidth(activity: Activity): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager = activity.windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    @Throws(IOException::class)
    override fun validateAPIErrorBody(t: Throwable, defaultErrorMsg: Int) {
        if (t is HttpException) {
            // A 500 response skips reading the body and always reports UNKNOWN_ERROR.
            if (t.code() == 500) {
                mvpView?.baseActivity?.let {
                    onAPIErrorMessage(it, ErrorMessage.UNKNOWN_ERROR, defaultErrorMsg, true)
                }
            } else {
                // For other HTTP codes the body text is passed to ErrorMessage.getCode only when
                // it parses as a JSON object.
                val responseBody = t.response()?.errorBody()
                val json = responseBody?.string()
                if(isValidJson(json!!)){
                    mvpView?.baseActivity?.let {
                        onAPIErrorMessage(it, ErrorMessage.getCode(json), defaultErrorMsg, true)
                    }
                }else {
                    mvpView?.baseActivity?.let {
                        onAPIErrorMessage(it, ErrorMessage.UNKNOWN_ERROR, defaultErrorMsg, true)
                    }
                }
            }
        } else {
            mvpView?.baseActivity?.let {
                onAPIErrorMessage(it, ErrorMessage.UNKNOWN_ERROR, defaultErrorMsg, true)
            }
        }
    }

    /**
     * This returns true only when the text parses as a JSONObject; for example "{}" gives true,
     * while "[1]" or plain text gives false.
     */
    private fun isValidJson(json: String): Boolean {
        return try {
            JSONObject(json)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * This makes the same choice as the non-500 branch above, for a body the caller has already
     * read.
     */
    override fun validateAPIErrorBody(json: String, defaultErrorMsg: Int) {
        if (isValidJson(json)) {
            mvpView?.baseActivity?.let {
                onAPIErrorMessage(it, ErrorMessage.getCode(json), defaultErrorMsg, true)
            }
        } else {
            mvpView?.baseActivity?.let {
                onAPIErrorMessage(it, ErrorMessage.UNKNOWN_ERROR, defaultErrorMsg, true)
            }
        }
    }

    class ViewNotAttachedException : RuntimeException(
        "Please call Presenter.onAttach(MvpView) before " +
                "requesting data to the Presenter"
    )

}
