/*
 * Coordinates login, logout and account refresh. Each UserService Flowable is mapped so the token
 * goes to HttpDataHolder, account fields go to AuthDataHolder, and accProcessor receives the
 * current AccountInfo. Only refreshInfo subscribes by itself; the other calls wait for a
 * subscriber.
 */
package com.service.auth

import android.text.TextUtils

import com.lorrevan.BaseResponse
import com.lorrevan.HttpDataHolder
import com.lorrevan.errholder.EmptySubscriber
import com.service.BaseService
import com.service.user.UserService
import com.service.user.model.AccountInfo
import com.service.user.model.LoginResult
import com.tools.extension.safeStr

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

object AuthService : BaseService() {
    /**
     * Replays the latest account to late subscribers; when there is no account it receives an
     * empty AccountInfo.
     */
    val accProcessor: BehaviorProcessor<AccountInfo> = BehaviorProcessor.create<AccountInfo>()
    fun doLogout() {
        // Clearing the token is what makes isLogined, and so isVip, return false.
        HttpDataHolder.token = ""
        AuthDataHolder.accountInfo = null
        AuthDataHolder.isVip = false
        accProcessor.onNext(AccountInfo())
        AuthEvent.authProcess.onNext(EAuthStatus.Logout)
    }

    override fun onInit() {
        super.onInit()
        // A persisted token restores the logged-in state without a network call, signalled as
        // offlineLogin.
        if (HttpDataHolder.token.isNotEmpty()) {
            AuthEvent.authProcess.onNext(EAuthStatus.offlineLogin)
        }
        accProcessor.onNext(AuthDataHolder.accountInfo ?: AccountInfo())
    }

    fun isLogined() =
        !TextUtils.isEmpty(HttpDataHolder.token)

    fun isVip() = AuthDataHolder.isVip && isLogined()

    fun rxGetAccountId() = UserService.getNewAccountId().map {
        // Throws if the result is null, which fails the stream.
        AuthDataHolder.accountId = it.result!!
        return@map it
    }

    fun loginOut() =
        UserService.logout().map {
            doLogout()
            // Sent after doLogout's plain AccountInfo, so subscribers end on one marked isEmpty.
            accProcessor.onNext(AccountInfo().apply { isEmpty = true })
            return@map it
        }

    fun login(mobile: String, verifyCode: String) = UserService.login(mobile, verifyCode).map {
        // If the result is null nothing is stored, but refreshInfo still runs.
        it.result?.apply {
            HttpDataHolder.token = this.token
            AuthDataHolder.accountId = this.accountId
            AuthDataHolder.loginMobile = mobile
        }
        // Starts a separate subscription whose response is not part of this stream.
        refreshInfo()
        return@map it
    }

    fun quickLogin(sytoken: String, timestamp: String) = UserService.quickLogin(sytoken, timestamp).map {
        it.result?.apply {
            HttpDataHolder.token = this.token
            AuthDataHolder.accountId = this.accountId
            // Cleared so that getAccountInfo fills it from the account's mobile.
            AuthDataHolder.loginMobile = ""
        }
        refreshInfo()
        return@map it
    }

    /**
     * Returns false when logged out. With no stored accountInfo it falls back to isVip; an isEmpty
     * account gives true; otherwise it uses the account's isVip.
     */
    fun hideAd(): Boolean {
        if (!isLogined()) {
            return false
        }
        return when (val accountInfo = AuthDataHolder.accountInfo) {
            null -> isVip()
            else -> {
                when (accountInfo.isEmpty) {
                    true -> true
                    else -> accountInfo.isVip
                }
            }
        }
    }

    //刷新用户信息
    fun refreshInfo() {
        getAccountInfo().subscribe(EmptySubscriber())
    }

    fun getAccountInfo(): Flowable<BaseResponse<AccountInfo?>?> = UserService.getAccountInfo()//查询用户信息
        .map {
            AuthDataHolder.accountInfo = it.result
            // Fills loginMobile only when it is unset, so a mobile entered at login is kept.
            if (AuthDataHolder.loginMobile.isEmpty()) {
                AuthDataHolder.loginMobile = it.result?.mobile.safeStr()
            }
            AuthDataHolder.isVip = it.result?.isVip ?: false
            accProcessor.onNext(it.result ?: AccountInfo())
            return@map it
        }
}
