/*
 * A no-op lifecycle base, so subclasses override only the hooks they need.
 */
package com.service

open class BaseService : IServiceLifecycle{
    override fun onInit() {
    }

    override fun onLogin() {
    }

    override fun onLogout() {
    }

}
