/*
 * Bridges the WeChat open SDK to RxJava for payments. A single shared IWXAPI is created lazily by
 * initApi. pay2 parses an order JSON into a PayReq, which also initialises the API with that
 * order's appid, then sends the request. It returns a Flowable that takes the next response pushed
 * through onResp into the shared wxResp processor.
 */
package com.velmetia.manhuatouxiang.wxapi

import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorrevan.exception.ApiException
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tools.log.LogFactory
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import java.util.UUID

object WeChatManager {
    /**
     * This stays null until initApi runs, and while it is null, handleIntent and sendReq do
     * nothing.
     */
    var WXAPI: IWXAPI? = null
    val wxResp: PublishProcessor<WxRespHolder> = PublishProcessor.create()

    fun initApi(appId: String) {
        // Only the first appId takes effect; a later call with a different id keeps the existing
        // instance.
        if (WXAPI == null) {
            WXAPI = WXAPIFactory.createWXAPI(Utils.getApp(), appId, true)
            WXAPI?.registerApp(appId)
        }
    }

    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler) {
        WXAPI?.handleIntent(intent, handler)
    }

    fun onResp(resp: BaseResp) {
        wxResp.onNext(WxRespHolder(resp))
    }

    /**
     * All seven keys must be present. A missing key yields null and asString then throws, and JSON
     * that is not an object fails the cast.
     */
    fun paserTo(order: String): PayReq {
        val parser = JsonParser()
        val jsonObject = parser.parse(order) as JsonObject
        val req = PayReq()
        req.appId = jsonObject["appid"].asString
        // Initialising here means sendReq has an API even when initApi was never called.
        initApi(req.appId)
        req.nonceStr = jsonObject["noncestr"].asString
        req.packageValue = jsonObject["packageValue"].asString
        req.prepayId = jsonObject["prepayid"].asString
        req.sign = jsonObject["sign"].asString
        req.partnerId = jsonObject["partnerid"].asString
        req.timeStamp = jsonObject["timestamp"].asString
        return req
    }

    fun pay2(order: String): Flowable<WxRespHolder> {
        val req = paserTo(order)
        return sendReq(req)
    }

    fun sendReq(req: BaseReq): Flowable<WxRespHolder> {
        req.transaction = UUID.randomUUID().toString()
        // The request goes out at once, but the returned Flowable only sees responses emitted
        // after it is subscribed, because a PublishProcessor keeps none. It also takes whichever
        // response comes next, without checking the transaction id.
        WXAPI?.sendReq(req)
        // The next response delivered through onResp completes this request
        return wxResp.take(1)
                .map { wxRespHolder ->
                    if (wxRespHolder.isUserCancel) {
                        // A user cancel becomes ApiException code 999, and any other failure uses
                        // an empty code with the SDK's errStr.
                        throw ApiException("999", "支付取消息")
                    }
                    if (wxRespHolder.isSucceed) {
                        return@map wxRespHolder
                    } else {
                        LogFactory.e("pay", "WeChatManager ${wxRespHolder.errMsg}")
                        throw ApiException("", wxRespHolder.errMsg)
                    }
                }
    }
}
