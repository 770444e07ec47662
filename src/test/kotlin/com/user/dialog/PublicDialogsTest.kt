/*
 * Drives the app's dialogs on a Robolectric host activity and checks what each button does: which
 * activity it starts and whether the dialog closes. It also checks that update dialogs can be
 * cancelled only when not forced, that the coupon dialog shows once, and that the other-login
 * screen's title depends on its type extra.
 */
package com.user.dialog

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import apptest.BackendTest
import apptest.waitUntil
import com.chuanglan.shanyan_sdk_test_demo.view.OtherLoginActivity
import com.miroza.router.RouterProvider
import com.service.user.model.VersionInfo
import com.user.R
import com.user.dialog.update.ForceUpdateDialog
import com.user.dialog.update.UpdateManager
import com.user.ui.VIPActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PublicDialogsTest : BackendTest() {
    /**
     * Built lazily, so each test gets one host activity that is created on first use.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    private fun Dialog.click(id: Int) = findViewById<View>(id)!!.performClick()

    /**
     * nextStartedActivity removes the intent it returns, so each call sees only the start made
     * since the previous check.
     */
    private fun started(): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun openVipAndCommentDialogsActOnTheirButtons() {
        RouterProvider.userRouter.showOpenVipDialog(activity)
        val vip = ShadowDialog.getLatestDialog() as OpenVipDialog
        vip.click(R.id.btn_open_vip)
        assertEquals(VIPActivity::class.java.name, started()!!.component!!.className)
        vip.click(R.id.btn_cancel)
        // Cancel closes the dialog without starting anything.
        assertFalse(vip.isShowing)

        val market = "market://details?id=" + activity.packageName
        // Each pair is a button and whether it opens the app's market page. Like and unlike both
        // open it, continue opens nothing, and all three close the dialog.
        for ((button, opensMarket) in listOf(R.id.btn_like to true, R.id.tv_unlike to true, R.id.tv_continue to false)) {
            val comments = CommentsAppDialog(activity).apply { show() }
            comments.click(button)
            assertFalse(comments.isShowing)
            // Starts are read from the application's queue, and null is expected when nothing was
            // started.
            assertEquals(if (opensMarket) market else null, shadowOf(activity.application).nextStartedActivity?.dataString)
        }
    }

    @Test
    fun updateDialogShowsTheServerTitleAndIsKeptWhenForced() {
        UpdateManager.checkApp(activity)
        // checkApp fetches version info from the backend asynchronously, so the test polls until
        // the update dialog appears.
        waitUntil { ShadowDialog.getLatestDialog() is ForceUpdateDialog }
        val update = ShadowDialog.getLatestDialog() as ForceUpdateDialog
        assertEquals("发现新版本，优化了头像生成效果", update.findViewById<TextView>(R.id.tv_msg)!!.text.toString())
        // The server's version info here is not forced, so its dialog can be cancelled.
        assertTrue(shadowOf(update).isCancelable)

        val forced = ForceUpdateDialog(activity, VersionInfo().apply { title = "必须更新"; forceUp = true }).apply { show() }
        assertFalse(shadowOf(forced).isCancelable)
        // Back is ignored by a forced dialog. Only the update button closes it.
        forced.onBackPressed()
        assertTrue(forced.isShowing)
        forced.click(R.id.btn_update)
        assertFalse(forced.isShowing)
    }

    @Test
    fun couponDialogShowsOnlyOnce() {
        GetCouponDialog.checkShow(activity)
        GetCouponDialog.checkShow(activity)
        // The second checkShow call adds no dialog, so exactly one GetCouponDialog was shown.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is GetCouponDialog })
    }

    @Test
    fun otherLoginTitleFollowsTheType() {
        fun title(type: String?) = Robolectric.buildActivity(OtherLoginActivity::class.java, Intent().putExtra("type", type))
            .setup().get().findViewById<TextView>(com.chuanglan.shanyan_sdk_test_demo.R.id.shanyan_dmeo_tvText).text.toString()
        // The type extras "0", "1" and "2" pick the three social titles. A missing extra, passed
        // as null, gives the code-login title.
        assertEquals(listOf("微信登录", "QQ登录", "微博登录", "验证码登录"), listOf("0", "1", "2", null).map { title(it) })
    }
}
