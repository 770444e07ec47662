/*
 * Checks that each home-screen tile opens its screen. Four tiles start their screens directly. The
 * nine-grid and camera tiles first request permissions: when denied they open nothing, and the
 * nine-grid also shows a dialog. When granted, the nine-grid goes to pick then crop, and the
 * camera tile opens the camera screen. tap returns the class name of the next started screen, or
 * null when nothing started.
 */
package com.pelvomex

import android.view.View
import apptest.BackendTest
import apptest.rebindARouter
import com.blankj.utilcode.util.SPUtils
import com.user.ui.UserCenterActivity
import com.velmetia.app.MainActivity
import com.yalantis.ucrop.UCrop
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class XiangJiHomeActivityTest : BackendTest() {
    @Test
    fun eachTileOpensItsScreen() {
        SPUtils.getInstance().clear(true)
        rebindARouter()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun tap(id: Int): String? {
            home.findViewById<View>(id).performClick()
            // Null here means the tap only requested permissions, a request that answerPermissions
            // consumes.
            return shadowOf(home).nextStartedActivity?.component?.className
        }
        assertEquals(KaTongImageActivity::class.java.name, tap(R.id.iv_cartoonns))
        assertEquals(ManHuaImageActivity::class.java.name, tap(R.id.iv_head))
        assertEquals(KaTongImageActivity::class.java.name, tap(R.id.iv_start))
        assertEquals(UserCenterActivity::class.java.name, tap(R.id.btn_user))

        // Nine-grid: a denied storage permission leads to the settings dialog and no pick; granted, the picked photo opens the crop.
        assertNull(tap(R.id.iv_multiformat))
        answerPermissions(home, false)
        assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)
        assertNull(startedForResult(home).firstOrNull())
        // Moves the clock on two seconds before the next tap, since a quick repeat tap can be
        // ignored, as UiKitTest shows for throttled clicks.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        tap(R.id.iv_multiformat)
        answerPermissions(home, true)
        val photo = photoFile()
        answerPick(home, photo)
        val crop = shadowOf(home).nextStartedActivity
        assertEquals(NineCropActivity::class.java.name, crop.component!!.className)
        // The picked file becomes the crop's UCrop input URI.
        assertEquals(photo.path, crop.getParcelableExtra<android.net.Uri>(UCrop.EXTRA_INPUT_URI)!!.path)

        // Camera: stays closed when the permission is denied, and opens once it is granted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        assertNull(tap(R.id.iv_beauty))
        answerPermissions(home, false)
        // Drains every started activity and checks that none of them is the camera screen.
        assertTrue(generateSequence { shadowOf(home).nextStartedActivity }.none { it.component?.className == XCameraActivity::class.java.name })
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        assertNull(tap(R.id.iv_beauty))
        answerPermissions(home, true)
        assertEquals(XCameraActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
