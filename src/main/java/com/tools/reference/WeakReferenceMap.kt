/*
 * Supplies WeakValue wrappers, built with the map's shared queue, as the entry references for
 * ReferenceMap.
 */
package com.tools.reference

import java.lang.ref.ReferenceQueue

open class WeakReferenceMap<K, V> : ReferenceMap<K, V>() {
    override fun createReference(
        key: K?,
        value: V?,
        queue: ReferenceQueue<V>
    ): IReference<K, V> {
        return WeakValue(key, value, queue)
    }
}
