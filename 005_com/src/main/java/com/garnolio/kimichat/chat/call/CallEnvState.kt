package com.garnolio.kimichat.chat.call

/**
 * Whether a call is running, and the chat it belongs to.
 */
data class CallEnvState(
    val inCall: Boolean,
    val chatId: String,
) {
    /**
     * Companion holding the shared no-call value, so callers reuse one instance.
     */
    companion object {
        /**
         * No call active: not in a call, with an empty chat id.
         */
        val empty = CallEnvState(false, "")
    }
}
