package fr.elnobex.fntv.utils

import androidx.recyclerview.widget.PagerSnapHelper

/**
 * Snaps a horizontal carousel to one item per fling.
 */
class SnapHelper : PagerSnapHelper()
