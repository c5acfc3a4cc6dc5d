package com.garnolio.kimichat.common.json

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject

/**
 * The boolean value under [key] of this object; [defaultValue] when missing, not an object or not
 * a boolean (the strings "true"/"false" count as booleans).
 */
fun JsonElement.optBoolean(key: String, defaultValue: Boolean = false): Boolean {
    // A JSON null or a non-boolean primitive such as 1 gives null here, hence defaultValue.
    return runCatching { (this.jsonObject[key] as? JsonPrimitive)?.booleanOrNull ?: defaultValue }
        .getOrDefault(defaultValue)
}
