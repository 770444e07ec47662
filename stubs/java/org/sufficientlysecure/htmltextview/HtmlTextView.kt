// Stand-in for HtmlTextView (org.sufficientlysecure.htmltextview), which no registry serves: own code
// written from the app's callers. Shows HTML text; a tap on a link goes to the OnClickATagListener,
// and when there is none or it returns false the link opens as a plain URL link.
package org.sufficientlysecure.htmltextview

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat

open class HtmlTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var onClickATagListener: OnClickATagListener? = null

    fun setOnClickATagListener(listener: OnClickATagListener?) {
        onClickATagListener = listener
    }

    fun setHtml(html: String) {
        // Only the tags HtmlCompat knows are rendered. The library adds its own handling for
        // lists, tables and images.
        val text = SpannableStringBuilder(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY))
        for (link in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(link)
            val end = text.getSpanEnd(link)
            val flags = text.getSpanFlags(link)
            text.removeSpan(link)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val handled = onClickATagListener?.onClick(widget, text.subSequence(start, end).toString(), link.url)
                    if (handled != true) link.onClick(widget)
                }
            }, start, end, flags)
        }
        setText(text)
        movementMethod = LinkMovementMethod.getInstance()
    }
}
