/*
 * Holds a compile-time constant with the WeChat application id.
 */
package com.velmetia.manhuatouxiang.paysdk

object SdkConfig {
    const val WX_APP_ID = "YOUR_WX_APP_ID"
}
