/*
 * Recursively converts a kotlinx.serialization JsonElement tree into KimiJsonElement wrappers, and
 * supplies the escaping those wrappers use to print themselves as JSON. printQuoted looks up each
 * character in ESCAPE_STRINGS.
 */
package com.garnolio.kimichat.common.json

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

fun JsonElement.toKimiJsonElement(): KimiJsonElement {
    return parseFromJsonElement(this)
}

private fun parseFromJsonElement(element: JsonElement): KimiJsonElement {
    return when (element) {
        is JsonObject -> {
            // mutableMapOf keeps insertion order, so keys later print in the same order as in the
            // source object.
            val internal = mutableMapOf<String, KimiJsonElement>()
            element.forEach { entry ->
                internal[entry.key] = parseFromJsonElement(entry.value)
            }
            KimiJsonObject(internal)
        }
        is JsonArray -> {
            val internal = mutableListOf<KimiJsonElement>()
            element.forEach {
                internal.add(parseFromJsonElement(it))
            }
            KimiJsonArray(internal)
        }
        is JsonNull -> KimiJsonPrimitive(JsonNull)
        is JsonPrimitive -> KimiJsonPrimitive(element)
    }
}


@PublishedApi
internal val ESCAPE_STRINGS: Array<String?> = arrayOfNulls<String>(93).apply {
    (0..0x1f).forEach { i ->
        this[i] = "\\u" + (i shr 12).toHexChar() + (i shr 8).toHexChar() + (i shr 4).toHexChar() + i.toHexChar()
    }
    this['\"'.code] = "\\\""
    this['\\'.code] = "\\\\"
    this['\t'.code] = "\\t"
    this['\b'.code] = "\\b"
    this['\n'.code] = "\\n"
    this['\r'.code] = "\\r"
    this[12] = "\\f"
}

private fun Int.toHexChar(): Char {
    val d = and(0xf)
    return if (d < 10) (d + '0'.code).toChar() else (d - 10 + 'a'.code).toChar()
}

internal const val STRING = '"'

/*
 * Appends value as a quoted JSON string, escaping quotes, backslashes and control characters.
 */
internal fun StringBuilder.printQuoted(value: String) {
    append(STRING)
    // Marks the start of the run not yet copied. For a"b the loop appends a, then \", and sets
    // this to 2. The tail b is added after the loop.
    var lastPosition = 0
    for (i in value.indices) {
        val c = value[i]
        if (c.code >= ESCAPE_STRINGS.size || ESCAPE_STRINGS[c.code] == null) continue
        append(value, lastPosition, i)
        append(ESCAPE_STRINGS[c.code])
        lastPosition = i + 1
    }
    // Zero here means no character needed escaping, so the value is appended whole.
    if (lastPosition != 0)
        append(value, lastPosition, value.length)
    else
        append(value)
    append(STRING)
}
