/*
 * Wraps a Throwable for display: it exposes the message and code, toasts a non-empty message and
 * reports empty-data failures.
 */
package com.lorrevan.errholder

import com.lorrevan.exception.ApiException
import com.lorrevan.exception.ErrCodeConst
import com.tools.ui.ToastUtil

open class BaseErrHolder(var throwable: Throwable) {
    val errMsg: String
        get() = throwable.message ?: ""
    /**
     * Errors that are not ApiException report "-1". An EmptyDataException reports data_empty, so
     * isEmptyData returns true.
     */
    open val errCode: String
        get() = if (throwable is ApiException) (throwable as ApiException).code else "-1"


    open fun showErrMsg() {
        if (errMsg.isNotEmpty()) {
            ToastUtil.shortToast(errMsg)
        }
    }

    /**
     * 是否空数据
     */
    fun isEmptyData(): Boolean {
        return errCode == ErrCodeConst.data_empty
    }

}
