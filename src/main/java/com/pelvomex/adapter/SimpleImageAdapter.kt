/*
 * Single-selection image list. A row click stores its position, which reports that item to the
 * itemSelected callback, then redraws every row so only that row shows the check mark.
 */
package com.pelvomex.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvomex.R

class SimpleImageAdapter(
    var itemSelected: (item: SimpleItem) -> Unit
) :
    BaseQuickAdapter<SimpleItem, BaseViewHolder>(R.layout.view_item_simple, null) {
    init {
        setOnItemClickListener { adapter, view, position ->
            selectedPos = position
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, item: SimpleItem) {
        holder.setImageResource(R.id.iv_icon, item.icon)
        holder.setVisible(R.id.iv_selected, holder.layoutPosition == selectedPos)
    }

    /**
     * Starts at 0 without running the setter, so no callback fires until a click or assignment;
     * any assigned value must be a valid data index because getItem runs at once.
     */
    var selectedPos:Int = 0
        set(value) {
            field = value
            itemSelected.invoke(getItem(value))
        }
}
