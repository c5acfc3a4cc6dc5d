/*
 * Models the states of the incoming-call banner. Evaluate carries a chat's call duration and a
 * rating code that starts as NONE, and a rated copy replaces the unrated one.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.viewmodel.ChatUtils

sealed interface KimiIncomingCallState {
    data object Empty : KimiIncomingCallState
    data object Calling : KimiIncomingCallState
    data class Evaluate(
        val chatId: String,
        val duration: Long,
        val like: Int = NONE
    ) : KimiIncomingCallState {
        /**
         * Computed once at construction, so a copy with a new like recomputes it from the same
         * duration.
         */
        val readableDuration = ChatUtils.getReadableChineseTime(duration)
        fun evaluated() = like != NONE
        fun liked() = like == LIKED
        fun disliked() = like == DISLIKED

        companion object {
            const val NONE = 0
            const val LIKED = 1
            const val DISLIKED = 2
        }
    }

    data class EvaluateDislike(val chatId: String) : KimiIncomingCallState
}
