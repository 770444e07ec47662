/*
 * Builds and sends the account, payment and feedback requests declared in UserApi. Each public
 * method fills a Gson JsonObject with its own fields and, in most cases, adds shared fields
 * through addAccId (accountId and timestamp) and addParms (timestamp and language). getBodyJson
 * then encrypts the whole object as JSON text and wraps it as one vs property. The result is
 * posted as a JSON RequestBody, and the Flowable is passed through RxUtils.io_main_checkerr.
 * Account id, token and mobile are read from AuthDataHolder and HttpDataHolder at call time, so
 * each request carries the values current when it is built.
 */
package com.service.user

import com.google.gson.JsonObject
import com.lorrevan.AESUtil
import com.lorrevan.BaseResponse
import com.lorrevan.HttpDataHolder
import com.lorrevan.RxUtils
import com.service.BaseService
import com.service.auth.AuthDataHolder
import com.service.auth.AuthService
import com.service.user.model.AccountInfo
import com.service.user.model.BaseResult
import com.service.user.model.CancelAccResult
import com.service.user.model.EditUserInfo
import com.service.user.model.LoginResult
import com.service.user.model.PayInfo
import com.service.user.model.ProductModel
import com.service.user.model.SubmitOrderResult
import com.service.user.model.VipResult
import io.reactivex.Flowable
import java.util.Locale
import okhttp3.RequestBody
import unnamed.HttpManager

object UserService : BaseService() {
    /**
     * Built lazily, when UserService is first touched, from the same shared Retrofit instance as
     * FileService.
     */
    private val userApi = HttpManager.retrofit.create(UserApi::class.java)

    /**
     * Mutates and returns the object it was given, so calls can nest or chain; with no argument it
     * starts from an empty object.
     */
    private fun addAccId(obj: JsonObject = JsonObject()): JsonObject {
        obj.addProperty("accountId", AuthDataHolder.accountId)
        // When addParms runs afterwards, its timestamp replaces this one, because addProperty
        // overwrites an existing member with the same name.
        obj.addProperty("timestamp", System.currentTimeMillis().toString())
        return obj
    }

    private fun addParms(obj: JsonObject = JsonObject()): JsonObject {
        obj.addProperty("timestamp", System.currentTimeMillis().toString())
        // Locale.toString gives forms such as en_US, or just en when no country is set.
        obj.addProperty("language", Locale.getDefault().toString())
        return obj
    }

    /**
     * Only the vs member is visible on the wire, so every field, including the timestamp, travels
     * inside the ciphertext. For example, a body of mobile and timestamp is sent as {"vs":
     * "<encrypted text>"}.
     */
    fun getBodyJson(json: JsonObject): String {
        return JsonObject().apply {
            addProperty("vs", AESUtil.encrypt(json.toString(), HttpDataHolder.AES_BODY_KEY))
        }.toString()
    }

    fun sendVerifyCode(mobile: String): Flowable<BaseResponse<String>> {
        //创建一个RequestBody（参数1：数据类型 参数2传递的json串）
        val obj = JsonObject()
        // Filled by hand rather than through the helpers, so this body carries appName and a
        // timestamp but no accountId or language.
        obj.addProperty("mobile", mobile)
        obj.addProperty("appName", HttpDataHolder.APP_NAME)
        obj.addProperty("timestamp", System.currentTimeMillis().toString())
        return userApi.sendVerifyCode(
            RequestBody.create(
                HttpManager.JSON, getBodyJson(obj)
            )
        ).compose(RxUtils.io_main_checkerr())
    }


    fun login(mobile: String, verifyCode: String): Flowable<BaseResponse<LoginResult>> {
        //创建一个RequestBody（参数1：数据类型 参数2传递的json串）
        val obj = JsonObject()
        obj.addProperty("mobile", mobile)
        obj.addProperty("verifyCode", verifyCode)
        // Only addParms is used, so the login body carries no accountId.
        addParms(obj)
        return userApi.login(
            RequestBody.create(
                HttpManager.JSON, getBodyJson(obj)
            )
        ).compose(RxUtils.io_main_checkerr())
    }

    fun quickLogin(token: String, timestamp: String): Flowable<BaseResponse<LoginResult>> {
        //创建一个RequestBody（参数1：数据类型 参数2传递的json串）
        val obj = JsonObject()
        obj.addProperty("token", token)
        // inviteCode is always an empty string here; the timestamp parameter is not put in the
        // body, which gets its own from addParms.
        obj.addProperty("inviteCode", "")
        addParms(obj)

        return userApi.quickLogin(
            RequestBody.create(
                HttpManager.JSON, getBodyJson(obj)
            )
        ).compose(RxUtils.io_main_checkerr())
    }

    fun logout(): Flowable<BaseResponse<Any>> {
        //创建一个RequestBody（参数1：数据类型 参数2传递的json串）
        return userApi.logout(
            RequestBody.create(
                HttpManager.JSON, getBodyJson(addAccId().apply {
                    // The result is accountId, language and a single timestamp, the one written by
                    // addParms.
                    addParms(this)
                })
            )
        ).compose(RxUtils.io_main_checkerr())
    }

    fun addFeedback(type: String, content: String): Flowable<BaseResponse<Any>> {
        //创建一个RequestBody（参数1：数据类型 参数2传递的json串）
        val obj = JsonObject()
        obj.addProperty("type", type)
        obj.addProperty("content", content)
        // Both helpers are applied in turn, so the feedback also carries accountId, language and a
        // timestamp.
        addAccId(obj)
        addParms(obj)
        return userApi.addFeedback(
            RequestBody.create(
                HttpManager.JSON, getBodyJson(obj)
            )
        ).compose(RxUtils.io_main_checkerr())
    }

    fun getNewAccountId(): Flowable<BaseResponse<String>> {
        //创建一个RequestBody（参数1：数据类型 参数2传递的json串）

        val obj = JsonObject()
        // Identifies the user by token and mobile from the holders; no accountId is added.
        obj.addProperty("token", HttpDataHolder.token)
        obj.addProperty("mobile", AuthDataHolder.loginMobile)
        addParms(obj)
        return userApi.getNewAccountId(
            RequestBody.create(
                HttpManager.JSON, getBodyJson(obj)
            )
        ).compose(RxUtils.io_main_checkerr())
    }

    fun getbase(): Flowable<BaseResponse<BaseResult>> {
        //创建一个RequestBody（参数1：数据类型 参数2传递的json串）
        return userApi.getbase(
            RequestBody.create(
                HttpManager.JSON, getBodyJson(addAccId().apply {
                    addParms(this)
                })
            )
        ).compose(RxUtils.io_main_checkerr())
    }

    fun payChannel(): Flowable<BaseResponse<MutableList<PayInfo>>> {
        //创建一个RequestBody（参数1：数据类型 参数2传递的json串）
        return userApi.payChannel(
            RequestBody.create(
                HttpManager.JSON, getBodyJson(addAccId().apply {
                    addParms(this)
                })
            )
        ).compose(RxUtils.io_main_checkerr())
    }

    fun productList(): Flowable<BaseResponse<MutableList<ProductModel>>> {
        //创建一个RequestBody（参数1：数据类型 参数2传递的json串）
        return userApi.productList(
            RequestBody.create(
                HttpManager.JSON, getBodyJson(addAccId().apply {
                    addParms(this)
                })
            )
        ).compose(RxUtils.io_main_checkerr())
    }

    fun orderCreate(productId: String): Flowable<BaseResponse<String>> {
        //创建一个RequestBody（参数1：数据类型 参数2传递的json串）
        return userApi.orderCreate(
            RequestBody.create(
                HttpManager.JSON, getBodyJson(addAccId(JsonObject().apply {
                    // productId is inserted first, then accountId, a timestamp and the language.
                    addProperty("productId", productId)
                }).apply {
                    addParms(this)
                })
            )
        ).compose(RxUtils.io_main_checkerr())
    }

    fun submitOrder(orderId: String, payChannel: String): Flowable<BaseResponse<SubmitOrderResult>> {
        //创建一个RequestBody（参数1：数据类型 参数2传递的json串）
        return userApi.submitOrder(
            RequestBody.create(
                HttpManager.JSON, getBodyJson(addAccId(JsonObject().apply {
                    // Only addAccId is applied, so unlike the other order calls this body has no
                    // language field.
                    addProperty("orderId", orderId)
                    addProperty("payChannel", payChannel)
                }))
            )
        ).compose(RxUtils.io_main_checkerr())
    }

    fun queryPayOrder(orderId: String): Flowable<BaseResponse<VipResult>> {
        //创建一个RequestBody（参数1：数据类型 参数2传递的json串）
        return userApi.queryPayOrder(
            RequestBody.create(
                HttpManager.JSON, getBodyJson(addAccId(JsonObject().apply {
                    // orderId is the value emitted by orderCreate for the same order.
                    addProperty("orderId", orderId)
                }).apply {
                    addParms(this)
                })
            )
        ).compose(RxUtils.io_main_checkerr())
    }

    fun cancelAccount(): Flowable<BaseResponse<CancelAccResult>> {
        //创建一个RequestBody（参数1：数据类型 参数2传递的json串）
        return userApi.cancelAccount(
            RequestBody.create(
                HttpManager.JSON, getBodyJson(addAccId().apply {
                    addParms(this)
                })
            )
        ).compose(RxUtils.io_main_checkerr())
    }

    fun getAccountInfo(): Flowable<BaseResponse<AccountInfo>> {
        return userApi.getAccountInfo(
                RequestBody.create(
                        HttpManager.JSON, getBodyJson(addAccId().apply {
                    addParms(this)
                })
                )
        ).compose(RxUtils.io_main_checkerr())
    }

    fun editAccountInfo(editInfo: EditUserInfo): Flowable<BaseResponse<Boolean>> {
        val obj = JsonObject()
        addAccId(obj)
        addParms(obj)
        // Only non-null fields of editInfo are added, so a null leaves that key out of the body
        // rather than sending a JSON null.
        editInfo.autograph?.also {
            obj.addProperty("autograph", it)
        }
        editInfo.birthday?.also {
            obj.addProperty("birthday", it)
        }
        editInfo.headImg?.also {
            obj.addProperty("headImg", it)
        }
        editInfo.nickname?.also {
            obj.addProperty("nickname", it)
        }
        editInfo.sexual?.also {
            obj.addProperty("sexual", it)
        }
        return userApi.editAccountInfo(
                RequestBody.create(
                        HttpManager.JSON, getBodyJson(obj)
                )
        ).compose(RxUtils.io_main_checkerr()).map {
            // AuthService.refreshInfo is triggered for each response that reaches map, after the
            // compose step. Its return value is ignored, and the response is passed on unchanged.
            AuthService.refreshInfo()
            it
        }
    }

}
