package com.service.user.model

/**
 * The account's membership after a paid order.
 */
class VipResult {
    var type: String = ""
    /**
     * The server's string is kept as is, and nothing here parses it.
     */
    var vipExpireTime: String = ""
}
