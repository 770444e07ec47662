// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves: own code written
// from the app's callers. A billing stand-in: payV2 answers that the user did not pay
// (resultStatus 6001, cancelled), unless a test's own call to answerNextPay set the next answer.
package com.alipay.sdk.app

import android.app.Activity
import java.util.concurrent.atomic.AtomicReference

class PayTask(private val activity: Activity) {

    /**
     * orderInfo is ignored here, unlike Alipay, which pays that order.
     */
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
        nextAnswer.getAndSet(null) ?: mapOf("resultStatus" to "6001", "memo" to "用户取消支付", "result" to "")

    companion object {
        private val nextAnswer = AtomicReference<Map<String, String>?>()

        /** For tests only: the answer of the next payV2 call (used once). */
        @JvmStatic
        fun answerNextPay(answer: Map<String, String>) = nextAnswer.set(answer)
    }
}
