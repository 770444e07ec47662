/*
 * Offers a choice between a 3:4 and a 1:1 ratio in a popup. Construction inflates the layout,
 * wires both icons, preselects 3:4 and measures the content once, and showDown uses that stored
 * size to center the popup under an anchor. A click marks only the tapped icon as selected, passes
 * its label and selector drawable to the callback, then dismisses, and the selection carries over
 * to the next show.
 */
package com.otaliastudios.cameraview.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.norsanor.widget.PressImageView
import com.otaliastudios.cameraview.demo.R
import com.tools.extension.dp
import com.tools.extension.setOnThrottledClickListener

class CameraRatioPopWindow(context: Context,  selected: (String,Int) ->  Unit) : PopupWindow(context) {

    var mWidth  = 0
    var mHeight = 0
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_camera_ratio, null)
        contentView = view
        view.findViewById<PressImageView>(R.id.iv_ratio_3_4).setOnThrottledClickListener {
            view.findViewById<PressImageView>(R.id.iv_ratio_3_4).isSelected = true
            view.findViewById<PressImageView>(R.id.iv_ratio_1_1).isSelected = false
            selected("3:4", R.drawable.selector_camera_3_4)
            dismiss()
        }
        view.findViewById<PressImageView>(R.id.iv_ratio_1_1).setOnThrottledClickListener {
            view.findViewById<PressImageView>(R.id.iv_ratio_3_4).isSelected = false
            view.findViewById<PressImageView>(R.id.iv_ratio_1_1).isSelected = true
            selected("1:1", R.drawable.selector_camera_1_1)
            dismiss()
        }
        view.findViewById<PressImageView>(R.id.iv_ratio_3_4).isSelected = true
        // UNSPECIFIED specs give the content's natural size before it is attached to a window,
        // which showDown needs for centering.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        mHeight = view.measuredHeight
        mWidth =  view.measuredWidth
        /**
         * 设置弹窗外点击消失
         */
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
    }

    /**
     * With mWidth 200 and an anchor 80 wide, the x offset is -100 + 40 = -60, which centers the
     * popup on the anchor 14dp below it.
     */
    fun showDown(anchor: View) {
        showAsDropDown(
            anchor,
            -mWidth / 2 + anchor.width / 2,
            14.dp
        )
    }
}
