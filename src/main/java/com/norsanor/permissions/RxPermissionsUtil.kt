/*
 * Requests a set of runtime permissions tied to an activity's lifecycle and reports a single
 * result, which is true only when every requested permission is granted. On refusal it falls back
 * to a settings dialog.
 */
package com.norsanor.permissions

import androidx.fragment.app.FragmentActivity

import com.norsanor.dialog.DialogUtils
import com.rxjava.rxlife.life
import com.tbruyelle.rxpermissions2.RxPermissions

object RxPermissionsUtil {
    /**
     * @param permissions Array<String> 需要申请的权限。
     * @param permissionStr String 需要权限的名称
     * @param funstr String 功能文本。
     * @param block Function1<Boolean, Unit>? 权限识否获取的回调。
     */
    fun request(
        fragmentActivity: FragmentActivity,
        permissions: Array<String>,
        permissionStr: String?,
        funstr: String?,
        block: ((isPermission: Boolean) -> Unit)? = null
    ) {
        RxPermissions(fragmentActivity)
            .request(*permissions)
            .life(fragmentActivity)
            .subscribe({ isPermission ->
                block?.invoke(isPermission)
                // The callback runs first even on refusal, so block receives false and the
                // settings dialog appears afterwards.
                if (!isPermission) {
                    DialogUtils.showPermissionsSettingDailog(fragmentActivity, permissionStr, funstr)
                }
            }, {})
    }
}
