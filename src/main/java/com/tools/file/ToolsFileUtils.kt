/*
 * Builds and creates the folders and file paths the app writes media to, and does small file jobs:
 * saving bitmaps as JPEG, copying, deleting, sizing and classifying paths. Most private paths
 * start from getRootDir, which prefers the app's external files folder and falls back to internal
 * files storage, then append one of the path constants. The public paths start from the external
 * storage root or the system Pictures directory instead. Path getters usually create the parent
 * folder with mkdirs before returning. File names come from a random UUID or the current time in
 * milliseconds, so two time-based calls in the same millisecond return the same path.
 */
package com.tools.file

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.tools.image.ImageUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.util.UUID
import kotlin.math.log10
import kotlin.math.pow

class ToolsFileUtils {
    /**
     * Every member sits in the companion object and no mutable state is kept, so callers use it
     * without an instance and calls may come in any order.
     */
    companion object {

        /**
         * Limit in kilobytes: the bitmap writeFile multiplies it by 1024 for a byte check (204800
         * bytes), while compressBitmap compares whole kilobytes against it.
         */
        private const val IMAGE_SIZE: Int = 200
        /**
         * Passed as the type argument of getExternalFilesDir, so the external root is the "app"
         * subfolder of the app's external files area.
         */
        private const val ROOT_DIR_PATH: String = "app"

        /**
         * Folders joined onto the root; java.io.File folds the repeated slashes, so root + "/" +
         * "/graffiti/images/" becomes root/graffiti/images with no trailing slash.
         */
        private const val IMAGE_COMPRESS_IMAGES_PATH = "/luban/Images/"
        private const val IMAGE_CAMERA_UPLOAD_PATH = "/images/upload/"
        private const val IMAGE_DOWNLOAD_IMAGES_PATH = "/Download/Images/"
        private const val GRAFFITI_IMAGES_PATH = "/graffiti/images/"
        private const val GRAFFITI_UPLOAD_ZIP_PATH = "/graffiti/zip/path/"
        private const val GRAFFITI_DATA_PATH = "/graffiti/path/"

        private const val IMAGES_EDIT_SAVE_PATH = "/images/edit/"


        /**
         * The transcode, trimmed and edit getters all share VIDEO_EDIT_DIR_PATH and differ only by
         * file-name suffix.
         */
        private const val VIDEO_DIR_PATH = "/videos/"
        private const val COMPRESS_VIDEO_DIR_PATH = "/videos/compress/"
        private const val VIDEO_CACHE_DIR = "/videos/cache"
        private const val VIDEO_EDIT_DIR_PATH = "/videos/edit/"
        private const val AUDIO_DIR_PATH = "/audio/"
        private const val VIDEO_RECORD_DIR_PATH = "/videos/record/"
        private const val STICKERS_DIR = "/mall/stickers/"
        private const val AR_STICKERS_DIR = "/sendphoto/stickers/"
        private const val GIF_STICKER_DIR = "/videos/gif/sticker/"


        private fun getRootDir(context: Context): String{
           // Internal files storage is the default; the external folder replaces it only when
           // storage is mounted or built in, and getExternalFilesDir returned a folder that
           // already exists.
           var rootFilePath = context.filesDir.path
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() ||
                !Environment.isExternalStorageRemovable()) {
                val externalFilesDir = context.getExternalFilesDir(ROOT_DIR_PATH)
                if (externalFilesDir != null && externalFilesDir.exists()) {
                    rootFilePath = externalFilesDir.path
                }
            }
            return rootFilePath
        }

        /**
         * 获取App下公共的根目录
         */
        fun getAppPublicRootDir() = "${Environment.getExternalStorageDirectory().absolutePath}/${Utils.getApp().packageName}/"

        /**
         * 获取图片缓存目录
         */
        fun getImageCacheDir() = "${getAppPublicRootDir()}image_cache/"



        // 创建一个文件路径到系统公共图片目录
        @Suppress("DEPRECATION")
        fun getPicturesDirectory(context: Context): String {
            // Built on the shared Pictures directory rather than getRootDir; the mkdirs result is
            // not checked.
            val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absoluteFile.toString() + File.separator + "manhuatouxiang"
            val filePath = File(directory)
            if (!filePath.exists()) {
                filePath.mkdirs()
            }
            return filePath.path
        }


        fun generatePicuresPath(): String {
            // Uses the application from Utils.getApp instead of a caller's context; the name is
            // millis plus ".jpg".
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            return getPicturesDirectory(Utils.getApp()) + "/" + fileName
        }

        fun getImageDownloadDir(context: Context): String {
            // Plain string join with no mkdirs, so the folder may not exist yet;
            // getImageDownloadPath and getQrImageViewPath create it.
            return getRootDir(context) + IMAGE_DOWNLOAD_IMAGES_PATH
        }

        fun getCompressImageDir(context: Context): String{
            return getRootDir(context) + IMAGE_COMPRESS_IMAGES_PATH
        }
        fun getCompressImagePath(context: Context): String{
            val path = getCompressImageDir(context)
            val compressImagePath = File(path)
            // mkdirs returns false and does nothing when the folder already exists, so no exists
            // check is needed before it.
            compressImagePath.mkdirs()
            return path
        }

        fun getImageDownloadPath(context: Context): String {
            val fileDir = File(getImageDownloadDir(context))
            if(!fileDir.exists()){
                fileDir.mkdirs()
            }
            // A random UUID name keeps paths from repeated calls apart, unlike the
            // millisecond-based getters.
            val fileName: String = UUID.randomUUID().toString() + ".jpg"
           return fileDir.toString() + File.separator + fileName
        }


        /**
         * 获取图片缓存地址
         */
        fun getImageTmpPath(): String {
            // Sits under the public app root from getAppPublicRootDir, not under getRootDir, so it
            // has no internal-storage fallback.
            val fileDir = File(getImageCacheDir())
            if(!fileDir.exists()){
                fileDir.mkdirs()
            }
            val fileName: String = UUID.randomUUID().toString() + ".jpg"
            return fileDir.toString() + File.separator + fileName
        }

        fun getQrImageViewPath(context: Context): String{
            val fileDir = File(getImageDownloadDir(context))
            if(!fileDir.exists()){
                fileDir.mkdirs()
            }
            // The name is "qrcode" followed by the millis and ".jpg", in the same folder as
            // getImageDownloadPath.
            val fileName: String = "qrcode"+System.currentTimeMillis() + ".jpg"
            return fileDir.toString() + File.separator + fileName
        }

        /**
         * 涂鸦图片保存的路径
         */
        fun getGraffitiImagePath(context: Context): String {
            val fileDir = File(getRootDir(context) + File.separator + GRAFFITI_IMAGES_PATH)
            if(!fileDir.exists()){
                fileDir.mkdirs()
            }
            // The suffix follows the millis directly, giving names such as <millis>draw_guess.jpg.
            val fileName: String = System.currentTimeMillis().toString() + "draw_guess.jpg"
            return fileDir.toString() + File.separator + fileName

        }

        /**
         * 涂鸦数据压缩包保存的路径
         */
        fun getGraffitiZipPath(context: Context): String {
            val fileDir = File(getRootDir(context) + File.separator + GRAFFITI_UPLOAD_ZIP_PATH)
            if(!fileDir.exists()){
                fileDir.mkdirs()
            }
            // No extension is added, so callers get a bare base name such as <millis>draw_guess
            // and may add their own.
            val fileName: String = System.currentTimeMillis().toString() + "draw_guess"
            return fileDir.toString() + File.separator + fileName
        }

        /**
         * 获取涂鸦数据本地保存的目录
         */
        fun getGraffitiDataDir(context: Context): String {
            val dir = File(getRootDir(context) + File.separator + GRAFFITI_DATA_PATH)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // File drops the trailing slash, so one is added back to let callers append a file
            // name directly.
            return dir.absolutePath + "/"
        }

        /**
         * 编辑图片保存的路径
         */
        fun getEditImagePath(context: Context): String {
            val dir = File(getRootDir(context) + File.separator + IMAGES_EDIT_SAVE_PATH)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The name is the millis followed by edit.jpg.
            val fileName: String = System.currentTimeMillis().toString() + "edit.jpg"
            return dir.toString() + File.separator + fileName
        }



        fun getUploadPhotoPath(context: Context): String{
            val  rootDir = getRootDir(context)
            val fileDir = File(rootDir+ File.separator + IMAGE_CAMERA_UPLOAD_PATH)
            if(!fileDir.exists()){
                fileDir.mkdirs()
            }
            // Camera upload photos get UUID names, so two uploads in the same millisecond still
            // get different paths.
            val fileName: String = UUID.randomUUID().toString() + ".jpg"
            return fileDir.toString() + File.separator + fileName
        }

        /**
         * Like the other folder getters below, the separator and constant are joined, the folder
         * is created if missing, and the absolute path is returned with a trailing slash.
         */
        fun getVideoDir(context: Context): String {
            val dir = File( getRootDir(context) + File.separator+VIDEO_DIR_PATH)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.absolutePath + "/"
        }

        fun getAudioDir(context: Context): String {
            val dir = File( getRootDir(context) + File.separator+ AUDIO_DIR_PATH)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.absolutePath + "/"
        }


        fun getVideoGifStickerDir(context: Context): String {
            val dir = File( getRootDir(context) + File.separator+ GIF_STICKER_DIR)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.absolutePath + "/"
        }


        fun getStickersDir(context:Context): String {
            val dir = File( getRootDir(context) + File.separator+ STICKERS_DIR)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.absolutePath + "/"
        }



        fun getARStickersDir(context:Context): String {
            val dir = File( getRootDir(context) + File.separator+ AR_STICKERS_DIR)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.absolutePath + "/"
        }




        // 保存视频到系统相册
        fun saveVideoToGallery(
            context: Context, videoPath: String, duration: Long? = null
        ): String {
            // The returned path is built from the Pictures folder and the same file name handed to
            // ImageUtils.performSave, not from anything that call returns.
            val fileName = System.currentTimeMillis().toString() + ".mp4"
            ImageUtils.performSave(context, videoPath, fileName, duration)
            return getPicturesDirectory(context) + "/" + fileName
        }
        fun getVideoSavePath(context: Context):String{
            // Only builds a path: it creates the Pictures subfolder through getPicturesDirectory
            // but writes no file.
            val fileName = System.currentTimeMillis().toString() + ".mp4"
            return  getPicturesDirectory(context) + "/" + fileName
        }



        fun getCompressVideoDir(context: Context): String {
            val dir = File( getRootDir(context) + File.separator+ COMPRESS_VIDEO_DIR_PATH)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.absolutePath + "/"
        }


        fun getCompressVideoPath(context: Context,sourcePath: String):String{
            // The compressed copy keeps the source's file name, so two sources with the same name
            // map to the same path.
            val fileName = getFileName(sourcePath)
            return "${getCompressVideoDir(context)}$fileName"
        }



        /**
         * Returns the File itself, whose path has no trailing slash, unlike the string folder
         * getters.
         */
        fun getVideoCacheDir(context: Context): File {
            val cacheFile = File(
                getRootDir(context) + File.separator + VIDEO_CACHE_DIR
            )
            if (!cacheFile.exists()) {
                cacheFile.mkdirs()
            }
            return cacheFile
        }


        /**
         * 视频录制保存文件夹
         */

        fun getVideoRecordDir(context: Context):String
        {
            val dir = File( getRootDir(context) + File.separator+ VIDEO_RECORD_DIR_PATH)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.absolutePath + "/"
        }

        /**
         * 获取视频录制保存地址
         */
        fun getVideoRecordPath(context: Context): String {
            // Same folder as getVideoRecordDir; the name is the millis followed by record.mp4.
            val fileDir = File(getRootDir(context) + File.separator + VIDEO_RECORD_DIR_PATH)
            if(!fileDir.exists()){
                fileDir.mkdirs()
            }
            val fileName: String = System.currentTimeMillis().toString() + "record.mp4"
            return fileDir.toString() + File.separator + fileName
        }


        /**
         * 视频转码保存的路径
         */
        fun getVideoTranscodePath(context: Context): String {
            val fileDir = File(getRootDir(context) + File.separator + VIDEO_EDIT_DIR_PATH)
            if(!fileDir.exists()){
                fileDir.mkdirs()
            }
            // The transcode suffix separates this file from the trimmed and edit files in the
            // shared folder.
            val fileName: String = System.currentTimeMillis().toString() + "transcode.mp4"
            return fileDir.toString() + File.separator + fileName
        }

        /**
         * 视频裁剪保存的路径
         */
        fun getVideoTrimmedPath(context: Context): String {
            val fileDir = File(getRootDir(context) + File.separator + VIDEO_EDIT_DIR_PATH)
            if(!fileDir.exists()){
                fileDir.mkdirs()
            }
            // The trimmed suffix separates this file from the transcode and edit files in the
            // shared folder.
            val fileName: String = System.currentTimeMillis().toString() + "trimmed.mp4"
            return fileDir.toString() + File.separator + fileName
        }

        fun getVideoEditPath(context: Context): String {
            val fileDir = File(getRootDir(context) + File.separator + VIDEO_EDIT_DIR_PATH)
            if(!fileDir.exists()){
                fileDir.mkdirs()
            }
            // The edit suffix separates this file from the transcode and trimmed files in the
            // shared folder.
            val fileName: String = System.currentTimeMillis().toString() + "edit.mp4"
            return fileDir.toString() + File.separator + fileName
        }

        fun exists(filePath: String?): Boolean {

            if (filePath == null)
                return false

            // True only for an existing regular file; a directory at that path gives false.
            return File(filePath).let { it.exists() && it.isFile }
        }

        fun getFileName(url: String): String {
            // Returns the text after the last separator; with no separator lastIndexOf gives -1
            // and the whole string comes back, e.g. "a/b/c.mp4" gives "c.mp4" and "c.mp4" stays
            // "c.mp4".
            return url.substring(url.lastIndexOf(File.separator) + 1)
        }


        fun getFileSize(filePath: String?): Long {

            if (filePath == null)
                return 0L

            return File(filePath).let {

                // A missing path, a directory or a null path gives 0, so callers cannot tell an
                // empty file from a missing one.
                if (it.exists() && it.isFile) {
                    it.length()
                } else {
                    0L
                }
            }
        }

        /**
         * 写入文件
         * @param photoPath 文件地址
         */
        @Throws(IOException::class)
        fun writeFile(photoPath: String, bitmap: Bitmap) {
            // The size check is in bytes: 204801 bytes or more goes through compressBitmap, while
            // smaller data is written as StreamTool.read returned it.
            var photoByte = StreamTool.read(bitmap)
            if (photoByte.size > IMAGE_SIZE * 1024) {
                photoByte = compressBitmap(bitmap)
            }
            StreamTool.write(photoPath, photoByte)
        }

        /**
         * 压缩到200k
         */
        fun compressBitmap(bitmap: Bitmap): ByteArray {
            // The buffer is reused: it is reset before each new attempt, so only the last encoding
            // is returned.
            val baos = ByteArrayOutputStream()
            // Quality starts at 100 and steps down by 10, so there are at most 11 encodings, the
            // last at quality 0.
            var options = 100
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
            // Integer division in KB: 204900 bytes is 200 KB and passes, so up to 205823 bytes can
            // still be returned. Each pass lowers JPEG quality by 10 from 100, down to 0 at most.
            while (baos.toByteArray().size / 1024 > IMAGE_SIZE && options > 0) {
                baos.reset() // 重置baos即清空baos
                options -= 10// 每次都减少10
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)//这里压缩options%，把压缩后的数据存放到baos中
            }
            return baos.toByteArray()
        }


        @Throws(IOException::class)
        fun writeFile(context: Context,bitmap: Bitmap): String {
            // Each call gets a fresh UUID path in the download folder, which getImageDownloadPath
            // creates.
            val downloadPath = getImageDownloadPath(context)
            // Any exception while creating or writing the file is printed and turned into an empty
            // string, so callers must check for "" rather than catch.
            try {
                val newFile = File(downloadPath)
                if (!newFile.exists()) {
                    newFile.createNewFile()
                }
                // The bitmap is encoded at fixed JPEG quality 85, and use closes the stream even
                // if compress fails.
                FileOutputStream(newFile).use { fos ->      //输出流
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos)
                }
                return downloadPath;
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }



        @Throws(IOException::class)
        fun writeFile(bitmap: Bitmap,photoPath: String,quality: Int = 85): String {
            try {
                // Writes to the caller's path; the parent folder is not created, so a missing
                // parent makes createNewFile throw and the method returns "".
                val newFile = File(photoPath)
                if (!newFile.exists()) {
                    newFile.createNewFile()
                }
                FileOutputStream(newFile).use { fos ->      //输出流
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
                }
                return photoPath;
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }


        @Throws(IOException::class)
        fun copyToLocalAlbum(context: Context, sourceFile: File): String {
            // The source is opened first, so a missing source throws before any output file is
            // created.
            val fis = FileInputStream(sourceFile)
            // Despite the name, this is a full UUID ".jpg" file path in the download folder, whose
            // folder getImageDownloadPath creates.
            val dirPath = getImageDownloadPath(context)
            val file = File(dirPath)
            // Both streams are closed by use, also when opening the output or a copy fails.
            fis.use { input -> FileOutputStream(file).use { fos ->
                val buffer = ByteArray(1024)
                var len = input.read(buffer)
                // read returns -1 at end of stream, which ends the loop; bytes are copied
                // unchanged whatever the source format.
                while (len > 0) {
                    fos.write(buffer, 0, len)
                    len = input.read(buffer)
                }
            } }
            return file.path
        }

        fun deleteFileAsync(filePath: String) {
            // Returns at once and runs the delete on the ThreadUtils IO pool; the callbacks are
            // empty, so neither the caller nor the UI learns whether it worked.
            ThreadUtils.executeByIo(object : ThreadUtils.Task<String>() {
                override fun doInBackground(): String {
                    val file = File(filePath)
                    if (file.exists()) {
                        deleteFile(file)
                    }
                    return ""
                }

                override fun onSuccess(result: String) {

                }

                override fun onCancel() {

                }

                override fun onFail(t: Throwable?) {
                }

            })

        }

        private fun deleteFile(file: File) {
            // Children are deleted first because File.delete does not remove a non-empty
            // directory; listFiles gives null on an error, and the directory delete is then tried
            // once.
            if (file.isDirectory) {
                val childFile = file.listFiles()
                if (childFile == null || childFile.isEmpty()) {
                    file.delete()
                    return
                }
                for (f in childFile) {
                    deleteFile(f)
                }
                file.delete()
            } else {
                // The boolean result of delete is not checked, so a file that cannot be removed is
                // left behind silently.
                file.delete()
            }
        }


        fun getReadableFileSize(size: Long): String {
            // Zero or negative sizes return "0" with no unit.
            if (size <= 0) return "0"
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            // digitGroups is the whole part of log base 1024 of the size, e.g. 1536 gives 1.06, so
            // 1, and 1536 / 1024 = 1.5 is shown as "1.5 KB".
            val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
            // The pattern keeps at most one decimal and groups thousands, using the default
            // locale's separators, so 1048576 prints as "1 MB".
            return DecimalFormat("#,##0.#").format(
                size / 1024.0.pow(digitGroups.toDouble())
            ) + " " + units[digitGroups]
        }


        fun isLocalPath(filePath: String?): Boolean {
            if(filePath.isNullOrEmpty()){
                return false
            }
            return filePath.startsWith("file://") || filePath.startsWith("/")

        }


        fun isVideo(localPath:String):Boolean{
            val dotIndex = localPath.lastIndexOf(".")
            // With no dot the whole path is compared, so "video" alone gives false.
            val ext = localPath.substring(if (dotIndex == -1) 0 else dotIndex)
            // Matching is case sensitive: "clip.MP4" becomes "MP4" and gives false, while
            // "clip.mp4" gives true.
            return when (ext.replace(".", "")) {
                "ts", "3g2", "3gp", "avi", "m4v", "mkv", "mp4", "mov", "mpg", "3gpp", "webm", "3gpp2" -> true
                else -> false
            }
        }

    }
}
