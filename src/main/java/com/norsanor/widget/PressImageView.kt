/*
 * An image view that dims while pressed: each press-state change also goes to
 * ColorUtil.setViewPressState, which switches the alpha.
 */
package com.norsanor.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.tools.color.ColorUtil

/**
 * 带按下效果的图片
 */
class PressImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        ColorUtil.setViewPressState(this, pressed)
    }
}
