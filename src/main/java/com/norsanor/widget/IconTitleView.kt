/*
 * Inflates view_icon_title and fills its image and title from the it_icon and it_title attributes
 * of the IconTitleView styleable.
 */
package com.norsanor.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.norsanor.R

class IconTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    protected var tv_title: TextView? = null
    protected var image: ImageView? = null
    val layoutId: Int
        get() = R.layout.view_icon_title

    init {
        inflate(getContext(), layoutId, this)
        image = findViewById(R.id.image)
        tv_title = findViewById(R.id.tv_title)
        val array = context.obtainStyledAttributes(attrs, R.styleable.IconTitleView, 0, 0)
        try {
            // The null checks skip any child that the inflated layout does not contain.
            if (image != null) {
                // Without it_icon the resource id is 0, which leaves the ImageView with no
                // drawable.
                image!!.setImageResource(array.getResourceId(R.styleable.IconTitleView_it_icon, 0))
            }
            if (tv_title != null) {
                // Without it_title getString returns null, leaving the title empty.
                tv_title!!.text = array.getString(R.styleable.IconTitleView_it_title)
            }
        } finally {
            array.recycle()
        }
    }
}
