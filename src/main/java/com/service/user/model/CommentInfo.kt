/*
 * Comment entry whose name and job are fixed, while icon and content can be reassigned.
 */
package com.service.user.model

data class CommentInfo(
    var icon: Int,
    val name: String,
    val job: String,
    var content: String
)
