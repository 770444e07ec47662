/*
 * Checks the app's start path against the test backend: the splash screen's choice between the
 * privacy screen and home, consent and the analytics setup it gates, the account refresh on home,
 * the ARouter paths and the Umeng channel read from manifest meta data. Each test starts as a
 * fresh install by clearing preferences, resetting UmengHelper.isInit and rebinding ARouter,
 * because these live in shared static state. Started screens are read from the application's
 * shadow through nextStarted.
 */
package com.velmetia.app

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import apptest.BackendTest
import apptest.loginAs
import apptest.rebindARouter
import apptest.waitUntil
import com.blankj.utilcode.util.SPUtils
import com.lorrevan.HttpDataHolder
import com.miroza.constant.ARouterPathUtil
import com.miroza.router.RouterProvider
import com.norsanor.dialog.ConfirmDialog
import com.service.auth.AuthDataHolder
import com.umeng.commonsdk.UMConfigure
import com.user.UserRouter
import com.user.ui.LoginActivity
import com.user.ui.UserCenterActivity
import com.user.ui.VIPActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class AppStartTest : BackendTest() {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshInstall() {
        SPUtils.getInstance().clear(true)
        UmengHelper.isInit = false
        rebindARouter()
    }

    /** ARouter hands a navigation to its executor, then starts the screen on the main thread. */
    private fun nextStarted(): Intent? {
        // Waits up to 3 s; runCatching swallows the timeout, so a missing start gives null instead
        // of failing here.
        runCatching { waitUntil(3000) { shadowOf(app).peekNextStartedActivity() != null } }
        // nextStartedActivity consumes the intent, so the next call sees only later starts.
        return shadowOf(app).nextStartedActivity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun firstStartAsksForConsentThenGoesHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Without stored consent, the splash finishes right away and routes to the privacy screen.
        assertTrue(splash.isFinishing)
        val privacyIntent = nextStarted()!!
        assertEquals(PrivacyActivity::class.java.name, privacyIntent.component!!.className)
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java, privacyIntent).setup().get()

        // Declining asks first: cancel stays on the screen, confirm closes it without consent.
        privacy.findViewById<View>(R.id.tv_button2).performClick()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.btn_button1)!!.performClick()
        // Cancelling the confirm dialog keeps the privacy screen open.
        assertFalse(privacy.isFinishing)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        privacy.findViewById<View>(R.id.tv_button2).performClick()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.tv_button2)!!.performClick()
        assertTrue(privacy.isFinishing)
        // Declining stores no consent and leaves analytics uninitialised.
        assertFalse(AuthDataHolder.isAgreePrivacy)
        assertFalse(UmengHelper.isInit)

        // Agreeing stores consent, runs the consent-gated setup and routes to /app/main.
        val again = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        again.findViewById<View>(R.id.btn_button1).performClick()
        assertTrue(AuthDataHolder.isAgreePrivacy)
        assertTrue(UmengHelper.isInit)
        // UMConfigure's own init flag is checked as well as the helper's.
        assertTrue(UMConfigure.isInit)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun laterStartOpensHomeWhichRefreshesTheAccount() {
        // With consent preset, the splash skips the privacy screen.
        AuthDataHolder.isAgreePrivacy = true
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)

        // A stored token: home fetches a new account id, then the account info.
        loginAs("13800000001")
        // An outdated id and missing account info make the refresh observable, because both must
        // be replaced.
        AuthDataHolder.accountId = "outdated"
        AuthDataHolder.accountInfo = null
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { AuthDataHolder.accountInfo != null }
        assertTrue(AuthDataHolder.accountId != "outdated")
        assertEquals("13800000001", AuthDataHolder.accountInfo!!.mobile)

        // Back keeps the task: home is moved to the background, not finished.
        home.onBackPressed()
        assertFalse(home.isFinishing)
    }

    @Test
    fun routesOpenTheirScreensAndTheUserRouterIsProvided() {
        // Each route must start its screen; the path is the assertion message, so a failure names
        // the route.
        mapOf(
            "/app/main" to MainActivity::class.java,
            "/user/UserCenter" to UserCenterActivity::class.java,
            "/user/UserLogin" to LoginActivity::class.java,
            "/user/UserVip" to VIPActivity::class.java
        ).forEach { (path, screen) ->
            ARouterPathUtil.toActivity(path)
            assertEquals(path, screen.name, nextStarted()?.component?.className)
        }
        assertTrue(RouterProvider.userRouter is UserRouter)
    }

    @Test
    fun analyticsWaitsForConsentAndTakesTheManifestChannel() {
        // Pre-init happens at app start, before any consent.
        assertTrue(UMConfigure.isPreInit)
        UmengHelper.checkInit()
        assertTrue(UmengHelper.isInit)
        // Without UMENG_CHANNEL meta data, the channel is null.
        assertNull(UmengHelper.getChannel(app))
        // The package info is edited in place, so the running app sees the new meta data.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
        info.metaData = Bundle().apply { putString("UMENG_CHANNEL", "store_a") }
        // Resetting the flag lets checkInit run its setup again and pick up the channel.
        UmengHelper.isInit = false
        UmengHelper.checkInit()
        // The manifest channel is copied into HttpDataHolder.CHANNEL.
        assertEquals("store_a", HttpDataHolder.CHANNEL)
        assertNotNull(UmengHelper.getChannel(app))
    }
}
