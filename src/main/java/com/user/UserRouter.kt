/*
 * Implements IUserRouter: init does nothing, and showOpenVipDialog builds and shows an
 * OpenVipDialog.
 */
package com.user

import android.content.Context
import com.miroza.router.IUserRouter
import com.user.dialog.OpenVipDialog

class UserRouter : IUserRouter {
    override fun init(context: Context) {
    }

    override fun showOpenVipDialog(context: Context) {
        OpenVipDialog(context).show()
    }
}
