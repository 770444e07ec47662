/*
 * Builds a row with a left icon and a title, both read once from XML attributes when the view is
 * inflated.
 */
package com.user.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.user.R

class PrivilegeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_privilege, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.PrivilegeView, 0, 0)

        try {
            // If `p_ic_lift` is absent, the resource id falls back to 0.
            findViewById<ImageView>(R.id.ic_left).setImageResource(
                array.getResourceId(
                    R.styleable.PrivilegeView_p_ic_lift, 0
                )
            )
            findViewById<TextView>(R.id.tv_title).text =
                array.getString(R.styleable.PrivilegeView_p_title)
        } finally {
            // Recycling in `finally` returns the TypedArray even if a lookup throws.
            array.recycle()
        }
    }
}
