/*
 * Checks that WXEntryActivity hands a WeChat response to the request pending in
 * WeChatManager.sendReq and then closes, and that the manifest's WXPayEntryActivity resolves to
 * it.
 */
package com.velmetia.manhuatouxiang.wxapi

import android.content.Intent
import com.lorrevan.exception.ApiException
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    @Test
    fun responsesReachThePendingRequestAndCloseTheScreen() {
        // The request is subscribed before the entry screen answers.
        val cancelled = WeChatManager.sendReq(PayReq()).test()
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        entry.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        // A user cancel surfaces as an ApiException with code 999.
        assertEquals("999", (cancelled.errors().single() as ApiException).code)
        assertTrue(entry.isFinishing)

        val paid = WeChatManager.sendReq(PayReq()).test()
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            .onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        // ERR_OK arrives as one value whose isSucceed is true.
        assertTrue(paid.values().single().isSucceed)
    }

    @Test
    fun wechatPayResultsReachTheEntryScreen() {
        val app = RuntimeEnvironment.getApplication()
        val pay = Intent().setClassName(app, "com.velmetia.manhuatouxiang.wxapi.WXPayEntryActivity")
        // WXPayEntryActivity resolves with targetActivity set to WXEntryActivity, so it is
        // declared as an alias of that screen.
        assertEquals(WXEntryActivity::class.java.name, app.packageManager.resolveActivity(pay, 0)!!.activityInfo.targetActivity)
    }
}
