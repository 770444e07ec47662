/*
 * Reports whether the same class and method called this within one second, keyed by the caller's
 * stack frame in a five-entry LRU cache. @Synchronized keeps the read, compare and store steps
 * atomic across threads.
 */
package com.tools.ui

import android.util.LruCache

object ViewClickUtils {

    private const val STR = "%s:%s"
    private const val SPACE_TIME = 1000
    private val map: LruCache<String, Long> = LruCache(5)

    @Synchronized
    fun isDoubleClick(): Boolean {
        // Index 3 is the caller of this method
        val element = Thread.currentThread().stackTrace[3]
        val className = element.className
        val methodName = element.methodName
        val key = String.format(STR, className, methodName)
        var isDouble = false
        val currentTimeMillis = System.currentTimeMillis()
        // A key never seen or evicted reads as 0, so the first call always passes.
        val time = map.get(key) ?: 0L
        // Calls at 1000 and 1800 ms differ by 800, which counts as a double click; a difference of
        // exactly 1000 does too. A double click leaves the stored time unchanged.
        if (currentTimeMillis - time > SPACE_TIME) {
            map.put(key, currentTimeMillis)
        } else {
            isDouble = true
        }
        return isDouble
    }
}
