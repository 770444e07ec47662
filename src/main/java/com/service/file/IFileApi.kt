/*
 * Declares the multipart upload call: the file goes in the request body, while folderType and the
 * app name (under key n) go as query parameters.
 */
package com.service.file

import com.lorrevan.BaseResponse
import io.reactivex.Flowable
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface IFileApi {
    @Multipart
    @POST("app/common/uploadFile")
    fun upload(
            @Part file: MultipartBody.Part,
            @Query("folderType") folderType: String,
            @Query("n") appName: String
    ): Flowable<BaseResponse<String>>
}
