/*
 * Passes each lookup, insert and clear straight through to the public origin map it wraps.
 */
package com.garnolio.kimichat.common.js.collections

class JsHashMap<K, V>(
    val origin: MutableMap<K, V>
) {

    fun get(key: K): V? {
        return origin[key]
    }

    fun put(key: K, value: V) {
        origin[key] = value
    }

    fun clear() {
        origin.clear()
    }
}
