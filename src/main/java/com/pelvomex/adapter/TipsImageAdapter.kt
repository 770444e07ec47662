/*
 * Fixed list of three tips, each an image and a line of text, loaded once at construction and
 * bound into view_item_tips rows.
 */
package com.pelvomex.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvomex.R

class TipsImageAdapter :
    BaseQuickAdapter<TipItem, BaseViewHolder>(R.layout.view_item_tips, null) {
    init {
        // setNewInstance makes this list the adapter's data, so callers never supply items.
        setNewInstance(
            arrayListOf(
                TipItem(R.mipmap.ic_tips1,"选择正脸自拍照"),
                TipItem(R.mipmap.ic_tips2,"选择半身自拍照"),
                TipItem(R.mipmap.ic_tips3,"不能遮挡脸部哦")
            )
        )
    }

    override fun convert(holder: BaseViewHolder, item: TipItem) {
        holder.setImageResource(R.id.iv_icon, item.icon)
        holder.setText(R.id.tv_title,item.tips)
    }
}
