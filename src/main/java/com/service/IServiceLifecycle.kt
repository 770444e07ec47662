/*
 * These are the lifecycle hooks each service module receives: setup, login and logout.
 */
package com.service

interface IServiceLifecycle{
    /*初始化，整个业务模块初始化，放在application中进行*/
    fun onInit()
    /*登陆*/
    fun onLogin()
    /*退出登陆*/
    fun onLogout()
}
