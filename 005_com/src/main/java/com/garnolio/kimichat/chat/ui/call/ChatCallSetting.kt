/*
 * Groups the settings a voice call runs with into one immutable value.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem

/**
 * All properties are val, so changing one setting needs copy().
 */
data class ChatCallSetting(
    val autoInterrupt: Boolean,
    val withWelcome: Boolean,
    val userSelectedSpeed: Float,
    val showCallSubtitle: Boolean,
    val toneItem: ToneItem,
    val topicItem: KimiPlusInfo,
    val smartModel: Boolean
)
