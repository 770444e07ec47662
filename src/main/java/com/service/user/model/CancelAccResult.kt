/*
 * Holds account cancellation details: a day count, apply and finish times, and mobile.
 */
package com.service.user.model

class CancelAccResult {
    var day: Int = 0
    var applyTime: String = ""
    var finishTime: String = ""
    var mobile: String = ""
}
