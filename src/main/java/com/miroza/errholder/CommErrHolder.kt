/*
 * Reacts to specific error codes after the base message is shown. An expired account id triggers a
 * fresh account-id fetch. An expired token closes every activity, logs out and opens the login
 * route.
 */
package com.miroza.errholder

import com.blankj.utilcode.util.ActivityUtils
import com.lorrevan.errholder.BaseErrHolder
import com.lorrevan.exception.ErrCodeConst
import com.miroza.constant.ARouterPathUtil
import com.service.auth.AuthService

open class CommErrHolder(throwable: Throwable) : BaseErrHolder(throwable) {

    override fun showErrMsg() {
        super.showErrMsg()
        if (errCode.contains(ErrCodeConst.accountId_overdue)) {
            //重新获取账号信息
            AuthService.rxGetAccountId()
                .subscribe(CommSubscriber())
        } else if (errCode.contains(ErrCodeConst.token_overdue)) {
            //退出登录并跳转登录页
            ActivityUtils.finishAllActivities()
            AuthService.doLogout()
            ARouterPathUtil.toActivity(ARouterPathUtil.UserLogin)
        }
    }
}
