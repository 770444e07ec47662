/*
 * Spaces grid cells evenly: each column's left and right insets add up so that neighbouring cells
 * are space apart, with zero at both outer edges.
 */
package com.norsanor.rvspacing

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Equal space between the cells of a GridLayoutManager grid, none at the outer edges.
 */
class GridItemDecoration(var space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
        val pos = parent.getChildAdapterPosition(view)
        // A view that is being removed has no adapter position (-1), so it gets no offsets.
        if (pos < 0) return
        val column = pos % spanCount
        // With spanCount 3 and space 30, columns get left/right 0/20, 10/10 and 20/0, so each
        // inner gap is 30; the column comes from the position, which holds while every item takes
        // one span.
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        if (pos >= spanCount) {
            outRect.top = space
        }
    }
}
