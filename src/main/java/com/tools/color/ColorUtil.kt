/*
 * Press feedback by opacity, used by PressImageView: 60% alpha while pressed, fully opaque
 * otherwise.
 */
package com.tools.color

import android.view.View

object ColorUtil {

    /**
     * 按下时变暗，松开恢复
     */
    fun setViewPressState(view: View, pressed: Boolean) {
        view.alpha = if (pressed) 0.6f else 1f
    }
}
