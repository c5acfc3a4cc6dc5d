/*
 * Sealed root of the Kimi JSON node types; non-primitives report empty content.
 */
package com.garnolio.kimichat.common.json

/**
 * 一个灵活可扩展的 Kimi 自己的 Json 解析类。
 */
sealed interface KimiJsonElement {
    
    fun getContentIfPrimitive(): String {
        return (this as? KimiJsonPrimitive)?.internal?.content ?: ""
    }
    
    fun encodeString(): String
    
}
