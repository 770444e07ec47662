/*
 * Holds one outcome keyed by transfer id; with neither value set, it signals a cancel.
 */
package com.tools.datatrans

import android.content.Intent

data class TransResult(
        val transId: String,
        val data: Intent? = null, // activity之间传递额外的数据
        val any: Any? = null // 事件通知
) {
    fun hasValue() = data != null || any != null
}
