package com.garnolio.kimichat.chat.call

/**
 * Status of the AI side of a call. Sealed, so a when over these states is exhaustive; only
 * AITalking carries per-round data.
 */
sealed interface AIBotStatus {
    /**
     * Data objects get a generated toString that names the state and equality by type, which keeps
     * status logs and type checks readable.
     */
    data object Init : AIBotStatus

    data object AIConnecting : AIBotStatus

    data object Disconnected : AIBotStatus

    data object AIListening : AIBotStatus

    data object AIThinking : AIBotStatus

    /**
     * - pausedInThisRound: true 表示本轮被打断暂停，false表示本轮回合正常回复等待指令。
     * - allRealtimeSubtitleReady: true once the whole text of this round has been synthesized and
     *   delivered; false while text may still change.
     */
    data class AITalking(
        val pausedInThisRound: Boolean,
        val allRealtimeSubtitleReady: Boolean
    ) : AIBotStatus
}
