/*
 * Profile edit payload whose fields all default to null and may stay unset.
 */
package com.service.user.model

data class EditUserInfo(
    var accountId: String? = null,
    var autograph: String? = null,
    var birthday: String? = null,
    var headImg: String? = null,
    var nickname: String? = null,
    var sexual: String? = null,
)
