/*
 * Reads colors, drawables, strings, arrays and dimensions from the application context returned by
 * Utils.getApp(), so callers need no Context. Two methods look up resource ids by name in a given
 * context's package, and one builds an android.resource URI string from an id.
 */
package com.tools.ui

import android.content.ContentResolver
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

object ResUtil {

    fun getColor(@ColorRes colorRes: Int): Int {
        // ContextCompat picks the theme-aware lookup on newer API levels and the older resource
        // call otherwise.
        return ContextCompat.getColor(Utils.getApp(), colorRes)
    }

    fun getDrawable(@DrawableRes drawableRes: Int): Drawable? {
        return ContextCompat.getDrawable(Utils.getApp(), drawableRes)
    }

    fun getString(@StringRes stringId: Int, vararg formatArgs: Any): String {
        // The arguments fill the string's format placeholders, so a resource of "%1$d items" with
        // 3 yields "3 items".
        return Utils.getApp().getString(stringId, *formatArgs)
    }

    fun getString(@StringRes stringId: Int): String {
        return Utils.getApp().getString(stringId)
    }

    fun getStringArray(@ArrayRes arrayId: Int): Array<String> {
        return Utils.getApp().resources.getStringArray(arrayId)
    }

    fun getIntArray(@ArrayRes arrayId: Int): IntArray {
        return Utils.getApp().resources.getIntArray(arrayId)
    }

    fun getTextArray(@ArrayRes arrayId: Int): Array<CharSequence> {
        return Utils.getApp().resources.getTextArray(arrayId)
    }

    fun getDimenPx(@DimenRes dimenRes: Int): Int {
        // getDimensionPixelSize rounds the scaled value to whole pixels and gives at least 1 px
        // for any non-zero size.
        return Utils.getApp().resources.getDimensionPixelSize(dimenRes)
    }

    fun getColorStateList(@ColorRes colorRes: Int): ColorStateList? {
        return ContextCompat.getColorStateList(Utils.getApp(), colorRes)
    }

    fun getDrawableResourceId(context: Context, name: String): Int {
        return getResourceIdFromName(context, name, "drawable")
    }

    fun getResourceIdFromName(context: Context, name:String, defType:String):Int{
        // getIdentifier returns 0 when no resource of that name and type exists in the context's
        // package.
        return context.resources.getIdentifier(name, defType, context.packageName)
    }


    /**
     * 获取资源路径
     */
    fun getResUrl(resId: Int): String {
        // Joins the android.resource scheme, the application's package name and the numeric id,
        // separated by :// and /.
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + Utils.getApp().packageName + "/" + resId
    }
}
