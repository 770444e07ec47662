/*
 * Drives LoginActivity both ways: by SMS code when no one-key answer is queued, and by one-key
 * login with a carrier token. The SMS path checks mobile validation, the resend countdown, the
 * agreement checkbox requirement and the stored session. The one-key path logs in without ever
 * starting the SMS screen.
 */
package com.user.ui

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import apptest.BackendTest
import apptest.waitUntil
import backend.BackendServer
import com.blankj.utilcode.util.SPUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.lorrevan.HttpDataHolder
import com.service.auth.AuthDataHolder
import com.service.auth.AuthService
import com.user.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : BackendTest() {
    @Before
    fun loggedOut() {
        // Clearing preferences does not reset the token held in memory, so it is blanked as well.
        SPUtils.getInstance().clear(true)
        HttpDataHolder.token = ""
    }

    /**
     * Each access builds a new host activity, so every test reads it once into a local.
     */
    private val host get() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun smsLoginWhenOneKeyIsUnavailable() {
        val from = host
        LoginActivity.launch(from)
        val intent = shadowOf(from).nextStartedActivity!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        val mobile = login.findViewById<EditText>(R.id.et_moblie)
        val send = login.findViewById<TextView>(R.id.btn_send_code)

        mobile.setText("1380000")
        send.performClick()
        // Seven digits fail the mobile check, so a toast appears instead of a request being sent.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())

        mobile.setText("13800000011")
        send.performClick()
        // After a code is sent, the button counts down and stays disabled until it can resend.
        waitUntil { send.text.startsWith("重新发送 (") }
        assertFalse(send.isEnabled)

        login.findViewById<EditText>(R.id.et_code).setText(BackendServer.shared.verifyCode("13800000011"))
        login.findViewById<View>(R.id.btn_login).performClick()
        // With the agreement unchecked, login is not sent: the agreement layout animates and no
        // session exists.
        assertNotNull(login.findViewById<View>(R.id.layout_protocl).animation)
        assertFalse(AuthService.isLogined())

        // The clock is moved 2 seconds on, so the second press of the login button is not at the
        // same instant as the first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<View>(R.id.btn_login).performClick()
        // Login finishes the screen and then fetches the account, so the test polls for both.
        waitUntil { login.isFinishing && AuthDataHolder.accountInfo != null }
        assertTrue(AuthService.isLogined())
        assertEquals("13800000011", AuthDataHolder.loginMobile)
        assertEquals("13800000011", AuthDataHolder.accountInfo!!.mobile)
    }

    @Test
    fun oneKeyLoginLogsInWithoutTheSmsScreen() {
        val from = host
        // Queues a carrier token for the next one-key attempt, so launch logs in directly and
        // starts no activity.
        OneKeyLoginManager.getInstance().answerNextLogin(BackendServer.shared.carrierToken("13800000012"))
        LoginActivity.launch(from)
        assertNull(shadowOf(from).nextStartedActivity)
        waitUntil { AuthDataHolder.accountInfo?.mobile == "13800000012" }
        assertTrue(AuthService.isLogined())
        assertEquals("13800000012", AuthDataHolder.loginMobile)
    }
}
