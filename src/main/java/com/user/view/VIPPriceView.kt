/*
 * A price card with a title, two price lines and a recommend badge. It is filled either from XML
 * attributes during inflation or from a ProductModel assigned to `info`. The layout is inflated in
 * `init` before any setter runs, because every setter looks up its child views by id and needs
 * them to exist.
 */
package com.user.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.service.user.model.ProductModel
import com.user.R

class VIPPriceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun setPrice1(price: String?) {
        findViewById<TextView>(R.id.tv_price1).text = price
    }

    fun setPrice2(price: String?) {
        findViewById<TextView>(R.id.tv_price2).text = price
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }

    fun setRecommend(recommend: Boolean) {
        // GONE, unlike INVISIBLE, also removes the badge's space from the layout.
        if (recommend)
            findViewById<FrameLayout>(R.id.fl_recommend).visibility = View.VISIBLE
        else
            findViewById<FrameLayout>(R.id.fl_recommend).visibility = View.GONE
    }

    var info: ProductModel? = null
        set(value) {
            // Assigning null stores null but leaves the previously shown texts on screen.
            field = value
            value?.let {
                // The discount price is shown as the first price line.
                setPrice1(it.discountPrice.toString())
                // The remarks text fills the second price line.
                setPrice2(it.remarks)
                setTitle(it.productName)
            }
        }

    init {
        inflate(context, R.layout.view_vip_price, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.VIPPriceView, 0, 0)
        try {
            val title = array.getString(R.styleable.VIPPriceView_title)
            val price1 = array.getString(R.styleable.VIPPriceView_price1)
            val price2 = array.getString(R.styleable.VIPPriceView_price2)
            // The badge stays hidden unless the `recommend` attribute is set to true.
            val recommend = array.getBoolean(R.styleable.VIPPriceView_recommend, false)
            setTitle(title)
            setPrice1(price1)
            setPrice2(price2)
            setRecommend(recommend)
        } finally {
            // Recycling in `finally` returns the TypedArray even if reading an attribute throws.
            array.recycle()
        }
    }
}
