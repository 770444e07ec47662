/*
 * Pairs a description with a payment type string, and the companion names two type values.
 */
package com.service.user.model

class PayInfo {
    var desc: String = ""
    var type: String = ""

    companion object {

        // 微信支付
        const val WECHAT_PAY = "WECHAT_PAY"

        // 支付宝支付
        const val ALIPAY = "ALIPAY"
    }
}
