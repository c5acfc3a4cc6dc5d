/*
 * Immutable multi-agent view state; every id defaults to empty and the preview mode to Tool.
 */
package com.garnolio.kimichat.chat.viewmodel.state

data class MultiAgentState(
    val messageId: String = "",
    val currentAgentBlockId: String = "",
    val previewMode: MultiAgentPreviewMode = MultiAgentPreviewMode.Tool,
    val previewToolBlockId: String = "",
    val taskMessageId: String = "",
)
