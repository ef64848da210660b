package fr.elnobex.fntv.ui.home.presenter

import android.content.Context

import fr.elnobex.fntv.ui.base.BasePresenter
import fr.elnobex.fntv.ui.home.contractor.ICHome

/**
 * The home screen calls no API, so this presenter only holds the attached view.
 */
class PHome<V : ICHome.IVHome>(context: Context) : BasePresenter<V>(), ICHome.IPHome<V>
