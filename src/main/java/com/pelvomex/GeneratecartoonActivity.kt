/*
 * Shows the image whose path arrives in the launching intent and, on a button tap, sends that path
 * to one of two XiangJiService calls, chosen by the isCartoon extra. Before any request, checkface
 * needs at least one face found in the decoded file, and checkShowResult needs a logged-in VIP
 * user. If either check fails, nothing is sent. MyCommPbSubscriber swaps the button for a loading
 * GIF and stores the returned path in generatePath. It then shows that image and reveals the
 * save/share row. Saving sets isSave, which decides whether a back press asks for confirmation.
 */
package com.pelvomex

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.FaceDetector
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.UriUtils
import com.gyf.immersionbar.ImmersionBar
import com.miroza.constant.ARouterPathUtil
import com.miroza.errholder.CommPbSubscriber
import com.norsanor.base.BaseActivity
import com.norsanor.dialog.ConfirmDialog
import com.norsanor.utils.GlideUtils
import com.norsanor.widget.ColorStateTextView
import com.rxjava.rxlife.lifeOnMain
import com.service.auth.AuthService
import com.tools.extension.getDp
import com.tools.extension.RegexUtil
import com.tools.extension.roundCorner
import com.tools.extension.setOnThrottledClickListener
import com.tools.image.ImageUtils
import com.tools.share.ShareUtil
import com.tools.ui.ToastUtil
import com.pelvomex.dialog.GenerateResultDialog
import com.pelvomex.net.XiangJiService

import java.io.File

import pl.droidsonroids.gif.GifImageView

class GeneratecartoonActivity : BaseActivity() {

    /**
     * Picks which service call runs; when false, initView also swaps the background, title, button
     * art and button label.
     */
    var isCartoon = false
    /**
     * Set only by the save button; once true, onBackPressed leaves without asking.
     */
    var isSave = false
    var path  = ""
    /**
     * Empty until onNext stores the result; the save and share buttons both read it.
     */
    var generatePath  = ""
    override fun getLayoutResId(): Int {
        return R.layout.activity_generatecartoon
    }

    companion object{
        /**
         * The extra keys written here must match the ones read in initView.
         */
        fun launch(context: Context,path:String,isCartoon:Boolean){
            context.startActivity(Intent(context,GeneratecartoonActivity::class.java).apply {
                putExtra("isCartoon",isCartoon)
                putExtra("path",path)
            })
        }
    }

    override fun initView() {
        isCartoon = intent.getBooleanExtra("isCartoon", false)
        path = RegexUtil.safeStr(intent.getStringExtra("path"))
        // An empty path closes the screen.
        if (path.isEmpty()){
            finish()
        }
        if(!isCartoon){
            findViewById<ImageView>(R.id.iv_bg).setImageResource(R.mipmap.ic_generate_manhua_bg)
            findViewById<ImageView>(R.id.iv_title).setImageResource(R.mipmap.ic_generate_manhua_title)
            findViewById<ColorStateTextView>(R.id.btn_generate).setBackgroundResource(R.mipmap.ic_btn_green)
            findViewById<ColorStateTextView>(R.id.btn_generate).text = "生成漫画头像"
            findViewById<FrameLayout>(R.id.layout_image).setBackgroundResource(R.mipmap.ic_manhua_image_bg)
        }
        GlideUtils.showImage(findViewById<ImageView>(R.id.iv_image), path)
        findViewById<ColorStateTextView>(R.id.btn_generate).setOnThrottledClickListener{
            if (isCartoon){
                generateCartoonImage()
            }else{
                generateManHuaImage()
            }
        }
        findViewById<ColorStateTextView>(R.id.tv_save).setOnThrottledClickListener{
            // Saves the generated image, not the original at path.
            ImageUtils.saveImageToGallery(this,generatePath)
            isSave = true
            ToastUtil.shortToast("保存成功")

        }
        findViewById<ColorStateTextView>(R.id.tv_share).setOnThrottledClickListener{
            ShareUtil.shareImage(
                this,
                UriUtils.file2Uri(File(generatePath)),""
            )
        }
        findViewById<ImageView>(R.id.iv_image).run {
            roundCorner(18.getDp())
        }
    }

    fun showResult(){
        // Hides the generate button for good, so each visit to this screen produces at most one
        // result unless a request fails.
        findViewById<LinearLayout>(R.id.layot_result).visibility = View.VISIBLE
        findViewById<ColorStateTextView>(R.id.btn_generate).visibility = View.GONE
        findViewById<GifImageView>(R.id.gif_image).visibility = View.GONE
    }

    fun generateCartoonImage(){
        // The face check runs before the account check, so a non-VIP user who picks a faceless
        // image sees only the toast, not the VIP dialog.
        if (!checkface()){
            return
        }
        if (!checkShowResult()){
            return
        }
       // lifeOnMain ties the subscription to this activity's lifecycle and delivers results on the
       // main thread, where the subscriber touches views.
       XiangJiService.rxCartoonImage(path).lifeOnMain(this).subscribe(MyCommPbSubscriber())
    }
    fun generateManHuaImage(){
        if (!checkface()){
            return
        }
        if (!checkShowResult()){
            return
        }
        XiangJiService.rxManHuaImage(path).lifeOnMain(this).subscribe(MyCommPbSubscriber())
    }

    inner class MyCommPbSubscriber :  CommPbSubscriber<String>(){
        /**
         * Runs before the request result arrives, replacing the button with the loading GIF.
         */
        override fun onStart() {
            super.onStart()
            findViewById<ColorStateTextView>(R.id.btn_generate).visibility = View.GONE
            findViewById<GifImageView>(R.id.gif_image).visibility = View.VISIBLE
        }

        override fun onNext(it: String) {
            generatePath = it
            GlideUtils.showImage(findViewById<ImageView>(R.id.iv_image), it)
            // The dialog opens over the shown result and links to the VIP page if the user still
            // isn't VIP.
            if(!AuthService.isVip()){
                GenerateResultDialog(this@GeneratecartoonActivity,it){
                    if(!AuthService.isVip()){
                        ARouterPathUtil.toActivity("/user/UserVip")
                    }
                }.show()
            }
            showResult()
        }

        override fun onError(t: Throwable) {
            // Restores the button and hides the GIF so the user can retry; generatePath keeps its
            // previous value.
            super.onError(t)
            findViewById<ColorStateTextView>(R.id.btn_generate).visibility = View.VISIBLE
            findViewById<GifImageView>(R.id.gif_image).visibility = View.GONE
        }

    }

    /*
    检测结果是否显示
     */
    fun checkShowResult():Boolean{
        // Both conditions must hold; a logged-in user without VIP falls through to the dialog.
        if (AuthService.isLogined() && AuthService.isVip()){
            return true
        }
        // Receives an empty path here, unlike the result path passed to it in onNext.
        GenerateResultDialog(this,""){
            if(!AuthService.isVip()){
                ARouterPathUtil.toActivity("/user/UserVip")
            }
        }.show()
        return false
    }

    // Returns true when at least one face is found in the image at path
    fun checkface():Boolean{
        // The array size and the maxFaces argument below are both 3, so findFaces reports at most
        // 3 faces.
        val faceData = arrayOfNulls<FaceDetector.Face>(3)
        val op = BitmapFactory.Options()
        // Android's FaceDetector accepts only RGB_565 bitmaps.
        op.inPreferredConfig =  Bitmap.Config.RGB_565
        // A file that does not decode counts as no face found.
        val bitmap: Bitmap? = BitmapFactory.decodeFile(path, op)
        // Example: a path that fails to decode gives a null bitmap, so number is 0, the toast
        // shows and the method returns false.
        val number = bitmap?.let { FaceDetector(it.width, it.height,3).findFaces(it, faceData) } ?: 0
        if (number>0){
            return true
        }else{
            ToastUtil.shortToast("未检测到人脸，请重新操作")
        }
        return false
    }

    override fun onBackPressed() {
        // Of the two callbacks, only the second leaves the screen, through super.onBackPressed;
        // the first does nothing.
        if (!isSave){
            ConfirmDialog(this,
                "您还未保存图片 是否确认退出？",{},{
                    super.onBackPressed()
                }
            ).setTitle("").show()
        }else{
            super.onBackPressed()
        }
    }

    override fun initImmersionBar() {
        // Dark status bar icons suit this screen's light top area.
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }


    /**
     * All setup happens in initView, so there is nothing to load here.
     */
    override fun initData() {

    }


}
