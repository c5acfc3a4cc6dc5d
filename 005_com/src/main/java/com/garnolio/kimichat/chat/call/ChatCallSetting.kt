/*
 * Bundles the options for one voice call into a single immutable value. Dark theme and keyboard
 * input default to on, and a speed label is derived from the stored speed.
 */
package com.garnolio.kimichat.chat.call

import com.garnolio.kimi.proto.kimi.gateway.tts.v1.Voice
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo

data class ChatCallSetting(
    val autoInterrupt: Boolean,
    val withWelcome: Boolean,
    val userSelectedSpeed: Float,
    val showCallSubtitle: Boolean,
    val voice: Voice,
    val topicItem: KimiPlusInfo,
    val smartModel: Boolean,
    val isDarkTheme: Boolean = true,
    val keyboardInputEnable: Boolean = true,
) {

    /**
     * Recomputed on each read from the Float, so 1.5f gives "1.5x" and 1.0f gives "1.0x".
     */
    val speedText: String get() = "${userSelectedSpeed}x"

}
