/*
 * Wraps a kotlinx JsonPrimitive so it can sit in a KimiJsonElement tree, printing JSON from
 * toString and raw content from encodeString.
 */
package com.garnolio.kimichat.common.json

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class KimiJsonPrimitive(internal val internal: JsonPrimitive) : KimiJsonElement {

    fun isNull(): Boolean {
        return internal == JsonNull
    }

    fun isString(): Boolean {
        return internal.isString
    }

    /**
     * 注意！这个toString方法返回的字符串是json格式。
     */
    override fun toString(): String {
        // A string hi prints as "hi" with quotes, while numbers, booleans and null print bare.
        // encodeString never adds quotes.
        if (internal.isString) {
            return buildString {
                printQuoted(internal.content)
            }
        }
        return internal.content
    }

    override fun encodeString(): String {
        return internal.content
    }
}
