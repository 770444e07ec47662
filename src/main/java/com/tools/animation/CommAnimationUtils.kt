/*
 * CycleInterpolator(3f) turns the 0-to-6dp translation into three sine swings between 6dp right
 * and 6dp left over 500ms, ending back at rest.
 */
package com.tools.animation

import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import com.tools.extension.dp

object CommAnimationUtils {

    /**
     * 左右抖动提示
     */
    fun startShakeAnimation(view: View) {
        val animation = TranslateAnimation(0f, 6.dp.toFloat(), 0f, 0f)
        animation.duration = 500
        animation.interpolator = CycleInterpolator(3f)
        view.startAnimation(animation)
    }
}
