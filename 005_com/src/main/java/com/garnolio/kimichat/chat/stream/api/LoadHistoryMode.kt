package com.garnolio.kimichat.chat.stream.api

/**
 * 加载历史消息的模式
 * [None] 不加载
 * [Cache] 只从缓存中加载
 * [Remote] 只从远程加载
 * [All] 从缓存和远程加载
 */
enum class LoadHistoryMode {
    /**
     * None skips loading entirely; the callback of loadHistory still applies.
     */
    None,
    Cache,
    Remote,
    All
}
