/*
 * Camera screen that reuses CameraActivity and sends each saved picture's path to
 * CameraResultActivity.
 */
package com.pelvomex

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.otaliastudios.cameraview.demo.CameraActivity


class XCameraActivity : CameraActivity() {
    companion object {
        fun launch(fragmentActivity: FragmentActivity) {
            val intent = Intent(fragmentActivity, XCameraActivity::class.java)
            fragmentActivity.startActivity(intent)
        }

    }

    /**
     * Called with the saved image's path.
     */
    override fun onPictureTakenSave(imagePath: String) {
        CameraResultActivity.launch(this, imagePath)
    }
}
