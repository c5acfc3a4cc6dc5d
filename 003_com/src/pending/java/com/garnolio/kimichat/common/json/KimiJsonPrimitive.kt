/*
 * Wraps one kotlinx JSON primitive, exposing null and string checks and two text forms for the
 * object writer.
 */
package com.garnolio.kimichat.common.json

import com.garnolio.kimichat.common.isHarmony
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class KimiJsonPrimitive(val internal: JsonPrimitive) : KimiJsonElement {
    val isNull: Boolean get() = internal == JsonNull

    val isString: Boolean get() = internal.isString

    // Strings are quoted, other primitives are written as their raw content.
    override fun toString(): String = if (isHarmony) KimiJson.encode(this)
    else if (internal.isString) buildString {
        printQuoted(internal.content)
    } else internal.content

    /**
     * Gives the bare content, so strings come out unquoted, unlike toString.
     */
    override fun encodeString(): String = internal.content
}
