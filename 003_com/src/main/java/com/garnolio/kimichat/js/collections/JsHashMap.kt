/*
 * Wraps a caller-supplied mutable map, so every get, put and clear acts on that shared map.
 */
package com.garnolio.kimichat.js.collections

class JsHashMap<K, V>(
    val origin: MutableMap<K, V>
) {
    fun get(key: K): V? = origin[key]

    fun put(key: K, value: V) {
        origin[key] = value
    }

    fun clear() {
        origin.clear()
    }
}
