/*
 * Uploads a temporary file through FileService and checks that the returned URL serves back
 * exactly the bytes that were sent.
 */
package com.service.file

import apptest.BackendTest
import apptest.await
import apptest.loginAs
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileServiceTest : BackendTest() {
    @Test
    fun uploadReturnsAUrlServingTheSameBytes() {
        loginAs("13900000301")
        // The payload ends with CRLF and a "--x" line, so bytes that look like a multipart
        // boundary must also survive the upload unchanged.
        val bytes = ByteArray(3000) { (it * 7 % 256).toByte() } + "\r\n--x\r\n".toByteArray()
        val file = File.createTempFile("head", ".jpg").apply { writeBytes(bytes); deleteOnExit() }
        val url = FileService.upload(file, "head").await()
        assertArrayEquals(bytes, URL(url).readBytes())
    }
}
