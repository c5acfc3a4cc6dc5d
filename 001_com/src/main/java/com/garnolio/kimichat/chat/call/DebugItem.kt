package com.garnolio.kimichat.chat.call

/**
 * One debug line of the call screen; type says which source produced the message.
 */
data class DebugItem(
    val type: Type,
    val message: String,
) {
    /**
     * Adding a constant breaks any exhaustive when over Type until that when handles the new
     * value.
     */
    enum class Type {
        NetworkQuality, Metric, Sdk,
        AIState, CallState, CallStateInput
    }
}
