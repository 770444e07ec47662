package com.lorrevan

/**
 * The envelope of every API answer; success false carries the server's errorCode and errorMsg.
 */
class BaseResponse<out T>(
    val success: Boolean = false,
    val errorCode: String = "",
    val errorMsg: String? = null,
    val result: T? = null
)
