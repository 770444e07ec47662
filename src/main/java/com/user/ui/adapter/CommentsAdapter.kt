/*
 * Binds each CommentInfo to an item_comment row by copying name, job and content into three
 * TextViews; BaseQuickAdapter calls convert for every row it binds, and views are looked up by id
 * each time.
 */
package com.user.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.service.user.model.CommentInfo
import com.user.R

class CommentsAdapter : BaseQuickAdapter<CommentInfo, BaseViewHolder>(R.layout.item_comment){
    override fun convert(holder: BaseViewHolder, item: CommentInfo) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_job).text = item.job
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.content
    }
}
