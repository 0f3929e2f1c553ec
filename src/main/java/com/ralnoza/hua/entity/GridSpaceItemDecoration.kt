/*
 * Spreads the column gap so every cell gives up the same width, and puts a top gap on each item
 * past the first row.
 */
package com.ralnoza.hua.entity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps in a grid of spanCount columns: hSpace dp between columns, vSpace dp between rows.
 */
class GridSpaceItemDecoration(
    private val spanCount: Int,
    private val hSpace: Int,
    private val vSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val density = parent.resources.displayMetrics.density
        val h = (hSpace * density).toInt()
        val column = position % spanCount
        outRect.left = column * h / spanCount
        // With spanCount 3 and h 30 px, left/right come out 0/20, 10/10 and 20/0, so every cell
        // loses 20 px and each gap between neighbours sums to 30.
        outRect.right = h - (column + 1) * h / spanCount
        if (position >= spanCount) outRect.top = (vSpace * density).toInt()
    }
}
