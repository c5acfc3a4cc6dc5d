/*
 * Actions that can appear in the chat bottom bar.
 */
package com.garnolio.kimichat.chat.ui.state

enum class ChatBottomBarAction {
    MoreAction,
    SendAction,
    InputModeAction,
    ModelOptionsAction
}
