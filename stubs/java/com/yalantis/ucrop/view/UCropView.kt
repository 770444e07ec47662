// Stand-in for uCrop's UCropView (com.yalantis.ucrop.view), which no registry serves: own code written from
// the app's callers. The picture (cropImageView) with the crop frame and grid (overlayView) on top.
package com.yalantis.ucrop.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class UCropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val cropImageView = GestureCropImageView(context)
    val overlayView = OverlayView(context)

    init {
        addView(cropImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(overlayView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The overlay only mirrors the picture's frame. In the library the overlay's frame drives
        // the picture view instead.
        cropImageView.onCropRect = { overlayView.setCropRect(it) }
    }
}
