/*
 * Wires a CameraView to the screen's controls. The view follows the activity's lifecycle, and a
 * capture arrives as a PictureResult that the listener writes to a new pictures path before
 * handing it to the overridable onPictureTakenSave. The ratio popup rewrites the view's constraint
 * ratio, and the effect panel swaps in a fresh filter.
 */
package com.otaliastudios.cameraview.demo

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.view.CameraRatioPopWindow
import com.otaliastudios.cameraview.view.EffectPanelView
import com.tools.file.ToolsFileUtils
import com.tools.extension.setOnThrottledClickListener
import java.io.File

/**
 * Camera screen: preview, ratio popup (3:4 / 1:1), filter panel, switch camera and capture. A
 * snapshot keeps the preview's ratio and filter; it is saved to a file handed to
 * onPictureTakenSave.
 */
open class CameraActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it before then throws.
     */
    lateinit var camera: CameraView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        camera = findViewById(R.id.camera)
        // Binding to the activity lets CameraView open and close the camera as the activity
        // resumes and pauses.
        camera.setLifecycleOwner(this)
        camera.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                // The callback may pass a null file, so only a file that was written reaches
                // onPictureTakenSave.
                result.toFile(File(ToolsFileUtils.generatePicuresPath())) { file ->
                    file?.let { onPictureTakenSave(it.absolutePath) }
                }
            }
        })

        val ratioView = findViewById<TextView>(R.id.tv_ratio)
        val ratioPopWindow = CameraRatioPopWindow(this) { ratio, icon ->
            ratioView.text = ratio
            ratioView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
            (camera.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = ratio
            camera.requestLayout()
        }
        ratioView.setOnThrottledClickListener { ratioPopWindow.showDown(it) }

        val effectPanel = findViewById<EffectPanelView>(R.id.effect_panel)
        // Each selection creates a new filter instance from the chosen Filters entry, rather than
        // sharing one between selections.
        effectPanel.setSelected { camera.filter = it.newInstance() }
        findViewById<View>(R.id.tv_filter).setOnThrottledClickListener { effectPanel.visibility = View.VISIBLE }
        findViewById<View>(R.id.tv_switch).setOnThrottledClickListener { camera.toggleFacing() }
        findViewById<View>(R.id.tv_capture).setOnThrottledClickListener { camera.takePictureSnapshot() }
        // Back uses a plain listener, so it is not throttled like the other controls.
        findViewById<View>(R.id.tv_back).setOnClickListener { finish() }
    }

    /**
     * Called on the main thread with the saved picture's path.
     */
    open fun onPictureTakenSave(imagePath: String) {
    }
}
