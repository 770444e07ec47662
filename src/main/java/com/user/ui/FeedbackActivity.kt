/*
 * Collects a feedback text and sends it with the category passed to launch. The title and type
 * extras are read in onCreate. Commit checks the text length and posts it through
 * UserService.addFeedback, finishing the screen after a success toast. A text watcher keeps a
 * count label of the form length/300 up to date.
 */
package com.user.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import com.miroza.errholder.CommSubscriber
import com.norsanor.base.BaseActivity
import com.norsanor.widget.ColorStateTextView
import com.norsanor.widget.PressImageView
import com.service.user.UserService
import com.tools.ui.ToastUtil
import com.user.R

class FeedbackActivity: BaseActivity() {

    /**
     * Set from the type extra in onCreate; when the extra is missing, toString on null gives the
     * text "null", which is then sent as the type.
     */
    var type = ""

    override fun initView() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_feedback
    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_func).text = intent.getStringExtra("title")
        findViewById<ColorStateTextView>(R.id.tv_title).text = "帮助与反馈"
        type = intent.getStringExtra("type").toString()
        findViewById<ColorStateTextView>(R.id.tv_commit).setOnClickListener {
            // Texts of 0 to 3 characters are rejected here, for example "abc" shows the
            // minimum-length toast; every character counts, whitespace included.
            if (findViewById<AppCompatEditText>(R.id.et_feed).text!!.length < 4) {
                ToastUtil.shortToast("至少输入4个字符～")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_feed).text)) {
                Toast.makeText(this, "内容不能为空～", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            UserService.addFeedback(type, findViewById<AppCompatEditText>(R.id.et_feed).text.toString())
                    .subscribe(CommSubscriber {
                        Toast.makeText(this, "感谢您的反馈～", Toast.LENGTH_SHORT).show()
                        finish()
                    })
        }
        findViewById<AppCompatEditText>(R.id.et_feed).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Reads the edit text again rather than s; for 12 characters the label reads
                // 12/300. The 300 is only shown, and no limit is applied here.
                findViewById<TextView>(R.id.tv_count).text = "${findViewById<AppCompatEditText>(R.id.et_feed).text?.length}/300"
            }
        })
        findViewById<PressImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    companion object {

        fun launch(context: Context, title: String, type: String) {
            val intent = Intent(context, FeedbackActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
