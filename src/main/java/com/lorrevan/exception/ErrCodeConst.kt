/*
 * Error code constants. data_empty is what EmptyDataException sets and isEmptyData checks, while
 * the Int constants must be converted before comparing with ApiException.code.
 */
package com.lorrevan.exception

object ErrCodeConst {
    const val data_empty = "-1001"
    const val Token_error = 20005   //token失效
    const val accountId_overdue = "9990"  //用户身份信息过期
    const val token_overdue = "9991"   //token过期
    const val User_not_logged_in = 41001  // "用户未登录"
    const val Wrong_phone_number = 20003 // "手机号码不正确"

    const val submitOrderFail = "50001"  //提交订单失败
    const val Pay_Fail = "50002"  //支付失败
    const val queryPayOrderFail = "50003"  //查询支付订单失败
}
