/*
 * Builds a two-button confirmation dialog from an inflated layout. The layout is set in the
 * constructor, so setbuttonText, setTitle and getHtmlTextView can reach their views before the
 * dialog is shown. Click listeners and the HTML message are attached in onCreate when the dialog
 * first shows. Either button dismisses the dialog before running its optional callback.
 */
package com.norsanor.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatButton

import com.norsanor.R

import org.sufficientlysecure.htmltextview.HtmlTextView

class ConfirmDialog(
    context: Context,
    var msg: String,
    var cancleClick: (() -> Unit)? = null,
    var confirmClick: (() -> Unit)? = null
) : AppCompatDialog(context, R.style.dialog_shadow_style) {

    init {
        setContentView(getLayoutId())
    }

    fun getLayoutId(): Int {
        return R.layout.dailog_confirm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<AppCompatButton>(R.id.btn_button1)!!.setOnClickListener {
            dismiss()
            cancleClick?.invoke()
        }
        findViewById<TextView>(R.id.tv_button2)!!.setOnClickListener {
            dismiss()
            confirmClick?.invoke()
        }
        // An empty msg leaves the layout's own text in tv_msg. msg is only read when onCreate
        // runs, so changing it afterwards has no effect.
        if (msg.isNotEmpty()) {
            findViewById<HtmlTextView>(R.id.tv_msg)!!.setHtml(msg)
        }
    }

    fun setbuttonText(button1Text: String, button2Text: String): ConfirmDialog {

        findViewById<AppCompatButton>(R.id.btn_button1)?.text = button1Text
        findViewById<TextView>(R.id.tv_button2)?.text = button2Text
        return this
    }

    fun setTitle(title: String): ConfirmDialog {
        findViewById<TextView>(R.id.tv_title)!!.text = title
        return this
    }

    fun getHtmlTextView(): HtmlTextView = findViewById<HtmlTextView>(R.id.tv_msg)!!
}
