/*
 * A mutable JSON object that delegates the MutableMap interface to its backing map. It adds typed
 * readers that fall back to defaults and typed writers that wrap values in KimiJsonPrimitive.
 * putAny picks a writer by runtime type, and putMap and putList use it to turn nested maps and
 * lists into child containers. toString prints JSON by quoting keys and appending each value's own
 * toString, and encodeString returns that same text.
 */
package com.garnolio.kimichat.common.json

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

class KimiJsonObject(val internal: MutableMap<String, KimiJsonElement> = mutableMapOf()) :
    KimiJsonElement, MutableMap<String, KimiJsonElement> by internal {

        companion object {
            fun parseFromMap(map: Map<String, Any>): KimiJsonObject {
                val json = KimiJsonObject()
                map.forEach {
                    json.putAny(it.key, it.value)
                }
                return json
            }
        }

    override fun encodeString(): String {
        return toString()
    }

    fun optString(key: String, defaultValue: String = ""): String {
        val value = internal[key]
        // A missing key, or one holding an object or array, yields the default. A primitive yields
        // its content without quotes.
        return (value as? KimiJsonPrimitive)?.internal?.content ?: defaultValue
    }

    fun optInt(key: String, defaultValue: Int): Int {
        val value = internal[key]
        // intOrNull parses the primitive's content, so a string "12" gives 12, while "1.5" or
        // "abc" gives the default.
        return (value as? KimiJsonPrimitive)?.internal?.intOrNull ?: defaultValue
    }

    fun optLong(key: String, defaultValue: Long): Long {
        val value = internal[key]
        return (value as? KimiJsonPrimitive)?.internal?.longOrNull ?: defaultValue
    }

    fun optFloat(key: String, defaultValue: Float = 0f): Float {
        val value = internal[key]
        return (value as? KimiJsonPrimitive)?.internal?.floatOrNull ?: defaultValue
    }

    fun optBoolean(key: String, defaultValue: Boolean = false): Boolean {
        val value = internal[key]
        return (value as? KimiJsonPrimitive)?.internal?.booleanOrNull ?: defaultValue
    }

    fun optJsonObject(key: String): KimiJsonObject {
        val value = internal[key]
        // A missing or mismatched entry yields a new empty object that is not stored, so writes
        // into it do not reach this object.
        return value as? KimiJsonObject ?: KimiJsonObject()
    }

    fun optJsonArray(key: String): KimiJsonArray {
        val value = internal[key]
        return value as? KimiJsonArray ?: KimiJsonArray()
    }

    fun optJsonElement(key: String): KimiJsonElement {
        return internal[key] ?: KimiJsonPrimitive(JsonNull)
    }

    fun putInt(key: String, value: Int) {
        internal[key] = KimiJsonPrimitive(JsonPrimitive(value))
    }

    fun putLong(key: String, value: Long) {
        internal[key] = KimiJsonPrimitive(JsonPrimitive(value))
    }

    fun putFloat(key: String, value: Float) {
        internal[key] = KimiJsonPrimitive(JsonPrimitive(value))
    }

    fun putBoolean(key: String, value: Boolean) {
        internal[key] = KimiJsonPrimitive(JsonPrimitive(value))
    }

    fun putString(key: String, value: String) {
        internal[key] = KimiJsonPrimitive(JsonPrimitive(value))
    }

    fun putJsonObject(key: String, value: KimiJsonObject) {
        internal[key] = value
    }

    fun putJsonArray(key: String, value: KimiJsonArray) {
        internal[key] = value
    }

    fun putJsonElement(key: String, value: KimiJsonElement) {
        internal[key] = value
    }

    fun appendMap(map: Map<*, *>) {
        map.entries.forEach { (k, v) ->
            if (v == null) return@forEach
            putAny(k.toString(), v)
        }
    }

    fun putMap(key: String, map: Map<*, *>) {
        KimiJsonObject().apply {
            map.forEach { (k, v) ->
                if (v == null) return@forEach
                putAny(k.toString(), v)
            }
        }.also {
            // The built child is a KimiJsonObject, so putAny stores it by reference through the
            // putJsonObject branch.
            putAny(key, it)
        }
    }

    fun putList(key: String, list: List<*>) {
        KimiJsonArray().apply {
            list.forEach { v ->
                if (v == null) return@forEach
                addAny(v)
            }
        }.also {
            put(key, it)
        }
    }

    fun putNull(key: String) {
        internal[key] = KimiJsonPrimitive(JsonNull)
    }

    fun putAny(key: String, value: Any) {
        // Branch order matters: KimiJsonObject is itself a Map, so it must match before the Map
        // branch or it would be copied. Types not listed, such as Double or Short, fall to else
        // and are stored as strings, so 2.5 prints as "2.5" in quotes.
        when (value) {
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Boolean -> putBoolean(key, value)
            is String -> putString(key, value)
            is KimiJsonObject -> putJsonObject(key, value)
            is KimiJsonArray -> putJsonArray(key, value)
            is KimiJsonElement -> putJsonElement(key, value)
            is Map<*, *> -> putMap(key, value)
            is List<*> -> putList(key, value)
            else -> putString(key, value.toString())
        }
    }

    /**
     * 注意！这个toString方法返回的字符串是json格式。
     */
    override fun toString(): String {
        // An empty map prints as {}, and a map holding a=1 prints as {"a":1} because the
        // primitive's toString leaves numbers unquoted.
        return internal.entries.joinToString(",", prefix = "{", postfix = "}") {
            buildString {
                printQuoted(it.key)
                append(':')
                append(it.value)
            }
        }
    }

}
