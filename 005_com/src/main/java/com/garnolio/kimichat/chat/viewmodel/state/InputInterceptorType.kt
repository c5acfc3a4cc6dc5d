package com.garnolio.kimichat.chat.viewmodel.state

/**
 * Kinds of input interception; only these two cases exist.
 */
enum class InputInterceptorType {
    Slides, AgentUltra
}
