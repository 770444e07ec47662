package com.user.ui

import android.view.View
import android.widget.CheckBox
import apptest.loginAs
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
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VIPActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { BackendServer.shared }
    }

    @Test
    fun guestGoesToLoginThenAlipayPurchaseMakesTheAccountVip() {
        SPUtils.getInstance().clear(true)
        HttpDataHolder.token = ""
        val vip = Robolectric.buildActivity(VIPActivity::class.java).setup().get()
        val products = vip.findViewById<ProductGroupView>(R.id.product_view)
        waitUntil { products.productAdapter.data.size == 4 }
        assertEquals("P001", products.selected!!.productId)

        vip.findViewById<View>(R.id.layout_pay).performClick()
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        ShadowLooper.idleMainLooper(1800, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(LoginActivity::class.java.name, shadowOf(vip).nextStartedActivity.component!!.className)

        loginAs("13800000031")
        vip.findViewById<View>(R.id.layout_pay).performClick()
        val pay = ShadowDialog.getLatestDialog() as PayDialog
        waitUntil { !ShadowDialog.getShownDialogs().any { it.javaClass.name.contains("Loading") && it.isShowing } }
        assertEquals("￥18.0", pay.tvTitle!!.text.toString())
        assertEquals(View.VISIBLE, pay.payWechat!!.visibility)
        assertEquals(View.VISIBLE, pay.payZfb!!.visibility)

        pay.payZfb!!.findViewById<CheckBox>(R.id.checkbox)!!.performClick()
        assertFalse(pay.payWechat!!.isCheck())
        pay.btnPay!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "用户取消支付" }
        assertTrue(pay.isShowing)
        assertFalse(AuthService.isVip())

        PayTask.answerNextPay(mapOf("resultStatus" to "9000", "memo" to "", "result" to "paid"))
        BackendServer.shared.markPaid()
        pay.btnPay!!.performClick()
        waitUntil { vip.isFinishing && AuthDataHolder.accountInfo?.isVip == true }
        assertEquals("会员开通成功", ShadowToast.getTextOfLatestToast())
        assertFalse(pay.isShowing)
        assertTrue(AuthService.isVip())
    }
}
