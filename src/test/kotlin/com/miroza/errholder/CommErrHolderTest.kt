/*
 * Runs the shared request subscribers against the backend that BackendTest provides. A failed
 * request toasts its message and skips the success callback. An outdated account id is replaced by
 * a fresh one. The progress variant shows a loading dialog while a request runs, and an unknown
 * token clears the session and opens the login screen. Every test starts logged out with an empty
 * toast history, because the checks read the latest toast.
 */
package com.miroza.errholder

import apptest.BackendTest
import apptest.await
import apptest.loginAs
import apptest.rebindARouter
import apptest.toastText
import apptest.waitUntil
import com.blankj.utilcode.util.SPUtils
import com.lorrevan.HttpDataHolder
import com.norsanor.dialog.ProgressLoadingDialog
import com.service.auth.AuthDataHolder
import com.service.user.UserService
import com.user.ui.AboutActivity
import com.user.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommErrHolderTest : BackendTest() {
    @Before
    fun loggedOut() {
        // Wipes stored preferences so that a login from an earlier test does not carry over into
        // this one.
        SPUtils.getInstance().clear(true)
        ShadowToast.reset()
        rebindARouter()
    }

    @Test
    fun failedRequestShowsItsMessageOnly() {
        var next = false
        // The backend rejects the number "123", so the toast must carry its message and the
        // success lambda must never run.
        UserService.sendVerifyCode("123").subscribe(CommSubscriber { next = true })
        waitUntil { toastText() != null }
        assertEquals("手机号码不正确", toastText())
        assertFalse(next)

        ShadowToast.reset()
        // An error with no message of its own must give no toast at all; the reset above ensures
        // the null check sees only this call.
        CommSubscriber<Any>().onError(RuntimeException())
        assertNull(toastText())
    }

    @Test
    fun outdatedAccountIdFetchesANewOne() {
        loginAs("13800000051")
        // Corrupts the stored id. Recovery is detected by the id changing, and the toast checked
        // below is expected to appear on the way.
        AuthDataHolder.accountId = "outdated"
        UserService.getAccountInfo().subscribe(CommSubscriber())
        waitUntil { AuthDataHolder.accountId != "outdated" }
        assertEquals("用户身份信息过期", toastText())
        assertNotEquals("", HttpDataHolder.token)
        // A second request made with the refreshed id succeeds and returns the account logged in
        // above.
        assertEquals("13800000051", UserService.getAccountInfo().await().result!!.mobile)
    }

    @Test
    fun loadingShowsAroundARequestAndAnUnknownTokenLogsOut() {
        loginAs("13800000052")
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val fm = screen.supportFragmentManager
        // executePendingTransactions makes a just-added or just-removed dialog fragment visible to
        // findFragmentByTag; a null result means no loading dialog is attached.
        fun loading() = fm.run { executePendingTransactions(); findFragmentByTag("LOADING") as ProgressLoadingDialog? }

        var done = false
        UserService.getbase().subscribe(CommPbSubscriber { done = true })
        // Checked right after subscribing, before the request can finish.
        assertTrue(loading()!!.dialog!!.isShowing)
        waitUntil { done && loading() == null }

        // The backend does not know this token, which drives the logout path: the screen finishes,
        // the token and account are cleared, and login is opened.
        HttpDataHolder.token = "unknown"
        UserService.getAccountInfo().subscribe(CommPbSubscriber())
        assertTrue(loading()!!.dialog!!.isShowing)
        waitUntil { screen.isFinishing }
        assertNull(loading())
        assertEquals("登录已过期，请重新登录", toastText())
        assertEquals("", HttpDataHolder.token)
        assertNull(AuthDataHolder.accountInfo)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }
}
