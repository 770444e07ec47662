package com.user.ui

import android.content.Context
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.service.base.HttpUrlConstant

object UserLoginConfig {

    /**
     * The one-key login page's config: it shows the app's user agreement and privacy policy.
     */
    fun getCConfig(context: Context): ShanYanUIConfig {
        // The names shown on the login page. Their links come from HttpUrlConstant.
        return ShanYanUIConfig.Builder()
            .setAppPrivacyOne("用户协议", HttpUrlConstant.protocolUrl)
            .setAppPrivacyTwo("隐私政策", HttpUrlConstant.privacyUrl)
            .build()
    }
}
