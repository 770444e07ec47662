/*
 * Auth states that AuthService emits through AuthEvent.authProcess.
 */
package com.service.auth

enum class EAuthStatus {
    Login,
    offlineLogin,//本地已有token时的离线登录
    Logout,
}
