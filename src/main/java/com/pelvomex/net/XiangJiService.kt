/*
 * Turns a local photo path into the local path of its generated image. rxGenerate uploads through
 * XiangJiApi, and io_main_checkerr fails the stream on a success-false envelope. A flatMap then
 * runs the blocking download on the io scheduler and emits the saved path on the main thread. Each
 * style passes its own exception factory, so a missing url or body surfaces as that style's
 * exception carrying the response as JSON.
 */
package com.pelvomex.net

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.lorrevan.RxUtils
import com.pelvomex.exception.GenerateCartoonException
import com.pelvomex.exception.GenerateManHuaException
import com.pelvomex.model.CartoonResponse
import com.service.BaseService
import com.service.auth.UserType
import com.tools.file.ToolsFileUtils
import io.reactivex.Flowable
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import unnamed.HttpManager

object XiangJiService : BaseService() {
    /**
     * Created when the object is first used, so HttpManager.init must already have set retrofit by
     * then, or the lateinit read throws.
     */
    private val xiangJiApi = HttpManager.retrofit.create(XiangJiApi::class.java)

    fun rxCartoonImage(path: String): Flowable<String> =
        rxGenerate(path, UserType.cartoon) { GenerateCartoonException(it) }

    fun rxManHuaImage(path: String): Flowable<String> =
        rxGenerate(path, UserType.manHua) { GenerateManHuaException(it) }

    /**
     * Uploads the photo for the style, then downloads the generated image to a local file and
     * emits that file's path. An answer without an image url fails with the style's exception.
     */
    private fun rxGenerate(path: String, style: String, error: (String) -> Exception): Flowable<String> {
        val file = File(path)
        return xiangJiApi.generate(
            MultipartBody.Part.createFormData(
                "multipartFile", file.name, RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
            ), style
        ).compose(RxUtils.io_main_checkerr()).flatMap {
            // The previous step observes on the main thread, so fromCallable plus io_main moves
            // the blocking execute back to io. A null result becomes an empty CartoonResponse,
            // which then fails in download with the style's exception.
            Flowable.fromCallable { download(it.result ?: CartoonResponse(), error) }.compose(RxUtils.io_main())
        }
    }

    private fun download(response: CartoonResponse, error: (String) -> Exception): String {
        // A data value that is not a String casts to null and fails like a missing url.
        val url = response.data as? String
        if (url.isNullOrEmpty()) throw error(GsonUtils.toJson(response))
        val target = File(ToolsFileUtils.getImageDownloadPath(Utils.getApp()))
        val body = xiangJiApi.download(url).execute().body() ?: throw error(GsonUtils.toJson(response))
        // Both use blocks close their streams even when the copy throws.
        body.byteStream().use { input ->
            target.outputStream().use { input.copyTo(it) }
        }
        return target.absolutePath
    }
}
