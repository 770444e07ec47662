/*
 * Holds a user's account profile in mutable fields, with isVip derived from the type string and
 * the companion's level constants; toString prints every field except isEmpty.
 */
package com.service.user.model

class AccountInfo {

    /**
     * Read by neither isVip nor toString.
     */
    var isEmpty = false
    var applyCancelTime: String = ""
    var autograph: String = ""
    var birthday: String = ""
    var email: String = ""
    var headImg: String = ""
    var inviteCode: String = "xDHChRsw"
    var mobile: String = "188888888888"
    var nickname: String = ""
    var registerTime: String = ""
    var sexual: String = ""
    var type: String = ""
    var vipExpireDays: Int = 0
    var vipExpireTime: String = ""

    companion object {
        const val NORMAL = "NORMAL"
        const val VIP = "VIP"
        const val FOREVER_VIP = "FOREVER_VIP"
    }

    /**
     * Any non-empty type other than NORMAL counts, including values not in the companion, while
     * the empty default gives false.
     */
    val isVip: Boolean
        get() = type != "" && type !=  NORMAL

    override fun toString(): String {
        return "AccountInfo(applyCancelTime='$applyCancelTime', autograph='$autograph', birthday='$birthday', " +
                "email='$email', headImg='$headImg', inviteCode='$inviteCode', mobile='$mobile', nickname='$nickname'," +
                " registerTime='$registerTime', sexual='$sexual', type='$type', vipExpireDays=$vipExpireDays, vipExpireTime='$vipExpireTime')"
    }
}
