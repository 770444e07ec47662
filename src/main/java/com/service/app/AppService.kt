/*
 * Builds an IAppApi client from HttpManager.retrofit once, at object initialization.
 */
package com.service.app

import com.service.BaseService

import unnamed.HttpManager

object AppService : BaseService() {
    private val appApi : IAppApi
    init {
        appApi = HttpManager.retrofit.create(IAppApi::class.java)
    }
}
