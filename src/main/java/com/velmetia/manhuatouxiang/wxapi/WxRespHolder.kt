/*
 * Wraps a WeChat BaseResp and derives success, user cancel and a null-safe error message from its
 * errCode and errStr.
 */
package com.velmetia.manhuatouxiang.wxapi

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tools.extension.RegexUtil

class WxRespHolder(var resp: BaseResp) {
    val isSucceed: Boolean
        get() = resp.errCode == BaseResp.ErrCode.ERR_OK
    val errMsg: String
        get() = RegexUtil.safeStr(resp.errStr)

    /**
     * Throws unless the response is a SendAuth.Resp.
     */
    val sendAuth: SendAuth.Resp
        get() = resp as SendAuth.Resp
    val isUserCancel: Boolean
        get() = BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode
}
