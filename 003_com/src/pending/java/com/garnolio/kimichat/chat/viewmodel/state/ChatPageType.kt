/*
 * Marks the chat page as idle, normal, loading or error using four singleton subclasses.
 */
package com.garnolio.kimichat.chat.viewmodel.state

open class ChatPageType {
    data object IDLE : ChatPageType()
    data object Normal : ChatPageType()
    data object Loading : ChatPageType()
    data object Error : ChatPageType()
}
