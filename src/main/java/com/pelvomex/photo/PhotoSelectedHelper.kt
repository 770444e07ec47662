/*
 * Delivers a photo as an Rx stream of its file path, either from the gallery through
 * FileSelectedUtils or from the camera app. The camera route requests camera and storage
 * permission and shows the settings dialog on a denial. Otherwise it creates the upload file,
 * starts the capture intent with that file as its output through RxActivityResult, and maps an OK
 * result to the file's path.
 */
package com.pelvomex.photo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.UriUtils
import com.norsanor.dialog.DialogUtils
import com.norsanor.utils.FileSelectedUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tools.file.ToolsFileUtils
import io.reactivex.Observable
import java.io.File
import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult

object PhotoSelectedHelper {
    /**
     * 相册选择图片，自动请求相册权限，返回图片路径
     */
    fun startWithPermiss(activity: FragmentActivity): Observable<String> =
        FileSelectedUtils.rxSelectedImageWithPermiss(activity)

    /**
     * 拍照，自动请求相机权限，返回图片路径; a denial or a cancel arrives as onError.
     */
    fun rxCameraWithPermiss(activity: FragmentActivity): Observable<String> {
        val file = File(ToolsFileUtils.getUploadPhotoPath(activity))
        return RxPermissions(activity)
            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .flatMap { granted: Boolean ->
                if (!granted) {
                    DialogUtils.showPermissionsSettingDailog(activity, "相机/存储", "拍照")
                    throw Exception("")
                }
                file.createNewFile() // file2Uri answers null for a file that does not exist
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.file2Uri(file))
                // The write grant lets the camera app write its picture into the Uri of the app's
                // own file.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                RxActivityResult.on(activity).startIntent(intent)
            }.map { result: Result<FragmentActivity> ->
                if (result.resultCode() != Activity.RESULT_OK) {
                    throw Exception("cancel")
                }
                // The picture is read from the EXTRA_OUTPUT file, not from the result intent.
                file.absolutePath
            }
    }
}
