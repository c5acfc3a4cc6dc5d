/*
 * Lists every event the call status logic can receive: volume levels, AI bot status changes, user
 * and AI text updates, pause toggles and single actions.
 */
package com.garnolio.kimichat.chat.ui.call.status

import com.garnolio.kimichat.chat.ui.call.audio.AIBotStatus

sealed interface Input {

    data class UserVolumeChanged(val level: Int): Input

    data class AIVolumeChanged(val level: Int): Input

    /**
     * Carries both the previous and the current status, so a receiver can react to the change
     * itself.
     */
    data class AIBotStatusChanged(
        val lastAIStatus: AIBotStatus,
        val currentAIStatus: AIBotStatus
    ): Input

    data class UserTextChanged(val text: String, val end:Boolean): Input

    data class AITextChanged(val text: String, val end: Boolean): Input

    data class TogglePause(val paused: Boolean, val auto: Boolean): Input

    data object InterruptKimiTalking: Input

    data object KimiThinkingTimeout: Input

    data object EnterRoomFailed: Input

    data object HangUp: Input

    data object SendText: Input

    data object Continue: Input
}
