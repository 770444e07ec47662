/*
 * A compound row view that inflates a layout holding left and right texts, left and right icons
 * and optional top and bottom divider lines, then sets them up from the BaseItemView styleable
 * attributes given in XML. The children are looked up once in init and kept in nullable fields, so
 * every setter does nothing when the inflated layout lacks that id. Setters can be called at any
 * time after construction to change the row. initView runs last, after the attributes have been
 * applied.
 */
package com.norsanor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.norsanor.R

class BaseItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context,
    attrs,
    defStyleAttr) {
    private var piv_line_bottom: View? = null
    private var piv_line_top: View? = null
    private var tv_left: TextView? = null
    private var et_right: TextView? = null
    private var iv_left: ImageView? = null
    private var iv_right: ImageView? = null
    /**
     * Read inside init, so the inflated layout is fixed before any code after the constructor can
     * run.
     */
    open val layoutId: Int
        get() = R.layout.view_personal_item

    protected open fun initView() {}
    fun showBottomLine(show:Boolean){
        piv_line_bottom?.visibility = if (show) VISIBLE else GONE
    }
    fun showTopLine(show:Boolean){
        piv_line_top?.visibility = if (show) VISIBLE else GONE
    }
    fun setLeftText(text:String?){
        tv_left?.text=text
    }
    fun setRightText(text:String?){
        et_right?.text=text
    }
    fun setLeftIcon(iconId:Int){
        // Also forces the icon visible, since init hides it when no iconLeft attribute is set.
        iv_left?.visibility=VISIBLE
        iv_left?.setImageResource(iconId)
    }
    fun hideRightIcon(){
        iv_right?.visibility= GONE
    }
    fun rightText(): String {
        return et_right?.text.toString()
    }

    init {
        inflate(getContext(), layoutId, this)
        piv_line_bottom = findViewById(R.id.piv_line_bottom)
        piv_line_top = findViewById(R.id.piv_line_top)
        tv_left = findViewById(R.id.tv_left)
        et_right = findViewById(R.id.et_right)
        iv_left = findViewById(R.id.iv_left)
        iv_right = findViewById(R.id.iv_right)
        // Unset attributes fall back to no text, both lines hidden and icon id 0, meaning no icon.
        val array = context.obtainStyledAttributes(attrs, R.styleable.BaseItemView, 0, 0)
        try {
            val textLeft = array.getString(R.styleable.BaseItemView_textLeft)
            val textRight = array.getString(R.styleable.BaseItemView_textRight)
            val canEdit = array.getBoolean(R.styleable.BaseItemView_canEdit, true)
            val topLine = array.getBoolean(R.styleable.BaseItemView_topLine, false)
            val bottomLine = array.getBoolean(R.styleable.BaseItemView_bottomLine, false)
            val iconLeft = array.getResourceId(R.styleable.BaseItemView_iconLeft, 0)
            if (iconLeft!=0) setLeftIcon(iconLeft)
            // Runs after setLeftIcon: VISIBLE when an icon id was given, otherwise GONE, so the
            // icon slot collapses when there is no icon.
            iv_left?.visibility= if (iconLeft!=0) View.VISIBLE else View.GONE
            setLeftText(textLeft)
            setRightText(textRight)
            showTopLine(topLine)
            showBottomLine(bottomLine)
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup above throws.
            array.recycle()
        }
        // Called only after the children and attributes are set, so an override can rely on them.
        initView()
    }
}
