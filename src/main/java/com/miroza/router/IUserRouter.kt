/*
 * Declares a service that is looked up through ARouter's IProvider mechanism, here via
 * RouterProvider.
 */
package com.miroza.router

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface IUserRouter : IProvider {

    /**
     * 提示开通VIP
     */
    fun showOpenVipDialog(context: Context)
}
