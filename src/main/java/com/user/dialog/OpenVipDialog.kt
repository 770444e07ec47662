/*
 * Prompts the user to open VIP: the cancel button dismisses, and the open button launches
 * VIPActivity.
 */
package com.user.dialog

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatButton
import com.user.R
import com.user.ui.VIPActivity

class OpenVipDialog(context: Context) : AppCompatDialog(context, R.style.dialog_shadow_style) {
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_open_vip)
        findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<AppCompatButton>(R.id.btn_open_vip).setOnClickListener {
            // Uses the clicked view's context, and the dialog stays open after the launch because
            // only btn_cancel dismisses it.
            VIPActivity.launch(it.context)
        }
    }
}
