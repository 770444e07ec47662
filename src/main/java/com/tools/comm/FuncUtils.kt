/*
 * Helpers that act on an Android Context: checking a mobile-number string, opening this app's
 * store listing, copying text to the clipboard with a toast, and launching chat apps by URI scheme
 * or package name. Each launch catches its exception, so a missing target app does not crash the
 * caller.
 */
package com.tools.comm

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tools.ui.ToastUtil
import java.util.regex.Pattern

object FuncUtils {
    fun isMobile(str: String?): Boolean {
        // Accepts exactly 11 digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine more
        // digits. A null string is no mobile number.
        val pattern = Pattern.compile("^[1][34578][0-9]{9}$")
        return str != null && pattern.matcher(str).matches()
    }

    fun toMarket(context: Context, marketPkg: String = ""): Boolean {
        // The store URI is built from this app's own package name; false means no activity could
        // handle it.
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return try {
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun copy(context: Context, text: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText(null, text)
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData)
        ToastUtil.shortToast("已复制")
    }

    fun openqq(context: Context, qq: String) {
        try {
            // If no installed app handles this scheme, startActivity throws and the user is told
            // to install the app.
            val str = "mqqwpa://im/chat?chat_type=wpa&uin=${qq}"
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(str)))
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.shortToast("请安装QQ")
        }
    }

    fun openwx(context: Context, wx: String) {
        try {
            ToastUtil.shortToast("帐号 $wx 已复制到粘帖板")
            // This returns null when the package is not installed; the !! then throws into the
            // empty catch, so the copy and the later toast are skipped.
            val intent = context.packageManager.getLaunchIntentForPackage("com.tencent.mm")
            context.startActivity(intent!!)
            copy(context, wx)
            ToastUtil.shortToast("帐号 $wx 已复制到粘帖板")
        } catch (e: Exception) {
        }
    }
}
