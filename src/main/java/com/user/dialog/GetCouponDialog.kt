/*
 * Shows a coupon dialog at most once per global preference flag: checkShow reads the flag, sets
 * it, then shows the dialog, whose single button only dismisses it.
 */
package com.user.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatButton
import com.tools.preference.PreferenceUtils
import com.user.R

class GetCouponDialog(context: Context) : AppCompatDialog(context, R.style.dialog_shadow_style) {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_get_coupon, null)
        view.findViewById<AppCompatButton>(R.id.btn_by).setOnClickListener {
            dismiss()
        }
        setContentView(view)
    }

    companion object {
        fun checkShow(context: Context) {
            // The flag is saved before show is called, so once checkShow has run, every later call
            // returns here without showing anything.
            if (PreferenceUtils.getGlobal("GetCouponDialog", false)) return
            PreferenceUtils.saveGlobal("GetCouponDialog", true)
            GetCouponDialog(context).show()
        }
    }
}
