/*
 * Lists the actions the bottom bar may offer on its right side; BottomBarState counts all but
 * InputModeAction.
 */
package com.garnolio.kimichat.chat.ui.state

enum class ChatBottomBarAction {
    MoreAction,
    SendAction,
    InputModeAction,
}
