/*
 * Walks the help screen's two flows against the backend. The feedback form counts characters,
 * rejects short input and stores the feedback under the chosen category. Cancelling the account
 * needs one confirmation, after which the cancel screen shows the apply and finish dates and the
 * row opens that screen directly. Screens are chained by feeding each started intent into a newly
 * built activity.
 */
package com.user.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import apptest.BackendTest
import apptest.loginAs
import apptest.toastText
import apptest.waitUntil
import backend.BackendServer
import com.lorrevan.HttpDataHolder
import com.norsanor.dialog.ConfirmDialog
import com.user.R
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
class HelpFeedbackActivityTest : BackendTest() {
    @Test
    fun feedbackFormChecksCountsAndSubmits() {
        loginAs("13800000061")
        val help = Robolectric.buildActivity(HelpFeedbackActivity::class.java).setup().get()
        help.findViewById<View>(R.id.item_func).performClick()
        // Clicking the function row starts the feedback form with an intent carrying that
        // category, and the form is built from that same intent.
        val intent = shadowOf(help).nextStartedActivity
        val form = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        assertEquals("功能问题", form.findViewById<TextView>(R.id.tv_func).text.toString())
        val input = form.findViewById<EditText>(R.id.et_feed)
        input.setText("不好用")
        // The counter shows typed characters out of a 300 limit, here 3.
        assertEquals("3/300", form.findViewById<TextView>(R.id.tv_count).text.toString())
        form.findViewById<View>(R.id.tv_commit).performClick()
        // Three characters is below the minimum of four, so a toast appears and the form stays
        // open.
        waitUntil { toastText() == "至少输入4个字符～" }
        assertFalse(form.isFinishing)

        input.setText("生成速度太慢")
        form.findViewById<View>(R.id.tv_commit).performClick()
        waitUntil { form.isFinishing }
        val stored = BackendServer.shared.feedbacks.last()
        // The function category is sent to the server as FUNCTION.
        assertEquals("FUNCTION", stored["type"].asString)
        assertEquals("生成速度太慢", stored["content"].asString)
        assertEquals("13800000061", stored["mobile"].asString)
    }

    @Test
    fun cancelAccountConfirmsOnceThenShowsTheDates() {
        loginAs("13800000062")
        val help = Robolectric.buildActivity(HelpFeedbackActivity::class.java).setup().get()
        help.findViewById<View>(R.id.item_cancel_account).performClick()
        val confirm = ShadowDialog.getLatestDialog() as ConfirmDialog
        confirm.findViewById<View>(R.id.btn_button1)!!.performClick()
        // The first dialog button dismisses without going on, so no screen is started.
        assertEquals(null, shadowOf(help).nextStartedActivity)
        help.findViewById<View>(R.id.item_cancel_account).performClick()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.tv_button2)!!.performClick()
        // Confirming with the second button applies for cancellation and starts the cancel screen.
        val intent = shadowOf(help).nextStartedActivity
        val cancel = Robolectric.buildActivity(CancelledAccoutActivity::class.java, intent).setup().get()
        val acct = cancel.findViewById<TextView>(R.id.tv_acct)
        // The dates arrive from the server after the screen opens, so the test polls.
        waitUntil { acct.text.startsWith("注销账号：13800000062") }
        assertTrue(acct.text.contains(Regex("注销申请时间：\\d{4}-")))
        assertTrue(cancel.findViewById<TextView>(R.id.tv_really_cancel).text.matches(Regex("预计注销时间：\\d{4}-.+")))

        val dialogs = ShadowDialog.getShownDialogs().size
        help.findViewById<View>(R.id.item_cancel_account).performClick()
        // After applying, the row starts the cancel screen directly without a new confirm dialog,
        // so the count of shown dialogs is unchanged.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertEquals(CancelledAccoutActivity::class.java.name, shadowOf(help).nextStartedActivity.component!!.className)

        // A failed request shows its message.
        HttpDataHolder.token = "expired"
        // Rebuilding the screen repeats its request, this time with a token the server rejects.
        Robolectric.buildActivity(CancelledAccoutActivity::class.java, intent).setup()
        waitUntil { toastText() == "登录已过期，请重新登录" }
    }
}
