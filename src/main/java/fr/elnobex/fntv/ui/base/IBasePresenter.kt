package fr.elnobex.fntv.ui.base

import android.app.Activity

import java.io.IOException

/**
 * Contract for presenters of IBaseView views. Both validateAPIErrorBody overloads pass
 * defaultErrorMsg unchanged to the error display and fall back to an unknown error when the body
 * is not a JSON object.
 */
interface IBasePresenter<V: IBaseView> {

    /**
     * get device height
     */
    fun getDeviceHeight(activity: Activity): Int

    /**
     * get device width
     */
    fun getDeviceWidth(activity: Activity): Int

    /**
     * Method that control the lifecycle of the view. It should be called in the view's
     * (Activity or Fragment) onCreate() method.
     *
     * @param mvpView View with type must be extended from IBaseView
     */
    fun onAttach(mvpView: V)

    /**
     * Method that control the lifecycle of the view. It should be called in the view's
     * (Activity or Fragment) onDestroy() method.
     */
    fun onDetach()

    /**
     * Method that check the view is attached or not.
     */
    fun isViewAttached(): Boolean

    /**
     * Valid json response [HttpException] from API response
     *
     * @param t HttpException
     * @param defaultErrorMsg default Error Message
     */
    @Throws(IOException::class)
    fun validateAPIErrorBody(t: Throwable, defaultErrorMsg: Int)

    /**
     * Valid json error body from API response
     *
     * @param json error body
     * @param defaultErrorMsg default Error Message
     */
    fun validateAPIErrorBody(json: String, defaultErrorMsg: Int)
}
