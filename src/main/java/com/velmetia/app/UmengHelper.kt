/*
 * Two-stage analytics setup: preInit runs before privacy consent and init after it. Init also
 * copies the manifest's distribution channel into HttpDataHolder. isInit lets checkInit skip the
 * setup once it has run in this process.
 */
package com.velmetia.app

import android.content.Context
import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils
import com.lorrevan.HttpDataHolder
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class UmengHelper {
    companion object {
        const val Umeng_app_key = "YOUR_UMENG_APP_KEY"
        var isInit = false
        fun preInit(context: Context) {
            UMConfigure.preInit(context, Umeng_app_key, null)
        }

        fun init(context: Context) {
            isInit = true
            UMConfigure.init(context, Umeng_app_key, "", UMConfigure.DEVICE_TYPE_PHONE, null)
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            val channel = getChannel(context)
            // Without a UMENG_CHANNEL entry, the existing HttpDataHolder.CHANNEL value is kept.
            if (channel != null) {
                HttpDataHolder.CHANNEL = channel
            }

        }

        fun checkInit() {
            if (isInit) {
                return
            }
            init(Utils.getApp())
        }

        fun getChannel(context: Context): String? {
            // An unknown package and a missing meta-data bundle both end in null, because calling
            // getString on a null Bundle throws and is caught.
            return try {
                val appInfo = context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                appInfo.metaData.getString("UMENG_CHANNEL")
            } catch (e: Exception) {
                null
            }
        }
    }
}
