/*
 * Holds the route path constants and navigates to them through ARouter. Every navigation overload
 * goes through generatePostcard, which builds a Postcard for the path and copies each map entry
 * into it as a typed extra. toActivity then calls navigation(), while toActivityForResult passes
 * the activity and request code so the result comes back to that activity.
 */
package com.miroza.constant

import android.app.Activity
import android.os.Parcelable
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import java.io.Serializable

/**
 * 路由地址
 */
object ARouterPathUtil {

    /* ========== user path start ========== */
    /**
     * user：登录
     */
    const val UserLogin = "/user/UserLogin"

    /**
     * user：我的页面
     */
    const val UserCenteer = "/user/UserCenter"

    /**
     * user：vip
     */
    const val UserVip = "/user/UserVip"
    /* ========== user path end ========== */

    /* ========== app path start ========== */
    /**
     * 主页
     */
    const val MAIN = "/app/main"
    /* ========== app path end ========== */

    /* ========== func path start ========== */
    /**
     * 测试页
     */
    const val FuncTestPath = "/func/FuncTestPath"
    /* ========== func path end ========== */


    fun toActivity(url: String?, params: Map<String, Any>?) {
        // A null or empty url returns silently, so nothing is navigated and no error is raised.
        if (TextUtils.isEmpty(url)) return
        generatePostcard(url, params).navigation()
    }

    fun toActivity(url: String?) {
        toActivity(url, null)
    }

    /**
     * Wraps the single pair in a one-entry map so it takes the same extra-copying path as the map
     * overload.
     */
    fun toActivity(url: String?, key: String, value: Any) {
        val map = HashMap<String, Any>(1)
        map[key] = value
        toActivity(url, map)
    }

    fun toActivityForResult(activity: Activity?, url: String?, requestCode: Int) {
        this.toActivityForResult(activity, url, null, requestCode)
    }

    fun toActivityForResult(activity: Activity?, url: String?, params: Map<String, Any>?, requestCode: Int) {
        if (TextUtils.isEmpty(url)) return
        generatePostcard(url, params).navigation(activity, requestCode)
    }

    /**
     * Returns the Postcard without navigating, so a caller can add more extras or flags before
     * calling navigation itself.
     */
    fun generatePostcard(url: String?, params: Map<String, Any>?): Postcard {
        val postcard = ARouter.getInstance().build(url)
        params?.run {
            entries.forEach {
                val key = it.key
                // The first matching branch wins. An ArrayList or HashMap is caught before the
                // Parcelable check, and a value that is both Parcelable and Serializable is sent
                // as Parcelable. A value of any other type matches no branch and is left out
                // without error.
                when (val value = it.value) {
                    is String -> postcard.withString(key, value)
                    is Int -> postcard.withInt(key, value)
                    is Boolean -> postcard.withBoolean(key, value)
                    is Float -> postcard.withFloat(key, value)
                    is Long -> postcard.withLong(key, value)
                    is Double -> postcard.withDouble(key, value)
                    is Short -> postcard.withShort(key, value)
                    is ArrayList<*> -> postcard.withSerializable(key, value)
                    is HashMap<*, *> -> postcard.withSerializable(key, value)
                    is Parcelable -> postcard.withParcelable(key, value)
                    is Serializable -> postcard.withSerializable(key, value)
                }
            }
        }
        return postcard
    }

}
