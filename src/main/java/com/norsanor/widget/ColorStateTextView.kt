/*
 * A text view that rounds its corners using the cornerRadius attribute from CommViewTheme and
 * passes every pressed-state change to ColorUtil.
 */
package com.norsanor.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.norsanor.R
import com.tools.color.ColorUtil
import com.tools.extension.roundCorner

class ColorStateTextView : AppCompatTextView {
    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)

    var radius:Float=0f

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Passing defStyleAttr lets a theme-supplied style provide cornerRadius when the XML tag
        // does not set it.
        val array=context.obtainStyledAttributes(attrs, R.styleable.CommViewTheme, defStyleAttr, 0)
        // Defaults to 0 when unset; toInt truncates, so 12.7px becomes a 12px corner.
        radius=array.getDimension(R.styleable.CommViewTheme_cornerRadius,0f)
        roundCorner(this, radius.toInt())
        array.recycle()
    }

    override fun setPressed(pressed: Boolean) {
        // super runs first so the view's pressed state is already updated when ColorUtil is
        // called.
        super.setPressed(pressed)
        ColorUtil.setViewPressState(this,pressed)
    }
}
