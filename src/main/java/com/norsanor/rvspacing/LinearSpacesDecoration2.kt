/*
 * Adds gaps between items of a RecyclerView that uses a LinearLayoutManager, putting the gap
 * before each item along the scroll axis, with separate sizes for the first item's leading gap and
 * a trailing gap after the last item.
 */
package com.norsanor.rvspacing

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * firstSpace and lastSpace default to space, so LinearSpacesDecoration2(8) on a three-item
 * vertical list gives tops 8, 8, 8 and an extra bottom 8 on the last item.
 */
class LinearSpacesDecoration2(var space: Int, var firstSpace: Int = space, var lastSpace: Int = space) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The cast requires a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val pos = parent.getChildAdapterPosition(view)
        if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
            if (pos == parent.adapter!!.itemCount - 1) {
                outRect.bottom = lastSpace
            }
            // A single-item list has position 0 as both first and last, so it gets both firstSpace
            // and lastSpace.
            if (pos == 0) {
                outRect.top =firstSpace
            } else {
                outRect.top = space
            }
        } else {
            if (pos == layoutManager.itemCount - 1) {
                outRect.right =lastSpace
            }
            if (pos == 0) {
                outRect.left = firstSpace
            } else {
                outRect.left = space
            }
        }
    }
}
