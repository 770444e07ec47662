/*
 * Shows a three-column grid of products in which one item is marked as selected. A click, or a new
 * product list, sets `selected` and rebinds every cell, so each card compares its own item with
 * that field. It then passes the choice to the optional callback. Because `setProducts` selects
 * the first product automatically, a callback registered beforehand also receives the initial
 * selection.
 */
package com.user.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsanor.rvspacing.GridItemDecoration
import com.service.user.model.ProductModel
import com.tools.extension.getDp
import com.user.R

class ProductGroupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var selected: ProductModel? = null

    var productAdapter = ProductAdapter()

    private var changeCall: ((info: ProductModel) -> Unit)? = null

    init {
        layoutManager = GridLayoutManager(context, 3)
        // This adds 10dp of spacing between grid cells.
        addItemDecoration(GridItemDecoration(10.getDp()))
        adapter = productAdapter

        productAdapter.setOnItemClickListener { adapter, view, position ->

            selectedPos(position)
        }
    }

    private fun selectedPos(position: Int) {
        selected = productAdapter.getItem(position)
        // All cells are rebound, not just the clicked one, so the previously selected card clears
        // its selected state.
        productAdapter.notifyDataSetChanged()
        // `selected` is non-null here because it was just read from a valid adapter position.
        changeCall?.invoke(selected!!)
    }

    fun setProducts(products: List<ProductModel>) {
        productAdapter.setNewInstance(products.toMutableList())
        // An empty list skips selection, so no callback fires.
        if (productAdapter.data.firstOrNull() != null) {
            selectedPos(0)
        }
    }


    /**
     * A callback set after `setProducts` misses the initial selection.
     */
    fun setChangeCallBack(changeCall: ((info: ProductModel) -> Unit)?) {
        this.changeCall = changeCall
    }

    inner class ProductAdapter : BaseQuickAdapter<ProductModel, BaseViewHolder>(R.layout.item_product) {
        override fun convert(holder: BaseViewHolder, item: ProductModel) {
            holder.getView<VIPPriceView>(R.id.price).apply {
                info = item
                // A non-empty tag, for example "hot", shows the recommend badge.
                setRecommend(item.tag.length > 0)
                // Equality uses `==`, so this relies on how ProductModel defines `equals`.
                isSelected = item == selected
            }
        }
    }
}
