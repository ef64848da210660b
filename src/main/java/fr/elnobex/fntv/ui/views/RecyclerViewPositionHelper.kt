package fr.elnobex.fntv.ui.views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reads item positions from a RecyclerView laid out by a LinearLayoutManager.
 */
class RecyclerViewPositionHelper(private val recyclerView: RecyclerView) {

    /**
     * The adapter position of the first item with any part on screen, or RecyclerView.NO_POSITION.
     */
    fun findFirstVisibleItemPosition(): Int {
        return (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    companion object {
        fun createHelper(recyclerView: RecyclerView): RecyclerViewPositionHelper {
            return RecyclerViewPositionHelper(recyclerView)
        }
    }
}
