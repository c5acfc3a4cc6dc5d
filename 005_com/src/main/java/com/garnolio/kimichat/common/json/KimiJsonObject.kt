/*
 * Wraps a mutable string-keyed map of KimiJsonElement values as a JSON object, with typed getters
 * that fall back to defaults and typed setters that wrap values in KimiJsonPrimitive. The
 * delegated MutableMap operations and every helper read and write the same internal map, so a map
 * passed to the constructor is shared, not copied. putAny converts plain Kotlin values, recursing
 * into nested maps and lists, and toString serialises the tree either through KimiJson.encode or
 * by hand.
 */
package com.garnolio.kimichat.common.json

import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.toIntOrNullEfficient
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.longOrNull

/**
 * 对JSON对象的封装类
 */
class KimiJsonObject(
    val internal: MutableMap<String, KimiJsonElement> = mutableEfficientMap()
) : KimiJsonElement, MutableMap<String, KimiJsonElement> by internal {

    /**
     * Any primitive counts, so a number yields its digits and an explicit JSON null yields the
     * text "null" rather than the default.
     */
    fun optString(key: String, defaultValue: String = ""): String {
        return (internal[key] as? KimiJsonPrimitive)?.internal?.content ?: defaultValue
    }

    fun optInt(key: String, defaultValue: Int): Int {
        return (internal[key] as? KimiJsonPrimitive)?.internal?.content?.toIntOrNullEfficient() ?: defaultValue
    }

    /**
     * longOrNull parses the primitive's content, so a quoted "12" also gives 12; missing keys or
     * non-primitives give the default.
     */
    fun optLong(key: String, defaultValue: Long): Long {
        return (internal[key] as? KimiJsonPrimitive)?.internal?.longOrNull ?: defaultValue
    }

    fun optFloat(key: String, defaultValue: Float = 0f): Float {
        return (internal[key] as? KimiJsonPrimitive)?.internal?.floatOrNull ?: defaultValue
    }

    fun optBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return (internal[key] as? KimiJsonPrimitive)?.internal?.booleanOrNull ?: defaultValue
    }

    /**
     * A missing or non-object value returns a fresh empty object that is not stored, so writes
     * into it are lost unless it is put back.
     */
    fun optJsonObject(key: String): KimiJsonObject {
        return internal[key] as? KimiJsonObject ?: KimiJsonObject()
    }

    fun optJsonArray(key: String): KimiJsonArray {
        return internal[key] as? KimiJsonArray ?: KimiJsonArray()
    }

    /**
     * Never returns Kotlin null: an absent key yields a JSON null primitive.
     */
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

    /**
     * Null values are skipped and keys are stringified, so a key 1 becomes "1".
     */
    fun appendMap(map: Map<*, *>) {
        map.forEach { (key, value) ->
            if (value != null) {
                putAny(key.toString(), value)
            }
        }
    }

    /**
     * Order matters: KimiJsonObject is itself a Map, so it must match before Map<*, *> to be
     * stored as is rather than copied. Unlisted types fall to toString, e.g. a Double 1.5 is
     * stored as the string "1.5".
     */
    fun putAny(key: String, value: Any) {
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
     * Builds a new child object recursively through putAny, dropping null entries.
     */
    fun putMap(key: String, map: Map<*, *>) {
        putJsonObject(key, KimiJsonObject().also { children ->
            map.forEach { (key, value) ->
                if (value != null) {
                    children.putAny(key.toString(), value)
                }
            }
        })
    }

    /**
     * put is the delegated map put, so this matches the other setters; null elements are dropped
     * before addAny.
     */
    fun putList(key: String, list: List<*>) {
        put(key, KimiJsonArray().also { children ->
            list.forEach { value ->
                if (value != null) {
                    children.addAny(value)
                }
            }
        })
    }

    fun putNull(key: String) {
        internal[key] = KimiJsonPrimitive(JsonNull)
    }

    override fun toString(): String {
        return if (isHarmony()) {
            KimiJson.encode(this)
        } else {
            // A comma goes before every entry but the first, and each value is appended via its
            // own toString, so {a=1, b="x"} prints as {"a":1,"b":"x"} and nested elements recurse.
            buildString {
                append("{")
                internal.onEachIndexed { index, (key, value) ->
                    if (index > 0) {
                        append(",")
                    }
                    printQuoted(key)
                    append(':')
                    append(value)
                }
                append("}")
            }
        }
    }

    override fun encodeString(): String {
        return toString()
    }

    companion object {

        /**
         * Values are non-null by type, so no filtering is needed before putAny.
         */
        fun parseFromMap(map: Map<String, Any>): KimiJsonObject {
            val obj = KimiJsonObject()
            map.forEach { (key, value) ->
                obj.putAny(key, value)
            }
            return obj
        }

    }

}
