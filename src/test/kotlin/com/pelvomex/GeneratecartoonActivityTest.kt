/*
 * Tests the gates in front of a cartoon request on the generate screen. With no face or a missing
 * photo, the screen toasts and does nothing else. A guest or non-VIP user gets the VIP dialog,
 * which opens the VIP screen. A VIP user gets the generated image, is asked before leaving
 * unsaved, and can save and share. ShadowFaceDetectorStandIn replaces FaceDetector.findFaces so
 * each test chooses the face count. VIP status is reached through the shared backend by creating,
 * submitting and marking paid an order, then reloading the account.
 */
package com.pelvomex

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.media.FaceDetector
import android.os.Looper
import android.view.View
import android.widget.ImageView
import apptest.BackendTest
import apptest.await
import apptest.loginAs
import apptest.toastText
import apptest.waitUntil
import apptest.rebindARouter
import backend.BackendServer
import com.blankj.utilcode.util.SPUtils
import com.norsanor.dialog.ConfirmDialog
import com.pelvomex.dialog.GenerateResultDialog
import com.pelvomex.exception.GenerateCartoonException
import com.service.auth.AuthService
import com.service.user.UserService
import com.tools.file.ToolsFileUtils
import com.user.ui.VIPActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The host has no face detector library (the platform one finds nothing here): this shadow stands in for it and finds [faces] faces. */
@Implements(FaceDetector::class)
class ShadowFaceDetectorStandIn {
    companion object {
        /**
         * Kept in the companion object so the test and the shadow instance Robolectric creates
         * read one shared count.
         */
        var faces = 0
    }

    /**
     * Leaves found untouched and returns the configured count for any bitmap.
     */
    @Implementation
    fun findFaces(bitmap: Bitmap, found: Array<FaceDetector.Face?>): Int = faces
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFaceDetectorStandIn::class])
class GeneratecartoonActivityTest : BackendTest() {
    /**
     * A getter, so every use reads the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun guest() {
        SPUtils.getInstance().clear(true)
        AuthService.doLogout()
        // Defaults to one face, so in every test but the no-face one the face check passes.
        ShadowFaceDetectorStandIn.faces = 1
        rebindARouter()
    }

    private fun loginVip(mobile: String) {
        loginAs(mobile)
        val orderId = UserService.orderCreate("P001").await().result!!
        UserService.submitOrder(orderId, "ALIPAY").await()
        BackendServer.shared.markPaid(orderId)
        // Reloads account info so the order marked paid above shows up locally as VIP status.
        AuthService.getAccountInfo().map { it }.await()
        assertTrue(AuthService.isVip())
    }

    /**
     * By default each screen gets a fresh 96x96 photo; isCartoon chooses the screen's mode.
     */
    private fun screen(cartoon: Boolean = true, path: String = photoFile(96, 96).path) = Robolectric.buildActivity(GeneratecartoonActivity::class.java,
        Intent(app, GeneratecartoonActivity::class.java).putExtra("path", path).putExtra("isCartoon", cartoon)
    ).setup().get()

    private fun GeneratecartoonActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        // Runs the work the click posted, so toasts and dialogs are in place for the checks that
        // follow.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A request counts as made once gif_image is visible or generatePath is non-empty; false means
     * the screen never started one.
     */
    private fun GeneratecartoonActivity.requested() = findViewById<View>(R.id.gif_image).visibility == View.VISIBLE || generatePath.isNotEmpty()

    /** Native graphics, so that a photo that is gone decodes to null as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun withoutAFaceItToastsAndRequestsNothing() {
        // The user is a VIP, so the VIP gate cannot be what stops the request; only the face check
        // can.
        loginVip("13800000701")
        ShadowFaceDetectorStandIn.faces = 0
        val screen = screen()
        screen.tap(R.id.btn_generate)
        assertEquals("未检测到人脸，请重新操作", toastText())
        assertFalse(screen.requested())
        // No dialog of any kind appeared, so neither the VIP dialog nor any other was shown.
        assertNull(ShadowDialog.getLatestDialog())

        // A photo that is gone by then is treated the same way.
        ShadowToast.reset()
        ShadowFaceDetectorStandIn.faces = 1
        // The face count is back to one, so the only reason left for the toast is that this file
        // does not exist.
        val other = screen(path = File(app.cacheDir, "gone.jpg").path)
        other.tap(R.id.btn_generate)
        assertEquals("未检测到人脸，请重新操作", toastText())
        assertFalse(other.requested())

        // A generation error builds with no answer or one that is not JSON.
        assertEquals("未检测到人脸或null", GenerateCartoonException().toString())
        assertEquals("未检测到人脸或null", GenerateCartoonException("<html>").toString())
    }

    @Test
    fun guestsAndNonVipsGetTheVipDialogAndNoRequest() {
        // The null round runs as a guest in cartoon mode, and the second round runs as a logged-in
        // non-VIP in the other mode, so both modes meet the gate.
        for (mobile in listOf(null, "13800000702")) {
            mobile?.let { loginAs(it) }
            val screen = screen(cartoon = mobile == null)
            screen.tap(R.id.btn_generate)
            assertFalse(screen.requested())
            // The cast fails the test if the latest dialog is of any other type.
            val dialog = ShadowDialog.getLatestDialog() as GenerateResultDialog
            dialog.findViewById<View>(R.id.tv_open_vip)!!.performClick()
            assertFalse(dialog.isShowing)
            assertEquals(VIPActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun vipGetsTheGeneratedImageToSaveAndShareAndIsAskedBeforeLeavingUnsaved() {
        loginVip("13800000703")
        val screen = screen()
        val image = screen.findViewById<ImageView>(R.id.iv_image)
        // Waits for the photo to load so that its drawable can later be told apart from the
        // generated one by identity.
        waitUntil { image.drawable is BitmapDrawable }
        val photo = image.drawable
        screen.tap(R.id.btn_generate)
        waitUntil { screen.findViewById<View>(R.id.layot_result).visibility == View.VISIBLE }
        // For a VIP the result appears in layot_result and no GenerateResultDialog is shown.
        assertTrue(ShadowDialog.getShownDialogs().none { it is GenerateResultDialog })
        val generated = BitmapFactory.decodeFile(screen.generatePath)
        // The generated file keeps the 96-pixel width of the input photo.
        assertEquals(96, generated.width)
        waitUntil { image.drawable is BitmapDrawable && image.drawable !== photo }

        // Back with an unsaved result opens a ConfirmDialog. btn_button1 is its cancel button, as
        // UiKitTest shows, so the screen stays open.
        screen.onBackPressed()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.btn_button1)!!.performClick()
        assertFalse(screen.isFinishing)

        val pictures = File(ToolsFileUtils.getPicturesDirectory(app))
        screen.tap(R.id.tv_save)
        assertEquals("保存成功", toastText())
        // Any file in the pictures directory whose bytes match the generated file counts as the
        // saved copy.
        assertTrue(pictures.listFiles()!!.any { it.readBytes().contentEquals(File(screen.generatePath).readBytes()) })

        screen.tap(R.id.tv_share)
        // The started intent is a chooser that carries the ACTION_SEND intent in EXTRA_INTENT.
        val share = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(File(screen.generatePath).name, share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)

        // Once the result is saved, back finishes the screen without asking.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }
}
