package com.garnolio.kimichat.chat.call.status

import com.garnolio.kimichat.chat.call.AIBotStatus

/**
 * Inputs of the call state machine. Sealed, so an exhaustive when over Input handles every case.
 */
sealed interface Input {

    /**
     * The machine copies this level into UserTalking.level, which getUserVolumeList divides by 8
     * for each bar.
     */
    data class UserVolumeChanged(val level: Int) : Input

    data class AIVolumeChanged(val level: Int) : Input

    /**
     * Carries both the previous and the new status so handlers can react to the transition.
     */
    data class AIBotStatusChanged(
        val lastAIStatus: AIBotStatus,
        val currentAIStatus: AIBotStatus
    ) : Input

    /**
     * end is kept as UserTalking.end, and a UserTalking with end set no longer counts as the
     * user's round.
     */
    data class UserTextChanged(val text: String, val end: Boolean) : Input

    data class AITextChanged(val text: String, val end: Boolean) : Input

    /**
     * auto separates a pause raised automatically from one the user chose.
     */
    data class TogglePause(val paused: Boolean, val auto: Boolean) : Input

    data object InterruptKimiTalking : Input

    data object KimiThinkingTimeout : Input

    data object EnterRoomFailed : Input

    data object HangUp : Input

    data object SendText : Input

    data object Continue : Input
}
