/*
 * Lets the user edit a profile (nickname, sex, birthday and avatar) and returns the saved nickname
 * to whoever launched it. The companion's start method opens the screen through RxActivityResult
 * and maps the result to the nickname. The sex picker, birthday picker and avatar upload each
 * write into the shared editUserInfo as the user makes a choice, and the save button later sends
 * that object in one call. The pickers are built in onCreate before any click can show them.
 */
package com.user.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputFilter
import android.text.Spanned
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.facebook.drawee.view.SimpleDraweeView
import com.miroza.errholder.CommPbSubscriber
import com.norsanor.base.BaseActivity
import com.norsanor.widget.ColorStateTextView
import com.norsanor.widget.PressImageView
import com.rxjava.rxlife.lifeOnMain
import com.service.file.FileService
import com.service.user.UserService
import com.service.user.model.EditUserInfo
import com.tools.extension.setOnThrottledClickListener
import com.tools.file.ToolsFileUtils
import com.tools.ui.ToastUtil
import com.user.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import rx_activity_result2.RxActivityResult
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

class NicKNameEditActivity : BaseActivity() {
    companion object {
        /**
         * Emits the new nickname only on RESULT_OK; any other result code, including back or
         * cancel, reaches the subscriber as an error rather than an empty completion.
         */
        fun start(fragmentActivity: FragmentActivity, nickname: String): Observable<String> {
            val intent = Intent(fragmentActivity, NicKNameEditActivity::class.java)
            intent.putExtra("name", nickname)
            return RxActivityResult.on(fragmentActivity)
                .startIntent(intent)
                .map {
                    if (it.resultCode() != Activity.RESULT_OK) {
                        throw Exception("")
                    }
                    // The key "data" must match the extra that the save handler puts into the
                    // result intent.
                    it.data().getStringExtra("data")
                }
        }
    }

    private lateinit var sexOptons: OptionsPickerView<String>
    private lateinit var pvTime: TimePickerView
    /**
     * Collects changes across pickers and the upload until save; any field the user never touches
     * keeps whatever value EditUserInfo() was constructed with.
     */
    var editUserInfo = EditUserInfo()

    override fun getLayoutResId(): Int = R.layout.activity_nickname_edit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both pickers are lateinit, so they must be built here before the tv_sex and tv_birthday
        // listeners can call show() on them.
        initSexPicker()
        initTimePicker()
        findViewById<ColorStateTextView>(R.id.tv_title).text = "个人信息"
        findViewById<EditText>(R.id.et_name).setText(intent.getStringExtra("name"))
        findViewById<TextView>(R.id.tv_sex).setOnClickListener {
            sexOptons.show()
        }
        findViewById<TextView>(R.id.tv_birthday).setOnClickListener {
            pvTime.show()
        }
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_name).setText("")
        }
        findViewById<ColorStateTextView>(R.id.tv_right).setOnClickListener {

        }
        findViewById<PressImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<SimpleDraweeView>(R.id.iv_head).setOnClickListener {
            uploadHead()
        }
        findViewById<ColorStateTextView>(R.id.btn_save).setOnThrottledClickListener {
            // Counts characters after the input filter has stripped disallowed ones, so a pasted
            // string can shrink below two characters and still be rejected.
            if (findViewById<EditText>(R.id.et_name).text.length < 2) {
                ToastUtil.shortToast("昵称最少两个字符")
                return@setOnThrottledClickListener
            }
            editUserInfo.nickname = findViewById<EditText>(R.id.et_name).text.toString()
            // Sends every collected field, but only the nickname is handed back to the caller
            // through the result intent.
            UserService.editAccountInfo(editUserInfo)
                .lifeOnMain(this)
                .subscribe(CommPbSubscriber {
                    val intent = Intent()
                    intent.putExtra("data", editUserInfo.nickname)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                })
        }
        findViewById<EditText>(R.id.et_name).filters = arrayOf(object : InputFilter {
            // Allows \w (ASCII letters, digits and underscore by default in Java) plus a CJK
            // ideograph range. The lookbehind stops a run from ending in an underscore, so the
            // greedy quantifier backtracks. For example, inserting "ab_ c" yields "ab", then skips
            // "_" and the space, then "c", and the result is "abc".
            private val p: Pattern = Pattern.compile("[\\w\\u4e00-\\u9fa5]{1,30}(?<!_)")
            fun getP(): Pattern {
                return p
            }

            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
            ): CharSequence {
                // 构建一个Builder对象
                val builder = StringBuilder()
                // The pattern is applied to the inserted text alone, not to the whole field, so
                // the 30 limit bounds one run of the insertion, not the total nickname length.
                val matcher = p.matcher(source)
                while (matcher.find()) builder.append(matcher.group());
                // 返回过滤之后的String
                return builder.toString()
            }
        })
    }

    /**
     * Chains three steps: pick an image, crop it into tempFile, then upload that file. A cancelled
     * pick or a cancelled crop is filtered out, so the chain silently ends with no error shown.
     */
    private fun uploadHead() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        // The same path is reused on every call, so each crop overwrites the previous file.
        val tempFile = File(ToolsFileUtils.getImageDownloadPath(this))
        RxActivityResult.on(this)
            .startIntent(intent)
            .filter { it.resultCode() == Activity.RESULT_OK }
            .map { it.data().data }
            .flatMap {
                //这里调用裁切功能，开启一个新的 RxActivityResult，将生成的文件传给下一步上传
                val cropIntent = Intent("com.android.camera.action.CROP")
                with(cropIntent) {
                    setDataAndType(it, "image/*")
                    putExtra("crop", "true")
                    // The crop activity writes its output to tempFile rather than returning bitmap
                    // data (return-data false), which is why the chain below maps to tempFile
                    // instead of reading the result intent.
                    putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))
                    // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
                    putExtra("aspectX", 1)
                    putExtra("aspectY", 1)
                    // outputX,outputY 是剪裁图片的宽高
                    putExtra("outputFormat", Bitmap.CompressFormat.JPEG)
                    putExtra("outputX", 720)
                    putExtra("outputY", 720)
                    putExtra("return-data", false)
                }
                RxActivityResult.on(this)
                    .startIntent(cropIntent)
            }
            .filter { it.resultCode() == Activity.RESULT_OK }
            .map { tempFile }
            .toFlowable(BackpressureStrategy.ERROR)
            .flatMap {
                // The upload result is shown in the avatar view and stored as headImg, so the new
                // avatar is saved only when the user also presses save.
                FileService.upload(it, "head")
            }
            .lifeOnMain(this)
            .subscribe(CommPbSubscriber {
                findViewById<SimpleDraweeView>(R.id.iv_head).setImageURI(it)
                editUserInfo.headImg = it
            })
    }

    private fun initSexPicker() {
        val options1Items = arrayListOf("男", "女")
        val pvOptions = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1, option2, options3, v ->
                findViewById<TextView>(R.id.tv_sex).text = options1Items[options1]
                // Maps index 0 of options1Items to "MALE" and every other index to "FEMALE", so
                // the order of the list above decides the stored value.
                if (options1 == 0) {
                    editUserInfo.sexual = "MALE"
                } else {
                    editUserInfo.sexual = "FEMALE"
                }
            }).build<String>()
        sexOptons = pvOptions
        sexOptons.setPicker(options1Items)//一级选择器
        // Preselects the first entry when the picker opens; this only affects the wheel and writes
        // nothing into editUserInfo until the user confirms.
        sexOptons.setSelectOptions(0)
    }

    private fun initTimePicker() {//Dialog 模式下，在底部弹出
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date: Date, v: View? ->//选中事件回调
            editUserInfo.birthday = getTime(date)
            findViewById<TextView>(R.id.tv_birthday).text = editUserInfo.birthday
            Log.i("pvTime", "onTimeSelect")
        })
            .setTimeSelectChangeListener {
                Log.i("pvTime", "onTimeSelectChanged")
            }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(true)//默认设置false ，内部实现将DecorView 作为它的父控件。
            .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
            .setItemVisibleCount(5) //若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .build()
        // The dialog exists only because isDialog(true) was set above; these layout params stretch
        // the picker container to full width at the bottom with no side margins.
        val mDialog = pvTime.dialog
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        pvTime.dialogContainerLayout.layoutParams = params
        val dialogWindow = mDialog.window
        // The window can be null, so the animation, bottom gravity and 0.3 dim are applied only
        // when it exists.
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim) //修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            dialogWindow.setDimAmount(0.3f)
        }
    }

    private fun getTime(date: Date): String { //可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.time)
        // Uses the default locale and time zone; month and day are zero-padded, so day 5 of month
        // 3 formats as "-03-05".
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    override fun initData() {
    }

    override fun initView() {
    }
}
