/*
 * Holds a product's prices and plan type, and derives display prices and a client discount from
 * one rule: the discountPrice + 10 >= 60 test, which holds once discountPrice reaches 50. The
 * three getters recompute from the current fields on every read.
 */
package com.service.user.model

class ProductModel {
    var productId: String = ""
    var goodsId: String = ""
    var productName: String = ""
    var tag: String = ""
    var days: Int = 0
    var discountPrice: Double = 0.0
    var price: Double = 0.0
    var type: String = ""
    var alvaripayPrice: Int = 0
    var wechatPrice: Int = 0
    var remarks: String = ""
    var autoType: String = "NO"

    val showPrice: Double
        get() {
            var realPrice = price
            // A price of 68 with discountPrice 50 shows as 78, and with discountPrice 49 it stays
            // 68.
            if (discountPrice + 10 >= 60) {
                realPrice += 10
            }
            return realPrice
        }

    val showDiscountPrice: Double
        get() {
            var realPrice = discountPrice
            if (discountPrice + 10 >= 60) {
                realPrice += 10
            }
            return realPrice
        }

    val clientdiscount: Int
        get() {
            var realPrice = 0
            if (discountPrice + 10 >= 60) {
                // Only YEAR and FOREVER get 10, so MONTH or SEASON at discountPrice 80 still get
                // 0.
                if (type == TYPE_YEAR || type == TYPE_FOREVER) {
                    realPrice = 10
                }
            }
            return realPrice
        }

    companion object {
        // 一个月
        const val TYPE_MONTH = "MONTH"

        // 一个季度
        const val TYPE_SEASON = "SEASON"

        // 一年
        const val TYPE_YEAR = "YEAR"

        // 一直
        const val TYPE_FOREVER = "FOREVER"
    }
}
