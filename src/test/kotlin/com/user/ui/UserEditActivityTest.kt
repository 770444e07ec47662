/*
 * Drives UserEditActivity against the backend. The sex and birthday pickers, the nickname screen
 * and save must update the stored account. The avatar path goes through the permission request,
 * picking a photo, cropping in UCrop, compression, upload, and storing the uploaded URL.
 * Activities started for a result are built separately, and their results are handed back by hand
 * through receiveResult, each step polling until the asynchronous work shows.
 */
package com.user.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import apptest.BackendTest
import apptest.loginAs
import apptest.toastText
import apptest.waitUntil
import backend.BackendServer
import com.service.auth.AuthDataHolder
import com.user.R
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class UserEditActivityTest : BackendTest() {
    /**
     * Sets the first NumberPicker found in the latest dialog, then presses the picker's submit
     * button.
     */
    private fun pick(value: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        // Depth-first search through the view tree that returns the first NumberPicker it finds,
        // or null if there is none.
        fun wheel(v: View): NumberPicker? = v as? NumberPicker
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { wheel(g.getChildAt(it)) } }
        // For the birthday picker the first wheel found is the year, as the 1990 check below
        // shows.
        wheel(dialog.window!!.decorView)!!.value = value
        dialog.findViewById<View>(com.bigkoo.pickerview.R.id.pickerview_submit).performClick()
    }

    @Test
    fun pickersNicknameAndSaveUpdateTheAccount() {
        loginAs("13800000051")
        val edit = Robolectric.buildActivity(UserEditActivity::class.java).setup().get()
        fun text(id: Int) = edit.findViewById<TextView>(id).text.toString()
        assertEquals("用户0051", text(R.id.et_name))
        assertEquals("13800000051", text(R.id.tv_phone))
        assertEquals("未设置", text(R.id.tv_sex))
        assertEquals("未设置", text(R.id.tv_birthday))

        edit.findViewById<View>(R.id.tv_sex).performClick()
        pick(1)
        // Value 1 on the sex wheel shows 女, which is saved later as FEMALE.
        assertEquals("女", text(R.id.tv_sex))
        edit.findViewById<View>(R.id.tv_birthday).performClick()
        pick(1990)
        assertTrue(text(R.id.tv_birthday).matches(Regex("1990-\\d\\d-\\d\\d")))

        edit.findViewById<View>(R.id.layout_name).performClick()
        val started = shadowOf(edit).nextStartedActivityForResult
        // The nickname screen is started for a result, with the current name in its name extra.
        assertEquals("用户0051", started.intent.getStringExtra("name"))
        val nick = Robolectric.buildActivity(NicKNameEditActivity::class.java, started.intent).setup().get()
        val name = nick.findViewById<EditText>(R.id.et_name)
        name.setText("a")
        nick.findViewById<View>(R.id.btn_save).performClick()
        // A one-character nickname is rejected with a toast.
        waitUntil { toastText() == "昵称最少两个字符" }
        // The clock is moved 2 seconds on, so the second save press is not at the same instant as
        // the first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        name.setText("新昵称")
        nick.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { nick.isFinishing }
        // Robolectric does not pass results between activities built separately, so the nickname
        // screen's result is delivered by hand.
        shadowOf(edit).receiveResult(started.intent, shadowOf(nick).resultCode, shadowOf(nick).resultIntent)
        assertEquals("新昵称", text(R.id.et_name))

        edit.findViewById<View>(R.id.btn_save).performClick()
        // Save sends the picked sex, which the account stores as FEMALE, and the test polls for
        // the refreshed account.
        waitUntil { AuthDataHolder.accountInfo?.sexual == "FEMALE" }
        assertEquals(text(R.id.tv_birthday), AuthDataHolder.accountInfo!!.birthday)
        assertEquals("新昵称", AuthDataHolder.accountInfo!!.nickname)
    }

    @Test
    fun avatarIsPickedCroppedCompressedUploadedAndSaved() {
        loginAs("13800000052")
        val edit = Robolectric.buildActivity(UserEditActivity::class.java).setup().get()
        val photo = File(edit.cacheDir, "photo.jpg")
        val bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }

        edit.findViewById<View>(R.id.iv_head).performClick()
        val asked = shadowOf(edit).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        shadowOf(edit.application).grantPermissions(*asked.requestedPermissions)
        // All entries of the IntArray are 0, which is PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        val pickIntent = shadowOf(edit).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.action)
        // The picked photo comes back as a file Uri, as a gallery app would return it.
        shadowOf(edit).receiveResult(pickIntent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        // Picking a photo leads straight to the crop screen.
        val cropIntent = shadowOf(edit).nextStartedActivityForResult.intent
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropIntent).setup().get()
        crop.findViewById<View>(com.yalantis.ucrop.R.id.ucrop_done).performClick()
        val cropped = File(UCrop.getOutput(shadowOf(crop).resultIntent)!!.path!!)
        // Pressing done writes the cropped image to the output file named in the crop result.
        assertTrue(cropped.length() > 0)
        shadowOf(edit).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)

        // After the crop result comes back, the image is uploaded and the account's headImg
        // becomes a URL under the server's files/head/ path.
        waitUntil { AuthDataHolder.accountInfo?.headImg.orEmpty().startsWith(BackendServer.shared.baseUrl + "files/head/") }
        // A non-empty luban folder in the cache shows that the compression step wrote its output.
        assertTrue(File(edit.cacheDir, "luban").list()!!.isNotEmpty())
    }
}
