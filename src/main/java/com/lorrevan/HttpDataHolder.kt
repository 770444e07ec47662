package com.lorrevan

import com.blankj.utilcode.util.SPUtils

/**
 * What every request carries. The token is kept in SharedPreferences like the account data, so a
 * login survives restarts; an empty token means logged out.
 */
object HttpDataHolder {
    /**
     * Sent as the appName header on every request by HttpManager.
     */
    const val APP_NAME = "manhuatouxiang"
    // Key of the AES encryption of request bodies; the server decrypts with the same key.
    const val AES_BODY_KEY = "Xq7mP2vL9sK4tR8w"
    var CHANNEL = "official"

    /**
     * Read from SPUtils on each access, so a new value applies to the next request.
     */
    var token: String
        get() = SPUtils.getInstance().getString("token", "")
        set(value) { SPUtils.getInstance().put("token", value) }
}
