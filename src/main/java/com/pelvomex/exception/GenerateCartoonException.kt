package com.pelvomex.exception

import com.blankj.utilcode.util.GsonUtils
import com.pelvomex.model.CartoonResponse

class GenerateCartoonException(
    val json: String? = null
) : Exception() {
    /**
     * Parsed when the exception is built, from the raw json passed in; null when there is none or
     * it is not valid JSON.
     */
    var response: CartoonResponse? = runCatching { GsonUtils.fromJson<CartoonResponse>(json, CartoonResponse::class.java) }.getOrNull()
    override fun toString(): String {
        // The message text is read from the parsed response.
        return "未检测到人脸或" + response?.msg
    }
}
