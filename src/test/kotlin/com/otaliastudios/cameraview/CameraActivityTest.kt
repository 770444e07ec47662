/*
 * Walks the camera screen from ratio choice to result. Picking 1:1 in the ratio popup updates the
 * label and the camera view's constraint ratio. Tapping a filter in the effects panel sets that
 * filter on the camera. A delivered picture is saved to a file and opened in the result screen,
 * whose right button leads to the main screen. Camera and storage permissions are granted before
 * setup so that the screen opens without prompting.
 */
package com.otaliastudios.cameraview

import android.Manifest
import android.os.Looper
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import apptest.rebindARouter
import apptest.waitUntil
import com.otaliastudios.cameraview.demo.R
import com.otaliastudios.cameraview.filter.Filters
import com.pelvomex.CameraResultActivity
import com.pelvomex.XCameraActivity
import com.pelvomex.photoFile
import com.velmetia.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CameraActivityTest {

    @Test
    fun ratioAndFilterApplyAndACapturedPictureReachesTheResultScreenThenHome() {
        val app = RuntimeEnvironment.getApplication()
        rebindARouter()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(XCameraActivity::class.java).setup().get()

        screen.findViewById<View>(R.id.tv_ratio).performClick()
        // latestPopupWindow is the popup that the ratio label's click just opened.
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        popup.contentView.findViewById<View>(R.id.iv_ratio_1_1).performClick()
        assertFalse(popup.isShowing)
        assertEquals("1:1", screen.findViewById<TextView>(R.id.tv_ratio).text)
        // ConstraintLayout sizes the camera view from this dimensionRatio, so the choice reaches
        // the layout and not only the label.
        assertEquals("1:1", (screen.camera.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)

        val panel = screen.findViewById<View>(R.id.effect_panel)
        screen.findViewById<View>(R.id.tv_filter).performClick()
        // Runs the posted main-looper work so that the panel's visibility has settled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, panel.visibility)
        val filters = panel.findViewById<RecyclerView>(R.id.rv_filters)
        // The list has one row per Filters value in declaration order, so row 2 maps to
        // Filters.values()[2]. Classes are compared because newInstance builds a new object on
        // each call.
        assertEquals(Filters.values().size, filters.adapter!!.itemCount)
        filters.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(Filters.values()[2].newInstance().javaClass, screen.camera.filter.javaClass)

        // The host has no camera: the test hands the screen's CameraView a taken picture as its engine would.
        val jpeg = photoFile(80, 60).readBytes()
        screen.camera.mCameraCallbacks.dispatchOnPictureTaken(PictureResult.Stub().apply { data = jpeg; isSnapshot = true })
        var result: android.content.Intent? = null
        // nextStartedActivity consumes the recorded intent, so also keeps it in result before the
        // non-null check ends the wait.
        waitUntil { shadowOf(screen).nextStartedActivity?.also { result = it } != null }
        assertEquals(CameraResultActivity::class.java.name, result!!.component!!.className)
        // The file named by the "path" extra holds exactly the delivered bytes, so the picture is
        // saved unchanged.
        assertTrue(jpeg.contentEquals(java.io.File(result!!.getStringExtra("path")!!).readBytes()))

        val shown = Robolectric.buildActivity(CameraResultActivity::class.java, result).setup().get()
        // The image loads after setup, so the test waits for a bitmap before tapping on.
        waitUntil { shown.findViewById<ImageView>(com.pelvomex.R.id.iv_image).drawable is BitmapDrawable }
        shown.findViewById<View>(com.pelvomex.R.id.button_right).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
