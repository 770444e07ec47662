/*
 * Checks the about screen's title and links, the web page screen that its links open, and the
 * questions screen's title.
 */
package com.user.ui

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.service.base.HttpUrlConstant
import com.user.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun aboutLinksOpenTheWebPageWhoseTitleFollowsThePage() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("关于我们", about.findViewById<TextView>(R.id.tv_title).text.toString())
        val html = about.findViewById<TextView>(R.id.html_user)
        // The HTML text is a Spanned, and its ClickableSpans, in text order, are the page's links.
        val links = (html.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // Each link is clicked and the started intent is read at once, so every URL is paired with
        // its own link.
        val urls = links.map { it.onClick(html); shadowOf(about).nextStartedActivity.getStringExtra("url") }
        assertEquals(listOf(HttpUrlConstant.protocolUrl, HttpUrlConstant.privacyUrl), urls)

        val web = Robolectric.buildActivity(WebActivity::class.java,
            Intent().putExtra("url", HttpUrlConstant.protocolUrl)).setup().get()
        val page = web.findViewById<WebView>(R.id.web)
        // The web screen loads the URL it was given in the url extra.
        assertEquals(HttpUrlConstant.protocolUrl, shadowOf(page).lastLoadedUrl)
        // Calling the chrome client's title callback directly shows that the header takes the
        // page's title.
        shadowOf(page).webChromeClient!!.onReceivedTitle(page, "用户协议")
        assertEquals("用户协议", web.findViewById<TextView>(R.id.tv_title).text.toString())

        val questions = Robolectric.buildActivity(QuestionsActivity::class.java).setup().get()
        assertEquals("常见问题说明", questions.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
