/*
 * Span helpers for grid lists: setupGridSpan replaces a GridLayoutManager's span lookup with one
 * that asks a caller function, and setFullSpan makes a staggered-grid item span all columns.
 */
package app.recycler.Action

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

object GridSpanHelper {

    /**
     * 设置Grid列表项跨度
     */
    fun setupGridSpan(
        recyclerView: RecyclerView,
        fn: (GridLayoutManager, GridLayoutManager.SpanSizeLookup, Int) -> Int
    ) {
        val layoutManager = recyclerView.layoutManager
        // Any other layout manager leaves the list unchanged.
        if (layoutManager is GridLayoutManager) {
            // Captured before the swap, so fn can fall back to the earlier sizes, and calling this
            // twice chains the new fn onto the previous wrapper.
            val originalSpanSizeLookup = layoutManager.spanSizeLookup
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return fn(layoutManager, originalSpanSizeLookup, position)
                }
            }
            layoutManager.spanCount = layoutManager.spanCount // 触发设置
        }
    }

    /**
     * 设置全宽（用于StaggeredGridLayoutManager）
     */
    fun setFullSpan(holder: RecyclerView.ViewHolder) {
        val layoutParams = holder.itemView.layoutParams
        // Layout params of any other type are left as they are.
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = true
        }
    }
}
