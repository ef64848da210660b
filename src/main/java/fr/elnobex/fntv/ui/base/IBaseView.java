package fr.elnobex.fntv.ui.base;

/**
 * Base interface defines shared abstract methods(behavior) which is implemented in
 * BaseActivity and BaseFragment as interface is being used as Type.
 */
public interface IBaseView {

    /**
     * Get the BaseActivity which this view is associated with it.
     *
     * @return BaseActivity
     */
    BaseActivity getBaseActivity();

    /**
     * Get the height of the status bar.
     *
     * @return status bar height
     */
    int getStatusBarHeight();

    /**
     * Initialize view in UI e.g. set text of view,
     * hide view, show view etc.
     */
    void initUI();

    /**
     * Display loading progress bar in a view
     */
    void showLoading();

    /**
     * Hide Loading progress bar in a view
     */
    void hideLoading();

}
