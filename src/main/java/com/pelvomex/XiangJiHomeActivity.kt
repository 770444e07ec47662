/*
 * Home screen of entry buttons, each wired through a throttled click listener to open another
 * screen. Most buttons launch an activity directly. One first runs a photo pick that needs
 * permission and forwards the chosen path. Another requests storage and camera permissions before
 * opening the camera screen, and the user button navigates by a route string.
 */
package com.pelvomex

import android.Manifest
import android.widget.ImageView
import com.miroza.constant.ARouterPathUtil
import com.norsanor.base.BaseActivity
import com.rxjava.rxlife.lifeOnMain
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tools.extension.setOnThrottledClickListener
import com.pelvomex.photo.PhotoSelectedHelper

open class XiangJiHomeActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_xiang_ji_home
    override fun initView() {
        findViewById<ImageView>(R.id.iv_cartoonns).setOnThrottledClickListener {
            KaTongImageActivity.launch(this)
        }
        findViewById<ImageView>(R.id.iv_head).setOnThrottledClickListener {
            ManHuaImageActivity.launch(this)
        }
        findViewById<ImageView>(R.id.iv_multiformat).setOnThrottledClickListener {
            // The picked path reaches NineCropActivity on the main thread, and the subscription is
            // tied to this activity's lifecycle; a failed pick is only printed.
            PhotoSelectedHelper.startWithPermiss(this).lifeOnMain(this)
                .subscribe({ path -> NineCropActivity.launch(this, path) },
                    { throwable -> throwable.printStackTrace() })
        }
        findViewById<ImageView>(R.id.iv_beauty).setOnThrottledClickListener {
            // The camera screen opens only when both the storage and camera permissions are
            // granted; the empty error handler drops any request failure without feedback.
            RxPermissions(this).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ).subscribe({ granted ->
                if (granted) XCameraActivity.launch(this)
            }, {})
        }
        findViewById<ImageView>(R.id.btn_user).setOnThrottledClickListener {
            ARouterPathUtil.toActivity("/user/UserCenter")
        }
        // Opens the same screen as the iv_cartoonns entry.
        findViewById<ImageView>(R.id.iv_start).setOnThrottledClickListener {
            KaTongImageActivity.launch(this)
        }
    }

    override fun initData() {

    }
}
