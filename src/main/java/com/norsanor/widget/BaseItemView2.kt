/*
 * A row view similar to BaseItemView, built from view_personal_item2: it reads the same
 * BaseItemView attributes but has no icons and looks up each child by id on every call instead of
 * caching it.
 */
package com.norsanor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.norsanor.R

class BaseItemView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : RelativeLayout(context, attrs, defStyleAttr) {
        fun showBottomLine(show:Boolean){
        // Each setter looks up its view again and expects it to exist; an inflated layout without
        // the id throws here.
        findViewById<View>(R.id.piv_line_bottom).visibility = if (show) VISIBLE else GONE
    }
    fun showTopLine(show:Boolean){
        findViewById<View>(R.id.piv_line_top).visibility = if (show) VISIBLE else GONE
    }
    fun setLeftText(text:String?){
        findViewById<AppCompatTextView>(R.id.tv_left).setText(text)
    }
    fun getLeftText():String{
        // Returns whatever text tv_left currently shows, including text set from the textLeft
        // attribute.
        return findViewById<AppCompatTextView>(R.id.tv_left).text.toString()
    }
    fun setRightText(text: String?){
        findViewById<TextView>(R.id.tv_right).setText(text)
    }
     init {
        // Inflation has to come first because the setters called below find their children in the
        // inflated layout.
        inflate(context,R.layout.view_personal_item2,this)
        val array=context.obtainStyledAttributes(attrs,R.styleable.BaseItemView,0,0)
        try {
            val textLeft = array.getString(R.styleable.BaseItemView_textLeft)
            val textRight = array.getString(R.styleable.BaseItemView_textRight)
            val canEdit = array.getBoolean(R.styleable.BaseItemView_canEdit, true)
            val topLine = array.getBoolean(R.styleable.BaseItemView_topLine, false)
            val bottomLine = array.getBoolean(R.styleable.BaseItemView_bottomLine, false)
            setLeftText(textLeft)
            setRightText(textRight)
            showTopLine(topLine)
            showBottomLine(bottomLine)
        } finally {
            // Recycling in finally returns the TypedArray even if applying an attribute throws.
            array.recycle()
        }
    }
}
