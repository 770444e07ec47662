// Stand-in for the Umeng SDK's UMConfigure (com.umeng.commonsdk), which no registry serves: own code written
// from the app's callers. An analytics stand-in: it records that it was pre-initialised / initialised
// and sends nothing.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    var isPreInit = false
        private set
    var isInit = false
        private set

    @JvmStatic
    fun preInit(context: Context, appKey: String?, channel: String?) {
        isPreInit = true
    }

    @JvmStatic
    fun init(context: Context, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        // Every argument is ignored, the app key and device type included.
        isInit = true
    }
}
