/*
 * Tests UserService calls against the backend: partial profile edits, feedback, account
 * cancellation, and the product, order and payment sequence that makes an account VIP. Each test
 * logs in a distinct mobile through loginAs. Account changes are checked through accountInfo or by
 * polling AuthDataHolder, because the services refresh the stored account asynchronously after a
 * change.
 */
package com.service.user

import apptest.BackendTest
import apptest.await
import apptest.loginAs
import apptest.waitUntil
import backend.BackendServer
import com.blankj.utilcode.util.SPUtils
import com.lorrevan.exception.ApiException
import com.lorrevan.exception.ErrCodeConst
import com.service.auth.AuthDataHolder
import com.service.auth.AuthService
import com.service.user.model.AccountInfo
import com.service.user.model.EditUserInfo
import com.service.user.model.ProductModel
import java.text.SimpleDateFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserServiceTest : BackendTest() {
    @Before
    fun loggedOut() {
        // Clears the stored session and account before each test.
        SPUtils.getInstance().clear(true)
    }

    /**
     * Fetches the account and unwraps its result, so a server error reaches the caller as the
     * ApiException thrown by await.
     */
    private fun accountInfo() = AuthService.getAccountInfo().map { it!!.result!! }.await()

    @Test
    fun editAccountChangesOnlyTheSentFieldsAndRefreshesTheAccount() {
        loginAs("13900000201")
        // Only nickname and sexual are sent. The second edit sends only birthday, and the asserts
        // below prove that the first two fields survive it and that headImg keeps its empty
        // string.
        assertTrue(UserService.editAccountInfo(EditUserInfo(nickname = "小明", sexual = "1")).await().result!!)
        // The edit is followed by an asynchronous account refresh, so the test polls for the new
        // value.
        waitUntil { AuthDataHolder.accountInfo?.nickname == "小明" }
        UserService.editAccountInfo(EditUserInfo(birthday = "2000-01-02")).await()
        waitUntil { AuthDataHolder.accountInfo?.birthday == "2000-01-02" }
        val info = AuthDataHolder.accountInfo!!
        assertEquals("小明", info.nickname)
        assertEquals("1", info.sexual)
        assertEquals("", info.headImg)
    }

    @Test
    fun feedbackIsStoredForTheAccount() {
        loginAs("13900000202")
        UserService.addFeedback("功能建议", "希望多一些风格").await()
        // The newest stored feedback is the one just sent. Its mobile comes from the logged-in
        // session, because addFeedback is given only a type and a content.
        val last = BackendServer.shared.feedbacks.last()
        assertEquals("13900000202", last["mobile"].asString)
        assertEquals("功能建议", last["type"].asString)
        assertEquals("希望多一些风格", last["content"].asString)
    }

    @Test
    fun cancelAccountAnswersTheApplyAndFinishTimes() {
        loginAs("13900000203")
        val result = UserService.cancelAccount().await().result!!
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        assertEquals("13900000203", result.mobile)
        assertEquals(7, result.day)
        // Cancellation finishes 7 days after the request: finishTime minus applyTime, both parsed
        // with the same format, must equal 7 * DAY milliseconds.
        assertEquals(7 * BackendServer.DAY, fmt.parse(result.finishTime)!!.time - fmt.parse(result.applyTime)!!.time)
        // The apply time is also stored on the account, as applyCancelTime.
        assertEquals(result.applyTime, accountInfo().applyCancelTime)
    }

    @Test
    fun productsThenOrderStepsMakeTheAccountVipOnlyOncePaid() {
        loginAs("13900000204")
        val products = UserService.productList().await().result!!
        assertEquals(listOf("MONTH", "SEASON", "YEAR", "FOREVER"), products.map { it.type })
        val month = products.first { it.type == ProductModel.TYPE_MONTH }
        val channels = UserService.payChannel().await().result!!.map { it.type }
        assertEquals(listOf("WECHAT_PAY", "ALIPAY"), channels)

        val orderId = UserService.orderCreate(month.productId).await().result!!
        val submit = UserService.submitOrder(orderId, channels[0]).await().result!!
        assertTrue(submit.isSucceed)
        // The pay info returned by submitOrder embeds the order id.
        assertTrue(submit.payInfo.contains(orderId))

        // An order that has not been paid makes queryPayOrder fail. If the query succeeds instead,
        // the result is null and the code check below fails.
        val unpaid = try {
            UserService.queryPayOrder(orderId).await()
            null
        } catch (e: ApiException) {
            e
        }
        assertEquals(ErrCodeConst.queryPayOrderFail, unpaid?.code)
        assertFalse(accountInfo().isVip)

        // Marks the order paid on the server, so the same query now answers with a VIP account.
        BackendServer.shared.markPaid(orderId)
        val vip = UserService.queryPayOrder(orderId).await().result!!
        assertEquals(AccountInfo.VIP, vip.type)
        val info = accountInfo()
        assertTrue(AuthService.isVip())
        assertEquals(vip.vipExpireTime, info.vipExpireTime)
        // The account's remaining VIP days equal the days of the month product that was bought.
        assertEquals(month.days, info.vipExpireDays)
    }
}
