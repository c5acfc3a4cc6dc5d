/*
 * Common type for the JSON wrappers: non-primitives give empty content, and every element must
 * supply encodeString.
 */
package com.garnolio.kimichat.common.json

sealed interface KimiJsonElement {
    fun getContentIfPrimitive(): String {
        if (this is KimiJsonPrimitive) {
            return internal.content
        }
        return ""
    }

    fun encodeString(): String
}
