/*
 * Shows a rating prompt with three buttons that all close the dialog, and the like and unlike
 * buttons also call FuncUtils.toMarket with the dialog's context.
 */
package com.user.dialog

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import com.norsanor.widget.ColorStateTextView
import com.tools.comm.FuncUtils
import com.user.R

class CommentsAppDialog(context: Context) : AppCompatDialog(context, R.style.dialog_shadow_style) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_comments)

        findViewById<ColorStateTextView>(R.id.btn_like).setOnClickListener {
            dismiss()
            FuncUtils.toMarket(context)
        }
        findViewById<ColorStateTextView>(R.id.tv_continue).setOnClickListener {
            dismiss()
        }
        findViewById<ColorStateTextView>(R.id.tv_unlike).setOnClickListener {
            // Unlike behaves like btn_like but calls toMarket before dismiss rather than after.
            FuncUtils.toMarket(context)
            dismiss()
        }

    }
}
