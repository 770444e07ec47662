/*
 * Shows and edits the signed-in user's profile in a screen that is filled from each emission of
 * AuthService.accProcessor. The sex picker, the birthday picker, the nickname screen and the
 * avatar upload all write into one shared editUserInfo object. That object is sent through
 * UserService.editAccountInfo when the save button is pressed, or after an avatar upload succeeds.
 * Both pickers are lateinit and must be built in onCreate before any click can show them.
 */
package com.user.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.UriUtils
import com.miroza.errholder.CommPbSubscriber
import com.miroza.errholder.CommSubscriber
import com.norsanor.base.BaseActivity
import com.norsanor.dialog.LoadingUtil
import com.norsanor.utils.FileSelectedUtils
import com.rxjava.rxlife.lifeOnMain
import com.service.auth.AuthService
import com.service.file.FileService
import com.service.user.UserService
import com.service.user.model.EditUserInfo
import com.tools.extension.setOnThrottledClickListener
import com.tools.file.ToolsFileUtils
import com.user.R
import com.yalantis.ucrop.UCrop

import io.reactivex.BackpressureStrategy

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_user_edit.*

import rx_activity_result2.RxActivityResult

import top.zibin.luban.Luban

class UserEditActivity :BaseActivity(){

    private lateinit var pvTime: TimePickerView
    /**
     * Holds only the fields the user changes on this screen. Any field that is never touched keeps
     * its default from EditUserInfo when it is sent.
     */
    private var editUserInfo = EditUserInfo()
    private lateinit var sexOptons: OptionsPickerView<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These calls must come before the listeners below, because showing either lateinit picker
        // before it is built would throw.
        initSexPicker()
        initTimePicker()

        tv_title.text = "个人信息"
        tv_sex.setOnClickListener {
            sexOptons.show()
        }

        tv_birthday.setOnClickListener {
            pvTime.show()
        }

        // lifeOnMain delivers each account on the main thread and ties the subscription to this
        // activity, so every new emission refills all fields.
        AuthService.accProcessor.lifeOnMain(this).subscribe(CommSubscriber {
            et_name.text = it.nickname
            tv_birthday.text = it.birthday
            tv_phone.text = it.mobile

            // An empty or null value shows the not-set text, and any value other than "MALE" shows
            // the second option.
            if(TextUtils.isEmpty(it.sexual)){
                tv_sex.text = "未设置"
            }else if("MALE" == it.sexual){
                tv_sex.text = "男"
            }else{
                tv_sex.text = "女"
            }

            iv_head.setImageURI(it.headImg)

            // Keeps only the text before the first space, so "1990-05-01 00:00:00" becomes
            // "1990-05-01". This overwrites the raw birthday set above.
            if(it.birthday.isEmpty()){
                tv_birthday.text = "未设置"
            }else{
                tv_birthday.text = it.birthday.split(" ")[0]
            }
        })

        tv_right.setOnClickListener{
        }

        iv_back.setOnClickListener {
            finish()
        }

        iv_head.setOnClickListener {
            uploadHead()
        }

        layout_name.setOnThrottledClickListener {
            // The returned name only updates the text here. It reaches the server when btn_save
            // copies it into editUserInfo.
            NicKNameEditActivity.start(this,et_name.text.toString()).subscribe({
                et_name.text = it
            },{

            })
        }

        btn_save.setOnThrottledClickListener {
            // The nickname is read from the view at press time, so a name returned from the
            // nickname screen is included.
            editUserInfo.nickname = et_name.text.toString()
            UserService.editAccountInfo(editUserInfo).lifeOnMain(this).subscribe(CommPbSubscriber {

            })
        }
    }

    /**
     * Unlike the save button, this path closes the screen on success. It runs after the avatar
     * upload.
     */
    fun save(){
        UserService.editAccountInfo(editUserInfo).lifeOnMain(this).subscribe(CommPbSubscriber {
            finish()
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_user_edit
    }

    override fun initView() {
    }

    override fun initData() {
    }

    /**
     * The picked image is cropped to a 1:1 ratio by UCrop into the upload photo path. A crop whose
     * result is not RESULT_OK is filtered out, so nothing is uploaded. The crop result is
     * converted to a Flowable so it can be flat-mapped into the upload. The loading dialog opens
     * just before the upload and is cancelled by doOnError on failure.
     */
    private fun uploadHead(){
        val photoPickerIntent = Intent(Intent.ACTION_PICK)
        photoPickerIntent.type = "image/*"
        FileSelectedUtils.rxSelectedImageWithPermiss(this)
                .flatMap {path -> RxActivityResult.on(this).startIntent(UCrop.of(Uri.fromFile(File(path)),Uri.fromFile(File(ToolsFileUtils.getUploadPhotoPath(this))))
                        .withAspectRatio(1f,1f).getIntent(this))
                        .filter{it.resultCode() == Activity.RESULT_OK}}
                .map{
                    // Only RESULT_OK results reach this step, where data() is asserted non-null to
                    // read UCrop's output Uri.
                    UriUtils.uri2File(UCrop.getOutput(it.data()!!))
                }
                .toFlowable(BackpressureStrategy.ERROR)
                .flatMap {cropFile: File ->
                    LoadingUtil.showLoading()
                    // Luban compresses the cropped file before it is passed to FileService.upload
                    // with "head".
                    FileService.upload(Luban.with(this).get(cropFile.absolutePath),"head") }
                .doOnError{
                    it.printStackTrace()
                    LoadingUtil.cancelDialog()
                }
                .lifeOnMain(this)
                .subscribe(CommSubscriber {
                    // The uploaded value is shown, stored as headImg, and saved at once, which
                    // also closes the screen.
                    iv_head.setImageURI(it)
                    editUserInfo.headImg = it
                    save()
                })
    }

    private fun initSexPicker(){
        val options1Items = arrayListOf("男","女")
        sexOptons = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            tv_sex.text = options1Items[options1]

            // Index 0 maps to "MALE" and index 1 to "FEMALE", the same mapping onCreate uses for
            // display.
            if(options1 == 0){
                editUserInfo.sexual = "MALE"
            }else{
                editUserInfo.sexual = "FEMALE"
            }
        }).build<String>()
        sexOptons.setPicker(options1Items)
        // The picker always opens on the first option, whatever the current value is.
        sexOptons.setSelectOptions(0)
    }

    /**
     * The setType flags show only year, month and day. isDialog(true) makes pvTime.dialog
     * available for the window settings below.
     */
    private fun initTimePicker() {//Dialog 模式下，在底部弹出

        //时间选择器
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            editUserInfo.birthday = getTime(date)
            tv_birthday.text = editUserInfo.birthday
            Log.i("pvTime", "onTimeSelect")
        })
                .setTimeSelectChangeListener { Log.i("pvTime", "onTimeSelectChanged") }
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isDialog(true) //默认设置false ，内部实现将DecorView 作为它的父控件
                .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
                .setItemVisibleCount(5) //若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build()

        val mDialog = pvTime.dialog
        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM)

        params.leftMargin = 0
        params.rightMargin = 0
        pvTime.dialogContainerLayout.layoutParams = params

        // The non-null assertion relies on the isDialog(true) setting above.
        val dialogWindow = mDialog!!.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)//修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
            dialogWindow.setDimAmount(0.3f)
        }
    }

    /**
     * For example, 1 May 1990 formats as "1990-05-01", the same form onCreate shows after trimming
     * the server value.
     */
    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    companion object {
        /**
         * No extras are passed, so the screen takes all its data from AuthService.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context,UserEditActivity::class.java))
        }
    }
}
