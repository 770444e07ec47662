/*
 * Checks the user center header and rows as the account changes: as a guest, when logged in, as a
 * VIP and after logout. It also checks that recreating the fragment's view does not add to
 * accProcessor's subscribers. Account changes reach the header through accProcessor, so each step
 * polls or idles the main looper before asserting.
 */
package com.user.ui

import android.view.View
import android.widget.TextView
import apptest.BackendTest
import apptest.await
import apptest.loginAs
import apptest.waitUntil
import backend.BackendServer
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.service.user.model.AccountInfo
import io.reactivex.processors.BehaviorProcessor
import com.service.auth.AuthService
import com.service.user.UserService
import com.user.R
import com.user.dialog.ContactUsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UserCenterActivityTest : BackendTest() {
    @Test
    fun headerFollowsTheAccountAndRowsOpenTheirScreens() {
        SPUtils.getInstance().clear(true)
        // doLogout also resets the session held in memory, which clearing preferences does not.
        AuthService.doLogout()
        val center = Robolectric.buildActivity(UserCenterActivity::class.java).setup().get()
        fun view(id: Int) = center.findViewById<View>(id)!!
        // Clicks the row and returns the class name of the activity it started, or null if none
        // started.
        fun opens(id: Int): String? = view(id).performClick().let { shadowOf(center).nextStartedActivity?.component?.className }
        val acct = view(R.id.tv_acct) as TextView
        assertEquals("点我登录", acct.text.toString())
        assertEquals(View.GONE, view(R.id.tv_open_vip).visibility)
        // The helper row opens login for a guest and the help screen once logged in.
        assertEquals(LoginActivity::class.java.name, opens(R.id.item_hepler))
        assertEquals(SettingActivity::class.java.name, opens(R.id.item_setting))
        assertEquals(VIPActivity::class.java.name, opens(R.id.layout_vip_tips))
        view(R.id.item_contact).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ContactUsDialog)

        loginAs("13800000021")
        // The header masks the middle four digits: 13800000021 is shown as 138****0021.
        waitUntil { acct.text.toString() == "138****0021" }
        assertEquals("点击开通会员", (view(R.id.tv_open_vip) as TextView).text.toString())
        assertEquals(View.GONE, view(R.id.iv_vip_hg).visibility)
        assertEquals(HelpFeedbackActivity::class.java.name, opens(R.id.item_hepler))
        assertEquals(VIPActivity::class.java.name, opens(R.id.tv_open_vip))

        UserService.orderCreate("P001").await()
        BackendServer.shared.markPaid()
        // After the order for P001 is marked paid, refreshInfo fetches the account again, and the
        // crown icon appears once it is VIP.
        AuthService.refreshInfo()
        waitUntil { view(R.id.iv_vip_hg).visibility == View.VISIBLE }
        assertTrue((view(R.id.tv_open_vip) as TextView).text.matches(Regex("会员状态：\\d{4}-.+ 过期")))

        // Logging out clears the head image.
        val head = view(R.id.head) as SimpleDraweeView
        // Pushing an account straight into accProcessor drives the header without the server, and
        // idling runs the resulting main-thread work.
        AuthService.accProcessor.onNext(AccountInfo().apply { type = "NORMAL"; headImg = "file:///head.png" })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(head.controller.toString().contains("head.png"))
        AuthService.doLogout()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(head.controller.toString().contains("head.png"))

        // A new view of the same fragment replaces the old view's account subscriptions.
        val subscribers = { BehaviorProcessor::class.java.getDeclaredMethod("subscriberCount").apply { isAccessible = true }.invoke(AuthService.accProcessor) }
        val before = subscribers()
        val fragment = center.supportFragmentManager.fragments.first { it is MyFragment }
        center.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        center.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        // Detach and attach destroy and recreate the fragment's view. An unchanged count means the
        // new view's subscriptions replaced the old ones instead of being added to them.
        assertEquals(before, subscribers())
    }
}
