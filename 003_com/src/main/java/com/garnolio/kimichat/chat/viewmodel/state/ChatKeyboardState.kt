/*
 * Models the chat keyboard as one of three singleton states: Open, Close or None.
 */
package com.garnolio.kimichat.chat.viewmodel.state

open class ChatKeyboardState {
    data object Open : ChatKeyboardState()

    data object Close : ChatKeyboardState()

    data object None : ChatKeyboardState()
}
