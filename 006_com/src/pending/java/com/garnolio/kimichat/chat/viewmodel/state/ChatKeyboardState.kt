/*
 * Three singleton keyboard states, where None is distinct from both Open and Close.
 */
package com.garnolio.kimichat.chat.viewmodel.state

sealed interface ChatKeyboardState {
    data object Open : ChatKeyboardState

    data object Close : ChatKeyboardState

    data object None : ChatKeyboardState
}
