/*
 * Declares an empty class with no members, state or behavior.
 */
package com.velmetia.manhuatouxiang.paysdk.ali

class AliInfo
