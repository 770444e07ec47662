/*
 * Shows imagePath through GlideUtils only when it is non-empty and leaves the image view blank
 * otherwise. The membership button dismisses the dialog before it invokes onAction, and the close
 * button only dismisses.
 */
package com.pelvomex.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.norsanor.utils.GlideUtils
import com.pelvomex.R

/**
 * Shows the generated image (empty before any generation) and offers membership; the action
 * runs after the dialog is dismissed.
 */
class GenerateResultDialog(
    context: Context,
    var imagePath: String,
    var onAction: () -> Unit
) : AppCompatDialog(context, R.style.dialog_shadow_style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_generate_result)
        // Both fields are read here in onCreate only, so changes made after the dialog is first
        // created do not reach its views.
        if (imagePath.isNotEmpty()) {
            GlideUtils.showImage(findViewById<ImageView>(R.id.iv_image)!!, imagePath)
        }
        // The !! throws if the layout lacks this id.
        findViewById<TextView>(R.id.tv_open_vip)!!.setOnClickListener {
            dismiss()
            onAction()
        }
        findViewById<TextView>(R.id.tv_close)!!.setOnClickListener { dismiss() }
    }
}
