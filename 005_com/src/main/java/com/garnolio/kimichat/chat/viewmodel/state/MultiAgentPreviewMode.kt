/*
 * Two preview modes for multi-agent content, Message and Tool.
 */
package com.garnolio.kimichat.chat.viewmodel.state

enum class MultiAgentPreviewMode {
    Message,
    Tool
}
