// Stand-in for Luban (top.zibin.luban), which no registry serves: own code written from the app's callers.
// get(path) writes a compressed JPEG copy of the image (long side at most 1280 px) to the cache folder.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException

class Luban private constructor(private val context: Context) {

    @Throws(IOException::class)
    fun get(path: String): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        File(path).inputStream().use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        var bitmap = File(path).inputStream().use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IOException("not an image: $path")
        // Every picture is re-encoded to a JPEG with its long side at most 1280 px. The library
        // uses its own size rule and leaves small files as they are.
        val scale = MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height)
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
                (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        }
        val dir = File(context.cacheDir, "luban").apply { mkdirs() }
        val out = File(dir, "${System.currentTimeMillis()}_${File(path).nameWithoutExtension}.jpg")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        return out
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 70

        @JvmStatic
        fun with(context: Context) = Luban(context)
    }
}
