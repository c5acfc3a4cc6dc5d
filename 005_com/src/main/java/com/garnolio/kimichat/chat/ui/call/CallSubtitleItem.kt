package com.garnolio.kimichat.chat.ui.call

/**
 * isKimi defaults to false, so an item built without it counts as the user's speech.
 */
data class CallSubtitleItem(
    // 字幕文本
    val content: String,
    // true 是 Kimi 说的话，false 是用户说的话
    val isKimi: Boolean = false
)
