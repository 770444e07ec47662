/*
 * Holds a lateinit Context, and reading it before it is assigned throws.
 */
package com.norsanor

import android.content.Context

object UIKitHelper {

    lateinit var context: Context

    /**
     * 初始化sdk
     */
    fun init(context: Context) {

    }

}
