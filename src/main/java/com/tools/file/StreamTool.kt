/*
 * Byte helpers for images: read compresses a bitmap to JPEG at quality 100 in memory, and write
 * replaces the file at path with the given bytes, throwing IOException on failure.
 */
package com.tools.file

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

object StreamTool {

    /**
     * 图片转为 JPEG 字节
     */
    fun read(bitmap: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return baos.toByteArray()
    }

    @Throws(IOException::class)
    fun write(path: String, data: ByteArray) {
        File(path).writeBytes(data)
    }
}
