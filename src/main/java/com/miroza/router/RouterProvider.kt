/*
 * Resolves service interfaces through ARouter by class. Each result is cached in a lazy property,
 * so the lookup runs only on first access.
 */
package com.miroza.router

import com.alibaba.android.arouter.launcher.ARouter

/**
 * 各模块的服务入口
 */
object RouterProvider {


    /**
     * user 模块功能
     */
    val userRouter: IUserRouter by lazy {
        navigation(IUserRouter::class.java)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> navigation(service: Class<out T>): T {
        return (ARouter.getInstance().navigation(service)).apply {
            this ?: "$service is not found"
        } as T
    }

}
