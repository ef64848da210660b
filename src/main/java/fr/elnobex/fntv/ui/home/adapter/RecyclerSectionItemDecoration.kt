/*
 * Decorates a sectioned RecyclerView. Rows that the SectionCallback marks as the start of a
 * section get headerOffset pixels of space above them. After the rows are drawn, the section's
 * header text is painted over the left edge of that row. With sticky set, the first child on
 * screen also gets its section's header, whatever its position.
 */
package fr.elnobex.fntv.ui.home.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Draws each section's header (its letter) at the left of the section's first row, leaving
 * headerOffset above that row.
 */
class RecyclerSectionItemDecoration(
    private val headerOffset: Int,
    private val sticky: Boolean,
    private val sectionCallback: SectionCallback
) : RecyclerView.ItemDecoration() {

    /**
     * One Paint is reused for every frame; its size and boldness are set again on each draw.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position, such as one being removed, gets no offset and is never
        // passed to the callback.
        if (position != RecyclerView.NO_POSITION && sectionCallback.isSection(position)) {
            outRect.top = headerOffset
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // scaledDensity follows the user's font-size setting, so the header is 18 sp: at
        // scaledDensity 2 the text is 36 px.
        paint.textSize = parent.resources.displayMetrics.scaledDensity * 18
        paint.isFakeBoldText = true
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            // With sticky, the first row on screen always shows its section's header.
            if (sectionCallback.isSection(position) || (sticky && i == 0)) {
                // Centres the text vertically in the row. For a 100 px row at top 200 with 36 px
                // text, the baseline is 200 + (100 + 36) / 2 = 268.
                val baseline = child.top + (child.height + paint.textSize) / 2
                c.drawText(sectionCallback.getSectionHeader(position).toString(), 16f, baseline, paint)
            }
        }
    }

    interface SectionCallback {
        fun isSection(position: Int): Boolean
        fun getSectionHeader(position: Int): CharSequence
    }
}
