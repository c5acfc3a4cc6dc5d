/*
 * Wraps a kotlinx JsonPrimitive. toString gives JSON text with strings quoted, while encodeString
 * gives the raw content, so a string hi prints as "hi" in toString (when isHarmony() is false) but
 * as hi from encodeString.
 */
package com.garnolio.kimichat.common.json

import com.garnolio.kimichat.common.isHarmony
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * 对JSON基础数据的封装类
 */
class KimiJsonPrimitive(
    val internal: JsonPrimitive,
) : KimiJsonElement {

    fun isNull(): Boolean {
        // Compares against the JsonNull singleton.
        return internal == JsonNull
    }

    fun isString(): Boolean {
        return internal.isString
    }

    override fun toString(): String {
        return if (isHarmony()) {
            KimiJson.encode(this)
        } else {
            if (internal.isString) {
                buildString {
                    printQuoted(internal.content)
                }
            } else {
                internal.content
            }
        }
    }

    override fun encodeString(): String {
        return internal.content
    }

}
