package com.garnolio.kimichat.chat.viewmodel.state

/**
 * Kinds of input interception; Slides, the ultra agent mode, and a suspended KimiClaw bot.
 */
enum class InputInterceptorType {
    Slides, AgentUltra, KimiClawSuspended
}
