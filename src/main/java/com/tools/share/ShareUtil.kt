/*
 * Starts the system share chooser for one or several image Uris. Both builders end in startShare,
 * which adds the optional text and a read grant.
 */
package com.tools.share

import android.content.Context
import android.content.Intent
import android.net.Uri

object ShareUtil {

    /**
     * 系统分享一张图片
     */
    fun shareImage(context: Context, uri: Uri, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        startShare(context, intent, text)
    }

    /**
     * 系统分享多张图片
     */
    fun sendMoreImage(context: Context, uris: ArrayList<Uri>, text: String) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "image/*"
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        startShare(context, intent, text)
    }

    private fun startShare(context: Context, intent: Intent, text: String) {
        // An empty text leaves EXTRA_TEXT out altogether rather than sending a blank caption.
        if (text.isNotEmpty()) intent.putExtra(Intent.EXTRA_TEXT, text)
        // The read grant lets the chosen app open content Uris that belong to this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "分享"))
    }
}
