/*
 * Wraps a mutable string-keyed map of JSON elements so callers can read typed values with
 * fallbacks and store plain Kotlin values, which putAny turns into primitives, nested objects or
 * arrays. Reads never fail on a missing or mismatched key; they return a default or an empty
 * container. Text output comes from toString, which nests by calling each value's own toString.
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
 * Every MutableMap call is forwarded to internal, so the typed put and opt methods and plain map
 * access all act on the same map instance.
 */
class KimiJsonObject(val internal: MutableMap<String, KimiJsonElement> = mutableEfficientMap()) : KimiJsonElement, MutableMap<String, KimiJsonElement> by internal {
    companion object {
        fun parseFromMap(map: Map<String, Any>) = KimiJsonObject().also {
            map.forEach { (key, any) -> it.putAny(key, any) }
        }
    }

    /**
     * Any primitive is read as its text, so a value stored by putInt("n", 5) comes back as "5";
     * objects, arrays and missing keys give the default.
     */
    fun optString(key: String, default: String = "") = (internal[key] as? KimiJsonPrimitive)?.internal?.content ?: default

    fun optInt(key: String, default: Int) = (internal[key] as? KimiJsonPrimitive)?.internal?.content?.toIntOrNullEfficient() ?: default

    fun optLong(key: String, default: Long) = (internal[key] as? KimiJsonPrimitive)?.internal?.longOrNull ?: default

    fun optFloat(key: String, default: Float = 0f) = (internal[key] as? KimiJsonPrimitive)?.internal?.floatOrNull ?: default

    fun optBoolean(key: String, default: Boolean = false) = (internal[key] as? KimiJsonPrimitive)?.internal?.booleanOrNull ?: default

    /**
     * A missing or non-object value yields a new detached object, so writing into the result does
     * not change this object.
     */
    fun optJsonObject(key: String): KimiJsonObject = internal[key] as? KimiJsonObject ?: KimiJsonObject()

    fun optJsonArray(key: String) = internal[key] as? KimiJsonArray ?: KimiJsonArray()

    /**
     * Absent keys give a JSON null element rather than a Kotlin null.
     */
    fun optJsonElement(key: String) = internal[key] ?: KimiJsonPrimitive(JsonNull)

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
        map.forEach { (key, value) ->
            if (value != null) putAny(key.toString(), value)
        }
    }

    fun putMap(key: String, map: Map<*, *>) {
        val obj = KimiJsonObject()
        map.forEach { (jsonKey, value) ->
            if (value != null) obj.putAny(jsonKey.toString(), value)
        }
        // Goes through putAny, which routes the finished object to putJsonObject; null entries of
        // the source map were already skipped.
        putAny(key, obj)
    }

    fun putList(key: String, list: List<*>) {
        val kimiJsonArray = KimiJsonArray()
        list.forEach {
            if (it != null) {
                kimiJsonArray.addAny(it)
            }
        }
        put(key, kimiJsonArray)
    }

    fun putNull(key: String) {
        internal[key] = KimiJsonPrimitive(JsonNull)
    }

    /**
     * Branch order matters: the two concrete wrapper types are tested before the general element
     * case. Types not listed, such as Double, are stored as text, so 1.5 becomes the string "1.5".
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

    // On Harmony the text goes through KimiJson; elsewhere it is built by hand.
    override fun toString(): String = if (isHarmony) KimiJson.encode(this)
    else buildString {
        append("{")
        // A comma goes before every entry but the first, giving e.g. {"a":1,"b":"x"}; each value
        // writes itself through its own toString.
        internal.onEachIndexed { index, entry ->
            val (key, value) = entry
            if (index > 0) {
                append(",")
            }
            printQuoted(key)
            append(':')
            append(value)
        }
        append("}")
    }

    override fun encodeString(): String = toString()
}
