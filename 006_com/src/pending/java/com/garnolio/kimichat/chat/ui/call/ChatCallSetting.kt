/*
 * Immutable call settings in which only the theme and keyboard-input flags have defaults, both of
 * them true.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem

data class ChatCallSetting(
    val autoInterrupt: Boolean,
    val withWelcome: Boolean,
    val userSelectedSpeed: Float,
    val showCallSubtitle: Boolean,
    val toneItem: ToneItem,
    val topicItem: KimiPlusInfo,
    val smartModel: Boolean,
    val isDarkTheme: Boolean = true,
    val keyboardInputEnable: Boolean = true,
) {
    /**
     * Appends "x" to the float's text, so 1.5f gives "1.5x" and 1.0f gives "1.0x".
     */
    fun getSpeedText(): String = "${userSelectedSpeed}x"
}
