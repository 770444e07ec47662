/*
 * Tests the auth flow against the in-process backend that BackendTest provides. It covers sending
 * a code and logging in, and the error codes the server answers for an outdated account id and for
 * an expired or logged-out token. Each test starts from cleared shared preferences, then logs in
 * by hand or through loginAs, and runs the Rx calls to completion with await. A login is checked
 * by where its result lands: the token in HttpDataHolder, the account id and mobile in
 * AuthDataHolder, and the account fetched afterwards into AuthDataHolder and accProcessor.
 */
package com.service.auth

import apptest.BackendTest
import apptest.await
import apptest.loginAs
import apptest.waitUntil
import backend.BackendServer
import com.blankj.utilcode.util.SPUtils
import com.lorrevan.HttpDataHolder
import com.lorrevan.exception.ApiException
import com.lorrevan.exception.ErrCodeConst
import com.service.user.UserService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthServiceTest : BackendTest() {
    private val server get() = BackendServer.shared

    @Before
    fun loggedOut() {
        // Clearing preferences before each test drops any stored session, so isLogined starts
        // false and no account is left over from an earlier test.
        SPUtils.getInstance().clear(true)
    }

    /**
     * Runs call and returns the ApiException it throws. If the call returns normally, the
     * AssertionError is not an ApiException, so it escapes the catch and fails the test.
     */
    private fun apiError(call: () -> Unit): ApiException =
        try {
            call()
            throw AssertionError("expected an ApiException")
        } catch (e: ApiException) {
            e
        }

    /**
     * Fetches the account and unwraps its result, so a server error reaches the caller as the
     * ApiException thrown by await.
     */
    private fun accountInfo() = AuthService.getAccountInfo().map { it!!.result!! }.await()

    @Test
    fun sendCodeThenLoginStoresTheSessionAndFetchesTheAccount() {
        val mobile = "13900000101"
        UserService.sendVerifyCode(mobile).await()
        val code = server.verifyCode(mobile)!!

        // Picks a code that cannot equal the issued one: if the server issued 000000 the test
        // sends 111111, otherwise it sends 000000.
        val wrong = apiError { AuthService.login(mobile, if (code == "000000") "111111" else "000000").await() }
        assertEquals("20004", wrong.code)
        assertEquals("验证码错误或已过期", wrong.message)
        assertFalse(AuthService.isLogined())

        val result = AuthService.login(mobile, code).await().result!!
        assertEquals(result.token, HttpDataHolder.token)
        assertEquals(result.accountId, AuthDataHolder.accountId)
        assertEquals(mobile, AuthDataHolder.loginMobile)
        assertTrue(AuthService.isLogined())
        // The account is fetched after login returns, so the test polls instead of asserting at
        // once.
        waitUntil { AuthDataHolder.accountInfo?.mobile == mobile }
        assertEquals(mobile, AuthService.accProcessor.value!!.mobile)
        // The default nickname ends with the last four digits of the mobile, here 0101.
        assertEquals("用户0101", AuthDataHolder.accountInfo!!.nickname)
        assertFalse(AuthService.isVip())
    }

    @Test
    fun outdatedAccountIdAnswers9990UntilANewOneIsFetched() {
        loginAs("13900000102")
        AuthDataHolder.accountId = "outdated"
        // With an account id the server does not know, the account request fails with
        // accountId_overdue rather than returning data.
        assertEquals(ErrCodeConst.accountId_overdue, apiError { accountInfo() }.code)

        AuthService.rxGetAccountId().await()
        assertNotEquals("outdated", AuthDataHolder.accountId)
        assertEquals("13900000102", accountInfo().mobile)
    }

    @Test
    fun expiredOrLoggedOutTokenAnswers9991() {
        loginAs("13900000103")
        val ttl = server.tokenTtlMs
        // A negative ttl makes the token already issued count as expired without waiting. The
        // finally restores the ttl even if an assertion fails, so later tests are not affected.
        server.tokenTtlMs = -1
        try {
            val e = apiError { accountInfo() }
            assertEquals(ErrCodeConst.token_overdue, e.code)
            assertEquals("登录已过期，请重新登录", e.message)
        } finally {
            server.tokenTtlMs = ttl
        }

        loginAs("13900000103")
        val token = HttpDataHolder.token
        AuthService.loginOut().await()
        assertFalse(AuthService.isLogined())
        assertTrue(AuthService.accProcessor.value!!.isEmpty)
        // Putting the old token back after logout shows that the server itself rejects it, not
        // just that the client has no token.
        HttpDataHolder.token = token
        assertEquals(ErrCodeConst.token_overdue, apiError { accountInfo() }.code)
    }
}
