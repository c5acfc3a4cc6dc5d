/*
 * Closed set of chat page states; only Loading carries data, a fullScreen flag.
 */
package com.garnolio.kimichat.chat.viewmodel.state

sealed class ChatPageType {
    data object IDLE : ChatPageType()

    data object Normal : ChatPageType()
    data class Loading(val fullScreen: Boolean) : ChatPageType()
    data object Error : ChatPageType()
}
