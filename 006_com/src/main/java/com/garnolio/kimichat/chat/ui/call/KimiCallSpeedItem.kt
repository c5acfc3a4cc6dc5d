package com.garnolio.kimichat.chat.ui.call

/**
 * 语音通话界面倍速展示的模型
 */
data class KimiCallSpeedItem(
    val speed: Float,
    val title: String,
)
