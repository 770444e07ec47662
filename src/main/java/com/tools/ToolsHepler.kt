/*
 * Registers the Application with blankj Utils, which BitmapUtil and XiangJiService read back.
 */
package com.tools

import android.app.Application
import com.blankj.utilcode.util.Utils

object ToolsHepler {

    /**
     * 初始化工具库；Utils.getApp() 在此之后可用
     */
    fun init(application: Application) {
        Utils.init(application)
    }
}
