/*
 * Holds two page addresses, a bundled asset page and a hosted privacy page, sharing one appName
 * query value.
 */
package com.service.base

object HttpUrlConstant {
    val protocolUrl = "file:///android_asset/network.html?appName=\u6f2b\u753b\u5934\u50cf\u5236\u4f5c"
    val privacyUrl = "https://static.app.example/html/privacy/privacy_10162752327776510051.html?appName=\u6f2b\u753b\u5934\u50cf\u5236\u4f5c"
}
