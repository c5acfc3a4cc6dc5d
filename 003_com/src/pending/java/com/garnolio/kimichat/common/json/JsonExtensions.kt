/*
 * Reads typed values out of kotlinx.serialization JSON trees without throwing. Each helper looks
 * up a key or index, converts the value, and returns a fallback when the receiver is not an
 * object, the key is absent, or the conversion throws. The helpers keep no state and can be called
 * in any order.
 */
package com.garnolio.kimichat.common.json

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.double
import kotlinx.serialization.json.float
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/**
 * Returns the primitive's raw content, so a number or boolean comes back as its text. A JSON null
 * gives the text "null" rather than the default, while a nested object or array throws inside and
 * yields the default.
 */
fun JsonElement.optString(key: String, default: String = ""): String {
    return try {
        this.jsonObject[key]?.jsonPrimitive?.content ?: default
    } catch (_: Throwable) {
        default
    }
}

/**
 * An index outside 0 until size, or an element that is not a primitive, falls back to the default.
 */
fun JsonArray.optString(index: Int, default: String = ""): String {
    return try {
        this[index].jsonPrimitive.content
    } catch (_: Throwable) {
        default
    }
}

fun JsonElement.optInt(key: String, default: Int = 0): Int {
    return try {
        // Content that does not parse as an Int, such as "3.5" or a value beyond Int range, yields
        // the default.
        this.jsonObject[key]?.jsonPrimitive?.int ?: default
    } catch (_: Throwable) {
        default
    }
}

fun JsonElement.optBoolean(key: String, default: Boolean = false): Boolean {
    return try {
        // Content that is not a boolean literal, such as "1" or "yes", throws inside and yields
        // the default.
        this.jsonObject[key]?.jsonPrimitive?.boolean ?: default
    } catch (_: Throwable) {
        default
    }
}

fun JsonElement.optLong(key: String, default: Long = 0L): Long {
    return try {
        this.jsonObject[key]?.jsonPrimitive?.long ?: default
    } catch (_: Throwable) {
        default
    }
}

fun JsonElement.optFloat(key: String, default: Float = 0f): Float {
    return try {
        this.jsonObject[key]?.jsonPrimitive?.float ?: default
    } catch (_: Throwable) {
        default
    }
}

fun JsonElement.optDouble(key: String, default: Double = 0.0): Double {
    return try {
        this.jsonObject[key]?.jsonPrimitive?.double ?: default
    } catch (_: Throwable) {
        default
    }
}

fun JsonElement.optJsonObject(key: String): JsonObject {
    return try {
        // A missing key and a non-object value both give a new empty object, so callers can chain
        // lookups without null checks.
        this.jsonObject[key]?.jsonObject ?: JsonObject(emptyMap())
    } catch (_: Throwable) {
        JsonObject(emptyMap())
    }
}

fun JsonElement.optJsonArray(key: String): JsonArray {
    return try {
        this.jsonObject[key]?.jsonArray ?: JsonArray(emptyList())
    } catch (_: Throwable) {
        JsonArray(emptyList())
    }
}

fun JsonElement.optJsonElement(key: String): JsonElement {
    return try {
        // A missing key is reported as JsonNull, which cannot be told apart from an explicit null
        // value.
        this.jsonObject[key] ?: JsonNull
    } catch (_: Throwable) {
        JsonNull
    }
}

/**
 * JsonNull is a JsonPrimitive, so it renders as "null", while objects and arrays render as compact
 * JSON text.
 */
fun JsonElement.safeToString(): String {
    return when (this) {
        is JsonPrimitive -> content
        is JsonObject -> this.toString()
        is JsonArray -> this.toString()
        else -> ""
    }
}
