package com.tools.reference

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

/**
 * Registered with the map's queue, so the map can drop the entry by its key once collected.
 */
@Suppress("UNCHECKED_CAST")
class WeakValue<K, V>(key: K?, value: V?, queue: ReferenceQueue<V>) :
    WeakReference<V>(value, queue), IReference<K, V> {
    /**
     * The key is kept apart from the referent, so it outlives collection for the map's cleanup.
     */
    override val key: K = key as K

    override fun get(): V = super.get() as V
}
