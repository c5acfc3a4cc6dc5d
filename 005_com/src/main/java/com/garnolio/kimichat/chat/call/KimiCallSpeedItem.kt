package com.garnolio.kimichat.chat.call

/**
 * One row of the call speed list: the speed multiplier and the label shown for it.
 */
data class KimiCallSpeedItem(
    val speed: Float,
    val title: String,
)
