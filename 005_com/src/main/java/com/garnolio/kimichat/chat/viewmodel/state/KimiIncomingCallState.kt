/*
 * Models the overlay states: nothing shown, an incoming call, a post-call rating carrying the call
 * duration and a like value, and a dislike follow-up for a chat.
 */
package com.garnolio.kimichat.chat.viewmodel.state

sealed class KimiIncomingCallState() {
    data object Empty : KimiIncomingCallState()
    data object Calling : KimiIncomingCallState()
    data class Evaluate(
        val chatId: String,
        val duration: Long,
        val like: Int = NONE,
    ) : KimiIncomingCallState() {
        /**
         * This is computed when the object is built, so each copy, such as one adding a rating,
         * computes it again.
         */
        val readableDuration = duration.getReadableChineseTime()

        companion object {
            // NONE is the default like value, and evaluated() compares against it.
            var NONE = 0
                private set
            val LIKED = 1
            val DISLIKED = 2
        }
        fun evaluated() = like != NONE
        fun liked() = like == LIKED
        fun disliked() = like == DISLIKED
    }

    data class EvaluateDislike(
        val chatId: String,
    ) : KimiIncomingCallState()
}
