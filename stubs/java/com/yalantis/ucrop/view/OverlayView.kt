// Stand-in for uCrop's OverlayView (com.yalantis.ucrop.view), which no registry serves: own code written
// from the app's callers. Draws over the picture: the dimmed area outside the crop frame (a rectangle,
// or a circle), the frame with its corners, and a grid of mCropGridRowCount x mCropGridColumnCount lines.
// The frame follows the picture view's aspect ratio; this stand-in does not let the user resize it.
package com.yalantis.ucrop.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.yalantis.ucrop.R

class OverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var mCropGridRowCount = 2
        private set
    var mCropGridColumnCount = 2
        private set
    /**
     * In uCrop, enabling freestyle crop lets the user drag the frame's edges and corners. In this
     * stub nothing reads the flag, so the frame always keeps the ratio set on the picture view.
     */
    var isFreestyleCropEnabled = false

    private val cropRect = RectF()
    private var circleDimmedLayer = false
    private var showCropFrame = true
    private var showCropGrid = true
    private val dimmedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x8C000000.toInt() }
    private val framePaint = stroke(R.color.ucrop_color_default_crop_frame, R.dimen.ucrop_default_crop_frame_stoke_width)
    private val gridPaint = stroke(R.color.ucrop_color_default_crop_grid, R.dimen.ucrop_default_crop_grid_stoke_width)
    private val cornerPaint = stroke(R.color.ucrop_color_default_crop_grid, R.dimen.ucrop_default_crop_frame_stoke_width).apply {
        strokeWidth *= 3
    }

    private fun stroke(color: Int, width: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        this.color = resources.getColor(color)
        strokeWidth = resources.getDimensionPixelSize(width).toFloat()
    }

    internal fun setCropRect(rect: RectF) {
        cropRect.set(rect)
        invalidate()
    }

    fun setCropGridRowCount(count: Int) {
        mCropGridRowCount = count
    }

    fun setCropGridColumnCount(count: Int) {
        mCropGridColumnCount = count
    }

    fun setCropGridStrokeWidth(width: Int) {
        gridPaint.strokeWidth = width.toFloat()
    }

    fun setCropGridColor(color: Int) {
        gridPaint.color = color
    }

    fun setCropGridCornerColor(color: Int) {
        cornerPaint.color = color
    }

    fun setShowCropGrid(show: Boolean) {
        showCropGrid = show
    }

    fun setDimmedColor(color: Int) {
        dimmedPaint.color = color
    }

    fun setCircleDimmedLayer(circle: Boolean) {
        circleDimmedLayer = circle
    }

    fun setShowCropFrame(show: Boolean) {
        showCropFrame = show
    }

    fun setCropFrameColor(color: Int) {
        framePaint.color = color
    }

    fun setCropFrameStrokeWidth(width: Int) {
        framePaint.strokeWidth = width.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (cropRect.isEmpty) return
        val dimmed = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            if (circleDimmedLayer) addOval(cropRect, Path.Direction.CW) else addRect(cropRect, Path.Direction.CW)
        }
        canvas.drawPath(dimmed, dimmedPaint)
        if (showCropGrid) {
            for (i in 1..mCropGridRowCount) {
                val y = cropRect.top + cropRect.height() * i / (mCropGridRowCount + 1)
                canvas.drawLine(cropRect.left, y, cropRect.right, y, gridPaint)
            }
            for (i in 1..mCropGridColumnCount) {
                val x = cropRect.left + cropRect.width() * i / (mCropGridColumnCount + 1)
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, gridPaint)
            }
        }
        if (showCropFrame) {
            canvas.drawRect(cropRect, framePaint)
            val c = cornerPaint.strokeWidth + 12 * resources.displayMetrics.density
            for (x in floatArrayOf(cropRect.left, cropRect.right)) for (y in floatArrayOf(cropRect.top, cropRect.bottom)) {
                canvas.drawLine(x, y, if (x == cropRect.left) x + c else x - c, y, cornerPaint)
                canvas.drawLine(x, y, x, if (y == cropRect.top) y + c else y - c, cornerPaint)
            }
        }
    }
}
