/*
 * Shows an image file scaled to the screen width and lets the user share it or return to the main
 * screen. `launch` passes the path as an intent extra, and `preloadData` copies it into
 * `filePath`. `initView` then uses that field for both the image load and the share, so it needs
 * `preloadData` to have run first.
 */
package com.pelvomex

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.UriUtils
import com.miroza.constant.ARouterPathUtil
import com.norsanor.base.BaseActivity
import com.norsanor.utils.GlideUtils
import com.norsanor.widget.ColorStateTextView
import com.norsanor.widget.titlebar.TitleBarView
import com.tools.extension.RegexUtil
import com.tools.extension.setOnThrottledClickListener
import com.tools.share.ShareUtil
import java.io.File

class CameraResultActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_camera_result
    }

    companion object {
        fun launch(context: Context, filePath: String) {
            val intent = Intent(context, CameraResultActivity::class.java).apply {
                // This key must match the one read back in `preloadData`.
                putExtra("path", filePath)
            }
            context.startActivity(intent)
        }
    }

    private var filePath: String = ""

    override fun preloadData() {
        super.preloadData()
        // `safeStr` turns a missing (null) extra into a non-null string, so `filePath` never holds
        // null.
        filePath = RegexUtil.safeStr(intent.getStringExtra("path"))
    }

    override fun initView() {
        GlideUtils.loadIntoUseFitWidth(findViewById(R.id.iv_image), filePath)
        findViewById<TitleBarView>(R.id.title_bar).apply {
            this.setRightButtonClick {
                // Finishing every open activity before routing means Back cannot return to this
                // screen or the camera flow behind it.
                ActivityUtils.finishAllActivities()
                ARouterPathUtil.toActivity("/app/main")
            }
        }

        findViewById<ColorStateTextView>(R.id.tv_share).apply {
            this.setOnThrottledClickListener {
                // `file2Uri` turns the plain path into a Uri that the share target can open.
                ShareUtil.shareImage(
                    this@CameraResultActivity,
                    UriUtils.file2Uri(File(filePath)),
                    ""
                )
            }
        }
    }

    override fun initData() {

    }
}
