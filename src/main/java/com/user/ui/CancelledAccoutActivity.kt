/*
 * Runs the account cancellation request and shows its result. launchWithDialog is the entry point
 * that asks for confirmation first, unless a per-mobile preference flag shows a request was
 * already made; in both cases launch opens the screen. On creation the screen sets its title and
 * description and at once calls cancelAccount, so every opening sends the request again. A
 * successful response sets the flag and fills the account, apply time and expected finish time
 * fields.
 */
package com.user.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.lorrevan.BaseResponse
import com.miroza.errholder.CommPbSubscriber
import com.norsanor.base.BaseActivity
import com.norsanor.dialog.ConfirmDialog
import com.norsanor.widget.ColorStateTextView
import com.norsanor.widget.PressImageView
import com.rxjava.rxlife.lifeOnMain
import com.service.auth.AuthDataHolder
import com.service.user.UserService
import com.service.user.model.CancelAccResult
import com.tools.preference.PreferenceUtils
import com.user.R
import org.sufficientlysecure.htmltextview.HtmlTextView

class CancelledAccoutActivity: BaseActivity() {

    override fun initView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ColorStateTextView>(R.id.tv_title).text = "账号注销"
        findViewById<PressImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<HtmlTextView>(R.id.tv_desc).setHtml(getString(R.string.cancel_acc_desc))
        reqeustCancel()
    }

    private fun reqeustCancel() {
        UserService.cancelAccount()
                .lifeOnMain(this)
                .subscribe(object: CommPbSubscriber<BaseResponse<CancelAccResult>>() {
                    override fun onNext(t: BaseResponse<CancelAccResult>) {
                        // The key joins the current login mobile with a fixed suffix, so the flag
                        // is kept per account in global preferences; launchWithDialog reads the
                        // same key.
                        PreferenceUtils.saveGlobal(AuthDataHolder.loginMobile + "cancel_acc", true)
                        // mobile and applyTime are asserted non-null, so a result without them
                        // throws here, while finishTime below is read null-safely and prints as
                        // null when absent.
                        findViewById<TextView>(R.id.tv_acct).text = "注销账号：${t.result!!.mobile} \n注销申请时间：${t.result!!.applyTime}"
                        findViewById<TextView>(R.id.tv_really_cancel).text = "预计注销时间：${t.result?.finishTime}"
                    }

                    // On an error the flag is not saved and the account fields stay unfilled; the
                    // shared handling shows the message and closes the loading dialog.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                    }
                })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_cancelled_accout;
    }

    override fun initData() {

    }

    companion object {

        fun launch(context: Context) {
            context.startActivity(Intent(context, CancelledAccoutActivity::class.java))
        }

        fun launchWithDialog(context: Context) {
            // A cancellation was already requested for this account: skip the confirmation
            val forbid = PreferenceUtils.getGlobal(AuthDataHolder.loginMobile + "cancel_acc", false)
            if (forbid == true) {
                launch(context)
                return
            }
            val msg = context.getString(R.string.cancel_acc_tips)
            ConfirmDialog(context, msg, {}, {
                launch(context)
            })
                    .setTitle("温馨提示")
                    .setbuttonText("我再想想", "继续注销")
                    .show()
        }
    }
}
