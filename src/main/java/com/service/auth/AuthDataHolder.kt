/*
 * Persists login-related values in the default SPUtils store. Each property reads or writes its
 * own key on every access, so nothing is cached in memory and the values survive restarts.
 */
package com.service.auth

import com.blankj.utilcode.util.SPUtils
import com.service.user.model.AccountInfo
import com.tools.preference.getAny
import com.tools.preference.putAny

object AuthDataHolder {
    var isVip: Boolean
        get() = SPUtils.getInstance().getBoolean("isVip",false)
        set(value) { SPUtils.getInstance().put("isVip", value) }


    /**
     * Stored under the key AccountInfo through getAny and putAny; doLogout assigns null here.
     */
    var accountInfo: AccountInfo?
        get() = SPUtils.getInstance().getAny("AccountInfo", AccountInfo::class.java)
        set(value) { SPUtils.getInstance().putAny("AccountInfo", value) }

    var accountId: String
        get() = SPUtils.getInstance().getString("accountId", "")
        set(value) { SPUtils.getInstance().put("accountId", value) }

    var loginMobile: String
        get() = SPUtils.getInstance().getString("loginMobile", "")
        set(value) { SPUtils.getInstance().put("loginMobile", value) }


    var isAgreePrivacy: Boolean//是否同意协议
        get() = SPUtils.getInstance().getBoolean("isAgreePrivacy", false)
        set(value) { SPUtils.getInstance().put("isAgreePrivacy", value) }
}
