/*
 * Models the phases of a voice call with the AI bot as a closed set of five singleton states plus
 * a talking state carrying two flags. Listeners receive each change as a previous and current
 * pair.
 */
package com.garnolio.kimichat.chat.ui.call.audio

sealed interface AIBotStatus {
    data object Init : AIBotStatus

    data object AIConnecting : AIBotStatus

    data object Disconnected : AIBotStatus

    data object AIListening : AIBotStatus

    data object AIThinking : AIBotStatus

    /**
     * - pausedInThisRound: true 表示本轮被打断暂停，false表示本轮回合正常回复等待指令。
     * - allRealtimeSubtitleReady:
     *   - true: 当前回合的文本已由tts语音合成完成，并已通过 onAITextChanged 传递最完整文本内容（不应该再修改已展示的realtime消息）
     *   - false: 当前回合的文本还在由tts语音合成，或已通过 onAITextChanged 传递最新文本内容
     */
    data class AITalking(
        val pausedInThisRound: Boolean,
        val allRealtimeSubtitleReady: Boolean
    ) : AIBotStatus
}
