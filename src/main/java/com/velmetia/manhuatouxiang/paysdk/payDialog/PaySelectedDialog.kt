/*
 * Shows a bottom sheet for choosing between two PayItemView payment options, one for WeChat and
 * one for zfb. The content view is set in init, so onCreate can look the views up and store them
 * in the public fields. onCreate also wires checkbox listeners so that checking one option
 * unchecks the other, plus a close icon that dismisses the sheet. onStart forces the sheet fully
 * expanded and not hideable.
 */
package com.velmetia.manhuatouxiang.paysdk.payDialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velmetia.manhuatouxiang.R
import com.velmetia.manhuatouxiang.paysdk.view.PayItemView

open class PaySelectedDialog(context: Context) : BottomSheetDialog(context) {
    var payWechat: PayItemView? = null
    var payZfb: PayItemView? = null
    var tvTitle: TextView? = null
    var btnPay: View? = null
    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_selected_pay, null))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        payWechat = findViewById(R.id.pay_wechat)
        payZfb = findViewById(R.id.pay_zfb)
        btnPay = findViewById<AppCompatButton>(R.id.btn_pay)
        tvTitle = findViewById(R.id.tv_title)


        // The two payment options are mutually exclusive
        findViewById<PayItemView>(R.id.pay_zfb)!!.findViewById<CheckBox>(R.id.checkbox)!!.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // setCheck(false) fires the other box's listener with false, which does nothing,
                // so the two listeners don't call each other in a loop.
                findViewById<PayItemView>(R.id.pay_wechat)!!.setCheck(false)
            }
        }
        findViewById<PayItemView>(R.id.pay_wechat)!!.findViewById<CheckBox>(R.id.checkbox)!!.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<PayItemView>(R.id.pay_zfb)!!.setCheck(false)
            }
        }
        findViewById<AppCompatButton>(R.id.btn_pay)?.setOnClickListener {

        }
        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            dismiss()

        }

    }

    override fun onStart() {
        super.onStart()
        // This is set on each start so the whole sheet shows at once, and with hiding turned off a
        // downward drag can't hide it.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isHideable = false

    }

}
