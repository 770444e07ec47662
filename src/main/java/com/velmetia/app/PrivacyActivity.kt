/*
 * Shows a privacy notice as HTML and waits for the user to agree or leave. Agreeing records
 * consent in AuthDataHolder, then runs AppApplication.init and routes to /app/main; the other
 * button opens a confirmation dialog that can finish the activity.
 */
package com.velmetia.app

import android.content.Context
import android.content.Intent
import android.view.View
import com.miroza.constant.ARouterPathUtil
import com.norsanor.base.BaseActivity
import com.norsanor.dialog.ConfirmDialog
import com.service.auth.AuthDataHolder
import com.tools.extension.setOnThrottledClickListener
import com.user.ui.HtmlUI
import org.sufficientlysecure.htmltextview.HtmlTextView

class PrivacyActivity : BaseActivity() {

    companion object {
        /**
         * A plain intent with no extra flags starts this screen from the given context.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, PrivacyActivity::class.java))
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_privacy

    override fun getNavigationBarColor(): Int? {
        return R.color.c_F3F8FA
    }

    /**
     * Nothing to load here; all setup happens in initView.
     */
    override fun initData() {
    }

    override fun initView() {

        findViewById<HtmlTextView>(R.id.html).apply {
            HtmlUI.setClick(this)
            setHtml(getString(R.string.user_app_tips))
        }

        findViewById<View>(R.id.btn_button1).setOnThrottledClickListener {
            // Consent is recorded first, so it is already set when AppApplication.init and the
            // /app/main route run.
            AuthDataHolder.isAgreePrivacy = true
            AppApplication.init(application)
            ARouterPathUtil.toActivity("/app/main")
        }

        findViewById<View>(R.id.tv_button2).setOnThrottledClickListener {
            // The dialog's first callback is empty, so that choice leaves the user here; the
            // second callback finishes this activity.
            ConfirmDialog(
                this,
                "确认退出当前APP？",
                {

                },
                { finish() }
            ).show()
        }

    }
}
