/*
 * Opens a UCropActivity subclass on a given image file, with the output URI set to the upload
 * photo path. It shows the ratio and reset controls and hands the cropped file on to
 * NineCropSaveActivity.
 */
package com.pelvomex

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.UriUtils
import com.tools.file.ToolsFileUtils
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File

class NineCropActivity : UCropActivity() {

    override fun initBottom() {
        super.initBottom()
        layout_ratio.visibility = View.VISIBLE
        tv_reset.visibility = View.VISIBLE
    }

    /**
     * super is not called. The cropped URI is turned into a file path, which opens
     * NineCropSaveActivity; the ratio, offset and size arguments go unused.
     */
    override fun setResultUri(uri: Uri?, resultAspectRatio: Float, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
        val filePath = UriUtils.uri2File(uri).absolutePath
        NineCropSaveActivity.launch(this, filePath)
    }

    companion object {
        fun launch(context: Context, filePath: String) {
            val bundle = Bundle().apply {
                putParcelable(UCrop.EXTRA_INPUT_URI, Uri.fromFile(File(filePath)))
                putParcelable(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(File(ToolsFileUtils.getUploadPhotoPath(context))))
            }
            val intent = Intent(context, NineCropActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)

        }
    }
}
