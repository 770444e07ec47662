/*
 * Builds the about screen: a fixed title and version label, and the privacy protocol string
 * rendered as HTML in html_user. HtmlUI hooks that view's link taps so each anchor opens a web
 * page, and the back icon finishes the activity. launch starts it with a plain explicit intent.
 */
package com.user.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norsanor.widget.ColorStateTextView
import com.norsanor.widget.PressImageView
import com.user.R
import org.sufficientlysecure.htmltextview.HtmlTextView
import android.widget.TextView

class AboutActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<ColorStateTextView>(R.id.tv_title).text = "关于我们"
        findViewById<TextView>(R.id.tv_version).text = "V 1.0"
        HtmlUI.setClick(findViewById(R.id.html_user))
        findViewById<HtmlTextView>(R.id.html_user).setHtml(getString(R.string.protocol_privacy))
        findViewById<PressImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    companion object {

        fun launch(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
