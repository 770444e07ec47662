/*
 * Runs an Alipay payment as a one-item Flowable. The order string goes to the Alipay PayTask on a
 * new thread, and the SDK's result map is wrapped in a PayResult for the subscriber.
 */
package com.velmetia.manhuatouxiang.paysdk.ali

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.tools.log.LogFactory
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

object AliManager {

    /**
     * Nothing runs until subscription, and each subscriber starts its own PayTask call.
     */
    fun pay(orderInfo: String ,context: Activity): Flowable<PayResult> {
        LogFactory.e("pay", "AliManager start $orderInfo")
        return Flowable.just(orderInfo)
                .map {
                    // Blocking Alipay call, hence the new thread below
                    val alipay = PayTask(context)
                    val result: Map<String, String> = alipay.payV2(orderInfo, true)
                    val payResult = PayResult(result)
                    LogFactory.e("pay", "AliManager end $payResult")
                    return@map payResult
                }.subscribeOn(Schedulers.newThread())
    }
}
