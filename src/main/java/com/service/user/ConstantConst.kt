/*
 * String constants: six category codes whose values equal their names, plus the two gender values
 * FEMALE and MALE.
 */
package com.service.user

/**
 * 常量
 */
object ConstantConst {
    const val UI: String = "UI"
    const val FUNCTION: String = "FUNCTION"
    const val CONTENT: String = "CONTENT"
    const val ORDER: String = "ORDER"
    const val PROD_SUGGEST: String = "PROD_SUGGEST"
    const val OTHER: String = "OTHER"

    //性别
    const val SEXUAL_FEMALE = "FEMALE"
    const val SEXUAL_MALE = "MALE"

}
