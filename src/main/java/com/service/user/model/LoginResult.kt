package com.service.user.model

/**
 *
 * @param isNew is or not a new user
 * @param syncStatus config status
 */
data class LoginResult(
    var accountId: String,
    var isNew: String,
    var syncStatus: String,
    var token: String
)
