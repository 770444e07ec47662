/*
 * Helpers for masking the logged-in mobile number and for opening the location settings screen.
 */
package com.miroza.utils

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.service.auth.AuthDataHolder

object Utils {

    /**
     * 获取显示号码
     */
    fun getShowMoblie(): String {
        var showMoblie = AuthDataHolder.loginMobile
        // A number with 11 or more characters keeps its first three and last four characters, e.g.
        // 12345678901 becomes 123****8901. A shorter number is returned unchanged.
        if (showMoblie.isNotEmpty() && showMoblie.length >= 11) {
            showMoblie = showMoblie.substring(0, 3) + "****" + showMoblie.substring(
                showMoblie.length - 4,
                showMoblie.length
            )
        }
        return showMoblie
    }

    /**
     * Go to Gps setting to enable GPS
     */
    private fun openGpsSettings(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that is not an
        // activity.
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
