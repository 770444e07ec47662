/*
 * Covers the two sample screens that lead to generation. Each screen lists three samples and
 * previews the first. Tapping a sample previews it and marks it alone. A photo from the gallery or
 * the camera goes through a square UCrop crop before the generate screen opens with the cropped
 * path. The helpers in PhotoTesting answer the permission, pick and crop launches in the order the
 * screen starts them for result.
 */
package com.pelvomex

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelvomex.adapter.SimpleImageAdapter
import com.pelvomex.view.TwoImageView
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KaTongImageActivityTest {

    @Test
    fun samplesSwitchAndAPickedPhotoIsCroppedSquareThenGeneratedInTheScreensStyle() {
        // Each triple holds the screen class, its expected first sample and the isCartoon value it
        // must pass to the generate screen.
        listOf(
            Triple(KaTongImageActivity::class.java, R.mipmap.ic_katong_big1, true),
            Triple(ManHuaImageActivity::class.java, R.mipmap.ic_manhua_big1, false)
        ).forEach { (screen, firstSample, cartoon) ->
            val activity = Robolectric.buildActivity(screen).setup().get()
            // Storage is denied so that the photo button has to request it; answerPermissions
            // grants it later.
            shadowOf(activity.application).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            // Lets the main-looper work posted during setup run before the grid is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val grid = activity.findViewById<RecyclerView>(R.id.rv_images)
            val samples = (grid.adapter as SimpleImageAdapter).data
            assertEquals(3, samples.size)
            assertEquals(firstSample, samples[0].bigIcon)
            val preview = activity.findViewById<TwoImageView>(R.id.image_two)
            // createdFromResId tells which drawable resource each of the preview's two image
            // children shows.
            fun shown() = (0..1).map { shadowOf((preview.getChildAt(it) as ImageView).drawable).createdFromResId }
            fun marked() = (0..2).map { grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.iv_selected).visibility == View.VISIBLE }
            assertEquals(listOf(samples[0].bigIcon, samples[0].effectIcon), shown())
            grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(samples[2].bigIcon, samples[2].effectIcon), shown())
            // Only position 2 is marked after the tap, so selecting a sample clears the earlier
            // mark.
            assertEquals(listOf(false, false, true), marked())

            activity.findViewById<View>(R.id.btn_photo).performClick()
            answerPermissions(activity, true)
            answerPick(activity, photoFile(120, 90))
            // A 120x90 photo cropped square comes out 90 by 90, the shorter side.
            val generate = cropSquareThenGenerate(activity, 90)
            // The default is the opposite of the expected value, so a missing extra fails the
            // check.
            assertEquals(cartoon, generate.getBooleanExtra("isCartoon", !cartoon))
        }
    }

    @Test
    fun aPhotoTakenWithTheCameraIsCroppedThenGenerated() {
        val activity = Robolectric.buildActivity(KaTongImageActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_camera).performClick()
        answerPermissions(activity, true)
        // first() skips permission requests, so this is the camera launch.
        val camera = startedForResult(activity).first()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes the photo to the URI the screen handed the camera, as a camera app would, before
        // RESULT_OK is delivered.
        activity.contentResolver.openOutputStream(output)!!.use { out -> photoFile(80, 100).inputStream().use { it.copyTo(out) } }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        // The 80x100 photo gives an 80-pixel square.
        cropSquareThenGenerate(activity, 80)
    }

    /** The user accepts the square crop that the screen opened; the screen then opens the generate screen with it. */
    private fun cropSquareThenGenerate(activity: Activity, side: Int): Intent {
        // The crop is the next for-result launch after the pick or the camera.
        val cropRequest = startedForResult(activity).first()
        assertEquals(UCrop.REQUEST_CROP, cropRequest.requestCode)
        // Runs the real UCropActivity on the very intent the screen sent.
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropRequest.intent).setup().get()
        crop.findViewById<View>(R.id.ucrop_done).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        val cropped = UCrop.getOutput(shadowOf(crop).resultIntent)!!.path!!
        BitmapFactory.decodeFile(cropped).let { assertEquals(side, it.width); assertEquals(side, it.height) }

        // Returns the crop's result against the original request intent, so the screen handles it
        // as the answer to REQUEST_CROP.
        shadowOf(activity).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).resultIntent)
        val generate = shadowOf(activity).nextStartedActivity
        assertEquals(GeneratecartoonActivity::class.java.name, generate.component!!.className)
        assertEquals(cropped, generate.getStringExtra("path"))
        return generate
    }
}
