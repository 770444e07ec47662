/*
 * Shows the help and feedback menu and routes item taps. Five items open FeedbackActivity with the
 * item's left text as title and a fixed category code. The cancel-account item goes through the
 * confirmation in CancelledAccoutActivity, and the QQ item opens a ContactUsDialog.
 */
package com.user.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norsanor.base.BaseActivity
import com.norsanor.widget.BaseItemView2
import com.norsanor.widget.ColorStateTextView
import com.norsanor.widget.PressImageView
import com.user.R
import com.user.dialog.ContactUsDialog

class HelpFeedbackActivity: BaseActivity() {


    override fun initView() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_help_feedback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ColorStateTextView>(R.id.tv_title).text = "帮助与反馈"
        findViewById<PressImageView>(R.id.iv_back).setOnClickListener{finish()}
    }

    override fun initData() {
    }

    /**
     * Its signature fits an android:onClick handler declared in the layout; the code here
     * registers no listener for the items. Ids that match no branch fall through the when and do
     * nothing.
     */
    fun itemClick(view: View) {
        when (view.id) {
            // For example, item_func sends the type FUNCTION with that row's left text as the
            // title.
            R.id.item_view -> FeedbackActivity.launch(this, findViewById<BaseItemView2>(R.id.item_view).getLeftText(), "UI")
            R.id.item_func -> FeedbackActivity.launch(this, findViewById<BaseItemView2>(R.id.item_func).getLeftText(), "FUNCTION")
            R.id.item_content -> FeedbackActivity.launch(this, findViewById<BaseItemView2>(R.id.item_content).getLeftText(), "CONTENT")
            R.id.item_others -> FeedbackActivity.launch(this, findViewById<BaseItemView2>(R.id.item_others).getLeftText(), "OTHER")
            R.id.item_product -> FeedbackActivity.launch(this, findViewById<BaseItemView2>(R.id.item_product).getLeftText(), "PROD_SUGGEST")
            R.id.item_cancel_account -> CancelledAccoutActivity.launchWithDialog(this)
            R.id.item_QQ -> ContactUsDialog(this).show()
        }
    }

    companion object {

        fun launch(context: Context) {
            context.startActivity(Intent(context, HelpFeedbackActivity::class.java))
        }
    }
}
