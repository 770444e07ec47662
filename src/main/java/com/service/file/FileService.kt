/*
 * Uploads a local file as one multipart part through IFileApi, tagged with a folder type and the
 * app name. It emits only the result string once the response has passed RxUtils.io_main_checkerr.
 */
package com.service.file

import com.lorrevan.HttpDataHolder
import com.lorrevan.RxUtils
import com.service.BaseService
import io.reactivex.Flowable
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import unnamed.HttpManager

object FileService : BaseService() {
    /**
     * Created once, on first use of the object, from the shared HttpManager.retrofit.
     */
    private val fileApi = HttpManager.retrofit.create(IFileApi::class.java)

    fun upload(file: File, folderType: String): Flowable<String> = fileApi.upload(
        RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file).let {
            // The form field is named multipartFile and its filename is the file's own name,
            // without its directory.
            MultipartBody.Part.createFormData("multipartFile", file.name, it)
        },
        folderType,
        HttpDataHolder.APP_NAME
    ).compose(RxUtils.io_main_checkerr()).map { it.result }
}
