/*
 * Null-to-default helpers: safeStr gives an empty string for null and safeInt gives 0.
 */
package com.tools.extension

object RegexUtil {

    /**
     * null 转为空字符串
     */
    fun safeStr(str: String?): String = str ?: ""
}

fun String?.safeStr(): String = RegexUtil.safeStr(this)

fun Int?.safeInt(): Int = this ?: 0
