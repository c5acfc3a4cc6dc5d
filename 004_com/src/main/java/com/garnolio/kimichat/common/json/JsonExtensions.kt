/*
 * Lenient readers and converters for kotlinx.serialization JSON: the opt helpers return a default,
 * an empty object or array, or JsonNull when a value is missing or malformed, while rawValue,
 * safeToString and toJsonElement map between JSON and plain Kotlin values.
 */
package com.garnolio.kimichat.common.json

import kotlinx.serialization.json.*

inline fun <reified T> JsonElement.opt(key: String, defaultValue: T): T {
    // Wrong shapes throw, for example a non-object receiver or "abc" read as Int, and runCatching
    // turns these into defaultValue.
    return runCatching {
        // T is reified, so the branch matches the caller's type; any type not listed returns
        // defaultValue.
        when (T::class) {
            String::class -> this.jsonObject[key]?.jsonPrimitive?.content ?: defaultValue
            Int::class -> this.jsonObject[key]?.jsonPrimitive?.int ?: defaultValue
            Boolean::class -> this.jsonObject[key]?.jsonPrimitive?.boolean ?: defaultValue
            Long::class -> this.jsonObject[key]?.jsonPrimitive?.long ?: defaultValue
            Float::class -> this.jsonObject[key]?.jsonPrimitive?.float ?: defaultValue
            Double::class -> this.jsonObject[key]?.jsonPrimitive?.double ?: defaultValue
            else -> defaultValue
        } as T
    }.getOrDefault(defaultValue)
}

fun JsonArray.optString(index: Int, defaultValue: String = ""): String {
    return runCatching { this[index].jsonPrimitive.content }
        .getOrDefault(defaultValue)
}

fun JsonElement.optJsonObject(key: String): JsonObject {
    return runCatching { this.jsonObject[key]?.jsonObject ?: JsonObject(emptyMap()) }
        .getOrDefault(JsonObject(emptyMap()))
}

fun JsonElement.optMap(key: String): Map<String, Any> {
    return optJsonObject(key).mapValues { it.value.rawValue() }
}

fun JsonElement.optJsonArray(key: String): JsonArray {
    return runCatching { this.jsonObject[key]?.jsonArray ?: JsonArray(emptyList()) }
        .getOrDefault(JsonArray(emptyList()))
}

fun JsonElement.optJsonElement(key: String): JsonElement {
    return runCatching { this.jsonObject[key] ?: JsonNull }
        .getOrDefault(JsonNull)
}

fun JsonElement.rawValue(): Any {
    return when {
        // JsonNull is itself a JsonPrimitive, so it must be tested before the primitive branch.
        this is JsonNull -> ""
        // Example: 42 becomes Int 42 and true becomes Boolean true, while 3.5 or a number beyond
        // Int range stays as its string content.
        this is JsonPrimitive -> booleanOrNull ?: intOrNull ?: content
        else -> this.safeToString()
    }
}

fun JsonElement.safeToString(): String {
    return when (this) {
        is JsonPrimitive -> this.content
        is JsonObject, is JsonArray -> this.toString()
        else -> ""
    }
}

fun Any?.toJsonElement(): JsonElement {
    return when (this) {
        null -> JsonNull
        is Number -> JsonPrimitive(this)
        is String -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        is Map<*, *> -> JsonObject(this.map { it.key.toString() to it.value.toJsonElement() }.toMap())
        is List<*> -> JsonArray(this.map { it.toJsonElement() })
        else -> JsonPrimitive(this.toString())
    }
}
