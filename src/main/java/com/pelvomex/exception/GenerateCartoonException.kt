package com.pelvomex.exception

import com.blankj.utilcode.util.GsonUtils
import com.pelvomex.model.CartoonResponse

class GenerateCartoonException(
    val json: String? = null
) : Exception() {
    /**
     * Parsed when the exception is built, from the raw json passed in.
     */
    var response: CartoonResponse = GsonUtils.fromJson<CartoonResponse>(json, CartoonResponse::class.java)
    override fun toString(): String {
        // The message text is read from the parsed response.
        return "未检测到人脸或" + response?.msg
    }
}
