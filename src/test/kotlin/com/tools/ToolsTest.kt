/*
 * Checks three tool helpers: the mobile check, the log line format, and image cache and
 * compression behaviour.
 */
package com.tools

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.util.Log
import com.tools.comm.FuncUtils
import com.tools.file.ToolsFileUtils
import com.tools.log.LogFactory
import java.util.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    @Test
    fun mobileCheckAnswersFalseForNull() {
        assertTrue(FuncUtils.isMobile("13800000011"))
        // A null number is accepted as input and gives false.
        assertFalse(FuncUtils.isMobile(null))
    }

    @Test
    fun logLinesNameTheCallingClass() {
        LogFactory.printLog(Log.INFO, "tools", "done", null)
        // ShadowLog records Log calls under Robolectric. The message is prefixed with the calling
        // class's simple name in brackets.
        assertTrue(ShadowLog.getLogsForTag("tools").last().msg.endsWith("[ToolsTest]done"))
    }

    @Test
    fun cacheDirFollowsThePackageAndCompressionStopsAtQualityZero() {
        val app = RuntimeEnvironment.getApplication()
        // The image cache sits under external storage in a folder named after the package.
        assertEquals("${Environment.getExternalStorageDirectory().absolutePath}/${app.packageName}/image_cache/", ToolsFileUtils.getImageCacheDir())

        val random = Random(1)
        // The fixed seed gives the same random black and white noise on every run, and that noise
        // compresses poorly even at low JPEG quality.
        val noise = IntArray(1500 * 1500) { if (random.nextBoolean()) Color.BLACK else Color.WHITE }
        val bytes = ToolsFileUtils.compressBitmap(Bitmap.createBitmap(noise, 1500, 1500, Bitmap.Config.ARGB_8888))
        // The result is still over 200 KB, so compressBitmap must return once quality reaches zero
        // instead of looping further.
        assertTrue(bytes.size > 200 * 1024)
    }
}
