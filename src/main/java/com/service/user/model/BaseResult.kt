/*
 * Wraps an optional VersionInfo, which stays null until set.
 */
package com.service.user.model

class BaseResult {
    var versionInfo: VersionInfo? = null
}
