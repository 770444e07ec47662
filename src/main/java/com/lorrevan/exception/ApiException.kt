/*
 * Exception carrying a string error code and an HTTP status that defaults to 200. Its message
 * comes from the given text or from the cause.
 */
package com.lorrevan.exception

import com.lorrevan.R
import com.tools.ui.ResUtil

open class ApiException : Exception {
    override var message: String? = null
    var code = ""
    var httpCode = 200

    constructor(errCode: String, error: String?) : super(error) {
        // A null error text falls back to the generic request-failed string resource.
        message = error ?: ResUtil.getString(R.string.request_failed)
        code = errCode
    }

    constructor(throwable: Throwable?, errCode: String) : super(throwable) {
        code = errCode
    }

    constructor(throwable: Throwable?, errCode: String, httpCode: Int) : super(throwable) {
        code = errCode
        this.httpCode = httpCode
        message = throwable?.message
    }

}
