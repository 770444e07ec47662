/*
 * Drives the VIP purchase screen end to end against the test backend: product loading, the guest
 * redirect to login, the pay dialog's two channels, and how cancelled, unpaid and paid results
 * change the dialog, the account's VIP flag and the screen. Both tests share static state
 * (preferences, HttpDataHolder, AuthDataHolder, WeChatManager, the queued PayTask answer,
 * BackendServer.shared), so each one sets its own login state first. WeChat results are sent only
 * once a payment is waiting on WeChatManager.wxResp.
 */
package com.user.ui

import android.view.View
import android.widget.CheckBox
import apptest.BackendTest
import apptest.loginAs
import apptest.toastText
import apptest.waitUntil
import backend.BackendServer
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.SPUtils
import com.lorrevan.HttpDataHolder
import com.service.auth.AuthDataHolder
import com.service.auth.AuthService
import com.user.R
import com.user.dialog.PayDialog
import com.user.view.ProductGroupView
import com.velmetia.manhuatouxiang.wxapi.WXEntryActivity
import com.velmetia.manhuatouxiang.wxapi.WeChatManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import java.time.Duration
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
class VIPActivityTest : BackendTest() {
    @Test
    fun guestGoesToLoginThenAlipayPurchaseMakesTheAccountVip() {
        // Clearing the stored preferences and the token makes the screen open as a guest.
        SPUtils.getInstance().clear(true)
        HttpDataHolder.token = ""
        val vip = Robolectric.buildActivity(VIPActivity::class.java).setup().get()
        val products = vip.findViewById<ProductGroupView>(R.id.product_view)
        // Products arrive from the backend asynchronously; four are expected, with P001 selected
        // by default.
        waitUntil { products.productAdapter.data.size == 4 }
        assertEquals("P001", products.selected!!.productId)

        vip.findViewById<View>(R.id.layout_pay).performClick()
        waitUntil { toastText() == "请先登录" }
        // The login screen is checked only after the main looper has run 1800 ms past the toast.
        ShadowLooper.idleMainLooper(1800, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(LoginActivity::class.java.name, shadowOf(vip).nextStartedActivity.component!!.className)

        loginAs("13800000031")
        vip.findViewById<View>(R.id.layout_pay).performClick()
        val pay = ShadowDialog.getLatestDialog() as PayDialog
        // The dialog title shows the selected product's price, ￥18.0 for P001.
        assertEquals("￥18.0", pay.tvTitle!!.text.toString())
        assertEquals(View.VISIBLE, pay.payWechat!!.visibility)
        assertEquals(View.VISIBLE, pay.payZfb!!.visibility)

        pay.payZfb!!.findViewById<CheckBox>(R.id.checkbox)!!.performClick()
        // The channel checkboxes are exclusive: checking Alipay clears WeChat.
        assertFalse(pay.payWechat!!.isCheck())
        // With no answer queued, the PayTask stub returns resultStatus 6001, so this tap ends in a
        // cancel toast while the dialog stays open.
        pay.btnPay!!.performClick()
        waitUntil { toastText() == "用户取消支付" }
        assertTrue(pay.isShowing)
        assertFalse(AuthService.isVip())

        // Switching channels after a cancel submits the order again for the new channel.
        pay.payWechat!!.findViewById<CheckBox>(R.id.checkbox)!!.performClick()
        pay.btnPay!!.performClick()
        // The response is sent only after the payment is waiting on wxResp.
        waitUntil { WeChatManager.wxResp.hasSubscribers() }
        WeChatManager.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        waitUntil { toastText() == "支付取消息" }
        pay.payZfb!!.findViewById<CheckBox>(R.id.checkbox)!!.performClick()

        // The queued 9000 answer serves only the next payV2 call, and the backend is told the
        // order is paid before the tap.
        PayTask.answerNextPay(mapOf("resultStatus" to "9000", "memo" to "", "result" to "paid"))
        BackendServer.shared.markPaid()
        pay.btnPay!!.performClick()
        // Success both finishes the activity and refreshes the account info with isVip true.
        waitUntil { vip.isFinishing && AuthDataHolder.accountInfo?.isVip == true }
        waitUntil { toastText() == "会员开通成功" }
        assertFalse(pay.isShowing)
        assertTrue(AuthService.isVip())
    }

    @Test
    fun wechatPayAnsweredByTheEntryScreenRetriesTheQueryThenResumes() {
        // The user is logged in first, so the pay tap opens the dialog directly, with WeChat
        // checked by default.
        loginAs("13800000032")
        val vip = Robolectric.buildActivity(VIPActivity::class.java).setup().get()
        waitUntil { vip.findViewById<ProductGroupView>(R.id.product_view).selected != null }
        vip.findViewById<View>(R.id.layout_pay).performClick()
        val pay = ShadowDialog.getLatestDialog() as PayDialog
        assertTrue(pay.payWechat!!.isCheck())
        pay.btnPay!!.performClick()
        waitUntil { WeChatManager.wxResp.hasSubscribers() }
        // The result comes through WXEntryActivity instead of WeChatManager.onResp; errCode 0
        // reports success, but the backend has not marked the order paid.
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get().onResp(PayResp().apply { errCode = 0 })
        // The longer 15 s wait covers the repeated order queries that come before the unpaid
        // toast.
        waitUntil(15_000) { toastText() == "订单未支付" }
        assertTrue(pay.isShowing)

        val order = BackendServer.shared.lastOrderId
        BackendServer.shared.markPaid()
        pay.btnPay!!.performClick()
        waitUntil { vip.isFinishing }
        // Paying again reuses the pending order, so the backend's last order id is unchanged.
        assertEquals(order, BackendServer.shared.lastOrderId)
        // After success, nothing is left waiting on wxResp.
        assertFalse(WeChatManager.wxResp.hasSubscribers())
    }
}
