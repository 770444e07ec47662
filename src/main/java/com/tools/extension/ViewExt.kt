/*
 * View and size extensions: dp conversion through SizeUtils with Java-callable aliases, outline
 * clipping for rounded corners, and a click throttle keyed per view in a WeakHashMap, so views
 * that are gone are not kept referenced.
 */
package com.tools.extension

import android.content.Context
import android.graphics.Outline
import android.os.SystemClock
import android.view.View
import android.view.ViewOutlineProvider
import com.blankj.utilcode.util.SizeUtils
import java.util.WeakHashMap

/**
 * dp 转 px
 */
val Int.dp: Int
    get() = SizeUtils.dp2px(this.toFloat())

/**
 * The dp getter already compiles to getDp(int), so this function needs another JVM name to avoid a
 * clash.
 */
@JvmName("toDp")
fun Int.getDp(): Int = dp

fun Context.getDp(value: Int): Int = value.dp

/**
 * 圆角裁剪，radius 为 px
 */
fun View.roundCorner(radius: Int) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The outline reads the view's size each time it is asked for, so it follows later
            // size changes.
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
    clipToOutline = true
}

/**
 * The extension also compiles to roundCorner(View, int), so this top-level twin needs its own JVM
 * name.
 */
@JvmName("roundCornerOf")
fun roundCorner(view: View, radius: Int) = view.roundCorner(radius)

private const val THROTTLE_TIME = 1000L
/**
 * One map for all throttled views, touched only from click listeners on the main thread.
 */
private val lastClickTimes = WeakHashMap<View, Long>()

/**
 * 防重复点击：上次响应后 1000ms 内的点击被忽略，且不重新计时
 */
fun View.setOnThrottledClickListener(block: (View) -> Unit) {
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTimes[it]
        // With clicks at 0, 600 and 1200 ms, the first runs, the second is dropped with the stamp
        // left at 0, and the third runs since 1200 - 0 > 1000.
        if (last == null || now - last > THROTTLE_TIME) {
            lastClickTimes[it] = now
            block(it)
        }
    }
}
