/*
 * Covers the nine-grid flow. The crop screen started through NineCropActivity.launch shows its
 * ratio and reset controls and hands an uncropped image to the save screen. On the save screen,
 * each grid choice sets the overlay's row and column line counts. A 3x3 save writes nine distinct
 * tiles into the pictures directory, and the result screen shows them and shares them in the same
 * order.
 */
package com.pelvomex

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatSeekBar
import apptest.toastText
import apptest.waitUntil
import com.pelvomex.view.SelectedSingleView
import com.tools.file.ToolsFileUtils
import com.yalantis.ucrop.view.UCropView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class NineCropActivityTest {
    /**
     * A getter, so every use reads the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun cropScreenShowsRatioAndResetThenOpensTheSaveScreenWithTheCrop() {
        val home = Robolectric.buildActivity(XiangJiHomeActivity::class.java).setup().get()
        // launch starts the crop from home, and nextStartedActivity supplies that intent to build
        // the crop screen.
        NineCropActivity.launch(home, photoFile(160, 120).path)
        val crop = Robolectric.buildActivity(NineCropActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals(View.VISIBLE, crop.findViewById<View>(R.id.layout_ratio).visibility)
        assertEquals(View.VISIBLE, crop.findViewById<View>(R.id.tv_reset).visibility)
        // Done is tapped without moving the crop, so the full 160-pixel width must reach the save
        // screen.
        crop.findViewById<View>(R.id.ucrop_done).performClick()
        val save = shadowOf(app).nextStartedActivity
        assertEquals(NineCropSaveActivity::class.java.name, save.component!!.className)
        assertEquals(160, BitmapFactory.decodeFile(save.getStringExtra("path")).width)
    }

    /** Gallery names come from the host's clock here, which stands still while the tiles are saved. */
    @Test
    @Config(instrumentedPackages = ["com.tools.image"])
    fun gridChoicesSetTheOverlayAndA3x3SaveWritesNineTilesThatTheResultScreenShares() {
        val save = Robolectric.buildActivity(NineCropSaveActivity::class.java,
            Intent(app, NineCropSaveActivity::class.java).putExtra("path", photoFile(300, 240).path)).setup().get()
        val overlay = save.findViewById<UCropView>(R.id.ucrop).overlayView
        val choices = save.findViewById<SelectedSingleView>(R.id.layout_selected)
        // The expected pair is rows and columns of grid lines, one fewer than cells in each
        // direction: 2x3 gives (1, 2) and 3x3 gives (2, 2).
        mapOf(R.id.iv_crop_1x2 to (0 to 1), R.id.iv_crop_1x3 to (0 to 2), R.id.iv_crop_2x1 to (1 to 0),
            R.id.iv_crop_2x2 to (1 to 1), R.id.iv_crop_2x3 to (1 to 2), R.id.iv_crop_3x3 to (2 to 2)
        ).forEach { (id, lines) ->
            choices.findViewById<View>(id).performClick()
            assertEquals(lines, overlay.mCropGridRowCount to overlay.mCropGridColumnCount)
        }

        // With the seek bar at 3, the tiles come out 98 by 78 from a 300x240 photo, as the size
        // check below traces: (300 - 6) / 3 and (240 - 6) / 3.
        save.findViewById<AppCompatSeekBar>(R.id.seekbar).progress = 3
        save.findViewById<View>(R.id.button_right).performClick()
        var result: Intent? = null
        waitUntil(stepMs = 0) { shadowOf(app).nextStartedActivity?.also { result = it } != null }
        assertEquals("保存成功", toastText())
        val tiles = result!!.getStringArrayListExtra("filePaths")!!
        // Nine distinct paths, and exactly nine files in the directory, so nothing else was
        // written there.
        assertEquals(9, tiles.toSet().size)
        assertEquals(9, File(ToolsFileUtils.getPicturesDirectory(app)).list()!!.size)
        tiles.forEach {
            assertEquals(File(ToolsFileUtils.getPicturesDirectory(app)), File(it).parentFile)
            BitmapFactory.decodeFile(it).let { tile -> assertEquals((300 - 6) / 3 to (240 - 6) / 3, tile.width to tile.height) }
        }

        val screen = Robolectric.buildActivity(NineCropResultActivity::class.java, result).setup().get()
        assertNotNull(screen.findViewById<ImageView>(R.id.tv_image).drawable)
        screen.findViewById<View>(R.id.tv_share).performClick()
        val share = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        // Shared URIs name the same files as the tiles, in the same order.
        assertEquals(tiles.map { File(it).name }, share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { it.lastPathSegment })
    }
}
