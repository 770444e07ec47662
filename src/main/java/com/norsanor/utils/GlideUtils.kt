/*
 * Thin Glide helpers that load a URL, which may be null, into an ImageView; they differ only in
 * placeholder and in the size the image is decoded at.
 */
package com.norsanor.utils

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.norsanor.R

object GlideUtils {
    fun showIcon(iv_icon: ImageView, icon_url: String?) {
        Glide.with(iv_icon).load(icon_url).into(iv_icon)
    }

    fun showImage(imageView: ImageView, url: String?) {
        // Uses the default background drawable as the placeholder while loading.
        showImageWithResId(imageView, url, R.drawable.ic_img_default_bg)
    }

    fun showImageWithResId(imageView: ImageView, url: String?, resId: Int) {
        Glide.with(imageView.context).load(url).placeholder(resId).into(imageView)
    }

    fun loadIntoUseFitWidth(imageView: ImageView, imageUrl: String?) {
        Glide.with(imageView.context).load(imageUrl)
                .apply(RequestOptions().override(SIZE_ORIGINAL, SIZE_ORIGINAL))
                .into(imageView)
    }
}
