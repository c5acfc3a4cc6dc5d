package com.garnolio.kimichat.common.json

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** A copy of this object with [key] set to [value]; this object stays unchanged. */
fun JsonObject.putByCopy(key: String, value: JsonElement): JsonObject =
    JsonObject(LinkedHashMap(this).apply { put(key, value) })

/** A copy of this array with [value] added at the end; this array stays unchanged. */
fun JsonArray.appendByCopy(value: JsonElement): JsonArray =
    JsonArray(ArrayList(this).apply { add(value) })

/**
 * Sets [key] of this JSON object in place, to the JSON that [value] holds (a string that is not
 * JSON is stored as a JSON string). Unlike [putByCopy], the change shows in every tree that holds
 * this object, which is what edits deep inside a parsed tree need.
 *
 * A [JsonObject] is read-only on the outside; its map is reached by reflection. Parsed objects hold
 * a mutable map; for any other object (or a receiver that is no object) nothing changes and false
 * is returned.
 */
fun JsonElement.putByReflection(key: String, value: String): Boolean {
    // A receiver that is not an object (array, primitive, null) is left alone and reported as
    // false.
    val obj = this as? JsonObject ?: return false
    val parsed = KimiJson.parseToJsonElement(value).let {
        // Text other than the literal null (surrounding spaces ignored) that parses to JsonNull is
        // kept as a JSON string of the raw text; "null" itself stores a real JSON null.
        if (it is kotlinx.serialization.json.JsonNull && value.trim() != "null") kotlinx.serialization.json.JsonPrimitive(value) else it
    }
    return try {
        // `content` is the name of JsonObject's backing map field; if it is absent,
        // getDeclaredField throws and the catch returns false.
        val field = JsonObject::class.java.getDeclaredField("content")
        field.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        val map = field.get(obj) as? MutableMap<String, JsonElement> ?: return false
        map[key] = parsed
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/** Decodes this JSON text to [T]; null when it is empty or not valid for [T]. */
inline fun <reified T> String?.decodeJsonTo(): T? = KimiJson.decode<T>(this)

/** Same as [decodeJsonTo]. */
inline fun <reified T> String?.decodeToT(): T? = KimiJson.decode<T>(this)

/** This value as JSON text; "" when it can't be encoded. */
inline fun <reified T : Any> T.encodeToContent(): String = KimiJson.encode(this)

/** Decodes [str] to [T]; null when it is empty or not valid for [T]. */
inline fun <reified T> kimiJsonDecode(str: String?): T? = KimiJson.decode<T>(str)

/** [value] as JSON text; "" when it can't be encoded. */
inline fun <reified T : Any> kimiJsonEncodeString(value: T): String = KimiJson.encode(value)

/** The string value under [key] of this object; [defaultValue] when missing or not a primitive. */
fun JsonElement.optString(key: String, defaultValue: String = ""): String {
    // runCatching covers a receiver that is no object and a value that is an array or object. A
    // JSON null value gives the text "null", not defaultValue.
    return runCatching { this.jsonObject[key]?.jsonPrimitive?.content ?: defaultValue }
        .getOrDefault(defaultValue)
}
