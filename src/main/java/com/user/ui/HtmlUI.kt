/*
 * Attaches an anchor click handler to an HtmlTextView that opens one of two fixed web pages in
 * WebActivity, chosen by the link's href.
 */
package com.user.ui

import android.view.View
import com.service.base.HttpUrlConstant
import org.sufficientlysecure.htmltextview.HtmlTextView
import org.sufficientlysecure.htmltextview.OnClickATagListener

object HtmlUI {

    fun setClick(html: HtmlTextView) {
        // "protocol" links open the user agreement, every other link the privacy policy
        html.setOnClickATagListener(object: OnClickATagListener {
            override fun onClick(widget: View?, spannedText: String?, href: String?): Boolean {
                if (href == "protocol") {
                    WebActivity.launch(widget!!.context, HttpUrlConstant.protocolUrl)
                } else {
                    WebActivity.launch(widget!!.context, HttpUrlConstant.privacyUrl)
                }
                // Returning true reports the tap as handled to the listener's caller.
                return true
            }
        })
    }
}
