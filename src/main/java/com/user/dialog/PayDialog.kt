/*
 * Lets the user pay for a ProductModel by WeChat or Alipay and calls onSuccess once the server
 * confirms the order. onCreate loads the enabled channels, hides options the server does not list,
 * and wires the pay button to start. start chains four steps in one Flowable: it creates the
 * order, submits it for the chosen channel to get payInfo, hands payInfo to the matching payment
 * SDK, and then queries the order status. Fields set along the way let a later start skip finished
 * steps, and paying blocks a second run while one is in flight.
 */
package com.user.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.lorrevan.exception.ApiException
import com.lorrevan.exception.ErrCodeConst
import com.velmetia.manhuatouxiang.paysdk.ali.AliManager
import com.velmetia.manhuatouxiang.paysdk.payDialog.PaySelectedDialog
import com.velmetia.manhuatouxiang.wxapi.WeChatManager
import com.miroza.errholder.CommPbSubscriber
import com.rxjava.rxlife.RxLife
import com.rxjava.rxlife.lifeOnMain
import com.service.user.UserService
import com.service.user.model.PayInfo
import com.service.user.model.ProductModel
import com.tools.ui.ToastUtil
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 支付弹出框
 */
class PayDialog(var mContext: Context, var product: ProductModel, var onSuccess: (() -> Unit)) :
    PaySelectedDialog(mContext) {
    /**
     * orderId, payInfo and isPay persist across calls to start, so a retry after a failure resumes
     * from the first step that has not yet succeeded instead of creating a new order. payInfo is
     * submitted again when the retry picks another channel before paying, and a tap while a call
     * runs is ignored.
     */
    private var orderId: String = ""
    private var payInfo: String = ""
    private var payInfoType: String = ""
    private var isPay = false
    /**
     * Set before the chain starts and cleared in doFinally on success, error or cancellation, so a
     * failed attempt can be retried from the pay button.
     */
    @Volatile private var paying = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvTitle?.text = "￥" + product.discountPrice
        // mContext must be a LifecycleOwner here and in start, and an Activity for Alipay, because
        // these casts throw otherwise. The channel request is bound to that lifecycle.
        UserService.payChannel().`as`(RxLife.`as`(mContext as LifecycleOwner))
            .subscribe(CommPbSubscriber {
                payInfos = it.result
                showPay()
            })
        btnPay?.setOnClickListener {
            // A checked WeChat option selects WECHAT_PAY, and any other state selects ALIPAY.
            if (!paying) this.start(if (payWechat!!.isCheck())
                "WECHAT_PAY" else "ALIPAY")
        }
    }

    private var payInfos: List<PayInfo>? = null


    private fun start(payType: String) {
        paying = true
        Flowable.just(payType)
            .flatMap {
                // 创建订单
                if (orderId.isEmpty()) {
                    // Only the first attempt creates an order, and the id is stored so that
                    // retries submit the same order.
                    UserService.orderCreate(product.productId)
                        .map {
                            // result!! throws if the server returns no id, and that fails the
                            // whole chain.
                            orderId = it.result!!
                            orderId
                        }
                } else {
                    Flowable.just(orderId)
                }
            }
            .flatMap {
                // 提交订单
                if (payInfo.isNotEmpty() && (isPay || payInfoType == payType)) {
                    // For example, if WeChat fails in the SDK and the user retries with Alipay,
                    // payInfoType differs and isPay is false, so the same orderId is submitted
                    // again for ALIPAY.
                    Flowable.just(payInfo)
                } else {
                    UserService.submitOrder(it, payType)
                        .flatMap {
                            // A null result or an unsuccessful submit becomes an ApiException and
                            // leaves the stored payInfo unchanged.
                            if (it.result != null && it.result!!.isSucceed) {
                                payInfo = it.result!!.payInfo
                                payInfoType = payType
                                Flowable.just(payInfo)
                            } else {
                                Flowable.error(ApiException(ErrCodeConst.submitOrderFail, "提交订背单失败，请稍后尝试！！！"))
                            }
                        }
                }
            }
            .flatMap {

                // 支付订单
                if (isPay) Flowable.just(true)
                else if ("ALIPAY" == payType) {
                    // Alipay needs an Activity. Only a successful result sets isPay, and after
                    // that any later start skips this SDK step and goes straight to the status
                    // query.
                    AliManager.pay(it, mContext as Activity)
                        .flatMap {
                            if (!it.isSucceed) {
                                Log.e("Pay", it.toString())
                                Flowable.error(ApiException(ErrCodeConst.Pay_Fail, it.memo))
                            } else {
                                isPay = true
                                Flowable.just(true)
                            }
                        }
                } else {
                    // WeChat follows the same rule through pay2: a failed result maps to Pay_Fail
                    // with its errMsg.
                    WeChatManager.pay2(it)
                        .flatMap {
                            if (!it.isSucceed) {
                                Flowable.error(ApiException(ErrCodeConst.Pay_Fail, it.errMsg))
                            } else {
                                isPay = true
                                Flowable.just(true)
                            }
                        }
                }
            }
            .flatMap {
                // 查询订单，失败时每隔3秒重试，最多3次
                val circlingCount = AtomicInteger(3)
                // Each start gets a fresh counter. The first three failures read 3, 2 and 1 and
                // each retry after 3 seconds, while the fourth reads 0 and passes the error on, so
                // at most four queries are made.
                UserService.queryPayOrder(orderId)
                    .retryWhen { throwable ->
                        throwable.flatMap {
                            if (circlingCount.andDecrement > 0) {
                                Flowable.timer(3, TimeUnit.SECONDS)
                            } else {
                                Flowable.error(it)
                            }
                        }
                    }.flatMap {
                        // A response that arrives with success false is not retried and becomes
                        // queryPayOrderFail.
                        if (it.success) {
                            Flowable.just(true)
                        } else {
                            Flowable.error(ApiException(ErrCodeConst.queryPayOrderFail, it.errorMsg))
                        }
                    }
            }.doFinally { paying = false }.lifeOnMain(mContext as LifecycleOwner).subscribe(CommPbSubscriber {
                // Runs only when the whole chain succeeds: it closes the dialog, shows a toast,
                // then notifies the caller.
                dismiss()
                ToastUtil.shortToast("会员开通成功")
                onSuccess()
            })
    }


    /**
     * Returns true if the loaded channel list holds the given type, and false when the list is not
     * loaded or is empty.
     */
    private fun hasPay(pay: String): Boolean {
        payInfos?.forEach {
            if (it.type == pay) return true
        }
        return false
    }


    /**
     * Hides each payment option whose type is absent from payInfos, so a null list hides both.
     */
    private fun showPay() {
        if (!hasPay("WECHAT_PAY")) payWechat?.visibility = View.GONE
        if (!hasPay("ALIPAY")) payZfb?.visibility = View.GONE
    }

}
