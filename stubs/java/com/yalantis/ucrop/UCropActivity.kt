// Stand-in for uCrop's UCropActivity (com.yalantis.ucrop), which no registry serves: own code written from
// the app's callers. Shows the picture under a crop frame of the asked ratio (or a ratio picked in
// layout_ratio, which subclasses show), and on "done" writes the framed part to the output Uri.
package com.yalantis.ucrop

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.UCropView
import java.io.IOException

open class UCropActivity : AppCompatActivity() {
    /** Ratio choices (children tagged "x:y", "0:0" = the picture's own); hidden unless a subclass shows it. */
    protected lateinit var layout_ratio: View
    /** Puts back the asked ratio and the first placement; hidden unless a subclass shows it. */
    protected lateinit var tv_reset: View
    private lateinit var cropImageView: GestureCropImageView
    private var aspectRatio = 0f
    private var outputUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ucrop_activity)
        layout_ratio = findViewById(R.id.layout_ratio)
        tv_reset = findViewById(R.id.tv_reset)
        cropImageView = findViewById<UCropView>(R.id.ucrop).cropImageView
        val x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f)
        val y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
        aspectRatio = if (x > 0 && y > 0) x / y else 0f
        cropImageView.targetAspectRatio = aspectRatio
        val inputUri = intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)
        outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)
        if (inputUri != null) cropImageView.setImageUri(inputUri, outputUri)
        if (cropImageView.viewBitmap == null || outputUri == null) {
            setResultError(IOException("cannot load $inputUri or no output Uri"))
            return
        }
        initBottom()
    }

    protected open fun initBottom() {
        findViewById<View>(R.id.ucrop_cancel).setOnClickListener { finish() }
        findViewById<View>(R.id.ucrop_done).setOnClickListener { cropAndSaveImage() }
        val ratios = layout_ratio as ViewGroup
        tv_reset.setOnClickListener {
            for (i in 0 until ratios.childCount) ratios.getChildAt(i).isSelected = false
            cropImageView.targetAspectRatio = aspectRatio
        }
        for (i in 0 until ratios.childCount) ratios.getChildAt(i).setOnClickListener { v ->
            val (rx, ry) = (v.tag as String).split(":").map { it.toFloat() }
            for (j in 0 until ratios.childCount) ratios.getChildAt(j).isSelected = ratios.getChildAt(j) == v
            cropImageView.targetAspectRatio = if (rx > 0 && ry > 0) rx / ry else 0f
        }
    }

    private fun cropAndSaveImage() {
        try {
            // Crops and writes the file on the main thread. The library runs this step in a
            // background task.
            val (x, y, w, h) = cropImageView.cropToOutput(DEFAULT_COMPRESS_FORMAT, DEFAULT_COMPRESS_QUALITY)
            setResultUri(outputUri, w.toFloat() / h, x, y, w, h)
        } catch (e: Exception) {
            setResultError(e)
        }
    }

    /** The crop is written to [uri]: hands it back to the caller. */
    protected open fun setResultUri(uri: Uri?, resultAspectRatio: Float, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
        // Only the output Uri goes back. The library's setResultUri also returns the aspect ratio,
        // offsets, width and height as extras.
        setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, uri))
        finish()
    }

    protected fun setResultError(error: Throwable) {
        setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, error))
        finish()
    }

    companion object {
        val DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG
        const val DEFAULT_COMPRESS_QUALITY = 90
    }
}
