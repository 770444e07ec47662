/*
 * Helpers shared by the pelvomex screen tests. One writes a generated JPEG photo to feed the
 * screens. The others answer the permission, pick and other for-result launches a screen makes.
 * They read Robolectric's record of started activities, and each next… call consumes an entry, so
 * the helpers must be called in the order the screen launched things.
 */
package com.pelvomex

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import java.io.File
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A small JPEG photo: a dark round head on a light gradient. */
fun photoFile(w: Int = 120, h: Int = 90): File {
    // Pixel i sits at column i % w and row i / w, taken relative to the centre. Pixels within
    // radius h/3 (30 for h = 90) form the dark head. For 120x90, the background's green falls from
    // 200 to 111 down the rows, and its blue rises from 150 to 179 across the columns.
    val pixels = IntArray(w * h) { i ->
        val x = i % w - w / 2
        val y = i / w - h / 2
        if (x * x + y * y < h * h / 9) Color.rgb(60, 40, 30) else Color.rgb(240, 200 - i / w, 150 + i % w / 4)
    }
    // nanoTime in the name gives each call its own file.
    val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo${System.nanoTime()}.jpg")
    file.outputStream().use { Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, it) }
    return file
}

/** The user answers the screen's pending permission request. */
fun answerPermissions(activity: Activity, grant: Boolean) {
    // Drains every recorded for-result launch and keeps the last permission request, so other
    // launches recorded before the call are consumed too. last throws if no permission request was
    // made.
    val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }
        .last { it.intent.action.orEmpty().endsWith("REQUEST_PERMISSIONS") }.intent
    val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
    if (grant) shadowOf(activity.application).grantPermissions(*names)
    val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    // The reply carries the requested names with one result code per name, the extras the
    // platform's permission result uses.
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { result }))
    // Lets the screen's permission callback run before the caller goes on.
    shadowOf(Looper.getMainLooper()).idle()
}

/** The screens started for a result (permission requests left out), oldest first. */
fun startedForResult(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivityForResult }
    .filter { it.requestCode != -1 && !it.intent.action.orEmpty().endsWith("REQUEST_PERMISSIONS") }

/** The user picks [photo] in the gallery that the screen opened. */
fun answerPick(activity: Activity, photo: File) {
    val pick = startedForResult(activity).first()
    assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
    // Returns the photo as a file URI in the result's data.
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
    shadowOf(Looper.getMainLooper()).idle()
}
