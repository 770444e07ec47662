/*
 * Order submission reply, where success means resultCode is exactly SUCCESS, whatever errorCode
 * holds.
 */
package com.service.user.model

class SubmitOrderResult {

    var errorCode: String = ""
    var payInfo: String = ""
    var resultCode: String = ""
    var resultMsg: String = ""

    val isSucceed: Boolean
        get() = "SUCCESS" == resultCode
}
