/*
 * Pairs a map key with a handle whose get returns the referenced value.
 */
package com.tools.reference

interface IReference<K, V> {
    val key: K
    fun get(): V
}
