/*
 * Builds a custom row for one payment option, with an icon, name, price and checkbox, inflated
 * from view_pay_item into this RelativeLayout. init reads the pay_name, pay_price, pay_check and
 * pay_icon XML attributes and applies them through the same setters that callers use later.
 * isCheck reads the checkbox itself, so it reflects user taps, while the private checked field
 * changes only through setCheck.
 */
package com.velmetia.manhuatouxiang.paysdk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.velmetia.manhuatouxiang.R

class PayItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var checked: Boolean = false

    init {
        inflate(context, R.layout.view_pay_item, this)
        // The array is recycled in finally, so it is released even if a setter throws.
        val arr = context.obtainStyledAttributes(attrs, R.styleable.PayItemView, 0, 0)
        try {
            val payName = arr.getString(R.styleable.PayItemView_pay_name)
            val payPrice = arr.getString(R.styleable.PayItemView_pay_price)
            val payCheck = arr.getBoolean(R.styleable.PayItemView_pay_check, false)
            // -1 means the pay_icon attribute is absent, and the layout's own image is kept.
            val iconId = arr.getResourceId(R.styleable.PayItemView_pay_icon, -1)
            if (iconId != -1) {
                setIcon(iconId)
            }
            setName(payName)
            setPrice(payPrice)
            setCheck(payCheck)
        } finally {
            arr.recycle()
        }
    }

    fun setCheck(cheked: Boolean) {
        findViewById<CheckBox>(R.id.checkbox)!!.setChecked(cheked)
        checked = cheked
    }

    fun isCheck(): Boolean {
        return findViewById<CheckBox>(R.id.checkbox)!!.isChecked

    }

    fun setIcon(res: Int) {
        findViewById<ImageView>(R.id.icon)!!.setImageResource(res)
    }

    fun setPrice(price: String?) {
        findViewById<TextView>(R.id.tv_price)!!.setText(price)
    }

    fun setName(name: String?) {
        findViewById<TextView>(R.id.tv_title)!!.setText(name)
    }
}
