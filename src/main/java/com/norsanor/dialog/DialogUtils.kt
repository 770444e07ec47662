/*
 * Shows a standard alert that explains a refused permission and offers to open this app's system
 * settings page.
 */
package com.norsanor.dialog

import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.blankj.utilcode.util.PermissionUtils
import com.norsanor.R

object DialogUtils {
    fun showPermissionsSettingDailog(
        context: Context,
        permissionStr: String?,
        funstr: String?
    ) {
        // The string resource is used as a format template, with permissionStr and funstr passed
        // in that order.
        val text =
            String.format(
                context.getString(R.string.comm_func_permissions_text),
                permissionStr,
                funstr
            )
        // Cancel only closes the alert.
        AlertDialog.Builder(context)
            .setTitle(R.string.comm_permission_setting)
            .setMessage(text)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.comm_goto_setting) { dialog, which ->
                PermissionUtils.launchAppDetailsSettings()
            }
            .show()
    }
}
