/*
 * Marks where the chat avatar sits, title or welcome, both without animation.
 */
package com.garnolio.kimichat.chat.viewmodel.state

open class ChatAvatarIPPositionState(val animation: Boolean = false) {
    data object Title : ChatAvatarIPPositionState(false)
    data object Welcome : ChatAvatarIPPositionState(false)
}
