/*
 * Models the incoming-call overlay: empty, a calling prompt, a rating prompt carrying chat id,
 * call duration in milliseconds and the rating code, or a dislike follow-up for a chat.
 */
package com.garnolio.kimichat.chat.viewmodel.state

sealed class KimiIncomingCallState {
    data object Empty : KimiIncomingCallState()

    data object Calling : KimiIncomingCallState()

    data class Evaluate(val chatId: String, val duration: Long, val like: Int = NONE) :
        KimiIncomingCallState() {

        /**
         * Computed in the constructor, so each copy() with a new duration gets a fresh text.
         */
        val readableDuration = duration.getReadableChineseTime()

        fun evaluated() = like != NONE
        fun liked() = like == LIKED
        fun disliked() = like == DISLIKED

        companion object {
            /**
             * like holds one of these codes; NONE means not yet rated, which is what lets
             * KimiCallState start the 3-second auto-close.
             */
            const val NONE = 0
            const val LIKED = 1
            const val DISLIKED = 2
        }
    }

    data class EvaluateDislike(val chatId: String) : KimiIncomingCallState()
}
