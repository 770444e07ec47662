// Stand-in for HtmlTextView's OnClickATagListener (org.sufficientlysecure.htmltextview), which no registry
// serves: own code written from the app's callers. Returns true when it handled the tapped link.
package org.sufficientlysecure.htmltextview

import android.view.View

interface OnClickATagListener {
    fun onClick(widget: View?, spannedText: String?, href: String?): Boolean
}
