// Stand-in for the one-key-login SDK's page config (com.chuanglan.shanyan_sdk.tool), which no registry
// serves: own code written from the app's callers. The stand-in shows no login page; the config only
// keeps the agreements (name to URL) that the page would link.
package com.chuanglan.shanyan_sdk.tool

class ShanYanUIConfig private constructor(val privacyLinks: Map<String, String>) {
    class Builder {
        private val links = LinkedHashMap<String, String>()

        fun setAppPrivacyOne(name: String, url: String) = apply { links[name] = url }

        fun setAppPrivacyTwo(name: String, url: String) = apply { links[name] = url }

        fun build() = ShanYanUIConfig(links)
    }
}
