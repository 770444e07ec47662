/*
 * Checks that the settings screen shows the account rows only when logged in, that its rows open
 * the right screens, and that logout takes effect only after the second confirm button. It also
 * checks that the screen opens login and closes itself after a delay.
 */
package com.user.ui

import android.view.View
import apptest.BackendTest
import apptest.loginAs
import apptest.waitUntil
import com.blankj.utilcode.util.SPUtils
import com.lorrevan.HttpDataHolder
import com.norsanor.dialog.ConfirmDialog
import com.service.auth.AuthService
import com.service.base.HttpUrlConstant
import com.user.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest : BackendTest() {
    /**
     * These rows are shown only while logged in.
     */
    private val accountRows = listOf(R.id.item_info, R.id.item_cancel_account, R.id.btn_logout)

    @Test
    fun rowsFollowTheLoginStateAndLogoutAsksFirst() {
        SPUtils.getInstance().clear(true)
        HttpDataHolder.token = ""
        val guest = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        accountRows.forEach { assertEquals(View.GONE, guest.findViewById<View>(it).visibility) }
        guest.findViewById<View>(R.id.item_privacy).performClick()
        // The privacy row opens the web page with the privacy URL, even for a guest.
        assertEquals(HttpUrlConstant.privacyUrl, shadowOf(guest).nextStartedActivity.getStringExtra("url"))

        loginAs("13800000041")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        accountRows.forEach { assertEquals(View.VISIBLE, settings.findViewById<View>(it).visibility) }
        settings.findViewById<View>(R.id.item_info).performClick()
        assertEquals(UserEditActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        settings.findViewById<View>(R.id.btn_logout).performClick()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.btn_button1)!!.performClick()
        // The first confirm button dismisses without logging out.
        assertTrue(AuthService.isLogined())
        settings.findViewById<View>(R.id.btn_logout).performClick()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.tv_button2)!!.performClick()
        // The second confirm button logs out asynchronously.
        waitUntil { !AuthService.isLogined() }
        assertEquals(LoginActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        // The screen does not finish at once. Idling the main looper for 3 seconds runs the
        // delayed finish.
        assertFalse(settings.isFinishing)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(settings.isFinishing)
    }
}
