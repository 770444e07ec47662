/*
 * Retrofit declarations for the account, payment and common endpoints. Every call is a POST with a
 * JSON content type, takes one prebuilt RequestBody, and emits a Flowable of BaseResponse wrapping
 * the typed result. UserService builds each body as a single encrypted vs property, so these
 * declarations never see the plain fields. Every path except editAccountInfo is relative, so
 * Retrofit appends it to the base URL's path.
 */
package com.service.user

import com.lorrevan.BaseResponse
import com.service.user.model.AccountInfo
import com.service.user.model.BaseResult
import com.service.user.model.CancelAccResult
import com.service.user.model.LoginResult
import com.service.user.model.PayInfo
import com.service.user.model.ProductModel
import com.service.user.model.SubmitOrderResult
import com.service.user.model.VipResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface UserApi {

    @POST("app/product/productList")//商品列表
    @Headers("Content-Type: application/json")
    fun productList(
        @Body body: RequestBody
    ): Flowable<BaseResponse<MutableList<ProductModel>>>
    /**
     * Looked up by the orderId that orderCreate returned; answers with a VipResult.
     */
    @POST("app/pay/queryPayOrder")
    @Headers("Content-Type: application/json")
    fun queryPayOrder(
        @Body body: RequestBody
    ): Flowable<BaseResponse<VipResult>>
    /**
     * Sends an existing orderId together with a chosen pay channel, which payChannel lists.
     */
    @POST("app/pay/submitOrder")
    @Headers("Content-Type: application/json")
    fun submitOrder(
        @Body body: RequestBody
    ): Flowable<BaseResponse<SubmitOrderResult>>

    /**
     * Creates an order for one productId; the result is just a String, which callers pass on as
     * orderId.
     */
    @POST("app/pay/create")
    @Headers("Content-Type: application/json")
    fun orderCreate(
        @Body body: RequestBody
    ): Flowable<BaseResponse<String>>

    @POST("app/pay/payChannel")
    @Headers("Content-Type: application/json")
    fun payChannel(
        @Body body: RequestBody
    ): Flowable<BaseResponse<MutableList<PayInfo>>>

    @POST("app/account/getAccountInfo")
    @Headers("Content-Type: application/json")
    fun getAccountInfo(
        @Body body: RequestBody
    ): Flowable<BaseResponse<AccountInfo>>

    /**
     * The leading slash makes Retrofit resolve this from the host root and drop any path in the
     * base URL, unlike every other entry here.
     */
    @POST("/app/account/editAccountInfo")
    @Headers("Content-Type: application/json")
    fun editAccountInfo(
        @Body body: RequestBody
    ): Flowable<BaseResponse<Boolean>>

    @POST("app/common/base")
    @Headers("Content-Type: application/json")
    fun getbase(
        @Body body: RequestBody
    ): Flowable<BaseResponse<BaseResult>>

    @POST("app/account/sendVerifyCode")//获取验证码
    @Headers("Content-Type: application/json")
    fun sendVerifyCode(
        @Body body: RequestBody
    ): Flowable<BaseResponse<String>>

    /**
     * Both login with a verify code and quickLogin with a token return the same LoginResult type.
     */
    @POST("app/account/login")
    @Headers("Content-Type: application/json")
    fun login(
        @Body body: RequestBody
    ): Flowable<BaseResponse<LoginResult>>

    @POST("app/account/quickLogin")
    @Headers("Content-Type: application/json")
    fun quickLogin(
        @Body body: RequestBody
    ): Flowable<BaseResponse<LoginResult>>


    @POST("app/account/cancelAccount")
    @Headers("Content-Type: application/json")
    fun cancelAccount(
        @Body body: RequestBody
    ): Flowable<BaseResponse<CancelAccResult>>

    /**
     * Typed Any: the call is made for its effect, and the result has no fixed shape here.
     */
    @POST("app/account/logout")
    @Headers("Content-Type: application/json")
    fun logout(
        @Body body: RequestBody
    ): Flowable<BaseResponse<Any>>

    @POST("app/common/addFeedback")
    @Headers("Content-Type: application/json")
    fun addFeedback(
        @Body body: RequestBody
    ): Flowable<BaseResponse<Any>>


    /**
     * Sent with the token and login mobile, not an accountId.
     */
    @POST("app/account/getNewAccountId")
    @Headers("Content-Type: application/json")
    fun getNewAccountId(
        @Body body: RequestBody
    ): Flowable<BaseResponse<String>>
}
