/*
 * Shows a preview bitmap and a list of saved image files handed over by launch, and lets the user
 * share the files or return to the main screen. launch stores the bitmap in the companion field
 * gbitmap and passes the paths as the "filePaths" extra. preloadData reads the paths back,
 * initView displays the bitmap and wires the buttons, and onDestroy clears the bitmap.
 */
package com.pelvomex

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.UriUtils
import com.miroza.constant.ARouterPathUtil
import com.norsanor.base.BaseActivity
import com.tools.extension.setOnThrottledClickListener
import com.tools.share.ShareUtil
import kotlinx.android.synthetic.main.activity_ninecrop_result.*
import java.io.File

class NineCropResultActivity : BaseActivity() {

    private var filePaths = arrayListOf<String>()

    override fun preloadData() {
        super.preloadData()
        // A missing extra becomes an empty list, so sharing then sends no images.
        filePaths = intent.getStringArrayListExtra("filePaths") ?: arrayListOf()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_ninecrop_result
    }

    override fun initData() {
    }

    override fun initView() {
        gbitmap?.let { tv_image.setImageBitmap(it) }

        title_bar.setRightButtonClick {
            // Closes every activity in the stack before routing to "/app/main", so the main screen
            // starts without these screens behind it.
            ActivityUtils.finishAllActivities()
            ARouterPathUtil.toActivity("/app/main")
        }

        tv_share.setOnThrottledClickListener {
            val uris = arrayListOf<Uri>().apply {
                filePaths.forEach {
                    add(UriUtils.file2Uri(File(it)))
                }
            }
            ShareUtil.sendMoreImage(this, uris, "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        gbitmap = null
    }

    companion object {
        /**
         * Shared across instances: launch overwrites it and onDestroy sets it to null. When launch
         * gets no bitmap, initView leaves tv_image unchanged.
         */
        var gbitmap: Bitmap? = null

        fun launch(context: Context, filePaths: ArrayList<String>, bitmap: Bitmap? = null) {
            gbitmap = bitmap
            val intent = Intent(context, NineCropResultActivity::class.java)
            intent.putStringArrayListExtra("filePaths", filePaths)
            context.startActivity(intent)
        }

    }

}
