/*
 * Carries an optional raw json string that, unlike GenerateCartoonException's, is never parsed.
 */
package com.pelvomex.exception

class GenerateManHuaException(
    val json: String? = null
) : Exception()
