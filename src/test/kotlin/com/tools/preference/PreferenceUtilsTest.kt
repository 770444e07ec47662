/*
 * Checks that PreferenceUtils stores global values with their types, and that AuthDataHolder keeps
 * the account info and account id in preferences until they are cleared.
 */
package com.tools.preference

import com.blankj.utilcode.util.SPUtils
import com.service.auth.AuthDataHolder
import com.service.user.model.AccountInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferenceUtilsTest {

    @Test
    fun globalValuesKeepTheirTypeAcrossReads() {
        val values = mapOf("s" to "v", "i" to 3, "l" to 4L, "f" to 1.5f, "b" to true)
        values.forEach { (k, v) -> PreferenceUtils.saveGlobal(k, v) }
        // Each value is read back with a default of the same type, so a value that was lost or
        // stored under the wrong type would show up as the default.
        values.forEach { (k, v) -> assertEquals(v, PreferenceUtils.getGlobal(k, defaultOf(v))) }
        // Reading the Int key with a String default returns that default, not the stored 3.
        assertEquals("other type", PreferenceUtils.getGlobal("i", "other type"))
        PreferenceUtils.removeGlobal("b")
        // After removal, the read falls back to its default.
        assertEquals(false, PreferenceUtils.getGlobal("b", false))

        PreferenceUtils.saveGlobalAny("any", mapOf("n" to 2))
        // A number inside an untyped map comes back as a Double, so 2 is read back as 2.0.
        assertEquals(mapOf("n" to 2.0), PreferenceUtils.getGlobalAny<Map<String, Any>>("any"))
        PreferenceUtils.saveGlobalAny("account", AccountInfo().apply { mobile = "13800000061" })
        assertEquals("13800000061", PreferenceUtils.getGlobalAny<AccountInfo>("account").mobile)
    }

    /**
     * Returns a zero or empty default of the same type as the sample value; Boolean falls to the
     * else branch.
     */
    private fun defaultOf(v: Any): Any = when (v) {
        is String -> ""
        is Int -> 0
        is Long -> 0L
        is Float -> 0f
        else -> false
    }

    @Test
    fun authDataKeepsTheAccountUntilCleared() {
        // clear(true) wipes preferences at once, so accountInfo starts as null.
        SPUtils.getInstance().clear(true)
        assertNull(AuthDataHolder.accountInfo)
        AuthDataHolder.accountInfo = AccountInfo().apply { mobile = "13800000061"; type = AccountInfo.VIP }
        AuthDataHolder.accountId = "acc"
        // Reading twice checks that a read neither consumes nor resets the stored account.
        repeat(2) {
            assertEquals("13800000061", AuthDataHolder.accountInfo!!.mobile)
            assertEquals(true, AuthDataHolder.accountInfo!!.isVip)
            assertEquals("acc", AuthDataHolder.accountId)
        }
        // Assigning null removes the stored account.
        AuthDataHolder.accountInfo = null
        assertNull(AuthDataHolder.accountInfo)
    }
}
