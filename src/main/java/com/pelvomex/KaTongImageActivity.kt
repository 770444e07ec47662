/*
 * Lets the user pick a sample avatar style from a three-column grid, then supply a photo from the
 * gallery or the camera. Either photo path goes through startCorp, which crops it to a 1:1 square
 * with UCrop. onActivityResult then passes the cropped file's path, together with isCartoon, to
 * GeneratecartoonActivity. A subclass can reuse the whole screen by changing getSimpleImages and
 * isCartoon.
 */
package com.pelvomex

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.UriUtils
import com.norsanor.base.BaseActivity
import com.rxjava.rxlife.lifeOnMain
import com.tools.extension.setOnThrottledClickListener
import com.tools.file.ToolsFileUtils
import com.tools.ui.ToastUtil
import com.pelvomex.adapter.SimpleImageAdapter
import com.pelvomex.adapter.SimpleItem
import com.pelvomex.adapter.TipsImageAdapter
import com.pelvomex.photo.PhotoSelectedHelper
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.activity_ka_tong_image.*
import java.io.File

/**
 * ClassName:      卡通头像
 */
@SuppressLint("CheckResult")
open class KaTongImageActivity : BaseActivity() {

    /**
     * Passed to GeneratecartoonActivity when a crop succeeds. It is only read in onActivityResult,
     * so a subclass may change it during initView.
     */
    var isCartoon = true

    override fun getLayoutResId(): Int {
        return R.layout.activity_ka_tong_image
    }

    override fun initData() {
    }

    override fun initView() {
        rv_images.layoutManager = GridLayoutManager(this, 3)
        // Tapping a sample shows that item's bigIcon and effectIcon in image_two. The items come
        // from the overridable getSimpleImages.
        rv_images.adapter = SimpleImageAdapter {
            image_two.setImage(it.bigIcon, it.effectIcon)
        }.apply { addData(getSimpleImages()) }

        rv_tips.layoutManager = GridLayoutManager(this, 3)
        rv_tips.adapter = TipsImageAdapter()

        // Marks the first sample as selected 20 ms later on the UI thread, after the adapter above
        // has been attached and filled.
        ThreadUtils.runOnUiThreadDelayed({
            (rv_images.adapter as SimpleImageAdapter).selectedPos = 0
        }, 20)

        /**
         * 拾取照片
         */
        btn_photo.setOnThrottledClickListener {
            PhotoSelectedHelper.startWithPermiss(this).subscribe({
                startCorp(it)
            }, {
            })
        }

        /**
         * 拍照
         */
        btn_camera.setOnThrottledClickListener {
            // Unlike the gallery flow, this stream is bound to the activity with lifeOnMain and
            // prints any error it gets.
            PhotoSelectedHelper.rxCameraWithPermiss(this).lifeOnMain(this)
                .subscribe({
                    startCorp(it)
                }, { it.printStackTrace() })
        }

    }

    open fun getSimpleImages(): List<SimpleItem> {
        return arrayListOf(
            SimpleItem(R.mipmap.ic_katong_big1, R.mipmap.ic_katong_effects1, R.mipmap.ic_katong_image1),
            SimpleItem(R.mipmap.ic_katong_big2, R.mipmap.ic_katong_effects2, R.mipmap.ic_katong_image2),
            SimpleItem(R.mipmap.ic_katong_big3, R.mipmap.ic_katong_effects3, R.mipmap.ic_katong_image3),
        )
    }

    /**
     * 开始裁剪
     */
    fun startCorp(path: String) {
        val sourceUri = Uri.fromFile(File(path))
        val destinationUri: Uri = Uri.fromFile(File(ToolsFileUtils.getUploadPhotoPath(this)))
        // Square aspect ratio. start opens the crop screen for a result under UCrop.REQUEST_CROP,
        // which onActivityResult checks.
        UCrop.of(sourceUri, destinationUri)
            .withAspectRatio(1f, 1f)
            .start(this)
    }

    /**
     * 裁剪回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful crop continues. A cancelled crop returns neither RESULT_OK nor
        // UCrop.RESULT_ERROR, so it falls through both branches and nothing happens.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            val resultUri = UCrop.getOutput(data!!)
            val filePath = UriUtils.uri2File(resultUri).absolutePath
            GeneratecartoonActivity.launch(this, filePath, isCartoon)
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // The error's message is shown to the user.
            UCrop.getError(data!!)?.message?.let { ToastUtil.shortToast(it) }
        }

    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, KaTongImageActivity::class.java))
        }
    }
}
