/*
 * Maps update kinds to the integer codes 0, 1 and 2.
 */
package com.service.app.model

enum class EAppUpdate(val type : Int) {
    No_change(0),
    Normal(1),
    Force(2)
}
