/*
 * Converts kotlinx JSON trees into the wrapper types and holds the escaping used when writing
 * quoted JSON strings. Objects and arrays are converted recursively. printQuoted looks up each
 * char in the escape table and copies the unescaped runs in bulk.
 */
@file:JvmName("KimiJsonElementKt")

package com.garnolio.kimichat.common.json

import com.garnolio.kimichat.common.mutableEfficientMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

fun JsonElement.toKimiJsonElement(): KimiJsonElement =
    parseFromJsonElement(this)

private fun parseFromJsonElement(jsonElement: JsonElement): KimiJsonElement = when (jsonElement) {
    is JsonObject -> {
        val map = mutableEfficientMap<String, KimiJsonElement>()
        jsonElement.entries.forEach { (k, v) -> map[k] = parseFromJsonElement(v) }
        KimiJsonObject(map)
    }

    is JsonArray -> {
        KimiJsonArray(jsonElement.map(::parseFromJsonElement).toMutableList())
    }

    is JsonNull -> KimiJsonPrimitive(JsonNull)
    is JsonPrimitive -> KimiJsonPrimitive(jsonElement)
}

const val STRING = '\"'

// Escape sequence for each char code; null means the char is written as is.
@PublishedApi
internal val ESCAPE_STRINGS = arrayOfNulls<String>(93).apply {
    for (c in 0..0x1f) {
        val charCode = c.toChar().code
        this[charCode] = "\\u" + toHexChar(charCode shr 12) + toHexChar(charCode shr 8) + toHexChar(charCode shr 4) + toHexChar(charCode)
    }
    this['"'.code] = "\\\""
    this['\\'.code] = "\\\\"
    this['\t'.code] = "\\t"
    this['\b'.code] = "\\b"
    this['\n'.code] = "\\n"
    this['\r'.code] = "\\r"
    this['\u000C'.code] = "\\f"
}


private fun toHexChar(i: Int): Char {
    val d = i and 0xf
    return if (d < 10) (d + '0'.code).toChar()
    else (d - 10 + 'a'.code).toChar()
}

// Appends value as a quoted JSON string, escaping control chars, quotes and backslashes.
internal fun StringBuilder.printQuoted(value: String) {
    append(STRING)
    var lastPos = 0
    for (i in 0 until value.length) {
        val c = value[i]
        // Chars whose code is at or above the table size are never escaped and stay in the pending
        // run.
        if (c.code < ESCAPE_STRINGS.size) {
            val escapedString = ESCAPE_STRINGS[c.code] ?: continue
            append(value, lastPos, i)
            append(escapedString)
            lastPos = i + 1
        }
    }
    // If lastPos is still 0, nothing was escaped and the whole string is appended at once. For
    // a"b, "a" is copied before the escaped quote, and "b" is copied here.
    if (lastPos != 0) append(value, lastPos, value.length) else append(value)
    append(STRING)
}
