/*
 * Two CENTER_CROP image views in a horizontal LinearLayout, each with width 0 and weight 1 so they
 * split the width equally; setImage fills both from drawable resource ids.
 */
package com.pelvomex.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * Before/after preview: the original photo on the left, its effect on the right.
 */
class TwoImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val bigImage = ImageView(context)
    private val effectImage = ImageView(context)

    init {
        // They are added in this order, so bigImage takes the left half.
        for (image in arrayOf(bigImage, effectImage)) {
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            addView(image, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    fun setImage(bigIcon: Int, effectIcon: Int) {
        bigImage.setImageResource(bigIcon)
        effectImage.setImageResource(effectIcon)
    }
}
