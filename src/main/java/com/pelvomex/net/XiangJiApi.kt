/*
 * Retrofit declarations for portrait generation. generate posts the photo as a multipart part with
 * the style as a query parameter and answers as a BaseResponse envelope, while download fetches
 * any absolute url as a blocking Call.
 */
package com.pelvomex.net

import com.lorrevan.BaseResponse
import com.pelvomex.model.CartoonResponse
import io.reactivex.Flowable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The photo goes as the multipart part; style is one of the UserType values.
 */
interface XiangJiApi {
    @Multipart
    @POST("app/portrait/generate")
    fun generate(
        @Part file: MultipartBody.Part,
        @Query("style") style: String
    ): Flowable<BaseResponse<CartoonResponse>>

    @Streaming
    @GET
    fun download(@Url url: String): Call<ResponseBody>
}
