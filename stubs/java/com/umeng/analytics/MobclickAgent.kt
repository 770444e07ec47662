// Stand-in for the Umeng SDK's MobclickAgent (com.umeng.analytics), which no registry serves: own code
// written from the app's callers. An analytics stand-in: it keeps the page collection mode and sends nothing.
package com.umeng.analytics

object MobclickAgent {
    /**
     * Only AUTO exists here. The SDK's PageMode also has manual modes.
     */
    enum class PageMode { AUTO }

    var pageMode = PageMode.AUTO
        private set

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {
        pageMode = mode
    }
}
