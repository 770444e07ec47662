/*
 * Opens a URL passed at launch in a WebView with JavaScript enabled, and copies each page title
 * the WebView reports into the header. The launch helper stores the URL under the "url" extra;
 * onCreate reads it, installs the WebChromeClient before loading, and wires the back button to
 * finish.
 */
package com.user.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.norsanor.base.BaseActivity
import com.norsanor.widget.ColorStateTextView
import com.norsanor.widget.PressImageView
import com.user.R

class WebActivity : BaseActivity() {
    companion object {
        fun launch(
            context: Context,
            url : String
        ){
            // The "url" key must match the getStringExtra call in onCreate.
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_web
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        // onReceivedTitle can fire again as pages change, so the header follows the current page.
        findViewById<WebView>(R.id.web).setWebChromeClient(object  : WebChromeClient(){
            override fun onReceivedTitle(view: WebView, title: String?) {
                super.onReceivedTitle(view, title)
                findViewById<ColorStateTextView>(R.id.tv_title).text = title
            }

        })
        findViewById<WebView>(R.id.web).getSettings().setJavaScriptEnabled(true)
        // Without a URL extra nothing loads, but the back button is still wired.
        if(url != null)
            findViewById<WebView>(R.id.web).loadUrl(url)
        findViewById<PressImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
