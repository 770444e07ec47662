// Stand-in for uCrop's GestureCropImageView (com.yalantis.ucrop.view), which no registry serves: own code
// written from the app's callers. Shows the picture under a crop frame of targetAspectRatio (0 = the
// picture's own ratio); a drag moves it and a pinch zooms it, always covering the frame; cropToOutput
// writes the framed part to the output Uri. This stand-in has no rotate gesture.
package com.yalantis.ucrop.view

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class GestureCropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    var isScaleEnabled = true
    /**
     * Defaults to false and changes nothing here. The library defaults it to true and rotates on a
     * two-finger turn.
     */
    var isRotateEnabled = false
    var targetAspectRatio = 0f
        set(value) {
            field = value
            placeImage()
        }
    /** The picture as shown (decoded within the max bitmap size); null until one loads. */
    var viewBitmap: Bitmap? = null
        private set
    internal var onCropRect: ((RectF) -> Unit)? = null

    private val cropRect = RectF()
    private var outputUri: Uri? = null
    private var maxBitmapSize = 0
    private var maxScaleMultiplier = 10f
    private var maxResultX = 0
    private var maxResultY = 0
    private var minScale = 1f
    private var scale = 1f
    private var dx = 0f
    private var dy = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (isScaleEnabled) {
                val s = (scale * detector.scaleFactor).coerceIn(minScale, minScale * maxScaleMultiplier)
                dx = detector.focusX - (detector.focusX - dx) * s / scale
                dy = detector.focusY - (detector.focusY - dy) * s / scale
                scale = s
                applyPlacement()
            }
            return true
        }
    })
    private val moveDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            dx -= distanceX
            dy -= distanceY
            applyPlacement()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    /** Loads the picture at once; a picture that cannot be read leaves viewBitmap null. */
    fun setImageUri(imageUri: Uri, outputUri: Uri?) {
        this.outputUri = outputUri
        viewBitmap = try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            open(imageUri).use { BitmapFactory.decodeStream(it, null, bounds) }
            // Without setMaxBitmapSize the limit is a fixed 4096 px. The library works out its
            // default from the screen size and the GPU's largest texture.
            val limit = if (maxBitmapSize > 0) maxBitmapSize else 4096
            var sample = 1
            while (bounds.outWidth / sample > limit || bounds.outHeight / sample > limit) sample *= 2
            open(imageUri).use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
        } catch (e: Exception) {
            null
        }
        setImageBitmap(viewBitmap)
        placeImage()
    }

    fun setMaxBitmapSize(size: Int) {
        maxBitmapSize = size
    }

    fun setMaxScaleMultiplier(multiplier: Float) {
        maxScaleMultiplier = max(1f, multiplier)
    }

    /** The stand-in keeps the picture over the frame at once, without animation. */
    fun setImageToWrapCropBoundsAnimDuration(duration: Long) = Unit

    fun setMaxResultImageSizeX(size: Int) {
        maxResultX = size
    }

    fun setMaxResultImageSizeY(size: Int) {
        maxResultY = size
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        placeImage()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        moveDetector.onTouchEvent(event)
        return true
    }

    /** Centres the largest frame of the ratio in the view and fits the picture to cover it. */
    private fun placeImage() {
        val bitmap = viewBitmap ?: return
        val laidOut = width > 0 && height > 0
        val pad = if (laidOut) 16 * resources.displayMetrics.density else 0f
        val w = (if (laidOut) width else bitmap.width) - 2 * pad
        val h = (if (laidOut) height else bitmap.height) - 2 * pad
        val ratio = if (targetAspectRatio > 0) targetAspectRatio else bitmap.width.toFloat() / bitmap.height
        val cw = min(w, h * ratio)
        val ch = cw / ratio
        cropRect.set(pad + (w - cw) / 2, pad + (h - ch) / 2, pad + (w + cw) / 2, pad + (h + ch) / 2)
        minScale = max(cw / bitmap.width, ch / bitmap.height)
        scale = minScale
        dx = cropRect.centerX() - bitmap.width * scale / 2
        dy = cropRect.centerY() - bitmap.height * scale / 2
        applyPlacement()
        onCropRect?.invoke(cropRect)
    }

    /** Keeps the frame inside the picture, then shows the picture there. */
    private fun applyPlacement() {
        val bitmap = viewBitmap ?: return
        dx = min(cropRect.left, max(cropRect.right - bitmap.width * scale, dx))
        dy = min(cropRect.top, max(cropRect.bottom - bitmap.height * scale, dy))
        imageMatrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(dx, dy)
        }
    }

    /** Writes the part of the picture inside the frame; returns its x, y in the picture and its size as written. */
    internal fun cropToOutput(format: Bitmap.CompressFormat, quality: Int): IntArray {
        val bitmap = viewBitmap ?: throw IllegalStateException("no picture loaded")
        val uri = outputUri ?: throw IllegalStateException("no output Uri")
        if (cropRect.isEmpty) placeImage()
        val x = ((cropRect.left - dx) / scale).roundToInt().coerceIn(0, bitmap.width - 1)
        val y = ((cropRect.top - dy) / scale).roundToInt().coerceIn(0, bitmap.height - 1)
        val w = (cropRect.width() / scale).roundToInt().coerceIn(1, bitmap.width - x)
        val h = (cropRect.height() / scale).roundToInt().coerceIn(1, bitmap.height - y)
        var crop = Bitmap.createBitmap(bitmap, x, y, w, h)
        if (maxResultX > 0 && maxResultY > 0 && (w > maxResultX || h > maxResultY)) {
            val f = min(maxResultX.toFloat() / w, maxResultY.toFloat() / h)
            crop = Bitmap.createScaledBitmap(crop, max(1, (w * f).roundToInt()), max(1, (h * f).roundToInt()), true)
        }
        val out = if (uri.scheme == ContentResolver.SCHEME_FILE) {
            File(uri.path!!).also { it.parentFile?.mkdirs() }.let { FileOutputStream(it) }
        } else {
            context.contentResolver.openOutputStream(uri) ?: throw IllegalStateException("cannot write $uri")
        }
        out.use { crop.compress(format, quality, it) }
        return intArrayOf(x, y, crop.width, crop.height)
    }

    private fun open(uri: Uri): InputStream =
        if (uri.scheme == ContentResolver.SCHEME_FILE) FileInputStream(uri.path!!)
        else context.contentResolver.openInputStream(uri) ?: throw IllegalStateException("cannot read $uri")
}
