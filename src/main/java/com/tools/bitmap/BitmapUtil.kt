/*
 * Bitmap helpers: one hands a bitmap to ToolsFileUtils.writeFile under a random .jpg name in the
 * app cache, passing 100, and the other renders a view into a new ARGB_8888 bitmap scaled by a
 * factor.
 */
package com.tools.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.blankj.utilcode.util.Utils
import com.tools.file.ToolsFileUtils
import java.io.File
import java.util.UUID

object BitmapUtil {

    /**
     * 保存到缓存目录，返回文件路径（失败时为空字符串）
     */
    fun saveBitmapToTmpFile(bitmap: Bitmap): String {
        val file = File(Utils.getApp().cacheDir, UUID.randomUUID().toString() + ".jpg")
        return ToolsFileUtils.writeFile(bitmap, file.path, 100)
    }

    /**
     * 截取 view 的内容，按 scale 缩放；view 尚无尺寸时返回 null
     */
    fun getBitmapForView(view: View, scale: Float): Bitmap? {
        val width = (view.width * scale).toInt()
        val height = (view.height * scale).toInt()
        // Rounding can reach zero, for example a 1px-wide view at scale 0.5 gives width 0 and so
        // null.
        if (width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Scaling the canvas lets the view draw at its own size into the smaller bitmap: a 200x100
        // view at scale 0.5 fills a 100x50 bitmap.
        canvas.scale(scale, scale)
        view.draw(canvas)
        return bitmap
    }
}
