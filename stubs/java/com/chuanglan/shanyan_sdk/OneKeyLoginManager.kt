// Stand-in for the one-key-login SDK's OneKeyLoginManager (com.chuanglan.shanyan_sdk), which no registry
// serves: own code written from the app's callers. A sign-in stand-in: with no carrier network here it
// answers as the service does when one-key login is not available (code UNAVAILABLE, not 1000), so
// the app falls back to its SMS login; only a test's own call to answerNextLogin makes the next
// openLoginAuth answer 1000 with that token.
package com.chuanglan.shanyan_sdk

import android.content.Context
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import com.chuanglan.shanyan_sdk.listener.InitListener
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import org.json.JSONObject

class OneKeyLoginManager private constructor() {
    private var nextToken: String? = null
    var authThemeConfig: ShanYanUIConfig? = null
        private set

    /** For tests only: the next openLoginAuth answers 1000 with this token (used once). */
    fun answerNextLogin(token: String) {
        nextToken = token
    }

    fun init(context: Context, appId: String, listener: InitListener?) {
        listener?.getInitStatus(UNAVAILABLE, MESSAGE)
    }

    fun getPhoneInfo(listener: GetPhoneInfoListener) {
        listener.getPhoneInfoStatus(UNAVAILABLE, MESSAGE)
    }

    /**
     * landscapeConfig is ignored here, unlike the SDK, which uses it for the landscape login page.
     */
    fun setAuthThemeConfig(config: ShanYanUIConfig?, landscapeConfig: ShanYanUIConfig?) {
        authThemeConfig = config
    }

    fun openLoginAuth(isFinish: Boolean, openListener: OpenLoginAuthListener, loginListener: OneKeyLoginListener) {
        val token = nextToken
        nextToken = null
        if (token == null) {
            openListener.getOpenLoginAuthStatus(UNAVAILABLE, MESSAGE)
            return
        }
        openListener.getOpenLoginAuthStatus(SUCCESS, "{}")
        loginListener.getOneKeyLoginStatus(SUCCESS, JSONObject().put("token", token).toString())
    }

    /** No login page is shown by the stand-in, so there is none to close. */
    fun finishAuthActivity() = Unit

    companion object {
        const val SUCCESS = 1000
        const val UNAVAILABLE = 1023
        private const val MESSAGE = "{\"innerDesc\":\"one-key login is not available on this device\"}"
        private val instance = OneKeyLoginManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
