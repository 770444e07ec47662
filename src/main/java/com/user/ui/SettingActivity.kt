/*
 * Settings screen whose rows depend on login state. initView hides the account-only rows and the
 * logout button when no user is logged in. itemClick dispatches clicks by view id, and its account
 * branches send a logged-out user to LoginActivity. Logout runs AuthService.loginOut(), and once
 * the subscriber callback fires it opens the login screen and closes this one after a delay.
 */
package com.user.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ThreadUtils
import com.miroza.errholder.CommPbSubscriber
import com.norsanor.base.BaseActivity
import com.norsanor.dialog.ConfirmDialog
import com.norsanor.widget.BaseItemView2
import com.norsanor.widget.ColorStateTextView
import com.norsanor.widget.PressImageView
import com.service.auth.AuthService
import com.service.base.HttpUrlConstant
import com.user.R

class SettingActivity : BaseActivity() {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title, version text and back action are set after super.onCreate, which must already
        // have provided these views or findViewById finds nothing.
        super.onCreate(savedInstanceState)
        findViewById<ColorStateTextView>(R.id.tv_title).text = "设置"
        findViewById<TextView>(R.id.tv_version).text = "1.0.0"
        findViewById<PressImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutResId() = R.layout.activity_setting

    override fun initView() {
        // Login state is read once and applied to all three account-only views, so they show or
        // hide together.
        val logined = AuthService.isLogined()
        findViewById<BaseItemView2>(R.id.item_info).visibility = if (logined) View.VISIBLE else View.GONE
        findViewById<BaseItemView2>(R.id.item_cancel_account).visibility =
            if (logined) View.VISIBLE else View.GONE
        findViewById<ColorStateTextView>(R.id.btn_logout).visibility =
            if (logined) View.VISIBLE else View.GONE
    }

    /**
     * Each account branch checks login again at click time rather than reusing the value read in
     * initView.
     */
    fun itemClick(view: View) {
        when (view.id) {
            R.id.item_info -> {
                if (!AuthService.isLogined()) {
                    LoginActivity.launch(this)
                } else {
                    UserEditActivity.launch(this)
                }
            }
            R.id.item_privacy -> {
                WebActivity.launch(this, HttpUrlConstant.privacyUrl)
            }
            R.id.item_protocol -> {
                WebActivity.launch(this, HttpUrlConstant.protocolUrl)
            }
            R.id.item_cancel_account -> {
                if (!AuthService.isLogined()) {
                    LoginActivity.launch(this)
                } else {
                    //账号管理
                    CancelledAccoutActivity.launchWithDialog(this)
                }
            }
            R.id.item_perm -> {
                // Opens the system app-details page, where the user can change this app's
                // permissions.
                PermissionUtils.launchAppDetailsSettings()
            }
            R.id.btn_logout -> {
                if (!AuthService.isLogined()) {
                    LoginActivity.launch(this)
                } else {
                    // Logout only starts after the user confirms in the dialog; no cancel handler
                    // is passed.
                    ConfirmDialog(this, "确认退出当前账号？",
                        confirmClick = {
                            AuthService.loginOut()
                                .subscribe(CommPbSubscriber {
                                    // The login screen opens first, and this activity finishes
                                    // 3000 ms later on the UI thread, so it stays behind the login
                                    // screen for about three seconds.
                                    LoginActivity.launch(this)
                                    ThreadUtils.runOnUiThreadDelayed({
                                        this@SettingActivity.finish()
                                    }, 3000L)
                                })
                        }).show()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initData() {
    }

}
