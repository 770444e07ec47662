/*
 * Maps keys to values held through IReference wrappers that subclasses create, keeping them in a
 * private table rather than in the inherited HashMap storage. containsKey, get, put and dispose
 * first drain the reference queue shared by every wrapper, removing each key whose wrapper was
 * enqueued.
 */
package com.tools.reference

import java.lang.ref.ReferenceQueue

abstract class ReferenceMap<K, V> : HashMap<K, V?>() {

    private val temp = hashMapOf<K, IReference<K, V>>()
    /**
     * Passed to each wrapper through createReference, so clearMap can find the entries the
     * collector has queued.
     */
    private val queue = ReferenceQueue<V>()

    override fun containsKey(key: K): Boolean {
        clearMap()
        return temp.containsKey(key)
    }

    override fun get(key: K): V? {
        clearMap()
        return temp[key]?.get()
    }

    override fun put(key: K, value: V?): V? {
        val createReference = createReference(key, value, queue)
        temp[key] = createReference
        clearMap()
        return null
    }

    override fun remove(key: K): V? {
        val reference = temp.remove(key)
        return reference?.get()
    }

    // Drops entries whose referents have been collected
    private fun clearMap() {
        var reference: IReference<K, V>?
        do {
            // The cast requires createReference to return objects that are both queue references
            // and IReference.
            reference = queue.poll() as IReference<K, V>?
            reference ?: break
            val key = reference.key
            temp.remove(key)
        } while (reference != null)
    }


    abstract fun createReference(key: K?, value: V?, queue: ReferenceQueue<V>): IReference<K, V>

    fun cacheValues() = temp.values

    //清除缓存
    fun dispose() {
        // Draining before clearing stops stale queued references from later removing an entry
        // re-put under the same key.
        clearMap()
        temp.clear()
    }

}
