/*
 * Maps a boolean flag to one of two fixed type strings.
 */
package com.service.auth

object UserType {
    const val cartoon = "cartoon"
    const val manHua = "manHua"
    fun getType(isCartoon: Boolean): String {
        return if (isCartoon) cartoon else manHua
    }
}
