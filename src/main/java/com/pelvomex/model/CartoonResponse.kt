/*
 * Holds a response's code, data, msg and time; every field is nullable and defaults to null.
 */
package com.pelvomex.model

data class CartoonResponse(
    var code: Int? = null,
    var data: Any? = null,
    var msg: String? = null,
    var time: Long? = null
)
