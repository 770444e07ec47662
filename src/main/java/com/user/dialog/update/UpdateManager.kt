/*
 * Fetches base data from UserService and shows its version info in a ForceUpdateDialog; a failed
 * request only prints the stack trace.
 */
package com.user.dialog.update

import android.content.Context
import com.service.user.UserService

object UpdateManager {

    fun checkApp(context: Context) {
        UserService.getbase().subscribe({
            val info = it.result!!.versionInfo!!
            val dialog = ForceUpdateDialog(context, info)
            dialog.show()
        }, {
            it.printStackTrace()
        })
    }
}
