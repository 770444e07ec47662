/*
 * Reads the QQ and WeChat ids from string resources once in onCreate and shows them with labels.
 * Each label copies its bare id, and each button dismisses the dialog before opening the matching
 * app through FuncUtils.
 */
package com.user.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatButton
import com.tools.comm.FuncUtils
import com.user.R

/**
 * The service contacts: tapping a number copies it, the buttons open QQ or WeChat.
 */
class ContactUsDialog(context: Context) : AppCompatDialog(context, R.style.dialog_shadow_style) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_contact_us)
        val qq = context.getString(R.string.contact_qq)
        val wx = context.getString(R.string.contact_wx)
        findViewById<TextView>(R.id.tv_qq)!!.apply {
            // The label carries a prefix, so the click copies qq itself rather than the text
            // shown.
            text = "客服QQ：$qq"
            setOnClickListener { FuncUtils.copy(context, qq) }
        }
        findViewById<TextView>(R.id.tv_wx)!!.apply {
            text = "客服微信：$wx"
            setOnClickListener { FuncUtils.copy(context, wx) }
        }
        findViewById<AppCompatButton>(R.id.btn_qq)!!.setOnClickListener {
            // Dismissing first means the dialog is gone when the user returns from QQ.
            dismiss()
            FuncUtils.openqq(context, qq)
        }
        findViewById<AppCompatButton>(R.id.btn_wx)!!.setOnClickListener {
            dismiss()
            FuncUtils.openwx(context, wx)
        }
    }
}
