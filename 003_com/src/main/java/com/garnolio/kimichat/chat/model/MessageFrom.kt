/*
 * Where a message was loaded from; each constant carries a lowercase string form in value.
 */
package com.garnolio.kimichat.chat.model

enum class MessageFrom(val value: String) {
    /**
     * 未知
     */
    Unknown("unknown"),

    /**
     * 从远程加载
     */
    Remote("remote"),

    /**
     * 从缓存加载
     */
    Cache("cache"),

    /**
     * 从流中读取
     */
    Stream("stream"),
}
