/*
 * Shows the privacy terms screen. The HTML view is filled from a string resource. The agree button
 * records consent in AuthDataHolder and routes to the main page. The decline text asks for
 * confirmation before closing this activity, and launch opens the screen from any Context.
 */
package com.user.ui

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.miroza.constant.ARouterPathUtil
import com.norsanor.base.BaseActivity
import com.norsanor.dialog.ConfirmDialog
import com.service.auth.AuthDataHolder
import com.tools.extension.setOnThrottledClickListener
import com.user.R

import org.sufficientlysecure.htmltextview.HtmlTextView

class PrivacyActivity : BaseActivity() {

    companion object {
        /**
         * Starts the activity with a plain explicit intent that carries no extras.
         */
        fun launch(context: Context) {
            val intent = Intent(context, PrivacyActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId() = R.layout.activity_privacy

    override fun initView() {
        // HtmlUI is given the same view before its HTML content is set.
        HtmlUI.setClick(findViewById<HtmlTextView>(R.id.html))
        findViewById<HtmlTextView>(R.id.html).setHtml(getString(R.string.user_app_tips))

        findViewById<AppCompatButton>(R.id.btn_button1).setOnThrottledClickListener {
            // The consent flag is written before the route call, so it is already set when
            // navigation starts.
            AuthDataHolder.isAgreePrivacy = true
            ARouterPathUtil.toActivity("/app/main")
        }
        findViewById<TextView>(R.id.tv_button2).setOnThrottledClickListener {
            // Only the confirm action finishes this activity; cancelling leaves the user on this
            // screen.
            ConfirmDialog(this, "确认退出当前APP？",
                cancleClick = {
                }, confirmClick = {
                    finish()
                }).show()
        }
    }

    override fun getNavigationBarColor(): Int? = R.color.c_F3F8FA

    override fun initData() {
    }

}
