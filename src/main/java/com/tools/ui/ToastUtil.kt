/*
 * Shows centered short or long toasts from text, spannables or string resources. Every overload
 * reaches showToast, which drops empty or whitespace-only text and posts the display to the UI
 * thread through ThreadUtils, so it can be called from any thread.
 */
package com.tools.ui

import android.text.SpannableString
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils

object ToastUtil {

private fun cancelToast() = ToastUtils.cancel()

@JvmStatic fun shortToast(message: CharSequence) = showToast(message, Toast.LENGTH_SHORT)

/**
 * The resource string is resolved on the calling thread, before the toast is posted.
 */
fun shortToast(@StringRes messageId: Int) = showToast(ResUtil.getString(messageId), Toast.LENGTH_SHORT)

fun shortToast(message: SpannableString) = showToast(message, Toast.LENGTH_SHORT)

fun longToast(message: CharSequence) = showToast(message, Toast.LENGTH_LONG)

fun longToast(@StringRes messageId: Int) = showToast(ResUtil.getString(messageId), Toast.LENGTH_LONG)

fun longToast(message: SpannableString) = showToast(message, Toast.LENGTH_LONG)


fun showToast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    // Text made only of whitespace, such as three spaces, shows nothing.
    if (message.isEmpty() ||   message.isBlank()) return

    ThreadUtils.runOnUiThread {

        ToastUtils.make().apply {
            //将弹框居中显示
            setGravity(Gravity.CENTER, 0, 0)
            //设置弹框时常
            setDurationIsLong(duration == Toast.LENGTH_LONG)
        }.show(message)
    }
}

fun dismissToast() {
    cancelToast()
}
}
