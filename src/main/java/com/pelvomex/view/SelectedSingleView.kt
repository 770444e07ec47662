package com.pelvomex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * Single choice among its children: a tap or selectedId marks that child selected, unmarks the
 * others and hands it to the listener.
 */
class SelectedSingleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var selected: ((View) -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only the children present at inflation get click listeners, so views added later cannot
        // be chosen by a tap.
        for (i in 0 until childCount) {
            getChildAt(i).setOnClickListener { select(it) }
        }
    }

    fun setSelected(selected: (View) -> Unit) {
        this.selected = selected
    }

    fun selectedId(id: Int) {
        // An id not found does nothing. A deeper descendant is found but matches no child, so
        // every child is unmarked.
        findViewById<View>(id)?.let { select(it) }
    }

    private fun select(view: View) {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = getChildAt(i) == view
        }
        selected?.invoke(view)
    }
}
