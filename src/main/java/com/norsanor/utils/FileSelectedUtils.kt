/*
 * Wraps gallery picking, storage permission checks and system image cropping in RxJava
 * Observables. The picker chain first requests permission, then starts the picker, then turns the
 * returned uri into a file path. Cropping runs separately and writes into a temporary file. A
 * denied permission or a cancelled pick ends the stream with an error, while a cancelled crop just
 * completes without a value, so subscribers must handle both outcomes.
 */
package com.norsanor.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.UriUtils
import com.norsanor.dialog.DialogUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tools.file.ToolsFileUtils

import io.reactivex.Observable

import java.io.File

import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult

/**
 * 文件选择公共工具类
 *
 */
@SuppressLint("CheckResult")
object FileSelectedUtils {
    /**
     * 裁剪
     */
    fun rxImageCrop(activity: FragmentActivity, uri: Uri): Observable<File> {
        // The crop activity writes to this temp path, and the same File is what gets emitted, so
        // the caller reads the cropped image from it.
        val file = File(ToolsFileUtils.getImageTmpPath())
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        // Asks for a square 1:1 crop scaled to 720x720 JPEG; with return-data false the image
        // comes back only through the output uri.
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG)
        intent.putExtra("outputX", 720)
        intent.putExtra("outputY", 720)
        intent.putExtra("return-data", false)
        intent.putExtra("output", Uri.fromFile(file))
        return RxActivityResult.on(activity)
                .startIntent(intent)
                .filter { result: Result<FragmentActivity> -> result.resultCode() == Activity.RESULT_OK }
                .map { file }
    }

    fun rxCheckImagePermiss(activity: FragmentActivity): Observable<Boolean> {
        // Both storage permissions are asked for in one request, whose emitted Boolean is true
        // only when all of them are granted.
        return RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .map { isGranted: Boolean ->
                    if (!isGranted) { //打开设置界面
                        DialogUtils.showPermissionsSettingDailog(activity, "相册/存储", "相册")
                        // After the settings dialog is shown, throwing inside map turns the denial
                        // into onError, so nothing downstream runs.
                        throw Exception("")
                    }
                    isGranted
                }
    }

    /**
     * 相册选择图片，自动请求相册权限，返回图片路径
     */
    fun rxSelectedImageWithPermiss(activity: FragmentActivity): Observable<String> {
        return rxCheckImagePermiss(activity)
            .flatMap { granted: Boolean ->
                val photoPickerIntent = Intent()
                photoPickerIntent.action = Intent.ACTION_GET_CONTENT
                photoPickerIntent.type = "image/*"
                photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE)
                RxActivityResult.on(activity)
                        .startIntent(photoPickerIntent)
            }.map { result: Result<FragmentActivity> ->
                if (result.resultCode() != Activity.RESULT_OK) {
                    // A cancelled pick becomes an error, not an empty emission.
                    throw Exception("cancel")
                }
                // UriUtils resolves the content uri to a File so that a plain filesystem path can
                // be returned.
                UriUtils.uri2File(result.data().data).absolutePath
            }
    }

}
