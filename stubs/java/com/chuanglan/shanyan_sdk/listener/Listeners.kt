// Stand-in for the one-key-login SDK's listeners (com.chuanglan.shanyan_sdk.listener), which no registry
// serves: own code written from the app's callers. code 1000 = success; result is the SDK's JSON text.
package com.chuanglan.shanyan_sdk.listener

fun interface InitListener {
    fun getInitStatus(code: Int, result: String)
}

fun interface GetPhoneInfoListener {
    fun getPhoneInfoStatus(code: Int, result: String)
}

fun interface OpenLoginAuthListener {
    fun getOpenLoginAuthStatus(code: Int, result: String)
}

fun interface OneKeyLoginListener {
    fun getOneKeyLoginStatus(code: Int, result: String)
}
