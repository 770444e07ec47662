package com.tools.image

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import com.blankj.utilcode.util.Utils
import com.tools.file.ToolsFileUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Locale

object ImageUtils {

    /**
     * 缓存在本地
     */
    fun saveImageToGallery(context: Context, imgPath: String, isGif: Boolean?=null):String {
        // Only an explicit true gives ".gif"; null and false both give ".jpg". The name is the
        // current time in milliseconds, with "_1", "_2" ... added while that name is taken.
        val time = System.currentTimeMillis().toString()
        val ext = if (isGif==true) ".gif" else ".jpg"
        var fileName = time + ext
        var n = 0
        while (File(ToolsFileUtils.getPicturesDirectory(context), fileName).exists()) fileName = time + "_" + ++n + ext
        performSave(context,imgPath,fileName)
        // Built from the same directory and name that performSave writes to. performSave catches
        // every error, so an empty string tells that no file was written.
        if (!File(ToolsFileUtils.getPicturesDirectory(context), fileName).exists()) return ""
        return ToolsFileUtils.getPicturesDirectory(context) + "/" + fileName
    }

    fun saveQRImageToGallery(context: Context, imgPath: String) {
        val fileName = "qrcode"+System.currentTimeMillis().toString() + ".jpg"
        performSave(context,imgPath,fileName)
    }

    /**
     * 执行保存
     */
    fun performSave(context:Context,path: String,fileName: String,duration: Long?=null) {
        try {
            val file = File(ToolsFileUtils.getPicturesDirectory(context), fileName)
            // Both streams are closed by use, also when a read or write fails.
            BufferedInputStream(FileInputStream(path)).use { inStream ->
            BufferedOutputStream(FileOutputStream(file)).use { outStream ->

            val data = ByteArray(2048)
            // read returns -1 at end of stream. Each pass writes only the len bytes actually read,
            // so the last short chunk is not padded.
            var len=inStream.read(data)
            while (len >-1) {
                outStream.write(data, 0, len)
                len=inStream.read(data)
            }
            } }

            //刷新相册页面
            MediaScannerConnection.scanFile(context, file.absolutePath.run {
                arrayOf(this)
            }, null) { _, uri ->
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                    this.data = uri
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun notifyImage(paths: Array<String>) {
        MediaScannerConnection.scanFile(Utils.getApp(),paths,null) { path, uri ->
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            mediaScanIntent.data = uri
            Utils.getApp().sendBroadcast(mediaScanIntent)
        }
    }

    private fun getMimeType(path: String): String {
        val p = path.lowercase(Locale.getDefault())
        // Matched by suffix on the lowercased path. Any other suffix falls back to "image/jpeg".
        when {
            p.endsWith("jpg") || p.endsWith("jpeg") -> {
                return "image/jpeg"
            }
            p.endsWith("png") -> {
                return "image/png"
            }
            p.endsWith("gif") -> {
                return "image/gif"
            }
            p.endsWith("mp4") -> {
                return "video/mp4"
            }
            p.endsWith("3gp") -> {
                return "video/3gp"
            }
        }
        return "image/jpeg"
    }

}
