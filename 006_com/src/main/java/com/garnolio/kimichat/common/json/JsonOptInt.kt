package com.garnolio.kimichat.common.json

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The int value under [key] of this object; [default] when the key is missing, the receiver is no
 * object, or the value is no int (a quoted "12" still gives 12).
 */
fun JsonElement.optInt(key: String, default: Int = 0): Int {
    // Catching Throwable also turns a JSON null, a fraction like 1.5 or an out-of-range number
    // into default.
    return try {
        this.jsonObject[key]?.jsonPrimitive?.int ?: default
    } catch (_: Throwable) {
        default
    }
}
